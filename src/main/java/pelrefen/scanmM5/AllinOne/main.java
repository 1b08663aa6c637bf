/*
 * Runs the main menu screen of the app and owns the process-wide state of the link to an adapter
 * reached over Bluetooth serial or a Wi-Fi socket. The lifecycle callbacks wait for the first
 * layout, run the global initialisers, and then hand control to _activity_create and
 * _activity_resume. Those two are resumable state machines that request permissions, load
 * preferences and open the link chosen by the typeELM preference. Each reply from the stream
 * service enters _newmsgfromserviceastream, which routes it to _decodeelm or _decodeecu; these
 * pick the next command for _sendcde, so the handshake advances one reply at a time. TimerMain
 * retries the handshake when it stalls. Most static methods reach the screen through mostCurrent
 * and assume it is set.
 */
package pelrefen.scanmM5.AllinOne;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.StdActionBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import wifi.MLwifi;

/**
 * Acts both as the Android activity and as the holder of the event handlers (the
 * underscore-prefixed static methods). The lifecycle overrides mostly forward to processBA under
 * an event name, and the handlers named by those strings do the app work.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. Nearly every static handler
	 * dereferences mostCurrent without a null check, so they must only run while an instance is
	 * created and not paused.
	 */
	public static main mostCurrent;
	/**
	 * Reset to false in each onCreate. WaitForLayout sets it once the layout has a nonzero width,
	 * so afterFirstLayout() runs at most once per creation, however often the runnable is
	 * reposted.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. It is passed on as the
	 * firsttime flag, and it also decides whether SHELL is raised, so it must be cleared only
	 * after that event.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals. It is set before the initialisers run, so an initialiser
     * that throws is not retried on a later creation.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * A weak reference to an instance that paused without finishing. A later onCreate finishes it
     * if it is still alive and is not the new instance, so two copies of this screen never stay
     * open. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA exists once per process. The first creation builds it and stores the screen
		// density. Later creations reuse it and only retire the stale previous instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has raised create and resume. The
        // weak activityBA reference is cleared so nothing reaches the previous instance's
        // activityBA while the new layout is measured.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The first layout check is posted after 5 ms, but only when startFromActivity returns
        // true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}

	/**
	 * Polls every 5 ms until the root layout has a width. It then pins the layout params to the
	 * measured size and calls afterFirstLayout once. The early returns cover a second post that
	 * arrives after setup has already run, and an activity that paused meanwhile.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

/**
 * A newer instance may have become current while this one waited for its layout. In that case this
 * instance builds nothing.
 */
