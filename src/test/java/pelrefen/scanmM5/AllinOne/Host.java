package pelrefen.scanmM5.AllinOne;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.Elm327;

/**
 * The test-side host: plays Android's and the user's part for the tests and the start command. It starts the
 * activities and services that the app asks for (pausing the one below, as Android does), runs the main thread's
 * messages while the clock goes on, answers dialogs, and ends the app's process when the app kills it.
 */
public final class Host {
	/** The app's modules, whose static fields live as long as the process. */
	static final Class<?>[] MODULES = {main.class, updatebase.class, setting.class, mapgoogle.class, modutil.class,
			monitor.class, graph.class, dashboard.class, utilbase.class, servicestream.class, mts.class, help.class,
			wizardbt.class, mappingdata.class, readdtc.class, trimmer.class, servicestreamlm.class, scale.class,
			statuts.class, testsactifs.class, csv2dif.class, modgps.class, servicegps.class, httputils2service.class};

	public final Application app = RuntimeEnvironment.getApplication();
	private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	private int startId;
	public boolean killed;
	/** The Bluetooth devices in range of the phone, and the ELM327 behind each socket the app opens. */
	private final List<BluetoothDevice> inRange = new ArrayList<>();
	private Elm327 elm;
	private BluetoothSocket wired;
	private boolean discoveryAnnounced;
	/** How many Bluetooth discoveries the app ran. */
	public int discoveries;
	private final java.util.concurrent.ConcurrentLinkedQueue<java.util.function.Consumer<Dialog>> answers = new java.util.concurrent.ConcurrentLinkedQueue<>();
	private Thread user;
	/** The wall-clock time when the app's clock read 0. */
	private final long clockBase = System.currentTimeMillis() - SystemClock.uptimeMillis();

