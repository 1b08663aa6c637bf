// Replacement of B4A's Spinner: a drop-down list of texts raising "<eventname>_itemclick" (position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
	/** The position the code or the user chose last; only a user's choice of another item is an event. */
	private int shown;

	@Override
	protected Spinner newView(Context context) {
		return new Spinner(context, Spinner.MODE_DROPDOWN);
	}

	@SuppressWarnings("unchecked")
	private ArrayAdapter<String> adapter() {
		return (ArrayAdapter<String>) getObject().getAdapter();
	}

	@Override
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		getObject().setAdapter(new ArrayAdapter<String>(getObject().getContext(), android.R.layout.simple_spinner_item));
		if (ba.subExists(eventName + "_itemclick")) {
			getObject().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (position == shown)
						return;
					shown = position;
					ba.raiseEvent(getObject(), eventName + "_itemclick", position, adapter().getItem(position));
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}

	public void Add(String item) {
		adapter().add(item);
		// A spinner that gets items has the first one selected, at once rather than at its next layout.
		if (getSize() == 1)
			getObject().setSelection(0, false);
	}

	public void Clear() {
		shown = 0;
		adapter().clear();
	}

	public String GetItem(int index) {
		return adapter().getItem(index);
	}

	public int getSize() {
		return adapter().getCount();
	}

	public String getSelectedItem() {
		int i = getObject().getSelectedItemPosition();
		return i < 0 || i >= getSize() ? "" : GetItem(i);
	}

	public void setSelectedIndex(int index) {
		shown = index;
		getObject().setSelection(index, false);
	}
}