private void afterFirstLayout() {
    if (this != mostCurrent)
        return;
    activityBA = new BA(this, layout, processBA, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.main");
	processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
    anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    Msgbox.isDismissing = false;
    
    if (BA.isShellModeRuntimeCheck(processBA)) {
		if (isFirst)
			processBA.raiseEvent2(null, true, "SHELL", false);
		processBA.raiseEvent2(null, true, "CREATE", true, "pelrefen.scanmM5.AllinOne.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		_activity.reinitializeForShell(activityBA, "activity");
    }
    // The order matters. initializeProcessGlobals runs the _process_globals of every module once
    // per process. The "globals" event then reaches _globals, which allocates this screen's
    // buttons, maps and flags before activity_create needs them.
    initializeProcessGlobals();		
    initializeGlobals();
    
    BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	// The create handler can finish the activity, for example when a permission is refused, or
	// another instance can replace it. This check keeps the activity from being marked active and
	// resume from being raised for an instance that is no longer current.
	isFirst = false;
	if (this != mostCurrent)
		return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (main) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    // On API 11 and later, invalidateOptionsMenu is called through reflection so that items added
    // during create are rebuilt into the menu. A failure is only printed.
    if (android.os.Build.VERSION.SDK_INT >= 11) {
		try {
    		android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
	
@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	   
}
	/**
	 * The oncreateoptionsmenu hook may take over the menu completely. Without collected items the
	 * method returns false and no menu is shown. Otherwise each item gets its title, an optional
	 * icon and a click listener.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
		            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
		                getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem menuItem : menuItems) {
			android.view.MenuItem mi = menu.add(menuItem.title);
			if (menuItem.drawable != null)
				mi.setIcon(menuItem.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // setShowAsAction is looked up by reflection and called with 1, only for items
                    // flagged addToBar and only on API 11 and later.
                    if (menuItem.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased with BA.cul and "_click" is appended on click. For
			// example, the item added as "mnuExit" raises mnuexit_click, which is handled by
			// _mnuexit_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(menuItem.eventName.toLowerCase(BA.cul)));
		}
	
		return true;
	}   @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The action-bar home button raises activity_actionbarhomeclick. Every other item falls
        // through to the framework, because these items are handled by their own click listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Cached tri-state flags: null until the first key event, then the result of a single
     * subExists lookup, so the lookup is not repeated for every key.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, the back key is handled on a later handler pass and consumed at
			// once. All other keys are handled synchronously, and their result decides whether the
			// framework also sees them.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result for the
		 * back key finishes the activity. For example, confirming the quit dialog in
		 * _activity_keypress returns false, so finish() runs after _mnuexit_click.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		// The same null-or-true rule as for key presses applies. A false result lets the framework
		// handle the key release.
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * setIntent makes later getIntent calls return the newest intent instead of the one that first
	 * started the activity.
	 */
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Pause is ignored before afterFirstLayout has built _activity, and for an instance that
        // is no longer current. This keeps a stale instance from raising activity_pause twice.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
        Msgbox.dismiss(true);
        // isFinishing is passed to activity_pause as userClosed. _activity_pause tears down the
        // links only when it is true, so a pause that is not a finish keeps Bluetooth and the
        // socket open.
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent marks the screen as not visible for isAnyActivityVisible. An
        // instance that is not finishing is remembered so the next onCreate can finish it.
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume on a later message pass. It holds only a weak reference, so a resume
     * posted for an activity that was destroyed or replaced meanwhile does nothing.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    // The second identity check covers the activity being replaced between the first check
		    // and the logging.
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The hook receives only requestCode and resultCode. The result intent is handed to
		// processBA alone.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (java.lang.Object[])null);
	}

/**
 * Raises one activity_permissionresult event per permission, with a flag that is true when the
 * grant code is 0, Android's PERMISSION_GRANTED. _activity_create waits for these events one at a
 * time.
 */
public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
	for (int i = 0;i < permissions.length;i++) {
		Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
		processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
	}
		
}

/**
 * ORs the mostCurrent of each listed screen, so the result is true while any of them is created
 * and not paused.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (updatebase.mostCurrent != null);
vis = vis | (setting.mostCurrent != null);
vis = vis | (mapgoogle.mostCurrent != null);
vis = vis | (monitor.mostCurrent != null);
vis = vis | (graph.mostCurrent != null);
vis = vis | (dashboard.mostCurrent != null);
vis = vis | (help.mostCurrent != null);
vis = vis | (wizardbt.mostCurrent != null);
vis = vis | (mappingdata.mostCurrent != null);
vis = vis | (readdtc.mostCurrent != null);
vis = vis | (trimmer.mostCurrent != null);
vis = vis | (statuts.mostCurrent != null);
vis = vis | (testsactifs.mostCurrent != null);
vis = vis | (csv2dif.mostCurrent != null);
    return vis;}

/**
 * Runs every module's _process_globals in a fixed order, once per process. Any checked exception
 * is rethrown as a RuntimeException, which aborts the creation.
 */
public static void initializeProcessGlobals() {
    if (processGlobalsRun == false) {
	    processGlobalsRun = true;
		try {
		        main._process_globals();
updatebase._process_globals();
setting._process_globals();
mapgoogle._process_globals();
modutil._process_globals();
monitor._process_globals();
graph._process_globals();
dashboard._process_globals();
utilbase._process_globals();
servicestream._process_globals();
mts._process_globals();
help._process_globals();
wizardbt._process_globals();
mappingdata._process_globals();
readdtc._process_globals();
trimmer._process_globals();
servicestreamlm._process_globals();
scale._process_globals();
statuts._process_globals();
testsactifs._process_globals();
csv2dif._process_globals();
modgps._process_globals();
servicegps._process_globals();
httputils2service._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}

/**
 * Process-wide state begins here. These statics outlive the activity and are set in
 * _process_globals.
 */
public static String _stversionapp = "";
public static anywheresoftware.b4a.objects.Serial.BluetoothAdmin _admin = null;
public static anywheresoftware.b4a.objects.Serial.BluetoothAdmin _adminlm = null;
public static anywheresoftware.b4a.objects.Serial _serial1 = null;
public static anywheresoftware.b4a.objects.Serial _seriallm = null;
public static _nameandmac _connectedbtdevice = null;
public static _nameandmac _connectedbtlmdevice = null;
/**
 * True once the stream service has been started over a connected link (_retourstartservice).
 * Disconnect, a failed connect and mnuConnect set it back to false.
 */
public static boolean _connectedbt = false;
public static boolean _connectedbtlm = false;
/**
 * _connectecu becomes true when _decodeecu accepts a reply that completes the ECU dialogue.
 * _connectelm becomes true once the adapter answers its setup. TimerMain and _connectbt choose
 * their next command from these two flags.
 */
public static boolean _connectecu = false;
public static boolean _connectelm = false;
/**
 * True from _connectserie until _serial1_connected. While it is set, discovery results and
 * TimerMain do not start a second connection attempt.
 */
public static boolean _connectelmencours = false;
public static boolean _belmreduit = false;
public static boolean _belmredtrue = false;
/**
 * _listelm and _listcanal are parallel lists: entry i of _listcanal is the channel for the address
 * at entry i of _listelm. _recupidcanal fills both from the raw lines in _listid.
 */
public static anywheresoftware.b4a.objects.collections.List _listelm = null;
public static anywheresoftware.b4a.objects.collections.List _listcanal = null;
/**
 * The raw lines of ScanM5X/ScanELM.txt. _writelistelm appends to it and rewrites the whole file
 * from it.
 */
public static anywheresoftware.b4a.objects.collections.List _listid = null;
/**
 * True when exactly one non-empty registered address exists. _admin_statechanged then connects
 * directly instead of running discovery.
 */
public static boolean _idunique = false;
public static boolean _idconnu = false;
public static anywheresoftware.b4a.objects.SocketWrapper _socket1 = null;
public static String _stypeelm = "";
/**
 * The name of the screen that _choixactivity should start. The button handlers set it before
 * calling _appelactivity.
 */
public static String _activityalancer = "";
public static String _appelbase = "";
/**
 * Set true when the menu layout loads. _decodeecu clears it the first time the ECU reply arrives,
 * so the AutoOpen preference is applied only once per creation.
 */
public static boolean _firsttimescreen = false;
public static anywheresoftware.b4a.objects.preferenceactivity.PreferenceScreenWrapper _screen = null;
public static anywheresoftware.b4a.objects.preferenceactivity.PreferenceManager _manager = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _phonestate = null;
public static String _unittemp = "";
public static String _unitpression = "";
/**
 * The name of the current configuration. The initial value here is replaced by the Config
 * preference, or "Default", each time _handlesettings runs.
 */
public static String _stconfig = "";
public static boolean _m59 = false;
public static String _stemail = "";
/**
 * The factor applied to distances: 1 for the "kmh" speed unit and 0.621 for any other value.
 * _timergps_tick also uses it to pick the unit label.
 */
public static float _coefmph = 0f;
public static anywheresoftware.b4a.objects.Timer _timermain = null;
public static anywheresoftware.b4a.objects.collections.List _listlm = null;
public static boolean _idconnulm = false;
public static anywheresoftware.b4a.net.FTPWrapper _ftp1 = null;
/**
 * The channel of the current link. Wi-Fi always uses 1, and Bluetooth takes it from the registry.
 * After the identity reply, _decodeecu sends a different command for channel 1 than for channels
 * above 1.
 */
public static int _idcanal = 0;

/**
 * Holds the Wi-Fi adapter's SSID, IP and port and the SSIDs seen in the last scan. Initialize must
 * run before listSSID is used, which _activity_create does at startup.
 */
public static class _reseauwifi{
public boolean IsInitialized;
public String SSID;
public String IP;
public int PortIP;
public int statutIP;
public anywheresoftware.b4a.objects.collections.List listSSID;
public void Initialize() {
IsInitialized = true;
SSID = "";
IP = "";
PortIP = 0;
statutIP = 0;
listSSID = new anywheresoftware.b4a.objects.collections.List();
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

/**
 * A name and address pair. Initialize only resets both fields to empty strings, so callers assign
 * Mac and Name right after calling it.
 */
public static class _nameandmac{
public boolean IsInitialized;
public String Name;
public String Mac;
public void Initialize() {
IsInitialized = true;
Name = "";
Mac = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static _reseauwifi _scanwifi = null;
public static MLwifi _wifi = null;
public static boolean _bnewwifi = false;
public static String _gpsdir = "";
public static String _gpspathfilenamekml = "";
public static String _gpspathfilename = "";
public static String _gpspathcomment = "";
public static boolean _bkml = false;
public static anywheresoftware.b4a.objects.Timer _timergps = null;
public static boolean _btabledtc = false;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public static String _tracekml = "";
public static boolean _btracekml = false;
public static String _couleurfond = "";
public Common __c = null;
public anywheresoftware.b4a.objects.collections.Map _founddevicesmap = null;
public anywheresoftware.b4a.objects.collections.List _founddeviceslm = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmonitor = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btndtc = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btntrimmer = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btntest = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnstatuts = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btndash = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnconfig = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public static String _replocal = "";
public static String _textconfig = "";
public anywheresoftware.b4a.agraham.byteconverter.ByteConverter _conv = null;
public clsinitelm _clscdeelm = null;
public MLwifi.MLWifiScanner _scan = null;
/**
 * Alternates between starting a fresh scan and only refreshing the list. _connectwifi reads and
 * clears it, _scan_scandone sets it, and _socket1_connected clears it.
 */
public static boolean _bscanwifi = false;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkml = null;
public StdActionBar _baraction = null;
public uk.co.martinpearman.b4a.androidresources.AndroidResources _androidresources1 = null;
public anywheresoftware.b4a.objects.collections.Map _resourcestrings = null;
public static boolean _btrace = false;
/**
 * _nbunable counts "UNABLE" replies. _npermission counts the permissions granted in
 * _activity_create, and _activity_resume proceeds only when it reaches 2, one for each requested
 * permission.
 */
public static int _nbunable = 0;
public static boolean _bftp = false;
public static int _npermission = 0;
public updatebase _updatebase = null;
public setting _setting = null;
public mapgoogle _mapgoogle = null;
public modutil _modutil = null;
public monitor _monitor = null;
public graph _graph = null;
public dashboard _dashboard = null;
public utilbase _utilbase = null;
public servicestream _servicestream = null;
public mts _mts = null;
public help _help = null;
public wizardbt _wizardbt = null;
public mappingdata _mappingdata = null;
public readdtc _readdtc = null;
public trimmer _trimmer = null;
public servicestreamlm _servicestreamlm = null;
public scale _scale = null;
public statuts _statuts = null;
public testsactifs _testsactifs = null;
public csv2dif _csv2dif = null;
public modgps _modgps = null;
public servicegps _servicegps = null;
public httputils2service _httputils2service = null;
/**
 * Starts the create state machine and returns at its first WaitFor. The remaining steps run later
 * as the permission results arrive.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Each case is one step. A step sets the next state and breaks back into the loop. A step that
 * returns suspends the routine until WaitFor resumes it with the event arguments in result. State
 * -1 ends it.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(main parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
main parent;
boolean _firsttime;
String _permission = "";
boolean _result = false;
String _mypath = "";
boolean _bbase = false;
anywheresoftware.b4a.phone.Phone _ph = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
int _ver = 0;
anywheresoftware.b4a.objects.collections.List _ltset = null;
Object[] group1;
int index1;
int groupLen1;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
if (true) break;

// Walks the two permissions with states 37 (test the index) and 38 (advance the index). Each
// permission is requested and answered before the next one is asked.
case 1:
//permissions requested one after the other
this.state = 10;
group1 = new Object[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.ACCESS_FINE_LOCATION"};
index1 = 0;
groupLen1 = group1.length;
this.state = 37;
if (true) break;

case 37:
//for each
this.state = 10;
// When the index reaches groupLen1, the state keeps the value 10 set above, which leaves the loop
// and continues with directory setup.
if (index1 < groupLen1) {
this.state = 3;
_permission = BA.ObjectToString(group1[index1]);
}
if (true) break;

case 38:
//C
this.state = 37;
index1++;
if (true) break;

case 3:
//C
this.state = 4;
// Requests the permission and suspends. State 39 resumes with result[0] holding the permission
// name and result[1] the granted flag, both from onRequestPermissionsResult.
_rp.CheckAndRequest(processBA,_permission);
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 39;
return;
case 39:
//C
this.state = 4;
_permission = (String) result[0];
_result = (Boolean) result[1];
anywheresoftware.b4a.keywords.Common.LogImpl("3131077",_permission,0);
if (true) break;

case 4:
//if
this.state = 9;
// A refusal shows a toast, finishes the activity and returns without reaching state -1, so none of
// the setup below runs. A grant adds one to _npermission, so two grants give the value 2 that
// _activity_resume checks.
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
//C
this.state = 9;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No permission!"),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.Finish();
return;

case 8:
//C
this.state = 9;
_npermission = (int) (_npermission+1);
if (true) break;

case 9:
//C
this.state = 38;
if (true) break;

case 10:
//C
this.state = 11;
anywheresoftware.b4a.keywords.Common.LogImpl("3131087","Permission "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_npermission)),0);
_mypath = "";
_mypath = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/ScanM5X";
if (true) break;

case 11:
//if
this.state = 14;
// Creates ScanM5X under external storage if it is missing. The registry files and the KML folder
// are later read and written there.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_mypath,"")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 13;
}if (true) break;

case 13:
//C
this.state = 14;
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X");
if (true) break;

case 14:
//C
this.state = 15;
// The links and lists are initialised before anything can connect. The event prefixes given here
// ("Socket1", "admin", "serial1" and so on) are what route callbacks to _socket1_connected,
// _admin_devicefound and _serial1_connected.
_socket1.Initialize("Socket1");
_admin.Initialize(processBA,"admin");
_adminlm.Initialize(processBA,"adminLM");
_serial1.Initialize("serial1");
_seriallm.Initialize("serialLM");
_listelm.Initialize();
_listcanal.Initialize();
_listid.Initialize();
_listlm.Initialize();
mostCurrent._modutil._lttrace.Initialize();
mostCurrent._modutil._ltinit.Initialize();
_createpreferencescreen();
_unittemp = "C";
_unitpression = "B";
if (true) break;

case 15:
//if
this.state = 20;
// An empty preference store means a first run, so the defaults are written before _handlesettings
// reads them.
if (_manager.GetAll().getSize()==0) { 
this.state = 17;
}if (true) break;

case 17:
//C
this.state = 20;
_setdefaults();
if (true) break;

case 20:
//C
this.state = 21;
_bbase = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 21:
//if
this.state = 26;
// When the first _baseexiste call returns false, the check is made again and its result stored in
// _bbase.
if (mostCurrent._utilbase._baseexiste(mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 23;
}if (true) break;

case 23:
//C
this.state = 26;
_bbase = mostCurrent._utilbase._baseexiste(mostCurrent.activityBA);
if (true) break;

case 26:
//C
this.state = 27;
_gpspathinit();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_ph = new anywheresoftware.b4a.phone.Phone();
mostCurrent._scale._setscalerate(mostCurrent.activityBA,0.5);
if (true) break;

case 27:
//if
this.state = 32;
// A device that _getdevicephysicalsize measures below 8 gets orientation 1, which is portrait in
// Android's ActivityInfo constants. Larger devices get 0, landscape.
if (mostCurrent._scale._getdevicephysicalsize(mostCurrent.activityBA)<8) { 
this.state = 29;
}else {
this.state = 31;
}if (true) break;

case 29:
//C
this.state = 32;
_ph.SetScreenOrientation(processBA,(int) (1));
if (true) break;

case 31:
//C
this.state = 32;
_ph.SetScreenOrientation(processBA,(int) (0));
if (true) break;

case 32:
//C
this.state = 33;
// Order matters. The layout must be loaded before _translation reads the button texts from it, and
// the menu items read their titles from _resourcestrings, which _translation fills.
mostCurrent._activity.LoadLayout("frmMenu",mostCurrent.activityBA);
_firsttimescreen = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._baraction.Initialize("bar",mostCurrent.activityBA);
mostCurrent._baraction.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._baraction.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.False);
_translation();
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_btnSetting"))),"btnSetting",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_mnuConnect"))),"mnuConnect",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_btnMap"))),"btnMap",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_btnConvert"))),"btnConvert",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_mnuHelpRead"))),"mnuHelpRead",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_mnuExit"))),"mnuExit",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_ver = 0;
// Reads SDK_INT through reflection. Devices on API 11 and later then get invalidateOptionsMenu so
// that the items just added are shown.
_ver = (int)(BA.ObjectToNumber(_r.GetStaticField("android.os.Build$VERSION","SDK_INT")));
if (true) break;

case 33:
//if
this.state = 36;
if (_ver>=11) { 
this.state = 35;
}if (true) break;

case 35:
//C
this.state = 36;
_r.Target = (Object)(_r.GetActivity(processBA));
_r.RunMethod("invalidateOptionsMenu");
if (true) break;

case 36:
//C
this.state = -1;
// TimerMain ticks every 8000 ms and TimerGPS every 10000 ms. They are switched on and off by the
// handlers that follow.
_timermain.Initialize(processBA,"TimerMain",8000);
_timergps.Initialize(processBA,"TimerGPS",10000);
_ltset = new anywheresoftware.b4a.objects.collections.List();
_ltset.Initialize();
// _readinint receives whatever _stconfig holds at this point. _handlesettings then resets
// _stconfig from the Config preference, so later saves use the preference name.
_ltset = mostCurrent._modutil._listset(mostCurrent.activityBA,"Cfg");
mostCurrent._modutil._readinint(mostCurrent.activityBA,_stconfig);
_handlesettings();
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("ScanM5X "+_stversionapp));
_phonestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
// Gives _scanwifi a preset IP and port 35000. These are used until _connectwifi or a scan loads
// values stored for the configuration.
_scanwifi.Initialize();
_scanwifi.IP = "192.168.0.10";
_scanwifi.PortIP = (int) (35000);
mostCurrent._clscdeelm._initialize(processBA);
mostCurrent._modutil._lttrace.Add((Object)("Version ScanM5x: "+_stversionapp));
mostCurrent._founddevicesmap.Initialize();
// The lifecycle's own activity_resume ran while this routine was still waiting for permissions,
// with _npermission below 2, so it did nothing. This call repeats the resume once both grants are
// counted.
_activity_resume();
if (true) break;

            }
        }
    }
}
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * switchObjectToInt gives 0 only for the back key. Back asks for confirmation: Yes exits and
 * returns false, so the caller finishes the activity. No returns true and the key is consumed.
 * Every other key returns false to the framework.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
int _resultat = 0;
switch (BA.switchObjectToInt(_keycode,KeyEvent.KEYCODE_BACK)) {
case 0:
_resultat = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Do you want to quit ScanM5X ?"),BA.ObjectToCharSequence("A T T E N T I O N"),"Yes","","No",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_resultat==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_mnuexit_click();
return false;
};
return true;
default:
return false;
}
}
/**
 * Only a user close tears down the links and flags and saves the trace and config. A pause with
 * userClosed false, such as another screen coming to the front, keeps every connection open.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("3262146","Activity_Pause, fichier config: "+_stconfig,0);
if (_userclosed) { 
_serial1.Disconnect();
mostCurrent._servicestream._astream.Close();
mostCurrent._servicestreamlm._astreamlm.Close();
_socket1.Close();
_connectedbt = anywheresoftware.b4a.keywords.Common.False;
_connectecu = anywheresoftware.b4a.keywords.Common.False;
_connectedbtlm = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._modutil._savetrace(mostCurrent.activityBA);
mostCurrent._modutil._saveinit(mostCurrent.activityBA,_stconfig);
anywheresoftware.b4a.keywords.Common.LogImpl("3262160","Activity pause permission: "+BA.NumberToString(_npermission),0);
_connectelm = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Starts the resume state machine. It suspends only in "Not" mode, while it waits for the FTP
 * readme download.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(main parent) {
this.parent = parent;
}
main parent;
boolean _succes = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("3196609","Permission Resume : "+BA.NumberToString(parent._npermission),0);
anywheresoftware.b4a.keywords.Common.LogImpl("3196610","Dossier : "+anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),0);
parent._connectelmencours = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 1:
//if
this.state = 20;
// Nothing runs until both permissions have been granted, so early lifecycle resumes during create
// do nothing.
if (parent._npermission==2) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("3196613","activity Resume connectedBT : "+BA.ObjectToString(parent._connectedbt),0);
parent.mostCurrent._modutil._lttrace.Add((Object)("Act Resume, connectedBT : "+BA.ObjectToString(parent._connectedbt)));
// Refreshes the settings, applies the sReduit override, and reloads the gearbox, breakpoint and
// consumption data from the database into the dashboard and monitor modules. Buttons are enabled
// before connecting, and TimerMain or the decoders disable them again as needed.
_handlesettings();
parent._belmreduit = _memoelm(parent._belmreduit);
parent.mostCurrent._btnconfig.setText(BA.ObjectToCharSequence(parent._stconfig));
mostCurrent._dashboard._boit = mostCurrent._utilbase._readbaseboite(parent.mostCurrent.activityBA);
mostCurrent._monitor._tbreakpointrpm = mostCurrent._utilbase._readbasebreakrpm(parent.mostCurrent.activityBA);
mostCurrent._monitor._tbreakpointtps = mostCurrent._utilbase._readbasebreaktps(parent.mostCurrent.activityBA);
mostCurrent._dashboard._dashconst = mostCurrent._utilbase._readbaseconso(parent.mostCurrent.activityBA);
mostCurrent._monitor._coefa = (float) (mostCurrent._dashboard._dashconst.CoefA);
mostCurrent._monitor._coefb = (float) (mostCurrent._dashboard._dashconst.CoefB);
parent.mostCurrent._modutil._saveinit(parent.mostCurrent.activityBA,parent._stconfig);
mostCurrent._modutil._ctest = anywheresoftware.b4a.keywords.Common.False;
_gps2kml();
_enableboutons(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 4:
//if
this.state = 19;
// The link is chosen by typeELM. "Bluetooth" goes through _connectbt, "WIFI" or "Wifi" connects
// the socket only when it is not already connected, and "Not" is test mode.
if ((parent._stypeelm).equals("Bluetooth")) { 
this.state = 6;
}else if((parent._stypeelm).equals("WIFI") || (parent._stypeelm).equals("Wifi")) { 
this.state = 8;
}else if((parent._stypeelm).equals("Not")) { 
this.state = 14;
}if (true) break;

case 6:
//C
this.state = 19;
_connectbt();
 if (true) break;

case 8:
//C
this.state = 9;
if (true) break;

case 9:
//if
this.state = 12;
if (anywheresoftware.b4a.keywords.Common.Not(parent._socket1.getConnected())) { 
this.state = 11;
}if (true) break;

case 11:
//C
this.state = 12;
parent._idcanal = (int) (1);
_connectwifi();
 if (true) break;

case 12:
//C
this.state = 19;
;
 if (true) break;

case 14:
//C
this.state = 15;
if (true) break;

case 15:
//if
this.state = 18;
// In "Not" mode the readme file is fetched over FTP on port 21. _bftp then blocks another fetch
// until _globals clears it on the next creation.
if (parent._bftp==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 17;
}if (true) break;

case 17:
//C
this.state = 18;
parent._ftp1.Initialize(processBA,"FTP1","ftp.example",(int) (21),"YOUR_FTP_USER","YOUR_FTP_PASSWORD");
// _lectureftp runs until its own first WaitFor and returns a wrapper. Waiting on "complete" with
// it resumes state 21, where result[0] holds the success flag returned by that routine.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _lectureftp());
this.state = 21;
return;
case 21:
//C
this.state = 18;
_succes = (Boolean) result[0];
;
parent._bftp = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 18:
//C
this.state = 19;
// With no adapter type, _ctest is set, which opens every screen through _appelactivity without a
// link.
mostCurrent._modutil._ctest = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 19:
//C
this.state = 20;
;
 if (true) break;

case 20:
//C
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static void  _complete(boolean _succes) throws Exception{
}
/**
 * Records each discovered device in _founddevicesmap keyed by address, so a device reported twice
 * does not raise the count. A device whose address is registered sets _idconnu and stops discovery
 * at once. One of the three listed names stops discovery only when no registered device has been
 * seen.
 */
public static String  _admin_devicefound(String _devicename,String _deviceaddress) throws Exception{
_nameandmac _nap = null;
int _i = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("330932993","Discovery : "+_devicename+":"+_deviceaddress,0);
_nap = new _nameandmac();
_nap.Name = _devicename;
_nap.Mac = _deviceaddress;
mostCurrent._founddevicesmap.Put((Object)(_deviceaddress),(Object)(_devicename));
{
final int step27 = 1;
final int limit27 = (int) (_listelm.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit27 ;_i = _i + step27 ) {
if ((_deviceaddress).equals(BA.ObjectToString(_listelm.Get(_i)))) { 
_idconnu = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("330933001","Device Found Connu : "+_deviceaddress,0);
anywheresoftware.b4a.keywords.Common.LogImpl("330933002","Encours : "+BA.ObjectToString(_connectelmencours),0);
_admin.CancelDiscovery();
 };
 }
};
mostCurrent._modutil._lttrace.Add((Object)("Admin_DeviceFound : "+_nap.Name+" ("+_nap.Mac+")"));
// The "~" in the progress text is replaced by the number of distinct devices so far. For example,
// 3 addresses give "Searching for devices (3 device found)...".
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Searching for devices (~ device found)...".replace("~",BA.NumberToString(mostCurrent._founddevicesmap.getSize()))));
if (_devicename.equals("OBDII") || _devicename.equals("CBT") || _devicename.equals("V-LINK")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("330933009","DeviceFound Fin Discovery",0);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("~ device found".replace("~",_devicename)));
if (_idconnu==anywheresoftware.b4a.keywords.Common.False) { 
_admin.CancelDiscovery();
 };
 };
return "";
}
/**
 * Picks the device to connect after discovery. A registered device is connected with its stored
 * channel. Otherwise the user chooses from the discovered names, and the link uses channel 1.
 * Nothing happens while a connection attempt is running or the adapter is already set up.
 */
public static String  _admin_discoveryfinished() throws Exception{
anywheresoftware.b4a.objects.collections.List _ltchoix = null;
int _idx = 0;
int _resid = 0;
int _i = 0;
int _i2 = 0;
int _resultat = 0;
int _ncanal = 0;
String _st = "";
_ltchoix = new anywheresoftware.b4a.objects.collections.List();
anywheresoftware.b4a.keywords.Common.LogImpl("330998532","Finish discovery Encours = "+BA.ObjectToString(_connectelmencours),0);
if (_connectelmencours || _connectelm) { 
if (true) return "";};
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (mostCurrent._founddevicesmap.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No device found."),anywheresoftware.b4a.keywords.Common.True);
// Chr(13) and Chr(10) add a CR LF line break to the label before the hint text.
mostCurrent._label1.setText(BA.ObjectToCharSequence(mostCurrent._label1.getText()+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(13))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(10))))+"Try Menu/Connect ELM"));
mostCurrent._modutil._ctest = anywheresoftware.b4a.keywords.Common.True;
_enableboutons(anywheresoftware.b4a.keywords.Common.True);
 }else {
_ltchoix.Initialize();
_idconnu = anywheresoftware.b4a.keywords.Common.False;
_resid = (int) (0);
_idx = (int) (0);
{
final int step27 = 1;
final int limit27 = (int) (mostCurrent._founddevicesmap.getSize()-1);
_i2 = (int) (0) ;
// Scans the discovered devices in map order. Every registered match overwrites _resid and _idx, so
// the last match wins. For example, map keys [A, B] with _listelm [B] give _idx 1 and _resid 0, so
// B is connected on channel _listcanal[0].
for (;_i2 <= limit27 ;_i2 = _i2 + step27 ) {
_st = BA.ObjectToString(mostCurrent._founddevicesmap.GetKeyAt(_i2));
_ltchoix.Add((Object)(BA.ObjectToString(mostCurrent._founddevicesmap.GetValueAt(_i2))));
if (_listelm.getSize()>0) { 
{
final int step36 = 1;
final int limit36 = (int) (_listelm.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit36 ;_i = _i + step36 ) {
if ((_st).equals(BA.ObjectToString(_listelm.Get(_i)))) { 
_idconnu = anywheresoftware.b4a.keywords.Common.True;
_resid = _i;
_idx = _i2;
 };
 }
};
 };
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("330998566","idConnu "+BA.ObjectToString(_idconnu)+" resid = "+BA.NumberToString(_idx),0);
_connectedbtdevice.Initialize();
if (_idconnu==anywheresoftware.b4a.keywords.Common.True) { 
_connectedbtdevice.Mac = BA.ObjectToString(mostCurrent._founddevicesmap.GetKeyAt(_idx));
_connectedbtdevice.Name = BA.ObjectToString(mostCurrent._founddevicesmap.GetValueAt(_idx));
_ncanal = (int) (BA.ObjectToNumber(_listcanal.Get(_resid)));
anywheresoftware.b4a.keywords.Common.LogImpl("330998574","discoveryFinished idconnu "+_connectedbtdevice.Mac,0);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Trying to connect to (connu) : "+_connectedbtdevice.Name+" ("+_connectedbtdevice.Mac+")"));
mostCurrent._modutil._lttrace.Add((Object)("Trying to connect to: "+_connectedbtdevice.Name+" ("+_connectedbtdevice.Mac+")"));
_connectserie(_connectedbtdevice.Mac,_ncanal);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Wait connection with: "+_connectedbtdevice.Name),anywheresoftware.b4a.keywords.Common.True);
 }else {
// The list holds names in map order, so the chosen index is also the map index for the address.
// Cancel re-enables the buttons in test mode and connects nothing.
_resultat = anywheresoftware.b4a.keywords.Common.InputList(_ltchoix,BA.ObjectToCharSequence("Choose device to connect"),(int) (-1),mostCurrent.activityBA);
if (_resultat!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
_connectedbtdevice.Mac = BA.ObjectToString(mostCurrent._founddevicesmap.GetKeyAt(_resultat));
_connectedbtdevice.Name = BA.ObjectToString(mostCurrent._founddevicesmap.GetValueAt(_resultat));
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Trying to connect to (Inconnu): "+_connectedbtdevice.Name+" ("+_connectedbtdevice.Mac+")"));
mostCurrent._modutil._lttrace.Add((Object)("Trying to connect to: "+_connectedbtdevice.Name+" ("+_connectedbtdevice.Mac+")"));
anywheresoftware.b4a.keywords.Common.LogImpl("330998592","discoveryFinished idinconnu"+_connectedbtdevice.Mac,0);
_connectserie(_connectedbtdevice.Mac,(int) (1));
 }else {
mostCurrent._modutil._ctest = anywheresoftware.b4a.keywords.Common.True;
_enableboutons(anywheresoftware.b4a.keywords.Common.True);
 };
 };
 };
return "";
}
/**
 * Both branches are reached from _connectbt, directly when the adapter is already on, or from the
 * adapter's state event. A single registered address is connected directly. Otherwise discovery
 * starts, and only when newstate is STATE_ON.
 */
public static String  _admin_statechanged(int _newstate,int _oldstate) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("330736386","Admin_StateChanged admin.STATE_ON="+BA.NumberToString(_admin.STATE_ON),0);
mostCurrent._modutil._lttrace.Add((Object)("Admin_StateChanged admin.STATE_ON = "+BA.NumberToString(_admin.STATE_ON)));
if (_idunique==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("330736389","ConnectDirect",0);
_connectdirect();
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("330736392","D\u00e9marrage Discovery",0);
_demarrediscovery(_newstate);
 };
return "";
}
/**
 * Resets the found-device list of the second adapter and starts its discovery. A false result from
 * StartDiscovery only shows an error toast.
 */
public static String  _adminlm_statechanged(int _newstate,int _oldstate) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("330801922","AdminLM_StateChanged adminlm.STATE_ON="+BA.NumberToString(_admin.STATE_ON),0);
mostCurrent._modutil._lttrace.Add((Object)("AdminLM_StateChanged adminlm.STATE_ON = "+BA.NumberToString(_admin.STATE_ON)));
mostCurrent._founddeviceslm.Initialize();
if (_adminlm.StartDiscovery()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error starting discovery process."),anywheresoftware.b4a.keywords.Common.True);}
else {
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Searching for devices..."));
 };
return "";
}
/**
 * Screens open only in test mode, with the link up, or for the Setting screen. Otherwise a toast
 * asks the user to connect first.
 */
public static String  _appelactivity() throws Exception{
if (mostCurrent._modutil._ctest==anywheresoftware.b4a.keywords.Common.True) { 
_choixactivity();
 }else if(_connectedbt==anywheresoftware.b4a.keywords.Common.True) { 
_choixactivity();
 }else if(_activityalancer.equals("Setting")) { 
_choixactivity();
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connect ELM before"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Saves the current configuration before listing the files that start with "Cfg". A selection is
 * turned into a bare name. For example, "CfgRoad.txt" becomes "Road.txt" after substring(3),
 * indexOf(".txt") gives 4, and _left keeps "Road". That name is then loaded and the consumption
 * coefficients are refreshed.
 */
public static String  _btnconfig_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _listcfg = null;
int _resultat = 0;
int _idxcfg = 0;
String _retour = "";
_listcfg = new anywheresoftware.b4a.objects.collections.List();
_listcfg.Initialize();
mostCurrent._modutil._saveinit(mostCurrent.activityBA,_stconfig);
anywheresoftware.b4a.keywords.Common.LogImpl("333619974","Save Init: "+_stconfig,0);
_listcfg = mostCurrent._modutil._listset(mostCurrent.activityBA,"Cfg");
_resultat = anywheresoftware.b4a.keywords.Common.InputList(_listcfg,BA.ObjectToCharSequence("Choose the name of config"),(int) (-1),mostCurrent.activityBA);
if (_resultat!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
_retour = BA.ObjectToString(_listcfg.Get(_resultat));
_retour = _retour.substring((int) (3));
_idxcfg = _retour.indexOf(".txt");
_stconfig = mostCurrent._modutil._left(mostCurrent.activityBA,_retour,_idxcfg);
anywheresoftware.b4a.keywords.Common.LogImpl("333619983","Config choisie: "+_stconfig,0);
mostCurrent._modutil._readinint(mostCurrent.activityBA,_stconfig);
mostCurrent._btnconfig.setText(BA.ObjectToCharSequence(_stconfig));
_handlesettings();
mostCurrent._dashboard._dashconst = mostCurrent._utilbase._readbaseconso(mostCurrent.activityBA);
mostCurrent._monitor._coefa = (float) (mostCurrent._dashboard._dashconst.CoefA);
mostCurrent._monitor._coefb = (float) (mostCurrent._dashboard._dashconst.CoefB);
 };
return "";
}
public static String  _btnconvert_click() throws Exception{
_activityalancer = "csv2dif";
_appelactivity();
return "";
}
public static String  _btndash_click() throws Exception{
_activityalancer = "Dashboard";
_appelactivity();
return "";
}
public static String  _btndtc_click() throws Exception{
_activityalancer = "DTC";
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Download DTC..."));
_appelactivity();
return "";
}
public static String  _btnmap_click() throws Exception{
// Stops KML recording (saving the track when it holds more than two points) before the map screen
// opens.
_chkml_checkedchange(anywheresoftware.b4a.keywords.Common.False);
_activityalancer = "MapGoogle";
_appelactivity();
return "";
}
public static String  _btnmonitor_click() throws Exception{
_activityalancer = "Monitor";
_appelactivity();
return "";
}
public static String  _btnsetting_click() throws Exception{
_activityalancer = "Setting";
_appelactivity();
return "";
}
public static String  _btnstatuts_click() throws Exception{
_activityalancer = "Statuts";
_appelactivity();
return "";
}
public static String  _btntest_click() throws Exception{
_activityalancer = "TestsActifs";
_appelactivity();
return "";
}
public static String  _btntrimmer_click() throws Exception{
_activityalancer = "Trimmer";
_appelactivity();
return "";
}
/**
 * Stores the recording flag as 0 or 1 in the database, sets the file name to "ScanGPS-" plus the
 * month and day, and turns the GPS timer and service on or off to match. On stop, a KML file is
 * written only when the path holds more than two points.
 */
public static String  _chkml_checkedchange(boolean _checked) throws Exception{
float _g = 0f;
String _ss = "";
_bkml = _checked;
_g = (float) (0);
if (_bkml==anywheresoftware.b4a.keywords.Common.True) { 
_g = (float) (1);};
mostCurrent._utilbase._savegps2kml(mostCurrent.activityBA,_g);
// The time format is global to DateTime.Time, so the "MMdd" set here also applies to later calls
// elsewhere.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("MMdd");
_ss = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_gpsdir = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/ScanM5X/KML";
_gpspathfilename = "ScanGPS-"+_ss;
_timergps.setEnabled(_bkml);
if (_bkml==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._servicegps.getObject()));
 }else {
mostCurrent._chkml.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_chKML"))));
if (mostCurrent._modgps._gpspath.getSize()>2) { 
mostCurrent._modgps._savekml(mostCurrent.activityBA);};
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(mostCurrent._servicegps.getObject()));
 };
return "";
}
/**
 * The buttons are disabled before the switch. A name that is not in the list starts nothing, and
 * the buttons stay disabled until the next _activity_resume enables them.
 */
public static String  _choixactivity() throws Exception{
_enableboutons(anywheresoftware.b4a.keywords.Common.False);
switch (BA.switchObjectToInt(_activityalancer,"Monitor","DTC","Trimmer","Dashboard","Graph","TestsActifs","Statuts","csv2dif","UpdateBase","Setting","MapGoogle")) {
case 0:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._monitor.getObject()));
 break;
case 1:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._readdtc.getObject()));
 break;
