// Replacement of B4A's preference activity: shows the last PreferenceScreenWrapper that made an intent, with
// Android's preference screen, on the app's default SharedPreferences.
package anywheresoftware.b4a.objects.preferenceactivity;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

@SuppressWarnings("deprecation")
public class PreferenceActivity extends android.preference.PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceScreenWrapper s = PreferenceScreenWrapper.shown;
		if (s == null) {
			finish();
			return;
		}
		setTitle(s.title);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		setPreferenceScreen(screen);
		for (PreferenceCategoryWrapper c : s.categories) {
			PreferenceCategory pc = new PreferenceCategory(this);
			pc.setTitle(c.title);
			screen.addPreference(pc);
			for (PreferenceCategoryWrapper.Entry e : c.entries) {
				Preference p;
				if (e.kind.equals("list")) {
					ListPreference lp = new ListPreference(this);
					lp.setEntries(e.values);
					lp.setEntryValues(e.values);
					p = lp;
				} else if (e.kind.equals("text")) {
					p = new EditTextPreference(this);
				} else {
					p = new CheckBoxPreference(this);
				}
				p.setKey(e.key);
				p.setTitle(e.title);
				p.setSummary(e.summary);
				p.setDefaultValue(e.defaultValue);
				pc.addPreference(p);
			}
		}
	}
}
