// Replacement of B4A's ListView: single-line and two-line items, raising "<eventname>_itemclick" (position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
	/** The look of one kind of item: its height and the label that each item copies. */
	public static class SingleLineLayout {
		public int ItemHeight;
		public LabelWrapper Label = new LabelWrapper();

		SingleLineLayout(Context context) {
			ItemHeight = Math.round(50 * context.getResources().getDisplayMetrics().density);
			Label.setObject(new TextView(context));
			Label.getObject().setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}

		public void setItemHeight(int height) {
			ItemHeight = height;
		}
	}

	public static class TwoLinesLayout extends SingleLineLayout {
		public LabelWrapper SecondLabel = new LabelWrapper();

		TwoLinesLayout(Context context) {
			super(context);
			ItemHeight = Math.round(60 * context.getResources().getDisplayMetrics().density);
			SecondLabel.setObject(new TextView(context));
			SecondLabel.getObject().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
	}

	static class Item {
		final CharSequence text1, text2;
		final Object value;

		Item(CharSequence text1, CharSequence text2, Object value) {
			this.text1 = text1;
			this.text2 = text2;
			this.value = value;
		}
	}

	static class Adapter extends BaseAdapter {
		final ArrayList<Item> items = new ArrayList<Item>();
		SingleLineLayout single;
		TwoLinesLayout two;

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position).value;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Only the model label's text size, colours and gravity reach each row here, so its
		 * typeface and other settings are dropped; in B4A the label's typeface applies to the
		 * items too.
		 */
		private static TextView copy(Context c, TextView model, CharSequence text) {
			TextView t = new TextView(c);
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, model.getTextSize());
			t.setTextColor(model.getTextColors());
			t.setGravity(model.getGravity());
			t.setText(text);
			return t;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Item it = items.get(position);
			Context c = parent.getContext();
			SingleLineLayout l = it.text2 == null ? single : two;
			LinearLayout row = new LinearLayout(c);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setMinimumHeight(l.ItemHeight);
			row.addView(copy(c, l.Label.getObject(), it.text1));
			if (it.text2 != null)
				row.addView(copy(c, two.SecondLabel.getObject(), it.text2));
			return row;
		}
	}

	private Adapter adapter() {
		return (Adapter) getObject().getAdapter();
	}

	@Override
	protected ListView newView(Context context) {
		return new ListView(context);
	}

	@Override
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		Adapter a = new Adapter();
		a.single = new SingleLineLayout(getObject().getContext());
		a.two = new TwoLinesLayout(getObject().getContext());
		getObject().setAdapter(a);
		if (ba.subExists(eventName + "_itemclick")) {
			getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ba.raiseEvent(getObject(), eventName + "_itemclick", position, adapter().getItem(position));
				}
			});
		}
	}

	public SingleLineLayout getSingleLineLayout() {
		return adapter().single;
	}

	public void AddSingleLine(CharSequence text) {
		AddSingleLine2(text, text);
	}

	public void AddSingleLine2(CharSequence text, Object value) {
		adapter().items.add(new Item(text, null, value));
		adapter().notifyDataSetChanged();
	}

	public void AddTwoLines(CharSequence text1, CharSequence text2) {
		adapter().items.add(new Item(text1, text2, text1));
		adapter().notifyDataSetChanged();
	}

	public Object GetItem(int index) {
		return adapter().getItem(index);
	}

	public void RemoveAt(int index) {
		adapter().items.remove(index);
		adapter().notifyDataSetChanged();
	}

	public void Clear() {
		adapter().items.clear();
		adapter().notifyDataSetChanged();
	}

	public int getSize() {
		return adapter().getCount();
	}

	public void setFastScrollEnabled(boolean enabled) {
		getObject().setFastScrollEnabled(enabled);
	}
}