case 2:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._trimmer.getObject()));
 break;
case 3:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._dashboard.getObject()));
 break;
case 4:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._graph.getObject()));
 break;
case 5:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._testsactifs.getObject()));
 break;
case 6:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._statuts.getObject()));
 break;
case 7:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._csv2dif.getObject()));
 break;
case 8:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._updatebase.getObject()));
 break;
case 9:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._setting.getObject()));
 break;
case 10:
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._mapgoogle.getObject()));
 break;
}
;
return "";
}
/**
 * Reloads both registry files on every call. It then connects: when there is no link and test mode
 * is off, it enables the adapter or, if it is already on, goes straight to _admin_statechanged.
 * With an existing link it only restarts the handshake.
 */
public static String  _connectbt() throws Exception{
_listlm.Initialize();
_listelm.Initialize();
_listid.Initialize();
_listcanal.Initialize();
try {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt")) { 
_listid = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt");
_recupidcanal();
// Exactly one parsed address marks a single-device setup. A first entry equal to "" clears all
// three lists. An empty _listelm makes Get(0) throw, and the catch below logs it.
if ((_listelm.getSize()==1)) { 
_idunique = anywheresoftware.b4a.keywords.Common.True;
 }else {
_idunique = anywheresoftware.b4a.keywords.Common.False;
 };
if ((_listelm.Get((int) (0))).equals((Object)(""))) { 
_idunique = anywheresoftware.b4a.keywords.Common.False;
_listelm.Clear();
_listcanal.Clear();
_listid.Clear();
 };
 };
if ((anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/SerialLM.txt"))) { 
_listlm = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/SerialLM.txt");
_idconnulm = anywheresoftware.b4a.keywords.Common.True;
if ((_listlm.Get((int) (0))).equals((Object)(""))) { 
_listlm.Clear();
 };
 };
 } 
       catch (Exception e13) {
			processBA.setLastException(e13);
anywheresoftware.b4a.keywords.Common.LogImpl("330212126",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
if (_connectedbt==anywheresoftware.b4a.keywords.Common.False && mostCurrent._modutil._ctest==anywheresoftware.b4a.keywords.Common.False) { 
if (_admin.IsEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
// Enable() only starts switching the adapter on. Its state event later reaches
// _admin_statechanged, which continues the connection, so the method returns here in both cases.
if (_admin.Enable()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error enabling Bluetooth adapter."),anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Enabling Bluetooth adapter..."),anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
 }else {
_admin_statechanged(_admin.STATE_ON,(int) (0));
if (true) return "";
 };
 };
anywheresoftware.b4a.keywords.Common.LogImpl("330212142","resume 1A92; connectECU: "+BA.ObjectToString(_connectecu)+" connectELM: "+BA.ObjectToString(_connectelm),0);
if (mostCurrent._modutil._ctest==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._label1.setText(BA.ObjectToCharSequence("Uncheck Mode Test in Setting"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(13))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(10))))+"Disconnected"));
 };