	/** A new process: the app's static state as Android gives it to a process that starts. */
	public static void newProcess() throws Exception {
		for (Class<?> c : MODULES) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()))
					continue;
				f.setAccessible(true);
				switch (f.getName()) {
					case "processBA":
						anywheresoftware.b4a.BA ba = (anywheresoftware.b4a.BA) f.get(null);
						if (ba != null)
							ba.setActivityPaused(true);
						f.set(null, null);
						break;
					case "mostCurrent":
						if (Activity.class.isAssignableFrom(c) || Service.class.isAssignableFrom(c))
							f.set(null, null);
						break;
					case "isFirst":
						f.set(null, true);
						break;
					case "processGlobalsRun":
					case "afterFirstLayout":
						f.set(null, false);
						break;
					case "previousOne":
						f.set(null, null);
						break;
					default:
				}
			}
		}
		ShadowProcess.clearKilledProcesses();
		anywheresoftware.b4a.keywords.DateTime.setTimeFormat("HH:mm:ss");
		anywheresoftware.b4a.keywords.DateTime.setDateFormat("MM/dd/yyyy");
	}

	/** Starts the app as the launcher does, with its permissions granted. */
	public static Host launch() throws Exception {
		return new Host().start();
	}

	/** Starts the app's process and its launcher activity. */
	public Host start() throws Exception {
		if (Boolean.getBoolean("host.log"))
			org.robolectric.shadows.ShadowLog.stream = System.out;
		newProcess();
		killed = false;
		PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(pi.requestedPermissions);
		startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		idle();
		return this;
	}

	/** Ends the app's process, as Android does when the app is gone, and starts it again. */
	public Host restart() throws Exception {
		while (!stack.isEmpty())
			stack.pop().pause().stop().destroy();
		for (ServiceController<? extends Service> c : services.values())
			c.destroy();
		services.clear();
		idle();
		return start();
	}

	/** Sets a preference as the user does on the settings screen. */
	public Host preference(String key, String value) {
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
		return this;
	}

	/** Bluetooth is on, and a device of that name and address is paired; ELM327 ones answer from the table. */
	public Host pair(String name, String address) throws Exception {
		BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
		shadowOf(a).setEnabled(true);
		BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
		shadowOf(d).setName(name);
		inRange.add(d);
		shadowOf(a).setBondedDevices(new java.util.HashSet<>(inRange));
		if (elm == null)
			elm = Elm327.withTable();
		return this;
	}

	/** The phone is on the Wi-Fi network of that SSID, which a scan finds too; the ELM327 answers on a port of 127.0.0.1. */
	public int wifi(String ssid) throws Exception {
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setRssi(-50);
		shadowOf(info).setNetworkId(1);
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(wm).setConnectionInfo(info);
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.BSSID = "02:00:00:00:00:01";
		r.capabilities = "[ESS]";
		r.level = -50;
		shadowOf(wm).setScanResults(java.util.Collections.singletonList(r));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		if (elm == null)
			elm = Elm327.withTable();
		return elm.listen(0).getLocalPort();
	}

	/** The ELM327 that answers the app. */
	public Elm327 elm() {
		return elm;
	}

	/** Plays the phone's radio: discovery finds the devices in range, and each socket the app opens reaches the ELM327. */
	private boolean radio() {
		boolean any = false;
		BluetoothSocket s = ReflectionHelpers.getStaticField(ShadowBluetoothDevice.class, "bluetoothSocket");
		if (s != null && s == wired && String.valueOf((Object) ReflectionHelpers.getField(Shadow.extract(s), "state")).equals("CLOSED")) {
			ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
			any = true;
		} else if (s != null && s != wired && elm != null) {
			wired = s;
			ShadowBluetoothSocket ss = Shadow.extract(s);
			elm.attach(ss.getOutputStreamSink(), ss.getInputStreamFeeder());
			any = true;
		}
		BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
		if (discoveryAnnounced) {
			discoveryAnnounced = false;
			a.cancelDiscovery();
			app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
			any = true;
		} else if (a.isDiscovering()) {
			discoveryAnnounced = true;
			discoveries++;
			for (BluetoothDevice d : inRange)
				app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d)
						.putExtra(BluetoothDevice.EXTRA_NAME, d.getName()));
			any = true;
		}
		return any;
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T front() {
		return stack.isEmpty() ? null : (T) stack.peek().get();
	}

	@SuppressWarnings("unchecked")
	private void startActivity(Intent i) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		ActivityController<? extends Activity> below = stack.peek();
		if (below != null)
			below.pause();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, i).setup();
		if (below != null)
			below.stop();
		stack.push(c);
	}

	/** Hands the app's requests to start or stop activities and services to Android's part; true if any. */
	private boolean dispatch() throws Exception {
		boolean any = radio();
		if (!killed && ShadowProcess.wasKilled(android.os.Process.myPid())) {
			killed = true;
			stack.clear();
			services.clear();
			return true;
		}
		Intent i;
		while ((i = shadowOf(app).getNextStartedActivity()) != null) {
			any = true;
			// Activities of other apps (browser, settings) are not the app's: they don't run here.
			if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName()))
				startActivity(i);
		}
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			any = true;
			Class<?> cls = Class.forName(i.getComponent().getClassName());
			ServiceController<? extends Service> c = services.get(cls);
			if (c == null) {
				@SuppressWarnings("unchecked")
				Class<? extends Service> sc = (Class<? extends Service>) cls;
				c = Robolectric.buildService(sc, i).create();
				services.put(cls, c);
			}
			c.withIntent(i).startCommand(0, ++startId);
		}
		while ((i = shadowOf(app).getNextStoppedService()) != null) {
			any = true;
			ServiceController<? extends Service> c = services.remove(Class.forName(i.getComponent().getClassName()));
			if (c != null)
				c.destroy();
		}
		for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
			if (!c.get().isFinishing())
				continue;
			any = true;
			boolean wasFront = c == stack.peek();
			if (wasFront)
				c.pause();
			c.stop().destroy();
			stack.remove(c);
			if (wasFront && !stack.isEmpty())
				stack.peek().restart().resume();
		}
		return any;
	}

	/** Runs the main thread's messages that are due, and what they ask Android for, until nothing is left. */
	public void idle() throws Exception {
		for (int n = 0; n < 1000; n++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!dispatch() && shadowOf(Looper.getMainLooper()).isIdle())
				return;
		}
	}

	/** Lets the clock go on by ms milliseconds, in steps, as time passes for the app. */
	public void run(long ms) throws Exception {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms - t)));
			idle();
		}
	}

	/** Runs the app, with time passing, until the condition holds; the app's threads get real time too. */
	public void until(BooleanSupplier condition, long maxMs) throws Exception {
		long end = System.currentTimeMillis() + maxMs;
		idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("The app did not get there in " + maxMs + " ms.");
			Thread.sleep(5);
			run(10);
		}
	}

	/** Answers the next dialog the app shows with the button (DialogInterface.BUTTON_...), as a user would. */
	public void answer(int button) {
		post(d -> ((AlertDialog) d).getButton(button).performClick());
	}

	/** Chooses the item of the next list dialog the app shows. */
	public void choose(int index) {
		post(d -> {
			ListView l = ((AlertDialog) d).getListView();
			l.performItemClick(l.getAdapter().getView(index, null, l), index, index);
		});
	}

	/** Cancels the next dialog, as the Back key does. */
	public void cancel() {
		post(Dialog::cancel);
	}

	/** Types the text into the next input dialog and presses its first button. */
	public void type(String text) {
		post(d -> {
			android.widget.EditText e = findEdit(d.getWindow().getDecorView());
			e.setText(text);
			((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		});
	}

	private static android.widget.EditText findEdit(View v) {
		if (v instanceof android.widget.EditText)
			return (android.widget.EditText) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.widget.EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
				if (e != null)
					return e;
			}
		return null;
	}

	/** The modal dialog that is open, or null. */
	public static Dialog openDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog) ? d : null;
	}

	/** Queues an answer; the user, on a thread of its own as a person would be, gives it when a dialog shows. */
	private void post(java.util.function.Consumer<Dialog> action) {
		answers.add(action);
		if (user == null) {
			user = new Thread(this::user, "user");
			user.setDaemon(true);
			user.start();
		}
	}

	private void user() {
		android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
		Dialog handled = null;
		while (RuntimeEnvironment.getApplication() == app) {
			Dialog d = openDialog();
			if (d != null && d != handled && !answers.isEmpty()) {
				handled = d;
				java.util.function.Consumer<Dialog> a = answers.poll();
				main.post(() -> a.accept(d));
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Chooses the item of that title in the options menu of the activity in front (what it starts waits for idle()). */
	public void menu(String title) {
		org.robolectric.fakes.RoboMenu m = new org.robolectric.fakes.RoboMenu(front());
		front().onCreateOptionsMenu(m);
		for (int i = 0; i < m.size(); i++)
			if (m.getItem(i).getTitle().toString().equals(title)) {
				((org.robolectric.fakes.RoboMenuItem) m.getItem(i)).click();
				return;
			}
		throw new AssertionError("No menu item " + title);
	}

	/** Presses a key on the activity in front. */
	public void key(int keyCode) throws Exception {
		Activity a = front();
		a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
		a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	/** Hands the app a fix of the phone's GPS receiver, stamped with the app's clock. */
	public void gps(double latitude, double longitude, double altitude) throws Exception {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setAltitude(altitude);
		l.setAccuracy(5);
		l.setTime(clockBase + SystemClock.uptimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(l);
		idle();
	}

	/** Saves what the activity in front shows as a PNG file. */
	public File screenshot(String name) throws Exception {
		View root = front().getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File f = new File("target", name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** The ELM327 answers from the shipped table with these lines "request: reply" added (one for a request already there replaces it). */
	public Host table(String... lines) throws Exception {
		elm = new Elm327(Elm327.readTable(new java.io.SequenceInputStream(new java.io.FileInputStream(System.getProperty("elm.table", Elm327.DEFAULT_TABLE)),
				new java.io.ByteArrayInputStream(("\n" + String.join("\n", lines)).getBytes(java.nio.charset.StandardCharsets.UTF_8)))));
		return this;
	}
}
