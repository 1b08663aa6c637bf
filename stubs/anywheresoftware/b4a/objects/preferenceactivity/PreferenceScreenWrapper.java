// Replacement of B4A's PreferenceScreen: the settings screen, shown by PreferenceActivity through CreateIntent.
package anywheresoftware.b4a.objects.preferenceactivity;

import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class PreferenceScreenWrapper {
	/** The screen that the preference activity shows. */
	static PreferenceScreenWrapper shown;
	String title, summary;
	final ArrayList<PreferenceCategoryWrapper> categories = new ArrayList<PreferenceCategoryWrapper>();

	public void Initialize(String title, String summary) {
		this.title = title;
		this.summary = summary;
		categories.clear();
	}

	public void AddPreferenceCategory(PreferenceCategoryWrapper category) {
		categories.add(category);
	}

	public Intent CreateIntent() {
		shown = this;
		return new Intent(BA.applicationContext, PreferenceActivity.class);
	}
}
