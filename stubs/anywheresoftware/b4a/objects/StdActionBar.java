// Replacement of B4A's StdActionBar: the activity's action bar.
package anywheresoftware.b4a.objects;

import android.app.ActionBar;

import anywheresoftware.b4a.BA;

public class StdActionBar {
	public static final int NAVIGATION_MODE_STANDARD = ActionBar.NAVIGATION_MODE_STANDARD;
	private ActionBar bar;

	/**
	 * Ignores eventName and raises no events, unlike the library.
	 */
	public void Initialize(String eventName, BA ba) {
		bar = ba.activity.getActionBar();
	}

	public void setNavigationMode(int mode) {
		if (bar != null)
			bar.setNavigationMode(mode);
	}

	public void setShowUpIndicator(boolean show) {
		if (bar != null)
			bar.setDisplayHomeAsUpEnabled(show);
	}

	public void setSubtitle(CharSequence subtitle) {
		if (bar != null)
			bar.setSubtitle(subtitle);
	}
}
