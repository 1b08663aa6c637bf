// Replacement of the B4A runtime's Common keywords, written from the app's callers, on the real Android API.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static float Density = 1;
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
	public static final DateTime DateTime = new DateTime();
	public static final Bit Bit = new Bit();
	public static final Regex Regex = new Regex();
	public static final Colors Colors = new Colors();
	public static final Gravity Gravity = new Gravity();
	public static final TypefaceWrapper Typeface = new TypefaceWrapper();
	public static final KeyCodes KeyCodes = new KeyCodes();
	public static final DialogResponse DialogResponse = new DialogResponse();
	private static final Random random = new Random();
	private static ProgressDialog progressDialog;

	/** The value a sub that waits returns to its caller, which waits for its "complete" event. */
	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	public static void LogImpl(String id, String message, int color) {
		Log.i("B4A", message);
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	/** True when the text reads as a number. */
	public static boolean IsNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static double Sqrt(double value) {
		return Math.sqrt(value);
	}

	public static double Power(double base, double exponent) {
		return Math.pow(base, exponent);
	}

	public static double Floor(double value) {
		return Math.floor(value);
	}

	public static double Min(double a, double b) {
		return Math.min(a, b);
	}

	public static double Round2(double value, int digits) {
		double shift = Math.pow(10, digits);
		return Math.round(value * shift) / shift;
	}

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
	}

	public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions, boolean groupingUsed) {
		java.text.NumberFormat f = java.text.NumberFormat.getInstance();
		f.setMinimumIntegerDigits(minimumIntegers);
		f.setMaximumFractionDigits(maximumFractions);
		f.setMinimumFractionDigits(minimumFractions);
		f.setGroupingUsed(groupingUsed);
		return f.format(number);
	}

	public static String SmartStringFormatter(String format, Object value) {
		// The format is ignored in this stub, so every value comes out as BA.ObjectToString gives
		// it. B4A's smart strings apply a number format such as $1.2{x}$, or a date, time or xml
		// format, when one is given.
		return BA.ObjectToString(value);
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) throws java.io.UnsupportedEncodingException {
		return new String(data, start, length, charset);
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.Initialize();
		for (Object o : array)
			l.Add(o);
		return l;
	}

	public static Exception LastException(BA ba) {
		return ba.getLastException();
	}

	public static String GetType(Object o) {
		return o.getClass().getName();
	}

	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	public static int DipToCurrent(int dip) {
		return Math.round(dip * Density);
	}

	private static DisplayMetrics metrics() {
		return BA.applicationContext.getResources().getDisplayMetrics();
	}

	public static int PerXToCurrent(float percent, BA ba) {
		int w = ba.vg != null && ba.vg.getWidth() > 0 ? ba.vg.getWidth() : metrics().widthPixels;
		return (int) (percent / 100 * w);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		int h = ba.vg != null && ba.vg.getHeight() > 0 ? ba.vg.getHeight() : metrics().heightPixels;
		return (int) (percent / 100 * h);
	}

	public static LayoutValues GetDeviceLayoutValues(BA ba) {
		LayoutValues lv = new LayoutValues();
		DisplayMetrics dm = metrics();
		lv.Width = dm.widthPixels;
		lv.Height = dm.heightPixels;
		lv.Scale = dm.density;
		return lv;
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** The activity in front for this process, or null. */
	static Activity currentActivity(BA ba) {
		if (ba.activity != null)
			return ba.activity;
		BA processBA = ba.processBA != null ? ba.processBA : ba;
		if (processBA.sharedProcessBA.activityBA != null) {
			BA a = processBA.sharedProcessBA.activityBA.get();
			if (a != null)
				return a.activity;
		}
		return null;
	}

	public static void ProgressDialogShow(BA ba, CharSequence text) {
		Activity a = currentActivity(ba);
		if (a == null)
			return;
		if (progressDialog != null && progressDialog.isShowing() && progressDialog.getContext() == a) {
			progressDialog.setMessage(text);
			return;
		}
		ProgressDialogHide();
		progressDialog = new ProgressDialog(a);
		progressDialog.setMessage(text);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void ProgressDialogHide() {
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		Msgbox2(message, title, "OK", "", "", null, ba);
	}

	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
			Bitmap icon, BA ba) {
		Msgbox.DialogResult result = new Msgbox.DialogResult();
		AlertDialog.Builder b = Msgbox.builder(currentActivity(ba), title, positive, cancel, negative, icon, result).setMessage(message);
		Msgbox.showAndWait(b.create(), result);
		return result.res;
	}

	/** Shows the list and returns the index of the chosen item, or DialogResponse.CANCEL. */
	public static int InputList(List items, CharSequence title, int checkedItem, BA ba) {
		CharSequence[] texts = new CharSequence[items.getSize()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = BA.ObjectToCharSequence(items.Get(i));
		final Msgbox.DialogResult result = new Msgbox.DialogResult();
		AlertDialog.Builder b = new AlertDialog.Builder(currentActivity(ba)).setTitle(title);
		if (checkedItem >= 0)
			b.setSingleChoiceItems(texts, checkedItem, result);
		else
			b.setItems(texts, result);
		Msgbox.showAndWait(b.create(), result);
		return result.res;
	}

	/** Runs the main thread's messages that are waiting, then returns. */
	public static void DoEvents() {
		MessageQueue queue = Looper.myQueue();
		try {
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			for (int i = 0; i < 100 && !queue.isIdle(); i++) {
				Message m = (Message) next.invoke(queue);
				if (m == null)
					return;
				m.getTarget().dispatchMessage(m);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void ExitApplication() {
		ProgressDialogHide();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** The BA of a module (activity or service class); null when its process part has not been created. */
	private static BA moduleBA(Object component) {
		if (!(component instanceof Class))
			return null;
		try {
			Field f = ((Class<?>) component).getField("processBA");
			return (BA) f.get(null);
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean IsPaused(BA ba, Object component) {
		BA target = moduleBA(component);
		return target == null || target.isActivityPaused();
	}

	public static Object CallSubNew(BA ba, Object component, String sub) {
		return CallSubNew3(ba, component, sub);
	}

	public static Object CallSubNew3(BA ba, Object component, String sub, Object... args) {
		if (IsPaused(ba, component))
			return "";
		BA target = moduleBA(component);
		if (!target.subExists(sub)) {
			Log.w("B4A", "Sub " + sub + " was not found in " + target.className);
			return "";
		}
		Object r = target.raiseEvent2(null, true, sub, true, args);
		return r == null ? "" : r;
	}

	/** Calls the sub on a later message; a paused activity gets the call once it is back in front. */
	public static void CallSubDelayed(final BA ba, final Object component, final String sub) {
		// B4A starts a target activity or service that is not running before the sub is called.
		// This stub only queues the call on the module's existing BA, so the module's processBA
		// field must already hold one.
		moduleBA(component).callWhenResumed(new Runnable() {
			public void run() {
				CallSubNew3(ba, component, sub);
			}
		});
	}

	private static Context startContext(BA ba) {
		Activity a = currentActivity(ba);
		return a != null ? a : BA.applicationContext;
	}

	private static Intent intent(Context ctx, Object o) {
		if (o instanceof Intent)
			return (Intent) o;
		if (o instanceof IntentWrapper)
			return ((IntentWrapper) o).getObject();
		if (o instanceof Class)
			return new Intent(ctx, (Class<?>) o);
		try {
			return new Intent(ctx, Class.forName(ctx.getPackageName() + "." + String.valueOf(o).toLowerCase(BA.cul)));
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static void StartActivity(BA ba, Object activity) {
		Context ctx = startContext(ba);
		Intent i = intent(ctx, activity);
		if (!(ctx instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}

	public static void StartService(BA ba, Object service) {
		Context ctx = BA.applicationContext;
		ctx.startService(intent(ctx, service));
	}

	public static void StopService(BA ba, Object service) {
		Context ctx = BA.applicationContext;
		ctx.stopService(intent(ctx, service));
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object senderFilter) {
		Object sender = senderFilter instanceof ResumableSubWrapper ? ((ResumableSubWrapper) senderFilter).getObject() : senderFilter;
		ba.waitFor(event, sub, sender);
	}

	/** Ends a sub that waits: its caller's Wait For "complete" gets the value, on the next message. */
	public static void ReturnFromResumableSub(final BA.ResumableSub sub, final Object value) {
		sub.completed = true;
		BA.handler.post(new Runnable() {
			public void run() {
				BA.complete(sub, value);
			}
		});
	}
}
