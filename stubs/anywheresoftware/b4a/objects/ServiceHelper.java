// Replacement of B4A's ServiceHelper: the part of a service's start that the generated services call. This
// app has no starter service, so creation and start never wait for one.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayDeque;

public class ServiceHelper {
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	/** Called once per process by the first service created: the services share the application context. */
	public static void init() {
		if (BA.applicationContext == null)
			throw new IllegalStateException("The application context is not known yet.");
	}

	public static class StarterHelper {
		private static final ArrayDeque<Runnable> waiting = new ArrayDeque<Runnable>();

		/** True: the activity may go on with its layout (no starter service has to run first). */
		public static boolean startFromActivity(BA processBA, Runnable waitForLayout, boolean dontWait) {
			return true;
		}

		/** True: service_create is raised now. */
		public static boolean startFromServiceCreate(BA processBA, boolean dontWait) {
			return true;
		}

		/** Runs the start now and says so. */
		public static boolean onStartCommand(BA processBA, Runnable handleStart) {
			handleStart.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			waiting.add(r);
			BA.handler.post(r);
		}

		public static void removeWaitForLayout() {
			waiting.poll();
		}

		/** The intent that started the service: the broadcast that a receiver handed on, or the intent itself. */
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
			IntentWrapper iw = new IntentWrapper();
			if (intent != null && intent.hasExtra("b4a_internal_intent"))
				iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
			else
				iw.setObject(intent);
			return iw;
		}

		public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> baClass) {
			if (foreground)
				context.startForegroundService(intent);
			else
				context.startService(intent);
		}
	}
}
