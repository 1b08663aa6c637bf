// Replacement of the B4A runtime's Msgbox: modal dialogs that block the calling sub until they are answered,
// by handing on the main thread's messages meanwhile, as B4A's modal dialogs do.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
	public static boolean isDismissing;
	private static Dialog visible;
	private static DialogResult visibleResult;
	/** How long a modal dialog waits for its answer while nothing else happens, in milliseconds. */
	private static final long UNANSWERED_TIMEOUT = 60000;

	/** Holds the answer of one dialog; the dialog's listeners set it. */
	public static class DialogResult implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
		public int res = anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL;
		public boolean done;

		public void onClick(DialogInterface dialog, int which) {
			res = which;
			done = true;
		}

		public void onCancel(DialogInterface dialog) {
			res = anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL;
			done = true;
		}
	}

	/** A dialog with the buttons whose texts are not empty (cancel is the neutral one), answering into result. */
	public static AlertDialog.Builder builder(Activity activity, CharSequence title, String positive, String cancel, String negative,
			Bitmap icon, DialogResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(title);
		if (positive.length() > 0)
			b.setPositiveButton(positive, result);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, result);
		if (negative.length() > 0)
			b.setNegativeButton(negative, result);
		if (icon != null)
			b.setIcon(new BitmapDrawable(activity.getResources(), icon));
		return b;
	}

	/** Shows the dialog and runs the main thread's messages until it is answered. */
	public static void showAndWait(Dialog dialog, DialogResult result) {
		dialog.setOnCancelListener(result);
		Dialog previous = visible;
		DialogResult previousResult = visibleResult;
		visible = dialog;
		visibleResult = result;
		dialog.show();
		try {
			waitFor(result);
		} finally {
			if (dialog.isShowing())
				dialog.dismiss();
			visible = previous;
			visibleResult = previousResult;
		}
	}

	private static void waitFor(DialogResult result) {
		MessageQueue queue = Looper.myQueue();
		Method next;
		try {
			next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
		long waitingSince = System.currentTimeMillis();
		while (!result.done) {
			if (queue.isIdle()) {
				// B4A's modal dialogs wait for as long as the user takes. This stub gives up with
				// an IllegalStateException once the queue has stayed idle for over
				// UNANSWERED_TIMEOUT (a minute) with no answer, and each dispatched message
				// restarts that clock.
				if (System.currentTimeMillis() - waitingSince > UNANSWERED_TIMEOUT)
					throw new IllegalStateException("A modal dialog was not answered.");
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				continue;
			}
			Message m;
			try {
				m = (Message) next.invoke(queue);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			if (m == null)
				break;
			m.getTarget().dispatchMessage(m);
			waitingSince = System.currentTimeMillis();
		}
	}

	/** Closes the modal dialog that is open, as when its activity pauses; it answers Cancel. */
	public static void dismiss(boolean closeAll) {
		if (visible != null && visibleResult != null && !visibleResult.done) {
			isDismissing = true;
			visibleResult.res = anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL;
			visibleResult.done = true;
			visible.dismiss();
		}
	}
}