// With the adapter already set up, the handshake resumes at "1A92"; otherwise it restarts from
// "ATZ".
if (_connectelm) { 
_sendcde("1A92");
 }else {
_sendcde("ATZ");
 };
return "";
}
/**
 * Connects to the first registered entry with its channel, for example "16" parsed to 16. An entry
 * without ":" is treated as not being an address: the registry file and lists are cleared and
 * nothing connects.
 */
public static String  _connectdirect() throws Exception{
int _ncanal = 0;
_ncanal = (int) (BA.ObjectToNumber(_listcanal.Get((int) (0))));
_enableboutons(anywheresoftware.b4a.keywords.Common.False);
if (BA.ObjectToString(_listelm.Get((int) (0))).contains(":")) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Trying to connect to: "+BA.ObjectToString(_listelm.Get((int) (0)))));
_idconnu = anywheresoftware.b4a.keywords.Common.True;
_connectedbtdevice.Initialize();
mostCurrent._modutil._lttrace.Add((Object)("Trying to connect to (Idconnu): "+BA.ObjectToString(_listelm.Get((int) (0)))));
anywheresoftware.b4a.keywords.Common.LogImpl("330539787","Trying to connect to (Idconnu): "+BA.ObjectToString(_listelm.Get((int) (0))),0);
_connectedbtdevice.Mac = BA.ObjectToString(_listelm.Get((int) (0)));
_connectedbtdevice.Name = "My ELM";
_connectserie(BA.ObjectToString(_listelm.Get((int) (0))),_ncanal);
 }else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt");
 };
_listelm.Clear();
_listcanal.Clear();
_listid.Clear();
_idunique = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * The in-progress flag is raised before Connect, so discovery results and TimerMain wait for
 * _serial1_connected. _idcanal changes only when Connect does not throw, and a throw is only
 * logged.
 */
public static String  _connectserie(String _strserie,int _canal) throws Exception{
_connectelmencours = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("330867459","Connect serie: "+_strserie,0);
try {
_serial1.Connect(processBA,_strserie);
_idcanal = _canal;
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
anywheresoftware.b4a.keywords.Common.LogImpl("330867466","Erreur connect serie "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return "";
}
/**
 * Re-initialises the socket and connects with a 10000 ms timeout. The outcome arrives in
 * _socket1_connected.
 */
public static String  _connectsoket(String _stip,int _pr) throws Exception{
_socket1.Initialize("Socket1");
_socket1.Connect(processBA,_stip,_pr,(int) (10000));
return "";
}
/**
 * Tries a direct socket connection when the phone is already on the SSID stored for this
 * configuration. Otherwise it starts or refreshes a Wi-Fi scan whose result is handled by
 * _scan_scandone. Exceptions inside the lookup are logged and fall through to the scan.
 */
public static String  _connectwifi() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _curs = null;
String _nomreseau = "";
String _stip = "";
int _prip = 0;
int _i = 0;
String _st = "";
_curs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_nomreseau = "";
if ((anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/SerialLM.txt"))) { 
_listlm = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/SerialLM.txt");
_idconnulm = anywheresoftware.b4a.keywords.Common.True;
if ((_listlm.Get((int) (0))).equals((Object)(""))) { 
_listlm.Clear();
 };
 };
if (anywheresoftware.b4a.keywords.Common.Not(_wifi.isWifiConnected())) { 
_wifi.EnableWifi(anywheresoftware.b4a.keywords.Common.True);
 };
try {
anywheresoftware.b4a.keywords.Common.LogImpl("329949977","Wifi connecte : "+_wifi.WifiSSID(),0);
anywheresoftware.b4a.keywords.Common.LogImpl("329949978","Wifi signal : "+BA.NumberToString(_wifi.WifiSignal())+"Wifi Strength : "+BA.NumberToString(_wifi.WifiStrength()),0);
// A strength of 0 skips the database lookup and goes straight to scanning.
if (_wifi.WifiStrength()!=0) { 
_curs.setObject((android.database.Cursor)(mostCurrent._utilbase._sql1.ExecQuery2("SELECT * FROM param WHERE typ = 'WIFI' AND stconfig = ?",new String[]{_stconfig})));
anywheresoftware.b4a.keywords.Common.LogImpl("329949981","wifi connectWifi "+BA.NumberToString(_curs.getRowCount()),0);
// A stored adapter needs the SSID, IP and PORT rows. Two rows or fewer count as none stored. A
// non-numeric PORT value makes parseDouble throw, and the catch treats that like a missing SSID.
if (_curs.getRowCount()>2) { 
_stip = "";
_prip = 0;
{
final int step33 = 1;
final int limit33 = (int) (_curs.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit33 ;_i = _i + step33 ) {
_curs.setPosition(_i);
_st = _curs.GetString("cle");
if ((_st).equals("SSID")) { 
_nomreseau = _curs.GetString("valtext");};
if ((_st).equals("IP")) { 
_stip = _curs.GetString("valtext");};
if ((_st).equals("PORT")) { 
_prip = (int) (Double.parseDouble(_curs.GetString("valtext")));};
 }
};
_scanwifi.IP = _stip.trim();
anywheresoftware.b4a.keywords.Common.LogImpl("329949993","SSID:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_nomreseau))+"stIP:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_scanwifi.IP))+"et prIP:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_prip)),0);
_scanwifi.PortIP = _prip;
_scanwifi.SSID = _nomreseau;
// The stored IP and port are used only when the stored SSID equals the current one. Any other SSID
// leads to a scan.
if (_scanwifi.SSID.equals(_wifi.WifiSSID())) { 
_curs.Close();
_connectsoket(_scanwifi.IP,_scanwifi.PortIP);
if (true) return "";
 };
 };
_curs.Close();
 };
 } 
       catch (Exception e30) {
			processBA.setLastException(e30);
anywheresoftware.b4a.keywords.Common.LogImpl("329950005","Pas de SSID",0);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("329950008","pas connecte au SSID",0);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Scanning for ELM Wifi"));
_socket1.Close();
// Alternates with _scan_scandone. A false flag starts a new scan, whose handler sets it true. The
// next call then only refreshes the list and sets it false again.
if (_bscanwifi==anywheresoftware.b4a.keywords.Common.True) { 
_bscanwifi = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._scan.updateWifiList(processBA);
 }else {
_bscanwifi = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._scan.startScan(processBA,"Scan",anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Builds the settings screen that _handlesettings opens when reading preferences throws. Its keys
 * (typeELM, AutoOpen, Config, sReduit, sTrace and the units) are the ones read by _handlesettings,
 * _memoelm and _decodeecu.
 */
public static String  _createpreferencescreen() throws Exception{
anywheresoftware.b4a.objects.preferenceactivity.PreferenceCategoryWrapper _general = null;
anywheresoftware.b4a.objects.preferenceactivity.PreferenceCategoryWrapper _sensor = null;
anywheresoftware.b4a.objects.preferenceactivity.PreferenceCategoryWrapper _units = null;
anywheresoftware.b4a.objects.preferenceactivity.PreferenceCategoryWrapper _debug = null;
_general = new anywheresoftware.b4a.objects.preferenceactivity.PreferenceCategoryWrapper();
_sensor = new anywheresoftware.b4a.objects.preferenceactivity.PreferenceCategoryWrapper();
_units = new anywheresoftware.b4a.objects.preferenceactivity.PreferenceCategoryWrapper();
_debug = new anywheresoftware.b4a.objects.preferenceactivity.PreferenceCategoryWrapper();
_screen.Initialize("Settings","");
_general.Initialize("General");
_general.AddList("typeELM","Type of ELM","Select the type or Nothing","Bluetooth",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Bluetooth","WIFI","Not"}));
_general.AddList("AutoOpen","Auto Open","Select the screen to open","Menu",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Menu","Monitor","Dashboard","Trimmer","DTC"}));
_general.AddEditText("Config","Config","Name of config file (without 'Cfg')","Default");
_general.AddEditText("ConfigText","Description of Config","","Default");
_general.AddEditText("Email","Email","Adress to send the DTC history","name@gmail.com");
_general.AddList("cCouleurFond","BackGround Color","Select the color of background","Color",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Black","White"}));
_screen.AddPreferenceCategory(_general);
_units.Initialize("Units");
_units.AddList("UnitTemperature","Temperature","Select °C or °F","°C",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"°C","°F"}));
// The list offers "mBar" while _handlesettings matches "mbar". Both end up as "B", because the
// default branch there also gives "B".
_units.AddList("UnitPres","Air Pressure","Select mbar or mmHg","mbar",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"mBar","mmHg"}));
_units.AddList("UnitSpeed","Speed","Select kmh or mph","kmh",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"kmh","mph"}));
_units.AddList("UnitConso","Gasoline Consumption","Select Speed in the same unit","LPK",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"LPK","KPL","MPG","None"}));
_screen.AddPreferenceCategory(_units);
_sensor.Initialize("Lambda Sensor");
_sensor.AddList("LambdaUnit","Unit of Lambda","In coherence with your own coefficient A,B.","AFR",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"AFR","Lambda","O2Sensor"}));
_sensor.AddCheckBox("mLambLM","Serial data from Innovate BT","Yes / No, use with HC06",anywheresoftware.b4a.keywords.Common.False);
_screen.AddPreferenceCategory(_sensor);
_debug.Initialize("Debug");
_debug.AddList("sReduit","ELM not full compliant","Select Auto or Long if possible","Auto",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Auto","Long","Short"}));
_debug.AddList("sTrace","Trace","Create trace file in /ScanM5X","No",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Yes","No"}));
_screen.AddPreferenceCategory(_debug);
return "";
}
/**
 * Handles every adapter reply that _isbanned does not route to _decodeelm. The first matching
 * branch wins, so order matters. For example, a reply with both "1800FF00" and "5A92" is answered
 * with a blank command before the plain "1800FF00" branch can see it. Any exception is stored and
 * swallowed.
 */
public static String  _decodeecu(String _reponse) throws Exception{
String _strelm = "";
String _dicton = "";
String _result = "";
int _indextris = 0;
int _indexdtc = 0;
String _alltrim = "";
int _val = 0;
String _mess = "";
_strelm = "";
_result = "";
_dicton = "";
try {
if (_reponse.contains("DATA")) { 
mostCurrent._modutil._lttrace.Add((Object)("Init ELM DATA"));
// _wait busy-waits 300 ms on the calling thread before the command is sent.
_wait((int) (300));
_sendcde("2130");
_connectecu = anywheresoftware.b4a.keywords.Common.False;
_connectelm = anywheresoftware.b4a.keywords.Common.False;
_enableboutons(anywheresoftware.b4a.keywords.Common.False);
 }else if(_reponse.contains("STOPP")) { 
mostCurrent._modutil._lttrace.Add((Object)("ELM Stopped"));
mostCurrent._label1.setText(BA.ObjectToCharSequence("Connecting ECU"));
_connectecu = anywheresoftware.b4a.keywords.Common.False;
_connectelm = anywheresoftware.b4a.keywords.Common.True;
_enableboutons(anywheresoftware.b4a.keywords.Common.True);
_sendcde("ATZ");
 }else if(_reponse.contains("UNABLE")) { 
mostCurrent._modutil._lttrace.Add((Object)("UNABLE TO CONNECT"));
// Counts "UNABLE" replies, shows the failure text and sends "213D" as the next attempt.
_nbunable = (int) (_nbunable+1);
anywheresoftware.b4a.keywords.Common.LogImpl("332178204","nb Unable: "+BA.NumberToString(_nbunable),0);
mostCurrent._label1.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_label1_echec"))));
_connectecu = anywheresoftware.b4a.keywords.Common.False;
_connectelm = anywheresoftware.b4a.keywords.Common.True;
_sendcde("213D");
 }else if(_reponse.contains("@")) { 
mostCurrent._modutil._lttrace.Add((Object)("Init ELM @ recommence"));
mostCurrent._label1.setText(BA.ObjectToCharSequence("Setting ELM"));
_sendcde("ATZ");
_connectecu = anywheresoftware.b4a.keywords.Common.False;
_connectelm = anywheresoftware.b4a.keywords.Common.False;
_enableboutons(_connectecu);
 }else if(_reponse.contains("?")) { 
mostCurrent._modutil._lttrace.Add((Object)("Init ELM ? recommence"));
mostCurrent._label1.setText(BA.ObjectToCharSequence("Setting ELM"));
_sendcde(" ");
_connectecu = anywheresoftware.b4a.keywords.Common.False;
_connectelm = anywheresoftware.b4a.keywords.Common.False;
_enableboutons(_connectecu);
 }else if(_reponse.contains("BRSF")) { 
mostCurrent._modutil._lttrace.Add((Object)("Init BSFR"));
anywheresoftware.b4a.keywords.Common.LogImpl("332178228","BRSF: "+_reponse,0);
// Deletes the registry file, then rewrites it from _listid with this address plus ";16" appended,
// so earlier lines held in _listid are written back too. It then asks for a restart.
_strelm = _connectedbtdevice.Mac+";16";
_serial1.Disconnect();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt");
 };
_writelistelm(_strelm);
_result = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Restart ScanM5X, Please"),BA.ObjectToCharSequence("New ELM detected"),"OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA));
if ((_result).equals(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE))) { 
_mnuexit_click();};
 }else if(_reponse.contains("613D")) { 
// Either reply marks both the adapter and the ECU as connected, stops the TimerMain retry and
// continues with "1A92".
_connectecu = anywheresoftware.b4a.keywords.Common.True;
_connectelm = anywheresoftware.b4a.keywords.Common.True;
_timermain.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._modutil._lttrace.Add((Object)("Init ELM 3D"));
_timermain.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_sendcde("1A92");
 }else if(_reponse.contains("6130")) { 
_connectecu = anywheresoftware.b4a.keywords.Common.True;
_connectelm = anywheresoftware.b4a.keywords.Common.True;
_timermain.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._modutil._lttrace.Add((Object)("Init ELM 3D"));
_timermain.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_sendcde("1A92");
 }else if(_reponse.contains("1800FF00") && _reponse.contains("5A92")) { 
_sendcde(" ");
 }else if(_reponse.contains("8303") && _reponse.contains("5A92")) { 
_sendcde(" ");
 }else if(_reponse.contains("1800FF00")) { 
mostCurrent._modutil._lttrace.Add((Object)("Retour defauts"));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_admin.CancelDiscovery();
// The text after "1800FF00" must be longer than 12 characters before "58" is looked for. For
// example, "5803" followed by more characters parses "03" as hex and shows "There is(are) : 3
// DTC". A count of 0 adds nothing.
_indextris = _reponse.indexOf("1800FF00");
_dicton = _reponse.substring((int) (_indextris+8),_reponse.length());
if (_dicton.length()>12) { 
_indexdtc = _dicton.indexOf("58");
if (_indexdtc>=0) { 
_alltrim = _dicton.substring((int) (_indexdtc),_dicton.length());
// the byte after "58" is the number of stored DTC
_val = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_alltrim.substring((int) (2),(int) (4)),(int) (16));
if (_val>0) { 
mostCurrent._label1.setText(BA.ObjectToCharSequence(mostCurrent._label1.getText()+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(13))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(10))))+"There is(are) : "+BA.NumberToString(_val)+" DTC"));
 };
 };
 };
