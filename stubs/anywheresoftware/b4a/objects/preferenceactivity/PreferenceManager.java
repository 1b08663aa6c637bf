// Replacement of B4A's PreferenceManager on the app's default SharedPreferences.
package anywheresoftware.b4a.objects.preferenceactivity;

import android.content.SharedPreferences;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

@SuppressWarnings("deprecation")
public class PreferenceManager {
	static SharedPreferences prefs() {
		return android.preference.PreferenceManager.getDefaultSharedPreferences(BA.applicationContext);
	}

	public Map GetAll() {
		Map m = new Map();
		m.Initialize();
		for (java.util.Map.Entry<String, ?> e : prefs().getAll().entrySet())
			m.Put(e.getKey(), e.getValue());
		return m;
	}

	/** "" when the key is not set. */
	public String GetString(String key) {
		return prefs().getString(key, "");
	}

	public boolean GetBoolean(String key) {
		return prefs().getBoolean(key, false);
	}

	public void SetString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public void SetBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}
}
