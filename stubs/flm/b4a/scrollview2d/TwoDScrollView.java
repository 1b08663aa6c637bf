// Replacement of the ScrollView2D library's view: a frame holding one panel that scrolls in both directions.
package flm.b4a.scrollview2d;

import android.content.Context;
import android.widget.FrameLayout;

public class TwoDScrollView extends FrameLayout {
	public TwoDScrollView(Context context) {
		super(context);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (getChildCount() == 0) {
			super.scrollTo(0, 0);
			return;
		}
		int maxX = Math.max(0, getChildAt(0).getWidth() - getWidth());
		int maxY = Math.max(0, getChildAt(0).getHeight() - getHeight());
		super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
	}
}