// AutoOpen is applied once: "DTC" runs the DTC button, "Menu" stays on the menu, an empty value
// returns, and any other value is used as the screen name for _appelactivity. Later replies reopen
// a screen only when the dashboard's _brelance is set.
if (_firsttimescreen==anywheresoftware.b4a.keywords.Common.True) { 
_mess = _manager.GetString("AutoOpen");
_firsttimescreen = anywheresoftware.b4a.keywords.Common.False;
switch (BA.switchObjectToInt(_mess,"DTC","Menu","")) {
case 0:
_btndtc_click();
 break;
case 1:
 break;
case 2:
if (true) return "";
 break;
default:
_activityalancer = _mess;
_appelactivity();
if (true) return "";
 break;
}
;
 }else {
if (mostCurrent._dashboard._brelance==anywheresoftware.b4a.keywords.Common.True) { 
_appelactivity();};
if (true) return "";
 };
 }else if(_reponse.contains("5A92 ") || _reponse.contains("5A 92")) { 
mostCurrent._modutil._lttrace.Add((Object)("Init ELM ? recommence"));
mostCurrent._label1.setText(BA.ObjectToCharSequence("Setting ELM"));
_sendcde("ATZ");
_connectecu = anywheresoftware.b4a.keywords.Common.False;
_connectelm = anywheresoftware.b4a.keywords.Common.False;
_enableboutons(_connectecu);
 }else if(_reponse.contains("5A92")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("332178314","1A92: "+BA.NumberToString(_reponse.length()),0);
// A reply shorter than 20 characters counts as a short answer. _memoelm can still force the flag
// through the sReduit preference.
if ((_reponse.length()<20)) { 
_belmredtrue = anywheresoftware.b4a.keywords.Common.True;
 }else {
_belmredtrue = anywheresoftware.b4a.keywords.Common.False;
 };
_belmreduit = _memoelm(_belmredtrue);
mostCurrent._modutil._lttrace.Add((Object)("Connexion ECU OK"));
if ((_stypeelm).equals("Bluetooth")) { 
mostCurrent._label1.setText(BA.ObjectToCharSequence("Number of ELM registred : "+BA.NumberToString(_listid.getSize())));
 };
// _hextoascii returns "00" on failure, and that result makes the identity request repeat.
_strelm = _hextoascii(_reponse);
if (_strelm.equals("00")) { 
_sendcde("1A92");
 }else {
if (_belmreduit==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._label1.setText(BA.ObjectToCharSequence(mostCurrent._label1.getText()+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(13))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(10))))+_hextoascii(_reponse)));
 };
if (_strelm.contains("IAW59")) { 
_m59 = anywheresoftware.b4a.keywords.Common.True;};
 };
if (_belmredtrue==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._label1.setText(BA.ObjectToCharSequence(mostCurrent._label1.getText()+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(13))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(10))))+BA.ObjectToString(mostCurrent._resourcestrings.Get((Object)("menu_label1_compatible")))));
if (anywheresoftware.b4a.keywords.Common.Not(_belmreduit)) { 
mostCurrent._label1.setText(BA.ObjectToCharSequence(mostCurrent._label1.getText()+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(13))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(10))))+BA.ObjectToString(mostCurrent._resourcestrings.Get((Object)("menu_ShortinSetting")))));
 };
 }else {
if (_belmreduit==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._label1.setText(BA.ObjectToCharSequence(mostCurrent._label1.getText()+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(13))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(10))))+BA.ObjectToString(mostCurrent._resourcestrings.Get((Object)("menu_ShortCommand")))));
 };
 };
_connectecu = anywheresoftware.b4a.keywords.Common.True;
_enableboutons(_connectecu);
// The next command depends on the channel. Channel 1 with short commands sends nothing, channel 1
// otherwise sends "830304FF04FF04", and any channel above 1 sends "8301". The "8303" or "8301"
// answers then lead to "1800FF00" in the branches below.
if (_idcanal==1 && _belmreduit==anywheresoftware.b4a.keywords.Common.True) { 
 }else if(_idcanal==1) { 
_sendcde("830304FF04FF04");
 }else if(_idcanal>1) { 
_sendcde("8301");
 };
 }else if(_reponse.contains("010C")) { 
mostCurrent._modutil._lttrace.Add((Object)("Connexion ECU CAR OK"));
mostCurrent._label1.setText(BA.ObjectToCharSequence("Number of ELM registred : "+BA.NumberToString(_listelm.getSize())));
mostCurrent._label1.setText(BA.ObjectToCharSequence(mostCurrent._label1.getText()+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(13))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(10))))+"CAR"));
_connectecu = anywheresoftware.b4a.keywords.Common.True;
_enableboutons(_connectecu);
 }else if(_reponse.contains("8303")) { 
mostCurrent._modutil._lttrace.Add((Object)("Init ECU 04FF"));
_sendcde("1800FF00");
 }else if(_reponse.contains("8301")) { 
mostCurrent._modutil._lttrace.Add((Object)("Init ECU Defaut"));
_sendcde("1800FF00");
 };
 } 
       catch (Exception e172) {
			processBA.setLastException(e172); };
return "";
}
/**
 * Handles replies containing "AT", "OK", "?" or "ELM". Each branch updates flags or the label, and
 * then every reply falls through to the last line, which sends the next command chosen by
 * clscdeelm for this reply and channel.
 */
public static String  _decodeelm(String _reponse) throws Exception{
String _infoelm = "";
String _result = "";
anywheresoftware.b4a.objects.collections.Map _critere = null;
// The first "ELM" reply registers the adapter. Over Bluetooth an unknown address is saved with
// ";01". Over Wi-Fi the valnum of the rows whose stconfig equals the SSID and whose typ is WIFI is
// set to 1. TimerMain is then started as a retry watchdog.
if (_reponse.contains("ELM")) { 
_infoelm = _connectedbtdevice.Mac+";01";
if ((_stypeelm).equals("Bluetooth")) { 
if (_idconnu==anywheresoftware.b4a.keywords.Common.False) { 
_writelistelm(_infoelm);
 };
mostCurrent._modutil._lttrace.Add((Object)("Id ELM : "+_connectedbtdevice.Mac));
 }else if((_stypeelm.equals("WIFI")) || (_stypeelm.equals("Wifi"))) { 
_critere = new anywheresoftware.b4a.objects.collections.Map();
_critere.Initialize();
_critere.Put((Object)("stconfig"),(Object)(_scanwifi.SSID));
_critere.Put((Object)("typ"),(Object)("WIFI"));
mostCurrent._utilbase._updaterecord(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param","valnum",1,_critere);
 };
mostCurrent._label1.setText(BA.ObjectToCharSequence("Setting ELM"));
mostCurrent._modutil._lttrace.Add((Object)("Init ELM ATZ"));
_connectecu = anywheresoftware.b4a.keywords.Common.False;
_connectelm = anywheresoftware.b4a.keywords.Common.False;
_enableboutons(_connectecu);
_timermain.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else if(_reponse.contains("DATA")) { 
mostCurrent._modutil._lttrace.Add((Object)("Init ELM DATA"));
_wait((int) (300));
_sendcde("ATZ");
_connectecu = anywheresoftware.b4a.keywords.Common.False;
_connectelm = anywheresoftware.b4a.keywords.Common.False;
_enableboutons(anywheresoftware.b4a.keywords.Common.False);
 }else if(_reponse.contains("L0")) { 
mostCurrent._modutil._lttrace.Add((Object)("Init ELM L0"));
mostCurrent._label1.setText(BA.ObjectToCharSequence("Setting ELM"));
_enableboutons(anywheresoftware.b4a.keywords.Common.False);
 }else if(_reponse.contains("E1")) { 
mostCurrent._modutil._lttrace.Add((Object)("Init ELM E1"));
mostCurrent._label1.setText(BA.ObjectToCharSequence("Setting ELM"));
_enableboutons(anywheresoftware.b4a.keywords.Common.False);
 }else if(_reponse.contains("ATAT")) { 
mostCurrent._modutil._lttrace.Add((Object)("ELM configure AT"));
mostCurrent._label1.setText(BA.ObjectToCharSequence("Connecting ECU"));
_connectecu = anywheresoftware.b4a.keywords.Common.False;
_connectelm = anywheresoftware.b4a.keywords.Common.True;
 }else if(_reponse.contains("SPA")) { 
mostCurrent._modutil._lttrace.Add((Object)("ELM configure AT"));
mostCurrent._label1.setText(BA.ObjectToCharSequence("Connecting ECU"));
_connectecu = anywheresoftware.b4a.keywords.Common.False;
_connectelm = anywheresoftware.b4a.keywords.Common.True;
 }else if(_reponse.contains("ST")) { 
mostCurrent._modutil._lttrace.Add((Object)("ELM configure AT"));
mostCurrent._label1.setText(BA.ObjectToCharSequence("Connecting ECU"));
_connectecu = anywheresoftware.b4a.keywords.Common.False;
_admin.CancelDiscovery();
_connectelm = anywheresoftware.b4a.keywords.Common.True;
 }else if(_reponse.contains("BRSF")) { 
mostCurrent._modutil._lttrace.Add((Object)("Init BSFR"));
anywheresoftware.b4a.keywords.Common.LogImpl("332112700","BRSF: "+_reponse,0);
_infoelm = _connectedbtdevice.Mac+";16";
_serial1.Disconnect();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt");
 };
_writelistelm(_infoelm);
_result = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Restart ScanM5X, Please"),BA.ObjectToCharSequence("New ELM detected"),"OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA));
if ((_result).equals(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE))) { 
_mnuexit_click();};
 }else if(_reponse.contains("AL")) { 
if (_reponse.contains("?")) { 
mostCurrent._modutil._lttrace.Add((Object)("Init ELM AL?"));
mostCurrent._label1.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_label1_compatible"))));
 }else {
mostCurrent._modutil._lttrace.Add((Object)("Init ELM AL"));
 };
 }else if(_reponse.contains("?")) { 
// the next command is sent below, as for every other reply
 };
_sendcde(mostCurrent._clscdeelm._nextcdeelm(_reponse,_idcanal));
return "";
}
/**
 * Reached once the stream is running: it hides the progress dialog and starts the handshake with
 * "ATZ".
 */
public static String  _demarrageservice() throws Exception{
mostCurrent._label1.setText(BA.ObjectToCharSequence("Connected, Wait ELM"));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.LogImpl("331326212","DemarrageService  ATZ ",0);
_sendcde("ATZ");
return "";
}
/**
 * Discovery starts only for STATE_ON, so other adapter states fall through silently.
 */
public static String  _demarrediscovery(int _newstate) throws Exception{
if (_newstate==_admin.STATE_ON) { 
anywheresoftware.b4a.keywords.Common.LogImpl("330670850","Start discovery",0);
if (_admin.StartDiscovery()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error starting discovery process."),anywheresoftware.b4a.keywords.Common.True);}
else {
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Searching for devices..."));
 };
 };
return "";
}
/**
 * Switches the six screen buttons together. The config button is not included, so it stays usable
 * while disconnected.
 */
public static String  _enableboutons(boolean _statut) throws Exception{
mostCurrent._btnmonitor.setEnabled(_statut);
mostCurrent._btndash.setEnabled(_statut);
mostCurrent._btnstatuts.setEnabled(_statut);
mostCurrent._btndtc.setEnabled(_statut);
mostCurrent._btntest.setEnabled(_statut);
mostCurrent._btntrimmer.setEnabled(_statut);
return "";
}
public static String  _ftp1_downloadcompleted(String _remotefile,boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("330343169",_remotefile+", Success="+BA.ObjectToString(_success),0);
return "";
}
/**
 * Runs on every creation through the "globals" event. It allocates the view wrappers and resets
 * _bftp, _npermission and _nbunable, so those counters start again for each new instance.
 */
public static String  _globals() throws Exception{
mostCurrent._founddevicesmap = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._founddeviceslm = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._btnmonitor = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btndtc = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btntrimmer = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btntest = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnstatuts = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btndash = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnconfig = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
_replocal = "";
_textconfig = "Default";
mostCurrent._conv = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
mostCurrent._clscdeelm = new clsinitelm();
mostCurrent._scan = new MLwifi.MLWifiScanner();
_bscanwifi = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._chkml = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._baraction = new StdActionBar();
mostCurrent._androidresources1 = new uk.co.martinpearman.b4a.androidresources.AndroidResources();
mostCurrent._resourcestrings = new anywheresoftware.b4a.objects.collections.Map();
_btrace = anywheresoftware.b4a.keywords.Common.False;
_nbunable = (int) (0);
_bftp = anywheresoftware.b4a.keywords.Common.False;
_npermission = (int) (0);
return "";
}
/**
 * Exactly one stored GPS2KML row sets the recording flag from valnum equal to 1. Zero or duplicate
 * rows are deleted and replaced by a single row with 0, so recording starts off.
 */
public static String  _gps2kml() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _curs = null;
_curs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curs.setObject((android.database.Cursor)(mostCurrent._utilbase._sql1.ExecQuery2("SELECT * FROM param WHERE typ='Path GPS' AND cle = 'GPS2KML' AND stconfig = ?",new String[]{_stconfig})));
if (_curs.getRowCount()==1) { 
_curs.setPosition((int) (0));
if (_curs.GetDouble("valnum")==1) { 
_bkml = anywheresoftware.b4a.keywords.Common.True;}
else {
_bkml = anywheresoftware.b4a.keywords.Common.False;};
 }else {
_bkml = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE cle = 'GPS2KML' AND stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_stconfig}));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",_stconfig,"Path GPS","GPS2KML","0",(float) (0));
 };
_curs.Close();
mostCurrent._chkml.setChecked(_bkml);
return "";
}
/**
 * Makes sure the KML folder exists and names today's track "ScanGPS-" plus month and day with
 * ".kml". Only a file with exactly that name is loaded back into the path, so the same day's track
 * continues across runs.
 */
