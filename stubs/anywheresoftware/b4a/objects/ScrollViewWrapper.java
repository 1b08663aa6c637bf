// Replacement of B4A's ScrollView: a vertical scroll view holding one panel of the given height.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
	public static class MyScrollView extends ScrollView {
		public MyScrollView(Context context) {
			super(context);
		}

		/** The panel is as high as its Height says, which a scroll view would otherwise leave unspecified. */
		@Override
		protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec,
				int heightUsed) {
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp.height < 0) {
				super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
				return;
			}
			child.measure(getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight() + widthUsed, lp.width),
					MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
		}
	}

	/** Wraps a scroll view and gives it its inner panel, as Initialize does. */
	public static MyScrollView newScrollView(Context context, int panelHeight) {
		MyScrollView sv = new MyScrollView(context);
		BALayout panel = new BALayout(context);
		sv.addView(panel, new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, panelHeight));
		return sv;
	}

	public void Initialize(BA ba, int height) {
		setObject(newScrollView(ba.context, height));
		getObject().setId(++lastId);
		innerInitialize(ba, "", false);
	}

	public PanelWrapper getPanel() {
		return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), getObject().getChildAt(0));
	}
}
