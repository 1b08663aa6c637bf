// Replacement of the Android support library's CompoundButtonCompat, which modutil's SetButtonTintList reaches
// through JavaObject: gives the mark of a check box or radio button its tint.
package android.support.v4.widget;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

public final class CompoundButtonCompat {
	private CompoundButtonCompat() {
	}

	public static void setButtonTintList(CompoundButton button, ColorStateList tint) {
		button.setButtonTintList(tint);
	}
}
