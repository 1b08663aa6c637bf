// Replacement of B4A's StateListDrawable.
package anywheresoftware.b4a.objects.drawable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StateListDrawable extends AbsObjectWrapper<android.graphics.drawable.StateListDrawable> {
	public StateListDrawable() {
		setObject(new android.graphics.drawable.StateListDrawable());
	}
}
