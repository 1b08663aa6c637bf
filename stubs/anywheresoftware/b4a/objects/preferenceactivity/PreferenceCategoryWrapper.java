// Replacement of B4A's PreferenceCategory: a titled group of list, text and check box settings.
package anywheresoftware.b4a.objects.preferenceactivity;

import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;

public class PreferenceCategoryWrapper {
	/** One setting: its kind, key, title, summary, default value and, for a list, the values offered. */
	static class Entry {
		final String kind, key, title, summary;
		final Object defaultValue;
		final String[] values;

		Entry(String kind, String key, String title, String summary, Object defaultValue, String[] values) {
			this.kind = kind;
			this.key = key;
			this.title = title;
			this.summary = summary;
			this.defaultValue = defaultValue;
			this.values = values;
		}
	}

	String title;
	final ArrayList<Entry> entries = new ArrayList<Entry>();

	public void Initialize(String title) {
		this.title = title;
		entries.clear();
	}

	public void AddList(String key, String title, String summary, String defaultValue, List values) {
		String[] v = new String[values.getSize()];
		for (int i = 0; i < v.length; i++)
			v[i] = String.valueOf(values.Get(i));
		entries.add(new Entry("list", key, title, summary, defaultValue, v));
	}

	public void AddEditText(String key, String title, String summary, String defaultValue) {
		entries.add(new Entry("text", key, title, summary, defaultValue, null));
	}

	public void AddCheckBox(String key, String title, String summary, boolean defaultValue) {
		entries.add(new Entry("check", key, title, summary, defaultValue, null));
	}
}