public static String  _gpspathinit() throws Exception{
anywheresoftware.b4a.objects.collections.List _listekml = null;
int _i = 0;
String _fname = "";
_listekml = new anywheresoftware.b4a.objects.collections.List();
_gpsdir = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/ScanM5X/KML";
if (anywheresoftware.b4a.keywords.Common.File.Exists(_gpsdir,"")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/KML");};
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("MMdd");
_listekml = anywheresoftware.b4a.keywords.Common.File.ListFiles(_gpsdir);
_listekml.Sort(anywheresoftware.b4a.keywords.Common.True);
_gpspathfilename = "ScanGPS-"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_gpspathfilenamekml = _gpspathfilename+".kml";
mostCurrent._modgps._gpspath.Initialize();
{
final int step8 = 1;
final int limit8 = (int) (_listekml.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_fname = BA.ObjectToString(_listekml.Get(_i));
if (_fname.equals(_gpspathfilenamekml)) { 
anywheresoftware.b4a.keywords.Common.LogImpl("334209812","Path Init Fichier KML : "+_fname,0);
mostCurrent._modgps._loadpathkml(mostCurrent.activityBA,_gpsdir,_fname);
 };
 }
};
return "";
}
/**
 * Maps the preferences into static fields, with a fallback for each missing or unknown value. If
 * any read in the second block throws, the preference screen is opened so the user can fill in the
 * values.
 */
public static String  _handlesettings() throws Exception{
if ((_manager.GetString("sTrace")).equals("Yes")) { 
_btrace = anywheresoftware.b4a.keywords.Common.True;}
else {
_btrace = anywheresoftware.b4a.keywords.Common.False;};
switch (BA.switchObjectToInt(_manager.GetString("UnitTemperature"),"°C","°F")) {
case 0:
_unittemp = "C";
 break;
case 1:
_unittemp = "F";
 break;
default:
_unittemp = "C";
 break;
}
;
_couleurfond = _manager.GetString("cCouleurFond");
// A background value other than "White" or "Black" becomes "Black".
if (anywheresoftware.b4a.keywords.Common.Not(_couleurfond.equals("White") || _couleurfond.equals("Black"))) { 
_couleurfond = "Black";};
switch (BA.switchObjectToInt(_manager.GetString("UnitPres"),"mbar","mmHg")) {
case 0:
_unitpression = "B";
 break;
case 1:
_unitpression = "H";
 break;
default:
_unitpression = "B";
 break;
}
;
// If reading "bread" throws, the key is created with true.
try {
_manager.GetBoolean("bread");
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
_manager.SetBoolean("bread",anywheresoftware.b4a.keywords.Common.True);
 };
try {
mostCurrent._monitor._unitlambda = _manager.GetString("LambdaUnit");
mostCurrent._modutil._bseriallm = _manager.GetBoolean("mLambLM");
if ((_manager.GetString("UnitSpeed")).equals("kmh")) { 
_coefmph = (float) (1);
 }else {
_coefmph = (float) (0.621);
 };
if ((_manager.GetString("sTrace")).equals("")) { 
_manager.SetString("sTrace","No");};
if ((_manager.GetString("UnitConso")).equals("")) { 
_manager.SetString("UnitConso","LPK");};
mostCurrent._btnconfig.setText(BA.ObjectToCharSequence(_stconfig));
// A typeELM of "Not" or empty switches to test mode. Any other value turns test mode off.
_stypeelm = _manager.GetString("typeELM");
if (_stypeelm.equals("Not") || _stypeelm.equals("")) { 
mostCurrent._modutil._ctest = anywheresoftware.b4a.keywords.Common.True;
 }else {
mostCurrent._modutil._ctest = anywheresoftware.b4a.keywords.Common.False;
 };
// An empty Config or ConfigText becomes "Default", and an empty Email gets the placeholder
// address.
_stconfig = _manager.GetString("Config");
_textconfig = _manager.GetString("ConfigText");
if ((_stconfig).equals("")) { 
_stconfig = "Default";};
if ((_textconfig).equals("")) { 
_textconfig = "Default";};
_stemail = _manager.GetString("Email");
if ((_stemail).equals("")) { 
_stemail = "name@gmail.com";};
 } 
       catch (Exception e57) {
			processBA.setLastException(e57);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_screen.CreateIntent()));
 };
return "";
}
/**
 * Converts the hex part of an identity reply to ASCII and returns "00" on any failure. For
 * example, "5A92" then "4142" then three closing characters gives the substring "4142", the bytes
 * 0x41 0x42, and the result "AB".
 */
public static String  _hextoascii(String _retelm) throws Exception{
byte[] _b = null;
String _retour = "";
int _idx = 0;
String _alltrim = "";
_retour = "00";
try {
_idx = _retelm.indexOf("5A92");
// the identity runs from after "5A92" up to the closing CR, CR and prompt
_alltrim = _retelm.substring((int) (_idx+4),_retelm.length()-3);
_b = mostCurrent._conv.HexToBytes(_alltrim);
_retour = mostCurrent._conv.StringFromBytes(_b,"ASCII");
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
_retour = "00";
 };
return _retour;
}
/**
 * Returns true when the reply contains "AT", "OK", "?" or "ELM". Such replies go to _decodeelm and
 * all others to _decodeecu. For example, "NO DATA" contains "AT" and is routed to _decodeelm.
 */
public static boolean  _isbanned(String _retour) throws Exception{
String[] _lst = null;
String _ll = "";
_lst = new String[]{"AT","OK","?","ELM"};
{
final String[] group5 = _lst;
final int groupLen5 = group5.length
;int index5 = 0;
;
for (; index5 < groupLen5;index5++){
_ll = group5[index5];
if (_retour.contains(_ll)) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;}
 }
};
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * A long press on the status label offers the same quit confirmation as the back key.
 */
public static String  _label1_longclick() throws Exception{
int _resultat = 0;
_resultat = (int) (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(BA.ObjectToString(mostCurrent._resourcestrings.Get((Object)("menu_texit")))),BA.ObjectToCharSequence("A T T E N T I O N"),"Yes","","No",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA));
if (_resultat==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_mnuexit_click();
 };
return "";
}
/**
 * Runs the FTP routine until its first WaitFor and returns a wrapper. _activity_resume waits on
 * that wrapper for the final success value.
 */
public static Common.ResumableSubWrapper  _lectureftp() throws Exception{
ResumableSub_lectureFTP rsub = new ResumableSub_lectureFTP(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_lectureFTP extends BA.ResumableSub {
public ResumableSub_lectureFTP(main parent) {
this.parent = parent;
}
main parent;
String _serverpath = "";
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;}
case 0:
//C
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("330277633",anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/ScanM5x/readme.txt",0);
// Starts the readme download into ScanM5X and suspends. State 7 resumes with result[0] holding the
// server path and result[1] the success flag.
_ftp1.DownloadFile(processBA,"/maj/readme.txt",anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/readme.txt");
anywheresoftware.b4a.keywords.Common.WaitFor("ftp1_downloadcompleted", processBA, this, null);
this.state = 7;
return;
case 7:
//C
this.state = 1;
_serverpath = (String) result[0];
_success = (Boolean) result[1];
;
if (true) break;

case 1:
//if
this.state = 6;
// On success the downloaded file is checked for a new modification mark. A failure is only logged.
// Both branches end by returning the success flag to the waiter.
if (_success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 6;
anywheresoftware.b4a.keywords.Common.LogImpl("330277637","file was uploaded successfully",0);
_recupfile("readme.txt");
 if (true) break;

case 5:
//C
this.state = 6;
anywheresoftware.b4a.keywords.Common.LogImpl("330277640","Error uploading file",0);
 if (true) break;

case 6:
//C
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_success);
return;
}
}
}
}
/**
 * The sReduit preference can override the detected value: "Auto" keeps it, "Long" forces false and
 * "Short" forces true. An empty value is stored as "Auto", but this call still uses the empty
 * value, so it keeps the value passed in.
 */
public static boolean  _memoelm(boolean _bel) throws Exception{
String _mem = "";
_mem = _manager.GetString("sReduit");
if ((_mem).equals("")) { 
_manager.SetString("sReduit","Auto");};
switch (BA.switchObjectToInt(_mem,"Auto","Long","Short")) {
case 0:
 break;
case 1:
_bel = anywheresoftware.b4a.keywords.Common.False;
 break;
case 2:
_bel = anywheresoftware.b4a.keywords.Common.True;
 break;
}
;
return _bel;
}
/**
 * A three-button dialog. Positive clears the Bluetooth registry and offers a restart. Negative
 * deletes every WIFI row of every configuration, since the delete has no stconfig filter. Cancel
 * changes nothing.
 */
public static String  _mnuclearelm_click() throws Exception{
int _resultat = 0;
int _redemarre = 0;
_resultat = (int) (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(BA.ObjectToString(mostCurrent._resourcestrings.Get((Object)("menu_clearELM")))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(10))))+"Continue ?"),BA.ObjectToCharSequence("Select your ELM327"),"Clear ELM-BT","Cancel","Clear ELM WIFI",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA));
if (_resultat==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt");
 };
_listelm.Clear();
_listcanal.Clear();
_listid.Clear();
_idunique = anywheresoftware.b4a.keywords.Common.False;
_redemarre = (int) (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Restart ScanM5X, Please"),BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_Restartnewid"))),"OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA));
if (_redemarre==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_mnuexit_click();};
 };
if (_resultat==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
mostCurrent._utilbase._sql1.ExecNonQuery("DELETE FROM param WHERE typ = 'WIFI' ");
 };
return "";
}
/**
 * Bluetooth with no device found yet first runs the disconnect handler to reset the flags and
 * label, then starts discovery. Wi-Fi connects on channel 1.
 */
public static String  _mnuconnect_click() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("330605313","mnuConnect_Click",0);
_connectedbt = anywheresoftware.b4a.keywords.Common.False;
if (_stypeelm.equals("Bluetooth")) { 
if (mostCurrent._founddevicesmap.getSize()==0) { 
_mnudisconnect_click();};
_demarrediscovery(_admin.STATE_ON);
 }else if((_stypeelm.equals("WIFI")) || (_stypeelm.equals("Wifi"))) { 
_idcanal = (int) (1);
_connectwifi();
 };
return "";
}
public static String  _mnucsvdif_click() throws Exception{
_activityalancer = "csv2dif";
_appelactivity();
return "";
}
/**
 * Closes the serial link and the stream, clears the connection flags and disables the screen
 * buttons. For Bluetooth the label shows the registry size before "Disconnected".
 */
public static String  _mnudisconnect_click() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("331719425","mnuDisconnect_Click",0);
_serial1.Disconnect();
_connectedbt = anywheresoftware.b4a.keywords.Common.False;
_connectecu = anywheresoftware.b4a.keywords.Common.False;
_enableboutons(_connectedbt);
if ((_stypeelm).equals("Bluetooth")) { 
mostCurrent._label1.setText(BA.ObjectToCharSequence("Number of ELM registred : "+BA.NumberToString(_listid.getSize())));
 };
mostCurrent._label1.setText(BA.ObjectToCharSequence(mostCurrent._label1.getText()+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(13))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(10))))+"Disconnected"));
mostCurrent._servicestream._astream.Close();
return "";
}
/**
 * Saves a track with more than two points, closes both links, releases the wake lock, saves the
 * config and trace, stops the three services and ends the process.
 */
public static String  _mnuexit_click() throws Exception{
if (mostCurrent._modgps._gpspath.IsInitialized()) { 
if (mostCurrent._modgps._gpspath.getSize()>2) { 
mostCurrent._modgps._savekml(mostCurrent.activityBA);};
 };
_serial1.Disconnect();
_socket1.Close();
_connectedbt = anywheresoftware.b4a.keywords.Common.False;
// Releases the wake lock taken with KeepAlive at create.
_phonestate.ReleaseKeepAlive();
mostCurrent._modutil._saveinit(mostCurrent.activityBA,_stconfig);
mostCurrent._modutil._savetrace(mostCurrent.activityBA);
mostCurrent._servicestream._astream.Close();
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(mostCurrent._servicestream.getObject()));
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(mostCurrent._servicestreamlm.getObject()));
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(mostCurrent._servicegps.getObject()));
anywheresoftware.b4a.keywords.Common.LogImpl("333226766","exit, config: "+_stconfig,0);
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
public static String  _mnuhelp_click() throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneIntents _ph = null;
_ph = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_ph.OpenBrowser("http://help.example/Android/SCANM5X.HTM")));
return "";
}
public static String  _mnuhelpread_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._help.getObject()));
return "";
}
/**
 * UpdateBase opens with _appelbase set to "Param" here and to "WIFI" from the Wi-Fi menu.
 */
public static String  _mnuparameters_click() throws Exception{
_activityalancer = "UpdateBase";
_appelbase = "Param";
_appelactivity();
return "";
}
/**
 * Chooses one paired device. Positive replaces the registry with that single address and connects
 * directly. Negative appends it and reruns the resume sequence. Lines written without ";" are
 * later read as channel "01" by _recupidcanal.
 */
public static String  _mnuregistreelm_click() throws Exception{
int _resultat = 0;
String _idelm = "";
_resultat = (int) (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Use this function if you use only one ELM327. Your ELM must be paired."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(10))))+"Continue ?"),BA.ObjectToCharSequence("Select your ELM327"),"Change ELM","Cancel","Add new ELM",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA));
if (_resultat!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
_idelm = _selectpaired();
if (_idelm.equals("Cancel")) { 
if (true) return "";};
if (_resultat==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt");
 };
_listelm.Clear();
_listcanal.Clear();
_listid.Clear();
_listelm.Add((Object)(_idelm));
_listcanal.Add((Object)("01"));
_writelistelm(_idelm);
_idunique = anywheresoftware.b4a.keywords.Common.True;
_connectdirect();
 };
if (_resultat==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
// the new ELM is added to those already registered
_listelm.Add((Object)(_idelm));
_listcanal.Add((Object)("01"));
_writelistelm(_idelm);
_idunique = anywheresoftware.b4a.keywords.Common.False;
_activity_resume();
 };
 };
return "";
}
/**
 * The same flow for the second serial device: Positive replaces the contents of SerialLM.txt and
 * offers a restart, and either path then reruns the resume sequence.
 */
public static String  _mnuregistrelm_click() throws Exception{
int _resultat = 0;
int _redemarre = 0;
String _idlm = "";
_resultat = (int) (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Use this function if you use serial-BT with Innovate. Your device must be paired."+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(10))))+"Continue ?"),BA.ObjectToCharSequence("Select your Serial-BT"),"Change HC06","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA));
if (_resultat!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
_idlm = _selectpaired();
if (_idlm.equals("Cancel")) { 
if (true) return "";};
if (_resultat==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if ((anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/SerialLM.txt"))) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/SerialLM.txt");
 };
_listlm.Clear();
_writelistlm(_idlm);
_redemarre = (int) (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Restart ScanM5X, Please"),BA.ObjectToCharSequence("ScanM5X shall detect new Id"),"OK","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA));
if (_redemarre==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_mnuexit_click();};
_activity_resume();
 };
if (_resultat==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
_writelistlm(_idlm);
_activity_resume();
 };
 };
return "";
}
public static String  _mnuwifi_click() throws Exception{
_activityalancer = "UpdateBase";
_appelbase = "WIFI";
_appelactivity();
return "";
}
/**
 * In the paired-device map the keys are names and the values are addresses, so this returns the
 * name paired with the given address, or "Paired No Found".
 */
