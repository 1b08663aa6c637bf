// Replacement of the ScrollView2D library's wrapper.
package flm.b4a.scrollview2d;

import android.content.Context;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

public class ScrollView2DWrapper extends ViewWrapper<TwoDScrollView> {
	public static class MyScrollView extends TwoDScrollView {
		public MyScrollView(Context context) {
			super(context);
		}
	}

	public PanelWrapper getPanel() {
		return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), getObject().getChildAt(0));
	}
}
