// Replacement of B4A's Activity object: the activity's root panel, its layouts, menu and title.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.objects.collections.List;

public class ActivityWrapper extends PanelWrapper {
	public ActivityWrapper() {
	}

	public ActivityWrapper(BA ba, String eventName) {
		reinitializeForShell(ba, eventName);
	}

	/**
	 * The eventName is ignored in this stub, so no Activity events are wired to the panel; in B4A
	 * it names the activity's events, such as Activity_Touch.
	 */
	public void reinitializeForShell(BA ba, String eventName) {
		this.ba = ba;
		setObject(ba.vg);
	}

	private Activity activity() {
		return ba.activity;
	}

	public LayoutValues LoadLayout(String layoutFile, BA ba) throws Exception {
		return LayoutBuilder.loadLayout(layoutFile, ba, getObject());
	}

	public void AddMenuItem(CharSequence title, String eventName) {
		AddMenuItem3(title, eventName, null, false);
	}

	public void AddMenuItem3(CharSequence title, String eventName, Bitmap bitmap, boolean addToActionBar) {
		((B4AActivity) activity()).addMenuItem(new B4AMenuItem(String.valueOf(title),
				bitmap == null ? null : new BitmapDrawable(activity().getResources(), bitmap), eventName, addToActionBar));
	}

	public void OpenMenu() {
		activity().openOptionsMenu();
	}

	public void CloseMenu() {
		activity().closeOptionsMenu();
	}

	public void setTitle(CharSequence title) {
		activity().setTitle(title);
	}

	public void Finish() {
		activity().finish();
	}

	public void RemoveViewAt(int index) {
		getObject().removeViewAt(index);
	}

	/** Every view under the activity, depth first. */
	public BA.IterableList GetAllViewsRecursive() {
		List l = new List();
		l.Initialize();
		addAll(getObject(), l);
		return l;
	}

	private static void addAll(ViewGroup group, List l) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			l.Add(v);
			if (v instanceof ViewGroup)
				addAll((ViewGroup) v, l);
		}
	}
}