public static String  _nameselectpaired(String _id) throws Exception{
anywheresoftware.b4a.objects.collections.Map _paired = null;
anywheresoftware.b4a.objects.collections.List _ltchoix = null;
int _i = 0;
_paired = new anywheresoftware.b4a.objects.collections.Map();
_ltchoix = new anywheresoftware.b4a.objects.collections.List();
_paired = _serial1.GetPairedDevices();
_ltchoix.Initialize();
{
final int step5 = 1;
final int limit5 = (int) (_paired.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_ltchoix.Add((Object)(BA.ObjectToString(_paired.GetKeyAt(_i))+": "+BA.ObjectToString(_paired.GetValueAt(_i))));
if ((_paired.GetValueAt(_i)).equals((Object)(_id))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("331457288","Id : "+_id+" Name: "+BA.ObjectToString(_paired.GetKeyAt(_i)),0);
if (true) return BA.ObjectToString(_paired.GetKeyAt(_i));
 };
 }
};
return "Paired No Found";
}
/**
 * Takes the latest message stored by the stream service, optionally adds it to the trace, and
 * passes it to one of the two decoders.
 */
public static String  _newmsgfromserviceastream() throws Exception{
_replocal = mostCurrent._servicestream._msgreceived;
anywheresoftware.b4a.keywords.Common.LogImpl("331981570","Recu : "+_replocal,0);
if (_btrace==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._modutil._lttrace.Add((Object)(_replocal));};
if ((_isbanned(_replocal)==anywheresoftware.b4a.keywords.Common.True)) { 
_decodeelm(_replocal);}
else {
_decodeecu(_replocal);};
return "";
}
/**
 * Called when the stream is lost: it restarts the connect flow used by the menu item.
 */
public static String  _pertestream() throws Exception{
mostCurrent._modutil._lttrace.Add((Object)("PerteStream Main, retry"));
anywheresoftware.b4a.keywords.Common.LogImpl("333554434","PerteStream Main",0);
_mnuconnect_click();
return "";
}
/**
 * Runs once per process from initializeProcessGlobals. The defaults set here survive later
 * creations of the activity.
 */
public static String  _process_globals() throws Exception{
_stversionapp = "1.39";
_admin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
_adminlm = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
_serial1 = new anywheresoftware.b4a.objects.Serial();
_seriallm = new anywheresoftware.b4a.objects.Serial();
_connectedbtdevice = new _nameandmac();
_connectedbtlmdevice = new _nameandmac();
_connectedbt = anywheresoftware.b4a.keywords.Common.False;
_connectedbtlm = anywheresoftware.b4a.keywords.Common.False;
_connectecu = anywheresoftware.b4a.keywords.Common.False;
_connectelm = anywheresoftware.b4a.keywords.Common.False;
_connectelmencours = anywheresoftware.b4a.keywords.Common.False;
_belmreduit = anywheresoftware.b4a.keywords.Common.False;
_belmredtrue = anywheresoftware.b4a.keywords.Common.False;
_listelm = new anywheresoftware.b4a.objects.collections.List();
_listcanal = new anywheresoftware.b4a.objects.collections.List();
_listid = new anywheresoftware.b4a.objects.collections.List();
_idunique = false;
_idconnu = false;
_socket1 = new anywheresoftware.b4a.objects.SocketWrapper();
_stypeelm = "Bluetooth";
_activityalancer = "";
_appelbase = "Param";
_firsttimescreen = anywheresoftware.b4a.keywords.Common.False;
_screen = new anywheresoftware.b4a.objects.preferenceactivity.PreferenceScreenWrapper();
_manager = new anywheresoftware.b4a.objects.preferenceactivity.PreferenceManager();
_phonestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_unittemp = "";
_unitpression = "";
_stconfig = "CfgDefault.txt";
_m59 = false;
_stemail = "";
_coefmph = 0f;
_timermain = new anywheresoftware.b4a.objects.Timer();
_listlm = new anywheresoftware.b4a.objects.collections.List();
_idconnulm = false;
_ftp1 = new anywheresoftware.b4a.net.FTPWrapper();
_idcanal = (int) (0);
_scanwifi = new _reseauwifi();
_wifi = new MLwifi();
_bnewwifi = anywheresoftware.b4a.keywords.Common.False;
_gpsdir = "";
_gpspathfilenamekml = "";
_gpspathfilename = "";
_gpspathcomment = "";
_bkml = anywheresoftware.b4a.keywords.Common.False;
_timergps = new anywheresoftware.b4a.objects.Timer();
_btabledtc = anywheresoftware.b4a.keywords.Common.False;
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_tracekml = "";
_btracekml = false;
_couleurfond = "Black";
return "";
}
/**
 * Looks for "Modified" in the downloaded readme. The 10 characters right after the first colon are
 * compared with the stored "readme" value. A new value is stored and the help screen opens. An
 * unchanged value clears "bread" and opens help only when "bread" was true. Fewer than 10
 * characters after the colon makes substring throw, and the caller receives that exception.
 */
public static String  _recupfile(String _filename) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
String _text = "";
int _idxdate = 0;
String _strdate = "";
String _readmedate = "";
boolean _intialisation = false;
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_text = "";
_strdate = "";
_readmedate = "";
_intialisation = false;
_tr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/"+_filename).getObject()));
_text = _tr.ReadAll();
_tr.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("330408713","readme "+_text,0);
if (_text.indexOf("Modified")>=0) { 
_idxdate = _text.indexOf(":")+1;
_strdate = _text.substring(_idxdate,_idxdate+10);
try {
_readmedate = _manager.GetString("readme");
_intialisation = _manager.GetBoolean("bread");
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
_manager.SetString("readme","01/01/2010");
_manager.SetBoolean("bread",anywheresoftware.b4a.keywords.Common.True);
_intialisation = anywheresoftware.b4a.keywords.Common.True;
 };
// If reading the stored values throws, defaults are written and the readme is treated as unread,
// so help opens.
if ((_strdate).equals(_readmedate)) { 
_manager.SetBoolean("bread",anywheresoftware.b4a.keywords.Common.False);
if (_intialisation==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._help.getObject()));
 };
 }else {
_manager.SetString("readme",_strdate);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._help.getObject()));
 };
 };
return "";
}
/**
 * Rebuilds _listelm and _listcanal from the registry lines. Duplicates are removed through the map
 * keys and the file is rewritten. Each line is then split. For example, "AA;16" gives id "AA" and
 * channel "16", and "AA" alone gives channel "01". An empty id deletes the file but leaves the
 * lists.
 */
public static String  _recupidcanal() throws Exception{
int _i = 0;
String _id = "";
String _canal = "";
int _dp = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
int _i2 = 0;
_listelm.Clear();
_listcanal.Clear();
if (_listid.getSize()>0) { 
// duplicates removed through the map keys
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
{
final int step4 = 1;
final int limit4 = (int) (_listid.getSize()-1);
_i2 = (int) (0) ;
for (;_i2 <= limit4 ;_i2 = _i2 + step4 ) {
_m.Put(_listid.Get(_i2),(Object)("OK"));
 }
};
_listid.Clear();
{
final int step8 = 1;
final int limit8 = (int) (_m.getSize()-1);
_i2 = (int) (0) ;
for (;_i2 <= limit8 ;_i2 = _i2 + step8 ) {
_listid.Add(_m.GetKeyAt(_i2));
 }
};
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt",_listid);
 };
{
final int step13 = 1;
final int limit13 = (int) (_listid.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit13 ;_i = _i + step13 ) {
_id = BA.ObjectToString(_listid.Get(_i));
if (_id.contains(";")) { 
_dp = _id.indexOf(";");
// The channel is always the last two characters and the id everything before the first ";".
_canal = mostCurrent._modutil._right(mostCurrent.activityBA,_id,(long) (2));
_id = mostCurrent._modutil._left(mostCurrent.activityBA,_id,_dp);
anywheresoftware.b4a.keywords.Common.LogImpl("330474266","ELM connus: "+_id+"  "+_canal,0);
 }else {
_canal = "01";
 };
if ((_id).equals("") == false) { 
_listelm.Add((Object)(_id));
_listcanal.Add((Object)(_canal));
 }else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt");
 };
 };
 }
};
return "";
}
/**
 * Marks the link as up, arms TimerMain so a missing answer repeats "ATZ" 8000 ms later, and starts
 * the handshake.
 */
public static String  _retourstartservice() throws Exception{
_connectedbt = anywheresoftware.b4a.keywords.Common.True;
_timermain.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_demarrageservice();
return "";
}
public static String  _retourstartservicelm() throws Exception{
_connectedbtlm = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Acts only on the first result after a scan was started. It collects the SSIDs and connects to
 * the stored adapter's SSID when it is in range. Otherwise the user picks an SSID and enters IP
 * and port, which are saved for this configuration before the connection is retried.
 */
public static String  _scan_scandone(String[] _wifilist,int __lastrefresh) throws Exception{
int[] _a = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _curs = null;
int _nbwifi = 0;
String _stip = "";
int _prip = 0;
int _i = 0;
String _st = "";
boolean _cm = false;
int _choix = 0;
InputDialog _ipelm = null;
_a = new int[]{};
_curs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_nbwifi = 0;
_stip = "";
_prip = 0;
if (_bscanwifi==anywheresoftware.b4a.keywords.Common.False) { 
_bscanwifi = anywheresoftware.b4a.keywords.Common.True;
_scanwifi.listSSID.Initialize();
{
final int step6 = 1;
final int limit6 = (int) (__lastrefresh-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_st = mostCurrent._scan.WifiCap(_i);
// Each scan entry is comma-separated, and only its first field is kept as the SSID.
_st = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_st)[(int) (0)];
_scanwifi.listSSID.Add((Object)(_st));
anywheresoftware.b4a.keywords.Common.LogImpl("330081042","SSID Vu : "+_st,0);
 }
};
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_curs.setObject((android.database.Cursor)(mostCurrent._utilbase._sql1.ExecQuery2("SELECT * FROM param WHERE typ = 'WIFI' AND stconfig = ? ",new String[]{_stconfig})));
_nbwifi = _curs.getRowCount();
anywheresoftware.b4a.keywords.Common.LogImpl("330081047","WIFI : "+BA.NumberToString(_nbwifi),0);
// Fewer than three WIFI rows means no adapter is stored for this configuration, so the user must
// pick one.
if (_curs.getRowCount()<3) { 
_curs.Close();
_cm = anywheresoftware.b4a.keywords.Common.False;
 }else {
_stip = "";
{
final int step16 = 1;
final int limit16 = (int) (_curs.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit16 ;_i = _i + step16 ) {
_curs.setPosition(_i);
if ((_curs.GetString("cle")).equals("SSID")) { 
_scanwifi.SSID = _curs.GetString("valtext");};
if ((_curs.GetString("cle")).equals("IP")) { 
_stip = _curs.GetString("valtext");};
if ((_curs.GetString("cle")).equals("PORT")) { 
_scanwifi.PortIP = (int) (Double.parseDouble(_curs.GetString("valtext")));};
 }
};
_cm = anywheresoftware.b4a.keywords.Common.False;
{
final int step23 = 1;
final int limit23 = (int) (_scanwifi.listSSID.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit23 ;_i = _i + step23 ) {
anywheresoftware.b4a.keywords.Common.LogImpl("330081061","SSID "+BA.ObjectToString(_scanwifi.listSSID.Get(_i))+"  "+_scanwifi.SSID,0);
if ((_scanwifi.listSSID.Get(_i)).equals((Object)(_scanwifi.SSID))) { 
_cm = mostCurrent._scan.connectWifiAP(_i);
if (_cm) { 
_curs.Close();
_scanwifi.IP = _stip.trim();
_connectsoket(_scanwifi.IP,_scanwifi.PortIP);
if (true) return "";
 };
 };
 }
};
_curs.Close();
 };
// If none of the stored candidates connected, the user chooses. Cancel restarts TimerMain so a
// later tick tries again, and a choice of 0 or more connects to that access point.
if (_cm==anywheresoftware.b4a.keywords.Common.False) { 
_choix = anywheresoftware.b4a.keywords.Common.InputList(_scanwifi.listSSID,BA.ObjectToCharSequence("SSID, return if not"),(int) (-1),mostCurrent.activityBA);
 }else {
_choix = (int) (-1);
 };
if (_choix==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
_timermain.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
if (_choix>=0) { 
_cm = mostCurrent._scan.connectWifiAP(_choix);
anywheresoftware.b4a.keywords.Common.LogImpl("330081081","WifiCap "+mostCurrent._scan.WifiCap(_choix),0);
_scanwifi.SSID = BA.ObjectToString(_scanwifi.listSSID.Get(_choix));
if (_cm) { 
_ipelm = new InputDialog();
_ipelm.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
_ipelm.setInput(_scanwifi.IP);
_ipelm.Show("IP of ELM","ELM WIFI","OK","cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_ipelm.getResponse()==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_stip = _ipelm.getInput();
_ipelm.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
_ipelm.setInput(BA.NumberToString(_scanwifi.PortIP));
_ipelm.Show("PORT of ELM","ELM WIFI","OK","cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
// The port must pass IsNumber before it is parsed. A failed check or a cancel stores nothing and
// does not reconnect.
if (_ipelm.getResponse()==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE && anywheresoftware.b4a.keywords.Common.IsNumber(_ipelm.getInput())) { 
_prip = (int) (Double.parseDouble(_ipelm.getInput()));
_scanwifi.IP = _stip.trim();
_scanwifi.PortIP = _prip;
mostCurrent._label1.setText(BA.ObjectToCharSequence("Wait 10 sec"));
// A busy wait of 2000 ms on the calling thread before the SSID is read back from the Wi-Fi
// manager.
_wait((int) (2000));
_curs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curs.setObject((android.database.Cursor)(mostCurrent._utilbase._sql1.ExecQuery2("SELECT * FROM param WHERE typ = 'WIFI' AND stconfig = ? ",new String[]{_stconfig})));
anywheresoftware.b4a.keywords.Common.LogImpl("330081104","Nb Wifi : "+BA.NumberToString(_curs.getRowCount()),0);
_scanwifi.SSID = _wifi.WifiSSID();
// The three rows are replaced only when their count is not exactly three, so a complete stored set
// is left unchanged.
if ((_curs.getRowCount()!=3)) { 
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE typ = 'WIFI' AND stconfig = ? ",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_stconfig}));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",_stconfig,"WIFI","SSID",_scanwifi.SSID,(float) (0));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",_stconfig,"WIFI","IP",_scanwifi.IP,(float) (0));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",_stconfig,"WIFI","PORT",BA.NumberToString(_scanwifi.PortIP),(float) (0));
 };
_curs.Close();
if (_bnewwifi==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Restart ScanM5x"),BA.ObjectToCharSequence("ScanM5X"),mostCurrent.activityBA);
_mnuexit_click();
 }else {
_connectwifi();
 };
 };
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Could not connect to "+_scanwifi.SSID),BA.ObjectToCharSequence("Information"),mostCurrent.activityBA);
 };
 };
 };
return "";
}
/**
 * Shows paired devices as "name-Id: address" and returns the chosen address, or "Cancel". It also
 * stores the choice in _connectedbtdevice, whose name and address later appear in toasts and in
 * the registry.
 */
public static String  _selectpaired() throws Exception{
anywheresoftware.b4a.objects.collections.Map _paired = null;
anywheresoftware.b4a.objects.collections.List _ltchoix = null;
int _i = 0;
int _resultat = 0;
String _retour = "";
int _idz = 0;
_paired = new anywheresoftware.b4a.objects.collections.Map();
_ltchoix = new anywheresoftware.b4a.objects.collections.List();
_paired = _serial1.GetPairedDevices();
_ltchoix.Initialize();
{
final int step5 = 1;
final int limit5 = (int) (_paired.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_ltchoix.Add((Object)(BA.ObjectToString(_paired.GetKeyAt(_i))+"-Id: "+BA.ObjectToString(_paired.GetValueAt(_i))));
 }
};
_resultat = anywheresoftware.b4a.keywords.Common.InputList(_ltchoix,BA.ObjectToCharSequence("Choose device"),(int) (-1),mostCurrent.activityBA);
if (_resultat==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
if (true) return "Cancel";};
_retour = BA.ObjectToString(_ltchoix.Get(_resultat));
_idz = _retour.indexOf("-Id:");
mostCurrent._modutil._left(mostCurrent.activityBA,_retour,_idz);
_connectedbtdevice.Name = BA.ObjectToString(_paired.GetKeyAt(_resultat));
_connectedbtdevice.Mac = BA.ObjectToString(_paired.GetValueAt(_resultat));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_connectedbtdevice.Name+":"+_connectedbtdevice.Mac+" stored"),anywheresoftware.b4a.keywords.Common.False);
return _connectedbtdevice.Mac;
}
/**
 * Appends a CR (Chr 13) and hands the command to the stream service by setting its _msgtosend
 * field before calling SendMsgBluetooth, so the field must be written first.
 */
