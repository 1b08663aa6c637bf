// Replacement of agraham's Dialogs library: a modal text input dialog, and a modal file chooser.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class InputDialog {
	private String input = "";
	private int inputType = android.text.InputType.TYPE_CLASS_TEXT;
	private int response = anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL;

	public void setInput(String value) {
		input = value;
	}

	public String getInput() {
		return input;
	}

	public void setInputType(int type) {
		inputType = type;
	}

	public int getResponse() {
		return response;
	}

	public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
		Msgbox.DialogResult result = new Msgbox.DialogResult();
		EditText edit = new EditText(ba.activity);
		edit.setInputType(inputType);
		edit.setText(input);
		AlertDialog.Builder b = Msgbox.builder(ba.activity, title, positive, cancel, negative, icon, result).setMessage(message).setView(edit);
		Msgbox.showAndWait(b.create(), result);
		input = edit.getText().toString();
		response = result.res;
		return response;
	}

	/** Lists the files of a folder (with the filter's ending) and lets the user choose or type a name. */
	public static class FileDialog {
		private String filePath = "";
		private String fileFilter = "";
		private String chosenName = "";
		private boolean fastScroll;
		private int response = anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL;

		public void setFilePath(String path) {
			filePath = path;
		}

		public void setFileFilter(String filter) {
			fileFilter = filter;
		}

		public void setFastScroll(boolean value) {
			fastScroll = value;
		}

		public void setChosenName(String name) {
			chosenName = name;
		}

		public String getChosenName() {
			return chosenName;
		}

		public int getResponse() {
			return response;
		}

		public int Show(CharSequence title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
			Msgbox.DialogResult result = new Msgbox.DialogResult();
			final EditText name = new EditText(ba.activity);
			name.setSingleLine(true);
			name.setText(chosenName);
			ArrayList<String> files = new ArrayList<String>();
			String[] all = new File(filePath).list();
			if (all != null) {
				Arrays.sort(all);
				for (String f : all)
					if (f.toLowerCase(BA.cul).endsWith(fileFilter.toLowerCase(BA.cul)))
						files.add(f);
			}
			final ListView list = new ListView(ba.activity);
			list.setFastScrollEnabled(fastScroll);
			list.setAdapter(new ArrayAdapter<String>(ba.activity, android.R.layout.simple_list_item_1, files));
			// In this stub a click only copies the entry's name into the text box, and a folder's
			// name is copied the same way; filePath never changes. agraham's FileDialog opens a
			// clicked folder and lists what is in it.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					name.setText(String.valueOf(parent.getItemAtPosition(position)));
				}
			});
			LinearLayout box = new LinearLayout(ba.activity);
			box.setOrientation(LinearLayout.VERTICAL);
			box.addView(name);
			box.addView(list);
			AlertDialog.Builder b = Msgbox.builder(ba.activity, title, positive, cancel, negative, icon, result).setView(box);
			Msgbox.showAndWait(b.create(), result);
			chosenName = name.getText().toString();
			response = result.res;
			return response;
		}
	}
}
