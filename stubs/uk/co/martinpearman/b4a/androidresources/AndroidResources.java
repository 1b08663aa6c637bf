// Replacement of the AndroidResources library on Resources.getIdentifier: the app's string resources.
package uk.co.martinpearman.b4a.androidresources;

import android.content.Context;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class AndroidResources {
	/** Replaces each value of the map whose key names a string resource of the app by that string. */
	public Map GetApplicationStrings(Map keys) {
		Context c = BA.applicationContext;
		for (int i = 0; i < keys.getSize(); i++) {
			String key = String.valueOf(keys.GetKeyAt(i));
			int id = c.getResources().getIdentifier(key, "string", c.getPackageName());
			if (id != 0)
				keys.Put(key, c.getString(id));
		}
		return keys;
	}
}