public static String  _sendcde(String _strcde) throws Exception{
mostCurrent._servicestream._msgtosend = _strcde+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(13))));
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._servicestream.getObject()),"SendMsgBluetooth");
return "";
}
/**
 * Ends the connection attempt. On failure it clears the link flag and, outside test mode, arms
 * TimerMain and disables the buttons so a retry follows. A single-device setup also starts
 * discovery. On success it starts the stream service, after a confirmation when the paired name
 * contains "HC".
 */
public static String  _serial1_connected(boolean _success) throws Exception{
int _i = 0;
int _l = 0;
String _ip = "";
String _s = "";
int _cd = 0;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.LogImpl("331129603","serial1_connected connectedBT: "+BA.ObjectToString(_success),0);
anywheresoftware.b4a.keywords.Common.LogImpl("331129604","serial1_connected connectedBT Id: "+_connectedbtdevice.Name,0);
anywheresoftware.b4a.keywords.Common.LogImpl("331129605","serial1_connected connectedBT Id: "+_connectedbtdevice.Mac,0);
_ip = _nameselectpaired(_connectedbtdevice.Mac);
_connectelmencours = anywheresoftware.b4a.keywords.Common.False;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
_connectedbt = anywheresoftware.b4a.keywords.Common.False;
_s = anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage();
// Keeps the text after the first colon. For example, "abc: xyz" has i 3 and l 8, so _right keeps
// 8-3-2 = 3 characters, "xyz".
_i = _s.indexOf(":");
_l = _s.length();
if (_i>0) { 
_s = mostCurrent._modutil._right(mostCurrent.activityBA,_s,(long) (_l-_i-2));
 };
anywheresoftware.b4a.keywords.Common.LogImpl("331129621","erreur : "+_s,0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("BT not found or Connection failed"),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._modutil._lttrace.Add((Object)("Error connecting: "+"BT not found or Connection failed"));
if (mostCurrent._modutil._ctest==anywheresoftware.b4a.keywords.Common.True) { 
_timermain.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_enableboutons(anywheresoftware.b4a.keywords.Common.True);
 }else {
_timermain.setEnabled(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Try to discovery ELM device"));
_enableboutons(anywheresoftware.b4a.keywords.Common.False);
 };
if (_idunique==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("331129637","Connection unique false : Discovery",0);
_demarrediscovery(_admin.STATE_ON);
 };
 }else {
// Choosing Stop returns without starting the stream service and leaves the link open.
if (_ip.contains("HC") || _ip.contains("hc")) { 
_cd = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("You are not connected to an ELM"),BA.ObjectToCharSequence("Device Name: "+_ip),"Continue","","Stop",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_cd==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
if (true) return "";};
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_connectedbtdevice.Name+" connected BT successfully"),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._modutil._lttrace.Add((Object)("Serial connected :"+_connectedbtdevice.Name+" connected BT successfully"));
if (_serial1.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._servicestream.getObject()));
 };
 };
return "";
}
/**
 * Success enables the screen buttons and starts the second stream service. Failure only clears
 * _connectedbtlm.
 */
public static String  _seriallm_connected(boolean _success) throws Exception{
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("HC06 Connected successfully"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("331064067","HC06 Connected successfully",0);
_enableboutons(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_seriallm.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._servicestreamlm.getObject()));
 };
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("HC06 connection failed"),anywheresoftware.b4a.keywords.Common.False);
_connectedbtlm = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Writes the first-run values for every preference that _handlesettings and _memoelm read.
 */
public static String  _setdefaults() throws Exception{
_manager.SetString("UnitPres","mbar");
_manager.SetString("UnitTemperature","°C");
_manager.SetString("LambdaUnit","AFR");
_manager.SetString("UnitSpeed","kmh");
_manager.SetBoolean("mLambLM",anywheresoftware.b4a.keywords.Common.False);
_manager.SetBoolean("mVit",anywheresoftware.b4a.keywords.Common.True);
_manager.SetString("AutoOpen","Menu");
_manager.SetString("Config","Default");
_manager.SetString("ConfigText","Default");
_manager.SetString("UnitConso","LPK");
_manager.SetString("bread",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True));
_manager.SetString("sReduit","Auto");
_manager.SetString("sTrace","No");
_manager.SetString("cCouleurFond","Black");
return "";
}
/**
 * Failure in test mode stops the retries and enables the buttons. Otherwise it arms TimerMain,
 * disables the buttons and switches Wi-Fi off, so the next _connectwifi enables it again. Success
 * saves the SSID, IP and port unless exactly three rows exist, then starts the stream service.
 */
public static String  _socket1_connected(boolean _connected) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _curs = null;
if (_connected==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._label1.setText(BA.ObjectToCharSequence("Wait the next scan"));
anywheresoftware.b4a.keywords.Common.LogImpl("330146564","Echec connexion",0);
if (mostCurrent._modutil._ctest==anywheresoftware.b4a.keywords.Common.True) { 
_timermain.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_enableboutons(anywheresoftware.b4a.keywords.Common.True);
 }else {
_timermain.setEnabled(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Wait for Access Point enabled"));
if (_bscanwifi==anywheresoftware.b4a.keywords.Common.True) { 
_bscanwifi = anywheresoftware.b4a.keywords.Common.False;}
else {
_bscanwifi = anywheresoftware.b4a.keywords.Common.False;};
_enableboutons(anywheresoftware.b4a.keywords.Common.False);
_wifi.EnableWifi(anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_scanwifi.SSID+" connected WIFI successfully"),anywheresoftware.b4a.keywords.Common.False);
_curs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curs.setObject((android.database.Cursor)(mostCurrent._utilbase._sql1.ExecQuery2("SELECT * FROM param WHERE typ = 'WIFI' AND stconfig = ? ",new String[]{_stconfig})));
anywheresoftware.b4a.keywords.Common.LogImpl("330146586","Nb Wifi : "+BA.NumberToString(_curs.getRowCount()),0);
_scanwifi.SSID = _wifi.WifiSSID();
if ((_curs.getRowCount()!=3)) { 
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE typ = 'WIFI' AND stconfig = ? ",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_stconfig}));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",_stconfig,"WIFI","SSID",_scanwifi.SSID,(float) (0));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",_stconfig,"WIFI","IP",_scanwifi.IP,(float) (0));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",_stconfig,"WIFI","PORT",BA.NumberToString(_scanwifi.PortIP),(float) (0));
 };
_curs.Close();
mostCurrent._modutil._lttrace.Add((Object)("Wifi connected :"+_scanwifi.SSID+" connected WIFI successfully"));
if (_socket1.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._servicestream.getObject()));
 };
 };
return "";
}
/**
 * Shows the recorded distance as the value divided by 1000, times _coefmph, with one decimal. For
 * example, 12345 gives "12.3 Km" with factor 1 and 7.666 shown as "7.7 mil" with 0.621. A value of
 * 0 shows "--".
 */
public static String  _timergps_tick() throws Exception{
float _dist = 0f;
String _su = "";
String _s = "";
if (_bkml==anywheresoftware.b4a.keywords.Common.True) { 
_dist = (float) ((mostCurrent._modgps._gpspathdisttotprev*_coefmph/(double)1000));
_su = " Km";
if (_coefmph!=1) { 
_su = " mil";};
_s = anywheresoftware.b4a.keywords.Common.NumberFormat2(_dist,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)+_su;
if (mostCurrent._modgps._gpspathdisttotprev==0) { 
mostCurrent._chkml.setText(BA.ObjectToCharSequence("--"));
 }else {
mostCurrent._chkml.setText(BA.ObjectToCharSequence(_s));
 };
 };
return "";
}
public static String  _timermain_tick() throws Exception{
// The timer switches itself off first, so each tick acts once. A handler must enable it again for
// another retry.
_timermain.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("333685507","Timer Main",0);
// A link without a confirmed ECU repeats "ATZ". No link and no attempt in progress starts a new
// connect. In every other case the tick does nothing.
if (_connectecu==anywheresoftware.b4a.keywords.Common.False && _connectedbt==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("333685509","Timer ATZ",0);
_sendcde("ATZ");
 }else if(_connectedbt==anywheresoftware.b4a.keywords.Common.False && _connectelmencours==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("333685513","Timer Connect",0);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_enableboutons(anywheresoftware.b4a.keywords.Common.False);
_mnuconnect_click();
 };
return "";
}
/**
 * Collects defaults from the layout texts and literals, then lets the application string resources
 * replace them. It must run after LoadLayout and before the menu items read their titles.
 */
public static String  _translation() throws Exception{
mostCurrent._resourcestrings.Initialize();
mostCurrent._resourcestrings.Put((Object)("menu_btnmonitor"),(Object)(mostCurrent._btnmonitor.getText()));
mostCurrent._resourcestrings.Put((Object)("menu_btndtc"),(Object)(mostCurrent._btndtc.getText()));
mostCurrent._resourcestrings.Put((Object)("menu_btnDash"),(Object)(mostCurrent._btndash.getText()));
mostCurrent._resourcestrings.Put((Object)("menu_btnTest"),(Object)(mostCurrent._btntest.getText()));
mostCurrent._resourcestrings.Put((Object)("menu_btnTrimmer"),(Object)(mostCurrent._btntrimmer.getText()));
mostCurrent._resourcestrings.Put((Object)("menu_btnStatuts"),(Object)(mostCurrent._btnstatuts.getText()));
// "menu_btndtc" and "menu_btnDTC" both start from the DTC button text. The later setText with
// "menu_btnDTC" decides what the button shows.
mostCurrent._resourcestrings.Put((Object)("menu_btnDTC"),(Object)(mostCurrent._btndtc.getText()));
mostCurrent._resourcestrings.Put((Object)("menu_chKML"),(Object)(mostCurrent._chkml.getText()));
mostCurrent._resourcestrings.Put((Object)("menu_btnSetting"),(Object)("Setting"));
mostCurrent._resourcestrings.Put((Object)("menu_mnuConnect"),(Object)("Connect ELM"));
mostCurrent._resourcestrings.Put((Object)("menu_btnMap"),(Object)("Draw KLM on MAP"));
mostCurrent._resourcestrings.Put((Object)("menu_btnConvert"),(Object)("Convert CSV to DIF"));
mostCurrent._resourcestrings.Put((Object)("menu_mnuHelpRead"),(Object)("Help"));
mostCurrent._resourcestrings.Put((Object)("menu_mnuExit"),(Object)("Exit"));
mostCurrent._resourcestrings.Put((Object)("menu_label1_echec"),(Object)("ELM OK, Try again after Ignition OFF/ON, Check your wires"));
mostCurrent._resourcestrings.Put((Object)("menu_label1_compatible"),(Object)("Sorry, this ELM is not compliant with the original ELM327."));
mostCurrent._resourcestrings.Put((Object)("menu_texit"),(Object)("Do you want to quit ScanM5X ?"));
mostCurrent._resourcestrings.Put((Object)("menu_clearELM"),(Object)("Use this function to clear old devices. This run the disovery"));
mostCurrent._resourcestrings.Put((Object)("menu_Restartnewid"),(Object)("ScanM5X shall detect new Id"));
mostCurrent._resourcestrings.Put((Object)("menu_ShortCommand"),(Object)("You have selected Short Commands in Setting"));
mostCurrent._resourcestrings.Put((Object)("menu_ShortinSetting"),(Object)("Change to Short Commands in Setting"));
mostCurrent._resourcestrings.Put((Object)("menu_ReadListDTC"),(Object)("Fetching list of DTC"));
// defaults above are replaced by the application string resources when present
mostCurrent._resourcestrings = mostCurrent._androidresources1.GetApplicationStrings(mostCurrent._resourcestrings);
mostCurrent._btnmonitor.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_btnmonitor"))));
mostCurrent._btndtc.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_btndtc"))));
mostCurrent._btndash.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_btnDash"))));
mostCurrent._btntest.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_btnTest"))));
mostCurrent._btntrimmer.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_btnTrimmer"))));
mostCurrent._btnstatuts.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_btnStatuts"))));
mostCurrent._btndtc.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_btnDTC"))));
mostCurrent._chkml.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("menu_chKML"))));
return "";
}
/**
 * Blocks the calling thread until the time has passed. For example, _wait(300) spins until now
 * plus 300 ms, with nothing else handled on that thread meanwhile.
 */
public static String  _wait(int _ti) throws Exception{
long _endtime = 0L;
// busy wait of _ti milliseconds
_endtime = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()+(_ti*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMillisecond));
while (anywheresoftware.b4a.keywords.Common.DateTime.getNow()<_endtime) {
}
;
return "";
}
/**
 * Appends to the in-memory registry and rewrites the whole file from it. A write error only shows
 * a toast, and _idconnu is set in either case.
 */
public static String  _writelistelm(String _strelm) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("331850497","Id Ajout\u00e9 "+_strelm,0);
try {
_listid.Add((Object)(_strelm));
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanELM.txt",_listid);
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error writing ScanELM: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 };
_idconnu = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * The same as _writelistelm for SerialLM.txt, setting _idconnulm.
 */
public static String  _writelistlm(String _strlm) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("331916033","Id Ajout\u00e9 "+_strlm,0);
try {
_listlm.Add((Object)(_strlm));
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/SerialLM.txt",_listlm);
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error writing SanELM: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 };
_idconnulm = anywheresoftware.b4a.keywords.Common.True;
return "";
}
}
