// Replacement of the B4A runtime's BA class (outside code that no registry serves), written from the app's callers.
// Each module's subs are its methods named "_" + lower-case name; events call them by name.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
	public static final Locale cul = Locale.US;
	public static Handler handler = new Handler(Looper.getMainLooper());
	public static Context applicationContext;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	/** The subs waiting (Wait For) for an event, in the whole process. */
	static final ArrayList<Waiting> waiting = new ArrayList<Waiting>();

	public final Context context;
	public final Activity activity;
	public final BA processBA;
	public final Object eventsTarget;
	public final String className;
	public BALayout vg;
	public HashMap<String, Method> htSubs;
	public SharedProcessBA sharedProcessBA;
	public Service service;
	private boolean paused;
	private Exception lastException;

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();
		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public interface IterableList {
		int getSize();
		Object Get(int index);
	}

	/** A sub that waits (Wait For); the generated subclasses run it as a state machine. */
	public abstract static class ResumableSub {
		public int state;
		public boolean completed;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	static class Waiting {
		final BA target;
		final String event;
		final ResumableSub sub;
		final Object sender;
		Waiting(BA target, String event, ResumableSub sub, Object sender) {
			this.target = target; this.event = event; this.sub = sub; this.sender = sender;
		}

		void resume(Object[] result) {
			try {
				sub.resume(target, result);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The BA of an activity or a service (processBA is null) or of the activity's layout. */
	public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
		this.context = context;
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.vg = vg;
		this.processBA = processBA;
		this.eventsTarget = null;
		this.className = className;
		if (processBA == null && context != null)
			applicationContext = context.getApplicationContext();
		if (processBA == null) {
			sharedProcessBA = new SharedProcessBA();
		} else {
			sharedProcessBA = processBA.sharedProcessBA;
			htSubs = processBA.htSubs;
		}
	}

	/** The BA of a class instance, whose subs are instance methods of eventsTarget. */
	public BA(BA ba, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
		this.context = ba.context;
		this.activity = ba.activity;
		this.vg = ba.vg;
		this.processBA = ba.processBA != null ? ba.processBA : ba;
		this.eventsTarget = eventsTarget;
		this.htSubs = htSubs;
		this.className = className;
		this.sharedProcessBA = ba.sharedProcessBA;
	}

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
		}
	}

	/** The BA whose subs an event of this one runs: an activity's layout BA hands on to the activity's. */
	BA target() {
		return eventsTarget == null && processBA != null ? processBA : this;
	}

	public boolean subExists(String sub) {
		BA t = target();
		return t.htSubs != null && t.htSubs.containsKey(sub.toLowerCase(cul));
	}

	public void setActivityPaused(boolean value) {
		paused = value;
		if (!value) {
			for (Runnable r : delayed)
				handler.post(r);
			delayed.clear();
		}
	}

	/** CallSubDelayed's calls that wait until this paused activity is back in front. */
	private final ArrayList<Runnable> delayed = new ArrayList<Runnable>();

	/** Runs the call on a later message: at once if the module is running, else once its activity is resumed. */
	public void callWhenResumed(Runnable call) {
		if (isActivityPaused())
			target().delayed.add(call);
		else
			handler.post(call);
	}

	public boolean isActivityPaused() {
		BA t = target();
		if (t.eventsTarget != null)
			return t.processBA.isActivityPaused();
		return t.paused;
	}

	/** Libraries may hook into a module's life; none of this app's does, so a hook never takes the call over. */
	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/**
	 * Calls the sub at once on the caller's thread, unlike the B4A runtime, which runs the event
	 * later from the message queue.
	 */
	public Object raiseEventFromUI(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
			final boolean throwErrorIfMissingSub, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
			}
		});
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		BA t = target();
		if (!allowDuringPause && t.isActivityPaused())
			return null;
		String name = event.toLowerCase(cul);
		if (t.resumeWaiting(sender, name, params))
			return null;
		Method m = t.htSubs == null ? null : t.htSubs.get(name);
		if (m == null) {
			if (throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + name + " was not found.");
			return null;
		}
		return t.invoke(m, sender, params);
	}

	Object invoke(Method m, Object sender, Object[] params) {
		Object previous = senderHolder.get();
		senderHolder.set(sender);
		try {
			Class<?>[] types = m.getParameterTypes();
			Object[] args = params == null ? new Object[0] : params;
			if (args.length != types.length) {
				Object[] a = new Object[types.length];
				System.arraycopy(args, 0, a, 0, Math.min(args.length, a.length));
				args = a;
			}
			return m.invoke(eventsTarget, args);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof RuntimeException)
				throw (RuntimeException) c;
			if (c instanceof Error)
				throw (Error) c;
			throw new RuntimeException(c);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			senderHolder.set(previous);
		}
	}

	boolean resumeWaiting(Object sender, String event, Object[] params) {
		ArrayList<Waiting> found = new ArrayList<Waiting>();
		synchronized (waiting) {
			for (Iterator<Waiting> it = waiting.iterator(); it.hasNext();) {
				Waiting w = it.next();
				if (w.target == this && w.event.equals(event) && (w.sender == null || w.sender == sender)) {
					found.add(w);
					it.remove();
				}
			}
		}
		for (Waiting w : found)
			w.resume(params);
		return !found.isEmpty();
	}

	/** Registers a sub that waits for an event of this BA's module; sender null accepts any sender. */
	public void waitFor(String event, ResumableSub sub, Object sender) {
		synchronized (waiting) {
			waiting.add(new Waiting(target(), event.toLowerCase(cul), sub, sender));
		}
	}

	/** Raises the "complete" event of a finished sub, with its value, in the module that waits for it. */
	public static void complete(ResumableSub sub, Object value) {
		BA target = null;
		synchronized (waiting) {
			for (Waiting w : waiting)
				if (w.event.equals("complete") && w.sender == sub)
					target = w.target;
		}
		if (target != null)
			target.raiseEvent2(sub, true, "complete", false, value);
	}

	/** The module's last exception: the activity's BA and its layout's share it. */
	public void setLastException(Exception e) {
		target().lastException = e;
	}

	public Exception getLastException() {
		return target().lastException;
	}

	/** Nothing in this app asks an activity for a result, so a result that arrives is only logged. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogInfo("Activity result " + requestCode + " (" + resultCode + ") with nobody waiting for it.");
	}

	public static void LogInfo(String msg) {
		Log.i("B4A", msg);
	}

	/** The app runs compiled, never in the IDE's shell (debug) mode. */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static String TypeToString(Object o, boolean isClass) {
		StringBuilder sb = new StringBuilder("[");
		boolean first = true;
		for (Field f : o.getClass().getDeclaredFields()) {
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers()))
				continue;
			try {
				if (!first)
					sb.append(", ");
				first = false;
				sb.append(f.getName()).append('=').append(f.get(o));
			} catch (IllegalAccessException e) {
				sb.append(f.getName()).append("=?");
			}
		}
		return sb.append(']').toString();
	}

	public static String ObjectToString(Object o) {
		if (o == null)
			return "null";
		if (o instanceof Float)
			return NumberToString(((Float) o).floatValue());
		if (o instanceof Double)
			return NumberToString(((Double) o).doubleValue());
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		if (o instanceof CharSequence)
			return (CharSequence) o;
		return ObjectToString(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Boolean)
			throw new NumberFormatException("Boolean is not a number");
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		return Boolean.parseBoolean(String.valueOf(o));
	}

	public static String NumberToString(double value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
			return Long.toString((long) value);
		return Double.toString(value);
	}

	public static String NumberToString(float value) {
		return value == Math.rint(value) ? NumberToString((double) value) : Float.toString(value);
	}

	public static String NumberToString(int value) {
		return Integer.toString(value);
	}

	public static String NumberToString(long value) {
		return Long.toString(value);
	}

	public static String NumberToString(Number value) {
		return NumberToString(value.doubleValue());
	}

	public static int switchObjectToInt(Object test, Object... values) {
		if (test instanceof Number) {
			double t = ((Number) test).doubleValue();
			for (int i = 0; i < values.length; i++)
				if (values[i] instanceof Number && ((Number) values[i]).doubleValue() == t)
					return i;
			return -1;
		}
		for (int i = 0; i < values.length; i++)
			if (values[i] != null && values[i].equals(test))
				return i;
		return -1;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <T extends Enum> T getEnumFromString(Class<T> cls, String name) {
		return (T) Enum.valueOf(cls, name);
	}
}
