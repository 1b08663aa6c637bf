package pelrefen.scanmM5.AllinOne;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.gps.GPS;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class dashboard extends Activity implements B4AActivity{
	/**
	 * The live instance, set in onCreate and onResume and cleared in onPause. Every static
	 * underscore method reaches its views through it, so it is null between onPause and the next
	 * onResume.
	 */
	public static dashboard mostCurrent;
	/**
	 * Set once WaitForLayout sees a measured layout; onCreate resets it, so each new instance
	 * waits again before afterFirstLayout runs.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag and cleared right after that event, so the
	 * first-time branch of _activity_create runs once per process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher, built only by the first onCreate of the process; later
	 * instances reuse it, so the static state below outlives any one activity instance.
	 */
	public static BA processBA;
	/**
	 * Per-instance dispatcher tied to the layout; it stays null until afterFirstLayout, and
	 * onResume uses that to tell a first resume from a later one.
	 */
	BA activityBA;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * if it is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    ActivityWrapper _activity;
public Common __c = null;
public static GPS _gps1 = null;
public static Timer _timerdash = null;
public static Timer _timerclock = null;
public static Timer _timertest = null;
/**
 * Gear ratio table in speed per 1000 RPM. Slot 1 is the ratio below the first learned one (8 after
 * a reset), slots 2 to 7 hold learned ratios that the gear search reads in rising order, and 100
 * marks an empty slot. Slot 0 is not read in this file. It is loaded and saved through utilbase.
 */
public static float[] _boit = null;
/**
 * Consumption record: Volume and Distance grow in _calculconsomoy and are saved on pause, while
 * DebitInj, RedZone, AFRRich and AFRLean are reloaded from the base on each resume.
 */
public static dashboard._paramdash _dashconst = null;
public List _ltdif = null;
/**
 * Set by _pertestream when the stream is lost; _activity_resume then finishes the dashboard if the
 * link is still down. A user close or a live link clears it.
 */
public static boolean _brelance = false;
public ProgressBarWrapper _pbgreen = null;
public ProgressBarWrapper _pbyellow = null;
public ProgressBarWrapper _pbred = null;
public LabelWrapper _lbrapport = null;
public LabelWrapper _lbspeed = null;
/**
 * Text-only value holder, not a view; consumption, gear and the clock timer parse its text as a
 * number, so it must stay numeric.
 */
public dashboard._lbvaleur _lbrpm = null;
/**
 * RPM text seen at the previous TimerClock tick, 20 s earlier.
 */
public static int _lastrpm = 0;
public dashboard._lbvaleur _lbavance = null;
public LabelWrapper _lbeau = null;
public dashboard._lbvaleur _lbinj = null;
public dashboard._lbvaleur _lbpression = null;
public LabelWrapper _lbtair = null;
public LabelWrapper _lbtps = null;
public LabelWrapper _lblambda = null;
public LabelWrapper _uafr = null;
public LabelWrapper _uconso = null;
public LabelWrapper _ugear = null;
public LabelWrapper _urpm = null;
public LabelWrapper _uspeed = null;
public LabelWrapper _utpair = null;
public LabelWrapper _utpeau = null;
public LabelWrapper _utps = null;
public LabelWrapper _lbconsoinstant = null;
public LabelWrapper _lbconsomoyenne = null;
public LabelWrapper _lbbequille = null;
public LabelWrapper _lbtime = null;
public CompoundButtonWrapper.CheckBoxWrapper _chlog = null;
/**
 * Process-wide copy of the log checkbox, so a resumed dashboard restores the same logging state.
 */
public static boolean _bdatalog = false;
public static Timer _timergps = null;
public LabelWrapper _lbrpmarr = null;
/**
 * Start time of the current log; each CSV row begins with the seconds elapsed since it.
 */
public static long _debdate = 0L;
/**
 * Histogram of rounded speed-to-RPM ratios in 80 bins, recreated with each activity's globals; a
 * ratio is learned only once its bin has more than 5 hits and stands as a local peak.
 */
public static int[] _pareto = null;
/**
 * True while gear ratios are being learned; the gear label is gray when on and black when off.
 */
public static boolean _bgearauto = false;
/**
 * Set from the status reply; when true the shown gear is forced to 0.
 */
public static boolean _statneutral = false;
/**
 * Set from the status reply; drives the visibility of the red _lbbequille label.
 */
public static boolean _statbequille = false;
/**
 * Latch for ratio learning: it is set the first time a positive ratio is seen at speed 10 or less
 * and only reset by _globals; ratio hits are counted only after it is set.
 */
public static boolean _ok = false;
/**
 * Value holders whose tag is 1 when their DisplayDash row is marked displayed, as set by
 * _dbsavelabel; tags decide the speed source, the lambda choice and what the lambda label shows.
 */
public dashboard._lbvaleur _lbspeedgps = null;
public dashboard._lbvaleur _llambdalc1 = null;
public dashboard._lbvaleur _llambdalc2 = null;
public dashboard._lbvaleur _lblambdao21 = null;
public dashboard._lbvaleur _lblambdao22 = null;
public dashboard._lbvaleur _lbspeedecu = null;
public dashboard._lbvaleur _lbaltitude = null;
public dashboard._lbvaleur _lbvolt = null;
public ButtonWrapper _btnsave = null;
public CompoundButtonWrapper.CheckBoxWrapper _challsensors = null;
public CompoundButtonWrapper.CheckBoxWrapper _chrpmtps = null;
public CompoundButtonWrapper.CheckBoxWrapper _chlambdao21 = null;
public CompoundButtonWrapper.CheckBoxWrapper _chlambdao22 = null;
public CompoundButtonWrapper.CheckBoxWrapper _chlc1 = null;
public CompoundButtonWrapper.CheckBoxWrapper _chlc2 = null;
public CompoundButtonWrapper.CheckBoxWrapper _chspeedecu = null;
public CompoundButtonWrapper.CheckBoxWrapper _chspeedgps = null;
public CompoundButtonWrapper.CheckBoxWrapper _chstatus = null;
public List _listcde = null;
public CompoundButtonWrapper.CheckBoxWrapper _chvisugps = null;
public CompoundButtonWrapper.RadioButtonWrapper _rdlc1 = null;
public CompoundButtonWrapper.RadioButtonWrapper _rdlc2 = null;
public CompoundButtonWrapper.RadioButtonWrapper _rdo21 = null;
public CompoundButtonWrapper.RadioButtonWrapper _rdo22 = null;
/**
 * True while the last GPS status report had at least one satellite used in the fix; it gates the
 * average consumption and turns the GPS speed gray when false.
 */
public static boolean _statusgps = false;
/**
 * Number of lambda sensors in use; above 0 the bar shows lambda through _choixlambda, otherwise
 * RPM.
 */
public static int _nblambda = 0;
/**
 * Name of the loaded layout, dash or choix; the Back key uses it to decide between returning to
 * the dashboard and closing.
 */
public static String _frmfenetre = "";
public CompoundButtonWrapper.CheckBoxWrapper _chvisuecu = null;
/**
 * Command sequencer, given the command list built by _dbsavelabel and stepped by
 * modutil._cdesuivante on each reply.
 */
public clsinitelm _nextcde = null;
/**
 * Count of consecutive replies containing DATA; RPM-bearing replies reset it, and reaching 6 calls
 * _pertestream.
 */
public static int _nbdata = 0;
public CompoundButtonWrapper.CheckBoxWrapper _chvisuvolt = null;
public CompoundButtonWrapper.CheckBoxWrapper _chvisualtitude = null;
public LabelWrapper _lbpath = null;
public static double _elevation = 0;
public LocationWrapper _locpoint = null;
public StdActionBar _baraction = null;
/**
 * Polling gate: _sendcde sends nothing while it is false, so clearing it ends the command loop
 * after the current reply.
 */
public static boolean _mesuresencours = false;
/**
 * When true, each trimmed reply is appended to modutil._lttrace; _handlesettings sets it from the
 * sTrace setting but never clears it.
 */
public static boolean _btrace = false;
/**
 * Time of the previous RPM-bearing reply; the difference to now is shown in the action bar and
 * used as the interval for average consumption.
 */
public static long _tmmem = 0L;
/**
 * Count of 2132 picks since the last forced 2130, kept by _reponseecu.
 */
public static int _ncompt = 0;
/**
 * Red-line RPM from the base; it colours the big RPM label and scales the RPM bar.
 */
public static int _rpmred = 0;
/**
 * AFR or lambda thresholds that split the bar into its yellow, green and red zones.
 */
public static float _afrrich = 0f;
public static float _afrlean = 0f;
/**
 * Consumption unit code, KPL, LPK, MPG or None, read from the UnitConso setting.
 */
public static String _stconso = "";
public static String _replocal = "";
/**
 * CSV path relative to the external storage root, stamped with month, day, hour and minute in the
 * MMdd-HHmm format.
 */
public static String _nomlog = "";
public main _main = null;
public updatebase _updatebase = null;
public setting _setting = null;
public mapgoogle _mapgoogle = null;
public modutil _modutil = null;
public monitor _monitor = null;
public graph _graph = null;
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
 * Builds processBA and loads the event subs only on the first creation in the process; a later
 * creation finishes a paused earlier instance instead. The new layout is then waited for through
 * WaitForLayout, and the activity stays marked paused until afterFirstLayout clears that and
 * raises activity_resume.
 */
@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.dashboard");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (dashboard).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is handed to the starter helper; only when it returns true is the first
        // layout poll posted here, 5 ms later.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, pins its layout params to the
	 * measured size, then calls afterFirstLayout once for the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops once the layout is done, or when no instance is current, such as after
			// onPause.
			if (afterFirstLayout || mostCurrent == null)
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
	 * Builds the per-instance BA and view wrapper, then raises events in a fixed order: process
	 * globals, this activity's globals, activity_create with isFirst, and finally activity_resume.
	 * Calls made for an instance that is no longer current are ignored.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.dashboard");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "pelrefen.scanmM5.AllinOne.dashboard", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (dashboard) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because another instance may have become current during activity_create;
		// in that case no resume is raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (dashboard) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection so the items added in
        // activity_create appear; a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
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
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // The showAsAction value 1 puts the item on the action bar when there is room.
                    if (bmi.addToBar) {
                        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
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
	/**
	 * Routes a menu click to the event name stored at creation, passing the item title as the
	 * sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return dashboard.class;
	}
	/**
	 * Cached results of looking up the key handlers, filled on the first key event of each kind.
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
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
 /**
  * Raises activity_keypress; a null or true result consumes the key, and a false result for Back
  * finishes the activity. With _activity_keypress, Back on the dashboard layout returns false and
  * so closes it.
  */
 private class HandleKeyDelayed implements Runnable {
            int kc;
			public void run() {
				runDirectly(kc);
            }
            public boolean runDirectly(int keyCode) {
                Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
				if (res == null || res == true) {
                    return true;
                }
                else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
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
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (dashboard) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
		anywheresoftware.b4a.Msgbox.isDismissing = false;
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
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) {
			ResumeMessage rm = new ResumeMessage(mostCurrent);
			BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted resume that first checks its instance is still current, since a pause can come
     * between posting and running.
     */
    private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
            dashboard mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (dashboard) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals and recreates this activity's per-instance
	 * objects.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }
    /**
     * Runs main's initializeProcessGlobals through reflection on the package's main class; any
     * failure aborts start-up with a RuntimeException.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
	
/**
 * Clears the polling gate first so no command is sent while the activity closes.
 */
public static String  _activity_actionbarhomeclick() throws Exception{
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._activity.Finish();
return "";
}
/**
 * Runs for each new instance after layout. It chooses the orientation from the physical screen
 * size, loads frmDash, builds the menu, loads the gear table and sets up the timers, bars and
 * sequencer. Timers are only initialised here; _activity_resume enables them.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// GPS events use the prefix GPS, which leads to _gps_gpsstatus and _gps_locationchanged; this and
// the base check run once per process.
if (_firsttime) { 
_gps1.Initialize("GPS");
mostCurrent._utilbase._baseexiste(mostCurrent.activityBA);
 };
mostCurrent._scale._setscalerate(mostCurrent.activityBA,0.50);
// Screens under 8 by _getdevicephysicalsize get portrait (1), larger ones landscape (0).
if (mostCurrent._scale._getdevicephysicalsize(mostCurrent.activityBA)<8) { 
anywheresoftware.b4a.phone.Phone.SetScreenOrientation(processBA,(int) (1));
 }else {
anywheresoftware.b4a.phone.Phone.SetScreenOrientation(processBA,(int) (0));
 };
mostCurrent._activity.LoadLayout("frmDash",mostCurrent.activityBA);
mostCurrent._frmfenetre = "dash";
// This time format is process-wide, so it shapes later DateTime.Time calls until _resizelabel or
// TimerClock sets HH:mm again.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("MMdd-HHmm");
mostCurrent._nomlog = "ScanM5X/ScanLog-"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+".csv";
mostCurrent._baraction.Initialize("bar",mostCurrent.activityBA);
mostCurrent._baraction.setNavigationMode(mostCurrent._baraction.NAVIGATION_MODE_STANDARD);
mostCurrent._baraction.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._modutil._ltlog.Initialize();
mostCurrent._listcde.Initialize();
mostCurrent._ltdif.Initialize();
// Event names lead to _mnucolor_click, _mnuchoixdb_click, _mnuparameters_click,
// _mnuratioclear_click, _mnuconsoclear_click and _mnuhelp_click; the dashed item works as a
// separator and has no handler in this file.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Change Colors"),"mnuColor",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("-------------"),"aa",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Select Sensors"),"mnuChoixDB");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Set Parameters"),"mnuParameters");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Clear GearBox ratio"),"mnuRatioClear");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Reset Fuel Consumption"),"mnuConsoClear");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Help"),"mnuHelp");
try {
// Slot 7 is forced empty so the table keeps its end marker; learning turns on when any of slots 1
// to 6 is still empty, and the table is saved back at once.
_boit = mostCurrent._utilbase._readbaseboite(mostCurrent.activityBA);
_boit[(int) (7)] = (float) (100);
_bgearauto = anywheresoftware.b4a.keywords.Common.False;
{
final int step61 = 1;
final int limit61 = (int) (6);
for (int _i = (int) (1) ; (step61 > 0 && _i <= limit61) || (step61 < 0 && _i >= limit61); _i = ((int)(0 + _i + step61)) ) {
if (_boit[_i]==100) { 
_bgearauto = anywheresoftware.b4a.keywords.Common.True;};
 }
};
mostCurrent._utilbase._saveboitedb(mostCurrent.activityBA,_boit);
 } 
       catch (Exception e70) {
			// Any failure resets the table to a lowest ratio of 8 with every learned slot empty,
			// and turns learning on.
			processBA.setLastException(e70);
_boit[(int) (1)] = (float) (8);
{
final int step78 = 1;
final int limit78 = (int) (7);
for (int _i = (int) (2) ; (step78 > 0 && _i <= limit78) || (step78 < 0 && _i >= limit78); _i = ((int)(0 + _i + step78)) ) {
_boit[_i] = (float) (100);
 }
};
_bgearauto = anywheresoftware.b4a.keywords.Common.True;
 };
// Gray marks learning on and black off; _lbrapport_click toggles both together.
if (_bgearauto) { 
mostCurrent._lbrapport.setColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
 }else {
mostCurrent._lbrapport.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 };
// TimerDash resends the base command after 2 s without a reply, TimerClock updates the clock every
// 20 s, TimerTest feeds a fixed reply every second, and TimerGPS shows the track distance every 10
// s.
_timerdash.Initialize(processBA,"TimerDash",(long) (2000));
_timerclock.Initialize(processBA,"TimerClock",(long) (20000));
_timertest.Initialize(processBA,"TimerTest",(long) (1000));
_timergps.Initialize(processBA,"TimerGPS",(long) (10000));
// Units first, then the sequencer, then the three bars, which are added as new views on top of
// frmDash; _dashconst is zeroed here and refilled from the base in _activity_resume.
_initunits();
mostCurrent._nextcde._initialize(processBA);
_initprogressbar();
_dashconst.Initialize();
return "";
}

/**
 * Volume keys are consumed: up ticks the log box, whose change handler starts a new log file; down
 * unticks it (writing the log if it was on), turns the gear text yellow and restarts polling
 * through TimerDash. Back on the sensor screen rebuilds the dashboard and is consumed. Back on the
 * dashboard and every other key return false, so Back closes the activity through
 * HandleKeyDelayed.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
switch (BA.switchObjectToInt(_keycode,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_VOLUME_UP,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_VOLUME_DOWN,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK)) {
case 0: {
mostCurrent._chlog.setChecked(anywheresoftware.b4a.keywords.Common.True);
 break; }
case 1: {
mostCurrent._chlog.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbrapport.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
_mesuresencours = anywheresoftware.b4a.keywords.Common.True;
_timerdash.setEnabled(anywheresoftware.b4a.keywords.Common.True);
break; }
case 2: {
switch (BA.switchObjectToInt(mostCurrent._frmfenetre,"choix")) {
case 0: {
{
final int step121 = -1;
final int limit121 = (int) (0);
// Views are removed from the last index down, so the indices still to visit stay valid.
for (int _i = (int) (mostCurrent._activity.getNumberOfViews()-1) ; (step121 > 0 && _i <= limit121) || (step121 < 0 && _i >= limit121); _i = ((int)(0 + _i + step121)) ) {
mostCurrent._activity.RemoveViewAt(_i);
 }
};
mostCurrent._activity.LoadLayout("frmDash",mostCurrent.activityBA);
mostCurrent._frmfenetre = "dash";
_initunits();
_initprogressbar();
// The rebuilt layout needs units, bars and a full resume, since every view the dashboard code uses
// was replaced.
_activity_resume();
break; }
default: {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
;
 break; }
default: {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
;
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Saves state and then always finishes the activity, whether or not the user closed it, so a
 * return rebuilds the dashboard from scratch. Only a user close clears the restart flag.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed) { 
_brelance = anywheresoftware.b4a.keywords.Common.False;};
_gps1.Stop();
mostCurrent._main._manager.SetString("cCouleurFond",mostCurrent._main._couleurfond);
anywheresoftware.b4a.keywords.Common.LogImpl("313172741","Dash Activity_Pause",0);
// mts is told to drop incoming data and polling stops before the tables and counters are saved.
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
_timerdash.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._utilbase._saveboitedb(mostCurrent.activityBA,_boit);
mostCurrent._utilbase._saveconsodb(mostCurrent.activityBA,(float) (_dashconst.Volume),(float) (_dashconst.Distance),(int) (_dashconst.RedZone));
// Remaining log rows go to the CSV file and are cleared so a later write does not repeat them.
if (mostCurrent._modutil._ltlog.getSize()>0) { 
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),mostCurrent._nomlog,mostCurrent._modutil._ltlog);
mostCurrent._modutil._ltlog.Clear();
 };
mostCurrent._modutil._savetrace(mostCurrent.activityBA);
// Blocks the calling thread for 500 ms through _wait before finishing.
_wait((int) (500));
mostCurrent._activity.Finish();
return "";
}
/**
 * Refreshes settings and the sensor selection, zeroes the values, lays out the screen and then
 * starts polling by link state. With the serial lambda link enabled it either sends the first
 * command or starts connecting and waits for _seriallm_connected; without it the first command
 * goes out directly. With no Bluetooth link polling stays off, and a pending restart finishes the
 * dashboard.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("DashBoard "+mostCurrent._main._stversionapp+(mostCurrent._main._belmreduit ? " Short commands" : "")));
_handlesettings();
mostCurrent._lbspeedgps.Text = BA.NumberToString(0);
mostCurrent._lbspeedecu.Text = BA.NumberToString(0);
mostCurrent._lblambdao21.Text = BA.NumberToString(0);
mostCurrent._lblambdao22.Text = BA.NumberToString(0);
mostCurrent._llambdalc1.Text = BA.NumberToString(0);
mostCurrent._llambdalc2.Text = BA.NumberToString(0);
mostCurrent._lbrpm.Text = BA.NumberToString(0);
// Short commands bring no injection time, and the consumption reads this one as a number.
mostCurrent._lbinj.Text = BA.NumberToString(0);
_initcolors(mostCurrent._main._couleurfond);
// Reads DisplayDash into the command list, the label tags and _nblambda; it must run before the
// tags, the bar and the layout below rely on them.
_dbsavelabel();
// The restart after a lost stream is done once the link is up again; without it the check at the
// end closes the dashboard.
if (mostCurrent._main._connectedbt) { 
_brelance = anywheresoftware.b4a.keywords.Common.False;};
// An unset consumption unit defaults to KPL and is stored back.
if ((mostCurrent._main._manager.GetString("UnitConso")).equals("")) { 
mostCurrent._main._manager.SetString("UnitConso","KPL");
 };
_stconso = mostCurrent._main._manager.GetString("UnitConso");
_dashconst = mostCurrent._utilbase._readbaseconso(mostCurrent.activityBA);
_rpmred = (int) (_dashconst.RedZone);
_afrrich = (float) (_dashconst.AFRRich);
_afrlean = (float) (_dashconst.AFRLean);
mostCurrent._pbred.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pbgreen.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pbyellow.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (mostCurrent._main._connectedbtlm) { 
mostCurrent._lblambda.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
 };
mostCurrent._lbspeed.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbrapport.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbconsomoyenne.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbconsoinstant.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chlog.setChecked(_bdatalog);
mostCurrent._lbrapport.setText(BA.ObjectToCharSequence("0"));
// Draws the bar once with 20.2 so the three zones start in a known state before any reply arrives.
_progrebar((float) (20.2));
mostCurrent._lblambda.setText(BA.ObjectToCharSequence("0"));
// With unit None the consumption labels hide, and _decodeecu then skips the consumption maths.
if ((_stconso).equals("None")) { 
mostCurrent._lbconsoinstant.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbconsomoyenne.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._uconso.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._lbconsoinstant.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbconsomoyenne.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._uconso.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
_positioncadrans();
// The clock always runs; TimerTest only when modutil._ctest is set and TimerGPS only when
// main._bkml is set.
_timerclock.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_timertest.setEnabled(mostCurrent._modutil._ctest);
_timergps.setEnabled(mostCurrent._main._bkml);
mostCurrent._locpoint.Initialize();
if (mostCurrent._main._connectedbt) { 
// The first command depends on the link: 2130 with short commands, 21A0 with full ones, or ATS0
// while the ECU is not connected. _mesuresencours is set first because _sendcde sends nothing
// without it.
if (mostCurrent._modutil._bseriallm && mostCurrent._main._idconnulm) { 
if (mostCurrent._main._connectedbtlm) { 
_mesuresencours = anywheresoftware.b4a.keywords.Common.True;
if (mostCurrent._main._connectecu) { 
if (mostCurrent._main._belmreduit) { 
_sendcde("2130");
 }else {
_sendcde("21A0");
 };
 }else {
_sendcde("ATS0");
 };
 }else {
// Lambda link not up yet: polling stops, the mts buffer is reset and a direct connect starts;
// _seriallm_connected and _demarrageservicelm carry on from there.
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
_timerdash.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._mts._circbuffer._initialize(processBA);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Wait Connection to HC06"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Wait Connection to HC06"));
anywheresoftware.b4a.keywords.Common.LogImpl("312976213","Wait Connection to HC06",0);
mostCurrent._modutil._connectdirectlm(mostCurrent.activityBA);
 };
 }else {
_mesuresencours = anywheresoftware.b4a.keywords.Common.True;
if (mostCurrent._main._connectecu) { 
// With a live ECU the fixed-reply timer is stopped so only real replies reach the decoder.
_timertest.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._main._belmreduit) { 
_sendcde("2130");
 }else {
_sendcde("21A0");
 };
 }else {
_sendcde("ATS0");
 };
 };
 }else {
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
if (_brelance) { 
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._activity.Finish();
 };
 };
return "";
}
/**
 * Rewrites DisplayDash from the sensor screen: the table is dropped and recreated with a VERSION
 * row 0 and rows 1 to 11, each holding the key from the checkbox tag, the shown name, logged and
 * displayed flags (0 or 1) and its command string. The dashboard layout is then reloaded, and
 * _activity_resume reads the table back through _dbsavelabel.
 */
public static String  _btnsave_click() throws Exception{
int _sqlite1log = 0;
int _sqlite1disp = 0;
int _nlog = 0;
int _ndisp = 0;
// _verifch also ticks logging for any sensor whose display radio is on; with no lambda on display,
// mts is told to drop its data.
_nblambda = _verifch();
if (_nblambda==0) { 
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;};
mostCurrent._utilbase._sql1.ExecNonQuery("DROP TABLE If EXISTS DisplayDash");
mostCurrent._utilbase._sql1.ExecNonQuery("CREATE TABLE DisplayDash(ID INTEGER, cle TEXT,Name TEXT, logged INTEGER, displayed INTEGER,cde TEXT)");
// Rows 1 to 3 are never marked displayed; rows 10 and 11 (volt and altitude) are always marked
// logged, and their displayed flag picks which one the lambda label shows.
mostCurrent._utilbase._addsensordash(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"DisplayDash",(int) (0),"VERSION","3",(int) (0),(int) (0),"");
_sqlite1log = (int) (0);
_sqlite1disp = (int) (0);
if (mostCurrent._challsensors.getChecked()) { 
_sqlite1log = (int) (1);};
mostCurrent._utilbase._addsensordash(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"DisplayDash",(int) (1),BA.ObjectToString(mostCurrent._challsensors.getTag()),mostCurrent._challsensors.getText(),_sqlite1log,_sqlite1disp,"21A0");
_sqlite1log = (int) (0);
if (mostCurrent._chrpmtps.getChecked()) { 
_sqlite1log = (int) (1);};
mostCurrent._utilbase._addsensordash(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"DisplayDash",(int) (2),BA.ObjectToString(mostCurrent._chrpmtps.getTag()),mostCurrent._chrpmtps.getText(),_sqlite1log,_sqlite1disp,"2130,2134");
_sqlite1log = (int) (0);
if (mostCurrent._chstatus.getChecked()) { 
_sqlite1log = (int) (1);};
mostCurrent._utilbase._addsensordash(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"DisplayDash",(int) (3),BA.ObjectToString(mostCurrent._chstatus.getTag()),mostCurrent._chstatus.getText(),_sqlite1log,_sqlite1disp,"21A6");
_nlog = (int) (0);
_ndisp = (int) (0);
if (mostCurrent._chlambdao21.getChecked()) { 
_nlog = (int) (1);};
if (mostCurrent._rdo21.getChecked()) { 
_ndisp = (int) (1);};
mostCurrent._utilbase._addsensordash(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"DisplayDash",(int) (4),BA.ObjectToString(mostCurrent._chlambdao21.getTag()),mostCurrent._chlambdao21.getText(),_nlog,_ndisp,"2145");
_nlog = (int) (0);
_ndisp = (int) (0);
if (mostCurrent._chlambdao22.getChecked()) { 
_nlog = (int) (1);};
if (mostCurrent._rdo22.getChecked()) { 
_ndisp = (int) (1);};
mostCurrent._utilbase._addsensordash(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"DisplayDash",(int) (5),BA.ObjectToString(mostCurrent._chlambdao22.getTag()),mostCurrent._chlambdao22.getText(),_nlog,_ndisp,"2146");
_nlog = (int) (0);
_ndisp = (int) (0);
if (mostCurrent._chlc1.getChecked()) { 
_nlog = (int) (1);};
if (mostCurrent._rdlc1.getChecked()) { 
_ndisp = (int) (1);};
mostCurrent._utilbase._addsensordash(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"DisplayDash",(int) (6),BA.ObjectToString(mostCurrent._chlc1.getTag()),mostCurrent._chlc1.getText(),_nlog,_ndisp,"");
if (mostCurrent._chlc1.getChecked()) { 
mostCurrent._modutil._lmregistre(mostCurrent.activityBA);};
_nlog = (int) (0);
_ndisp = (int) (0);
if (mostCurrent._chlc2.getChecked()) { 
_nlog = (int) (1);};
if (mostCurrent._rdlc2.getChecked()) { 
_ndisp = (int) (1);};
mostCurrent._utilbase._addsensordash(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"DisplayDash",(int) (7),BA.ObjectToString(mostCurrent._chlc2.getTag()),mostCurrent._chlc2.getText(),_nlog,_ndisp,"");
_nlog = (int) (0);
// The GPS is started or stopped right away to match the GPS speed choice, before the table is read
// back.
if (mostCurrent._chspeedgps.getChecked()) { 
_nlog = (int) (1);
_gps1.Start(processBA,(long) (0),(float) (0));
 }else {
_gps1.Stop();
 };
_ndisp = (int) (0);
if (mostCurrent._chvisugps.getChecked()) { 
_ndisp = (int) (1);};
mostCurrent._utilbase._addsensordash(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"DisplayDash",(int) (8),BA.ObjectToString(mostCurrent._chspeedgps.getTag()),mostCurrent._chspeedgps.getText(),_nlog,_ndisp,"");
_ndisp = (int) (0);
if (mostCurrent._chvisuecu.getChecked()) { 
_ndisp = (int) (1);};
_nlog = (int) (0);
if (mostCurrent._chspeedecu.getChecked()) { 
_nlog = (int) (1);};
mostCurrent._utilbase._addsensordash(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"DisplayDash",(int) (9),BA.ObjectToString(mostCurrent._chspeedecu.getTag()),mostCurrent._chspeedecu.getText(),_nlog,_ndisp,"2153");
_ndisp = (int) (0);
if (mostCurrent._chvisuvolt.getChecked()) { 
_ndisp = (int) (1);};
mostCurrent._utilbase._addsensordash(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"DisplayDash",(int) (10),BA.ObjectToString(mostCurrent._chvisuvolt.getTag()),mostCurrent._chvisuvolt.getText(),(int) (1),_ndisp,"");
_ndisp = (int) (0);
if (mostCurrent._chvisualtitude.getChecked()) { 
_ndisp = (int) (1);};
mostCurrent._utilbase._addsensordash(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"DisplayDash",(int) (11),BA.ObjectToString(mostCurrent._chvisualtitude.getTag()),mostCurrent._chvisualtitude.getText(),(int) (1),_ndisp,"");
{
final int step180 = -1;
final int limit180 = (int) (0);
for (int _i = (int) (mostCurrent._activity.getNumberOfViews()-1) ; (step180 > 0 && _i <= limit180) || (step180 < 0 && _i >= limit180); _i = ((int)(0 + _i + step180)) ) {
mostCurrent._activity.RemoveViewAt(_i);
 }
};
mostCurrent._activity.LoadLayout("frmDash",mostCurrent.activityBA);
mostCurrent._frmfenetre = "dash";
_initunits();
_initprogressbar();
_activity_resume();
return "";
}
/**
 * Toggles polling. When turning it on with modutil._ctest set, a fixed reply is fed to _reponseecu
 * instead of sending 21A0, so the decode path runs without a link.
 */
public static String  _btnsend_click() throws Exception{
_handlesettings();
if (_mesuresencours) { 
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;}
else {
_mesuresencours = anywheresoftware.b4a.keywords.Common.True;
if (mostCurrent._modutil._ctest) { 
_reponseecu("21A0 61A007CB03F2003D00390029010C0089013C068E9C403C>>");
 }else {
_sendcde("21A0");
 };
 };
return "";
}
/**
 * Instant consumption from the current labels: flow fcm = DebitInj * rpm * injection / 60 / 1000
 * and vmph = speed / 60. Example: DebitInj 0.5, 3000 rpm, injection 4 and speed 90 give fcm 0.1
 * and vmph 1.5, so KPL is 1.5 / 0.1 = 15.0, LPK 100 * 0.1 / 1.5 = 6.7 and MPG 3.785 * 1.5 / 0.1 =
 * 56.8. A zero in either factor gives --. Label text that does not parse throws to the caller.
 */
public static String  _calculconso() throws Exception{
int _speed = 0;
int _rpm = 0;
float _injector = 0f;
float _fcm = 0f;
float _cons = 0f;
float _vmph = 0f;
String _resultat = "";
_speed = (int)(Double.parseDouble(mostCurrent._lbspeed.getText()));
_rpm = (int)(Double.parseDouble(mostCurrent._lbrpm.Text));
_injector = (float)(Double.parseDouble(mostCurrent._lbinj.Text));
_fcm = (float) (_dashconst.DebitInj*_rpm*_injector/(double)60/(double)1000);
_vmph = (float) (_speed/(double)60);
if (_fcm*_vmph==0) { 
_resultat = "--";
return _resultat;
 };
// None shares the LPK formula here, but _decodeecu does not call this method for None.
switch (BA.switchObjectToInt(_stconso,"KPL","LPK","None","MPG")) {
case 0: {
_cons = (float) (_vmph/(double)_fcm);
break; }
case 1:
case 2: {
_cons = (float) (100*_fcm/(double)_vmph);
break; }
case 3: {
_cons = (float) (3.785*_vmph/(double)_fcm);
break; }
}
;
// One decimal, at least one integer digit, no grouping.
_resultat = anywheresoftware.b4a.keywords.Common.NumberFormat2(_cons,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False);
return _resultat;
}
/**
 * Average consumption from the counters in _dashconst. They grow only when speed comes from the
 * GPS, the GPS has a fix and _dif is under 1000 ms, which skips the first reply (interval from 0)
 * and any gap. Example: 500 ms at speed 90 adds 500 * 90 / 3600 / 1000 = 0.0125 to Distance; with
 * DebitInj 0.5, 3000 rpm and injection 4 it adds about 0.000833 to Volume, giving 15.0 in KPL, as
 * in _calculconso. Only _mnuconsoclear_click resets them.
 */
public static String  _calculconsomoy(long _dif) throws Exception{
int _speed = 0;
int _rpm = 0;
float _injector = 0f;
float _cons = 0f;
String _resultat = "";
_speed = (int)(Double.parseDouble(mostCurrent._lbspeed.getText()));
_rpm = (int)(Double.parseDouble(mostCurrent._lbrpm.Text));
_injector = (float)(Double.parseDouble(mostCurrent._lbinj.Text));
if (mostCurrent._lbspeedgps.tag==1 && _statusgps && _dif<1000) { 
_dashconst.Volume = _dashconst.Volume+((_dif*_dashconst.DebitInj*_rpm)/(double)60/(double)60/(double)1000/(double)1000*_injector);
_dashconst.Distance = _dashconst.Distance+(_dif*_speed/(double)3600/(double)1000);
 };
// Until both counters are non-zero the result is --, for example right after a reset.
if (_dashconst.Distance*_dashconst.Volume==0) { 
_resultat = "--";
return _resultat;
 };
switch (BA.switchObjectToInt(_stconso,"KPL","LPK","MPG")) {
case 0: {
_cons = (float) (_dashconst.Distance/_dashconst.Volume);
break; }
case 1: {
_cons = (float) (100*_dashconst.Volume/_dashconst.Distance);
break; }
case 2: {
_cons = (float) (3.785*_dashconst.Distance/_dashconst.Volume);
 break; }
}
;
_resultat = anywheresoftware.b4a.keywords.Common.NumberFormat2(_cons,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False);
return _resultat;
}
/**
 * Returns the gear for a speed and RPM and, while learning is on, also updates _boit. The ratio is
 * speed / rpm * 1000, so speed 60 at 5000 rpm gives 12. Learning counts rounded ratios in _pareto,
 * stores a peak ratio in the first empty slot or blends it into the matching slot, then keeps slot
 * 7 empty and merges slots closer than 2 units. The gear is the slot whose band holds the ratio;
 * neutral forces 0.
 */
public static int  _calculrapport(String _vspeed,String _vrpm) throws Exception{
int _speed = 0;
int _rapport = 0;
int _rpm = 0;
float _prod = 0f;
int _indice = 0;
int _ligne = 0;
int _k = 0;
int _j = 0;
float _ecart = 0f;
float _eca2 = 0f;
// the gear currently shown is the default line refined by the learning step
_ligne = (int)(Double.parseDouble(mostCurrent._lbrapport.getText()));
_rpm = (int)(Double.parseDouble(_vrpm));
_speed = (int)(Double.parseDouble(_vspeed));
// With rpm 0 the ratio stays 0, which lies below every band and gives gear 1 unless neutral is
// set.
if (_rpm>0) { 
_prod = (float) (_speed/(double)_rpm*1000);
 };
// Learning needs both speed and rpm above zero and learning switched on.
if (_rpm*_speed>0 && _bgearauto) { 
_prod = (float) (_speed/(double)_rpm*1000);
_indice = (int) (_prod+0.5);
if (_indice>0) { 
// A crawl at speed 10 or less opens the latch; from then on ratio hits are counted.
if (_speed<=10) { 
_ok = anywheresoftware.b4a.keywords.Common.True;};
if (_ok) { 
_pareto[_indice] = _pareto[_indice]+1;};
// learn a ratio once it has been seen often enough and is a local peak
if (_pareto[_indice]>5 && _pareto[_indice]>0.8*_pareto[(int) (_indice-1)] && _pareto[_indice]>0.8*_pareto[(int) (_indice+1)] && _ok) { 
// A learned ratio goes into the first unlearned slot, but only if it lies more than 1 unit above
// the slot below. The scan reads slot _k+1, so it stops at 6 (slot 7 is the end marker); setting
// _k to 7 ends it.
_ecart = 0f;
_eca2 = 0f;
for (_k = (int) (2) ; _k <= 6; _k++) {
if (_boit[_k]==100) { 
if (_prod>=_boit[(int) (_k-1)]+1 && _prod<_boit[(int) (_k+1)]-1) { 
_boit[_k] = _indice;
 };
_k = (int) (7);
 }else {
// Slot already filled: find the band holding the ratio. A band runs from halfway to the slot below
// up to halfway to the slot above; the last learned slot keeps ratios up to 2 above it, and a
// ratio beyond that opens the next slot. Setting _j to 6 ends the scan after this pass.
for (_j = (int) (2) ; _j <= 6; _j++) {
_ecart = (float) ((_boit[_j]-_boit[(int) (_j-1)])/(double)2);
_eca2 = (float) ((_boit[(int) (_j+1)]-_boit[_j])/(double)2);
if (_prod>=_boit[_j]-_ecart && _prod<_boit[(int) (_j+1)]-_eca2 && _boit[(int) (_j+1)]<100) { 
_ligne = _j;
_j = (int) (6);
 }else if(_prod>=_boit[_j]-_ecart && _prod<_boit[_j]+2 && _boit[(int) (_j+1)]==100) { 
_ligne = _j;
_j = (int) (6);
 }else if(_prod>=_boit[_j]+2 && _boit[(int) (_j+1)]==100) { 
_boit[(int) (_j+1)] = _prod;
_ligne = (int) (_j+1);
_j = (int) (6);
 };
 }
// Slot 7, just opened above, has no slot after it and is not blended.
if (_ligne<7 && _prod>=_boit[_ligne]-_ecart && _prod<_boit[(int) (_ligne+1)]-_eca2 && _boit[(int) (_ligne+1)]>0.1) { 
// Blends the slot toward the new ratio, weighting each by its histogram count. Example: slot value
// 12 with 10 hits and new ratio 13 with 10 hits give (12 * 10 + 13 * 10) / 20 = 12.5.
_boit[_ligne] = (float) ((_boit[_ligne]*_pareto[(int) (_boit[_ligne])]+_pareto[_indice]*_prod)/(double)(_pareto[(int) (_boit[_ligne])]+_pareto[_indice]));
 };
 };
 }
 };
// When slot 7 gets filled, slots 3 to 7 move down one place, dropping slot 2's value, and slot 7
// becomes the empty end marker again.
if (_boit[(int) (7)]<100) { 
{
final int step58 = 1;
final int limit58 = (int) (6);
for (_k = (int) (2) ; (step58 > 0 && _k <= limit58) || (step58 < 0 && _k >= limit58); _k = ((int)(0 + _k + step58)) ) {
_boit[_k] = _boit[(int) (_k+1)];
 }
};
_boit[(int) (7)] = (float) (100);
 };
{
// Merges neighbours 2 units apart or less into their mean and empties the upper one; for example
// 40 and 41.5 become 40.75 and 100.
final int step68 = 1;
final int limit68 = (int) (6);
for (_k = (int) (2) ; (step68 > 0 && _k <= limit68) || (step68 < 0 && _k >= limit68); _k = ((int)(0 + _k + step68)) ) {
if (_boit[(int) (_k+1)]-_boit[_k]<=2 && _boit[_k]<100) { 
_boit[_k] = (float) ((_boit[(int) (_k+1)]+_boit[_k])/(double)2);
_boit[(int) (_k+1)] = (float) (100);
 };
 }
};
 };
 }
;
_ecart = 0f;
_eca2 = 0f;
// Gear search: slot j from 2 to 6 owns the ratios from halfway to slot j-1 up to halfway to slot
// j+1, and anything below gives gear 1. Example: with slots 8, 12, 16, 100, slot 2 owns 10 to
// under 14 and slot 3 owns 14 to under 58, so ratio 13 gives gear 2.
_rapport = (int) (1);
{
final int step87 = 1;
final int limit87 = (int) (6);
for (_j = (int) (2) ; (step87 > 0 && _j <= limit87) || (step87 < 0 && _j >= limit87); _j = ((int)(0 + _j + step87)) ) {
_ecart = (float) ((_boit[_j]-_boit[(int) (_j-1)])/(double)2);
_eca2 = (float) ((_boit[(int) (_j+1)]-_boit[_j])/(double)2);
if ((_prod>=_boit[_j]-_ecart) && _prod<_boit[(int) (_j+1)]-_eca2) { 
_rapport = _j;
_j = (int) (6);
 };
 }
};
// Neutral from the status reply overrides the ratio.
if (_statneutral) { 
_rapport = (int) (0);
 };
return _rapport;
}
/**
 * Keeps the RPM-TPS box the opposite of the all-sensors box; _chrpmtps_checkedchange does the
 * reverse.
 */
public static String  _challsensors_checkedchange(boolean _checked) throws Exception{
mostCurrent._chrpmtps.setChecked(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._challsensors.getChecked()));
return "";
}
/**
 * Unticking _chlambdao21 clears its display radio and sets the radio of each other ticked lambda
 * sensor in turn (_chlambdao22, _chlc2, _chlc1). Ticking it while no display radio is on selects
 * its own radio. _prioritelambda then updates which options are visible.
 */
public static String  _chlambdao21_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._chlambdao21.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._rdo21.setChecked(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._chlambdao22.getChecked()) { 
mostCurrent._rdo22.setChecked(anywheresoftware.b4a.keywords.Common.True);};
if (mostCurrent._chlc2.getChecked()) { 
mostCurrent._rdlc2.setChecked(anywheresoftware.b4a.keywords.Common.True);};
if (mostCurrent._chlc1.getChecked()) { 
mostCurrent._rdlc1.setChecked(anywheresoftware.b4a.keywords.Common.True);};
 }else if(_verifch()==0) { 
mostCurrent._rdo21.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
_prioritelambda();
return "";
}
/**
 * Same scheme as _chlambdao21_checkedchange for _chlambdao22, passing the display to _chlambdao21,
 * _chlc2 or _chlc1.
 */
public static String  _chlambdao22_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._chlambdao22.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._rdo22.setChecked(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._chlambdao21.getChecked()) { 
mostCurrent._rdo21.setChecked(anywheresoftware.b4a.keywords.Common.True);};
if (mostCurrent._chlc2.getChecked()) { 
mostCurrent._rdlc2.setChecked(anywheresoftware.b4a.keywords.Common.True);};
if (mostCurrent._chlc1.getChecked()) { 
mostCurrent._rdlc1.setChecked(anywheresoftware.b4a.keywords.Common.True);};
 }else if(_verifch()==0) { 
mostCurrent._rdo22.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
_prioritelambda();
return "";
}
/**
 * Same scheme for _chlc1, passing the display to _chlc2, _chlambdao22 or _chlambdao21.
 */
public static String  _chlc1_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._chlc1.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._rdlc1.setChecked(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._chlc2.getChecked()) { 
mostCurrent._rdlc2.setChecked(anywheresoftware.b4a.keywords.Common.True);};
if (mostCurrent._chlambdao22.getChecked()) { 
mostCurrent._rdo22.setChecked(anywheresoftware.b4a.keywords.Common.True);};
if (mostCurrent._chlambdao21.getChecked()) { 
mostCurrent._rdo21.setChecked(anywheresoftware.b4a.keywords.Common.True);};
 }else if(_verifch()==0) { 
mostCurrent._rdlc1.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
_prioritelambda();
return "";
}
/**
 * Same scheme for _chlc2, passing the display to _chlc1, _chlambdao22 or _chlambdao21.
 */
public static String  _chlc2_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._chlc2.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._rdlc2.setChecked(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._chlc1.getChecked()) { 
mostCurrent._rdlc1.setChecked(anywheresoftware.b4a.keywords.Common.True);};
if (mostCurrent._chlambdao22.getChecked()) { 
mostCurrent._rdo22.setChecked(anywheresoftware.b4a.keywords.Common.True);};
if (mostCurrent._chlambdao21.getChecked()) { 
mostCurrent._rdo21.setChecked(anywheresoftware.b4a.keywords.Common.True);};
 }else if(_verifch()==0) { 
mostCurrent._rdlc2.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
_prioritelambda();
return "";
}
/**
 * Ticking starts a new log: the start time is taken, a new file name with the current month, day,
 * hour and minute is set, and modutil._initcsvhead gets that name. Unticking writes the collected
 * rows to that file under the external root and clears them, with mts told to drop data during the
 * write. _bdatalog keeps the choice for later resumes.
 */
public static String  _chlog_checkedchange(boolean _checked) throws Exception{
_bdatalog = _checked;
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("MMdd-HHmm");
String _hh = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
if (_checked) { 
_debdate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
mostCurrent._nomlog = "ScanM5X/ScanLog-"+_hh+".csv";
mostCurrent._modutil._initcsvhead(mostCurrent.activityBA,mostCurrent._nomlog);
 }else {
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),mostCurrent._nomlog,mostCurrent._modutil._ltlog);
mostCurrent._modutil._ltlog.Clear();
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Returns the value of the first holder with tag 1 in the order _lblambdao21, _lblambdao22,
 * _llambdalc1, _llambdalc2, or 0 when none is displayed; non-numeric text throws, which _decodeecu
 * catches.
 */
public static float  _choixlambda() throws Exception{
// O2 sensors take priority over the wide band sensors
if (mostCurrent._lblambdao21.tag==1) { 
return (float) (Double.parseDouble(mostCurrent._lblambdao21.Text));
 }else if(mostCurrent._lblambdao22.tag==1) { 
return (float) (Double.parseDouble(mostCurrent._lblambdao22.Text));
 }else if(mostCurrent._llambdalc1.tag==1) { 
return (float) (Double.parseDouble(mostCurrent._llambdalc1.Text));
 }else if(mostCurrent._llambdalc2.tag==1) { 
return (float) (Double.parseDouble(mostCurrent._llambdalc2.Text));
 }else {
return 0f;
 }
}
/**
 * Mirror of _challsensors_checkedchange.
 */
public static String  _chrpmtps_checkedchange(boolean _checked) throws Exception{
mostCurrent._challsensors.setChecked(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._chrpmtps.getChecked()));
return "";
}
/**
 * A speed choice only changes which display options are visible.
 */
public static String  _chspeedecu_checkedchange(boolean _checked) throws Exception{
_prioritelambda();
return "";
}
public static String  _chspeedgps_checkedchange(boolean _checked) throws Exception{
_prioritelambda();
return "";
}
/**
 * Volt and altitude share the lambda label, so ticking one unticks the other.
 */
public static String  _chvisualtitude_checkedchange(boolean _checked) throws Exception{
mostCurrent._chvisuvolt.setChecked(anywheresoftware.b4a.keywords.Common.Not(_checked));
_prioritelambda();
return "";
}
/**
 * Displaying ECU speed also ticks ECU speed logging and removes the GPS display choice;
 * _chvisugps_checkedchange does the reverse.
 */
public static String  _chvisuecu_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._chvisuecu.getChecked()) { 
mostCurrent._chspeedecu.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chvisugps.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
_prioritelambda();
return "";
}
public static String  _chvisugps_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._chvisugps.getChecked()) { 
mostCurrent._chspeedgps.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chvisuecu.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
_prioritelambda();
return "";
}
/**
 * Flips the altitude choice only while it is visible, so volt stands alone when the altitude
 * option is hidden.
 */
public static String  _chvisuvolt_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._chvisualtitude.getVisible()) { 
mostCurrent._chvisualtitude.setChecked(anywheresoftware.b4a.keywords.Common.Not(_checked));
 };
_prioritelambda();
return "";
}
/**
 * Reads DisplayDash and produces three results: the comma-separated command list handed to
 * _nextcde, the display tags of the value holders, and _nblambda, the count of logged lambda
 * sensors. A table with fewer than 9 rows is first rebuilt with defaults. Example with full
 * commands, in row order: ALL, STATUS and LAMBDAO21 logged give 21A0,21A6,2145.
 */
public static String  _dbsavelabel() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _cde = null;
anywheresoftware.b4a.objects.collections.Map _temp = null;
int _i = 0;
String _cdeloop = "";
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cde = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_cde.Initialize();
mostCurrent._listcde.Initialize();
// mts is told to drop data here; _decodeecu lets data through again on the next reply when the
// lambda link is up.
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
_nblambda = (int) (0);
_cursor1.setObject(mostCurrent._utilbase._sql1.ExecQuery("SELECT ID,cle,Name,logged,displayed FROM DisplayDash"));
if (_cursor1.getRowCount()<9) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Init Table..."));
mostCurrent._utilbase._addtabledash(mostCurrent.activityBA,mostCurrent._utilbase._sql1);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 };
_cursor1.Close();
// The unit label starts as the lambda unit and is replaced below when volt or altitude is
// displayed.
mostCurrent._uafr.setText(BA.ObjectToCharSequence(mostCurrent._monitor._unitlambda));
_cursor1.setObject(mostCurrent._utilbase._sql1.ExecQuery("SELECT ID,cle,Name,logged,displayed FROM DisplayDash WHERE Id > 0"));
if (_cursor1.getRowCount()>0) { 
{
final int step14 = 1;
final int limit14 = (int) (_cursor1.getRowCount()-1);
for (_i = (int) (0) ; (step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14); _i = ((int)(0 + _i + step14)) ) {
_cursor1.setPosition(_i);
_temp = new anywheresoftware.b4a.objects.collections.Map();
_temp.Initialize();
_temp.Put((Object)("Cle"),(Object)(_cursor1.GetString("cle")));
_temp.Put((Object)("Name"),(Object)(_cursor1.GetString("Name")));
if (_cursor1.GetInt("logged")==1) { 
_temp.Put((Object)("logged"),(Object)(anywheresoftware.b4a.keywords.Common.True));}
else {
_temp.Put((Object)("logged"),(Object)(anywheresoftware.b4a.keywords.Common.False));};
if (_cursor1.GetInt("displayed")==1) { 
_temp.Put((Object)("displayed"),(Object)(anywheresoftware.b4a.keywords.Common.True));}
else {
_temp.Put((Object)("displayed"),(Object)(anywheresoftware.b4a.keywords.Common.False));};
// VERSION is skipped; ALL adds the full list (four commands with short commands, 21A0 otherwise);
// the other keys add their command after a comma when logged and set their holder's tag from the
// displayed flag.
switch (BA.switchObjectToInt(_temp.Get((Object)("Cle")),"VERSION","ALL","RPM-TPS","SpeedECU","STATUS","LAMBDAO21","LAMBDAO22","AFRLC1","AFRLC2","VOLT","ALTITUDE","SpeedGPS")) {
case 0: {
 break; }
case 1: {
if (mostCurrent._main._belmreduit) { 
if (BA.ObjectToBoolean(_temp.Get((Object)("logged")))) { 
_cde.Append("2130,2134,2132,2133");};
 }else {
if (BA.ObjectToBoolean(_temp.Get((Object)("logged")))) { 
_cde.Append("21A0");};
 };
 break; }
case 2: {
if (BA.ObjectToBoolean(_temp.Get((Object)("logged")))) { 
_cde.Append("2130,2134");};
 break; }
case 3: {
if (BA.ObjectToBoolean(_temp.Get((Object)("logged")))) { 
_cde.Append(",2153");};
mostCurrent._lbspeedecu.tag = (int) (_cursor1.GetInt("displayed"));
 break; }
case 4: {
if (BA.ObjectToBoolean(_temp.Get((Object)("logged")))) { 
_cde.Append(",21A6");};
 break; }
case 5: {
if (BA.ObjectToBoolean(_temp.Get((Object)("logged")))) { 
_nblambda = _nblambda+1;};
mostCurrent._lblambdao21.tag = (int) (_cursor1.GetInt("displayed"));
if (BA.ObjectToBoolean(_temp.Get((Object)("logged")))) { 
_cde.Append(",2145");};
 break; }
case 6: {
if (BA.ObjectToBoolean(_temp.Get((Object)("logged")))) { 
_nblambda = _nblambda+1;};
mostCurrent._lblambdao22.tag = (int) (_cursor1.GetInt("displayed"));
if (BA.ObjectToBoolean(_temp.Get((Object)("logged")))) { 
_cde.Append(",2146");};
 break; }
case 7: {
if (BA.ObjectToBoolean(_temp.Get((Object)("logged")))) { 
_nblambda = _nblambda+1;};
mostCurrent._llambdalc1.tag = (int) (_cursor1.GetInt("displayed"));
 break; }
case 8: {
if (BA.ObjectToBoolean(_temp.Get((Object)("logged")))) { 
_nblambda = _nblambda+1;};
mostCurrent._llambdalc2.tag = (int) (_cursor1.GetInt("displayed"));
 break; }
case 9: {
if (mostCurrent._main._belmreduit) { 
if (BA.ObjectToBoolean(_temp.Get((Object)("logged")))) { 
_cde.Append(",213C");};
 };
mostCurrent._lbvolt.tag = (int) (_cursor1.GetInt("displayed"));
if (mostCurrent._lbvolt.tag==1) { 
mostCurrent._uafr.setText(BA.ObjectToCharSequence("Volt"));};
 break; }
case 10: {
mostCurrent._lbaltitude.tag = (int) (_cursor1.GetInt("displayed"));
if (mostCurrent._lbaltitude.tag==1) { 
mostCurrent._uafr.setText(BA.ObjectToCharSequence("Altitude"));};
 break; }
case 11: {
// Displaying GPS speed hides ECU speed and vice versa, overriding the SpeedECU row's tag. Logging
// GPS speed starts the GPS, or opens the location settings when it is off.
mostCurrent._lbspeedgps.tag = (int) (_cursor1.GetInt("displayed"));
if (mostCurrent._lbspeedgps.tag==1) { 
mostCurrent._lbspeedecu.tag = (int) (0);}
else {
mostCurrent._lbspeedecu.tag = (int) (1);};
if (BA.ObjectToBoolean(_temp.Get((Object)("logged")))) { 
if (anywheresoftware.b4a.keywords.Common.Not(_gps1.getGPSEnabled())) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Please enable the GPS device."),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_gps1.getLocationSettingsIntent()));
 }else {
_gps1.Start(processBA,(long) (0),(float) (0));
 };
 }else {
_gps1.Stop();
 };
 break; }
}
;
 }
};
 };
_cursor1.Close();
_cdeloop = _cde.ToString();
// The sequencer gets the list; modutil._cdesuivante steps through it on each reply.
mostCurrent._nextcde._setcdeecu(_cdeloop);
return "";
}
/**
 * Decodes one reply into the value labels and then, for RPM-bearing replies (61A0 or 6130),
 * updates timing, speed, gear, consumption, the bar and the log. Every exception is logged and
 * swallowed, so one bad reply does not end the polling loop.
 */
public static String  _decodeecu(String _resp) throws Exception{
repm5 _r = new repm5();
int _rpm = 0;
long _l1 = 0L;
long _eau = 0L;
long _air = 0L;
float _ang = 0f;
float _volt = 0f;
float _tps = 0f;
float _inj = 0f;
float _laf = 0f;
long _differ = 0L;
try {
// With the lambda link up, mts data is let through and its buffer turned into the two wide-band
// values, shown with one decimal.
if (mostCurrent._main._connectedbtlm) { 
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._mts._processmtsbuffer(mostCurrent.activityBA);
mostCurrent._llambdalc1.Text = anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._mts._lb1,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._llambdalc2.Text = anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._mts._lb2,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False);
 };
// Main block reply: it needs the 61A0 header, the > prompt and at least 38 characters, and
// repm5._append returns 0 when it parsed. Each value is shown only under a plausibility limit (rpm
// 15000, pressure 1500, air 70, engine 150, TPS 100, advance 90, volt 18 for the lambda label,
// injection 500), so an implausible field keeps the old text.
if (_resp.contains("61A0") && _resp.contains(">") && _resp.length()>=38) { 
_r._initialize(processBA);
_nbdata = (int) (0);
if (_r._append(_resp)==0) { 
_rpm = _r._rpm();
if (_rpm<15000) { 
mostCurrent._lbrpm.Text = BA.NumberToString(_rpm);
mostCurrent._lbrpmarr.setText(BA.ObjectToCharSequence(mostCurrent._modutil._arrondi50(mostCurrent.activityBA,_rpm)));
 };
// Above the red line the big RPM label turns red; otherwise its colours follow the background
// theme.
if (_rpm>_rpmred) { 
mostCurrent._lbrpmarr.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 }else if(mostCurrent._main._couleurfond.equals("White")) { 
mostCurrent._lbrpmarr.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lbrpmarr.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 }else {
mostCurrent._lbrpmarr.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lbrpmarr.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 };
_l1 = _r._pression(mostCurrent._main._unitpression);
if (_l1<1500) { 
mostCurrent._lbpression.Text = BA.NumberToString(_l1);};
_air = _r._air();
// air temperature near 0 degrees: ice warning colour
if (_air<3) { 
mostCurrent._lbtair.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (170),(int) (230),(int) (250)));
 }else if(mostCurrent._main._couleurfond.equals("White")) { 
mostCurrent._lbtair.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lbtair.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 }else {
mostCurrent._lbtair.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lbtair.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 };
// Temperatures are compared in Celsius and converted after: F = C * 9 / 5 + 32, so 90 becomes 194.
if (_air<70) { 
if ((mostCurrent._main._unittemp).equals("F")) { 
_air = (long) (((_air*9/(double)5)+32));};
mostCurrent._lbtair.setText(BA.ObjectToCharSequence(_air));
 };
_eau = _r._eau();
// Engine temperature above 102 turns the text red and above 97 turns the background yellow; both
// limits are checked before any Fahrenheit conversion.
if (_eau>102) { 
mostCurrent._lbeau.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 }else if(_eau>97) { 
mostCurrent._lbeau.setColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
 }else if(mostCurrent._main._couleurfond.equals("White")) { 
mostCurrent._lbeau.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lbeau.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 }else {
mostCurrent._lbeau.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lbeau.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 };
if (_eau<150) { 
if ((mostCurrent._main._unittemp).equals("F")) { 
_eau = (long) (((_eau*9/(double)5)+32));};
mostCurrent._lbeau.setText(BA.ObjectToCharSequence(_eau));
 };
_tps = _r._tps();
if (_tps<100) { 
mostCurrent._lbtps.setText(BA.ObjectToCharSequence(_tps));};
_ang = _r._avance();
if (_ang<90) { 
mostCurrent._lbavance.Text = anywheresoftware.b4a.keywords.Common.NumberFormat2(_ang,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);};
_volt = _r._volt();
mostCurrent._lbvolt.Text = anywheresoftware.b4a.keywords.Common.NumberFormat2(_volt,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False);
// The volt value goes to the lambda label only when volt is the chosen display for it.
if (mostCurrent._lbvolt.tag==1 && _volt<18) { 
mostCurrent._lblambda.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_volt,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)));};
_inj = _r._inj();
if (_inj<500) { 
mostCurrent._lbinj.Text = anywheresoftware.b4a.keywords.Common.NumberFormat2(_inj,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False);};
 };
 }else if(_resp.contains("6153")) { 
_l1 = mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_resp,"6153",(int) (2));
// ECU speed is scaled by coefmph, 1 for km/h or 0.621 for miles.
_l1 = (long) (_l1*mostCurrent._main._coefmph);
mostCurrent._lbspeedecu.Text = BA.NumberToString(_l1);
 }else if(_resp.contains("6130")) { 
// An RPM reply resets the DATA counter, as a 61A0 reply does.
_nbdata = (int) (0);
_l1 = mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_resp,"6130",(int) (4));
// The RPM gauge below is drawn from _rpm.
_rpm = (int) (_l1);
mostCurrent._lbrpm.Text = BA.NumberToString(_l1);
mostCurrent._lbrpmarr.setText(BA.ObjectToCharSequence(mostCurrent._modutil._arrondi50(mostCurrent.activityBA,(int) (_l1))));
 }else if(_resp.contains("6131")) { 
_l1 = mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_resp,"6131",(int) (4));
// With mmHg chosen the value is divided by 1.33, so 1000 becomes 751.
if ((mostCurrent._main._unitpression).equals("H")) { 
_l1 = (long) (_l1/(double)1.33);};
mostCurrent._lbpression.Text = BA.NumberToString(_l1);
 }else if(_resp.contains("6132")) { 
_l1 = mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_resp,"6132",(int) (4));
// Temperature replies carry an offset of 40: a raw 130 gives 90 degrees C.
_l1 = (long) (_l1-40);
if ((mostCurrent._main._unittemp).equals("F")) { 
_l1 = (long) (((_l1*9/(double)5)+32));};
mostCurrent._lbtair.setText(BA.ObjectToCharSequence(_l1));
 }else if(_resp.contains("6133")) { 
_l1 = mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_resp,"6133",(int) (4));
_l1 = (long) (_l1-40);
if ((mostCurrent._main._unittemp).equals("F")) { 
_l1 = (long) (((_l1*9/(double)5)+32));};
mostCurrent._lbeau.setText(BA.ObjectToCharSequence(_l1));
 }else if(_resp.contains("6134")) { 
// TPS arrives in tenths: 253 gives 25.3.
_tps = (float) (mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_resp,"6134",(int) (4))/(double)10);
mostCurrent._lbtps.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_tps,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)));
 }else if(_resp.contains("613C")) { 
_volt = (float) (mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_resp,"613C",(int) (4))/(double)10);
mostCurrent._lblambda.setText(BA.ObjectToCharSequence(_volt));
 }else if(_resp.contains("6145")) { 
// Lambda = raw / 1000 * coefa + coefb from the monitor module, shown with three decimals; raw 450
// with coefa 2 and coefb 0 gives 0.900.
_laf = (float) ((mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_resp,"6145",(int) (4))/(double)1000*mostCurrent._monitor._coefa)+mostCurrent._monitor._coefb);
mostCurrent._lblambdao21.Text = anywheresoftware.b4a.keywords.Common.NumberFormat2(_laf,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False);
 }else if(_resp.contains("6146")) { 
_laf = (float) ((mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_resp,"6146",(int) (4))/(double)1000*mostCurrent._monitor._coefa)+mostCurrent._monitor._coefb);
mostCurrent._lblambdao22.Text = anywheresoftware.b4a.keywords.Common.NumberFormat2(_laf,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False);
 }else if(_resp.contains("DATA")) { 
// repeated "NO DATA" answers mean the stream is lost
_nbdata = (int) (_nbdata+1);
// Six in a row trigger _pertestream; the counter restarts first.
if (_nbdata>5) { 
_nbdata = (int) (0);
_pertestream();
 };
 };
// The rest runs only for RPM-bearing replies, which pace the dashboard.
if (_resp.contains("61A0") || _resp.contains("6130")) { 
try {
// Interval since the previous RPM-bearing reply, shown like 245 ms; the first one measures from 0,
// so the 1000 ms limit in _calculconsomoy ignores it.
_differ = anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_tmmem;
 } 
       catch (Exception e367) {
			processBA.setLastException(e367);
_tmmem = (long) (1);
_differ = (long) (1);
 };
mostCurrent._baraction.setSubtitle(BA.ObjectToCharSequence(BA.NumberToString(_differ)+" ms"));
_tmmem = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
if (mostCurrent._main._couleurfond.equals("White")) { 
mostCurrent._lbrapport.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Magenta);}
else {
mostCurrent._lbrapport.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
// Speed source: GPS when displayed (gray text without a fix), else ECU when displayed, else 0.
if (mostCurrent._lbspeedgps.tag==1) { 
mostCurrent._lbspeed.setText(BA.ObjectToCharSequence(mostCurrent._lbspeedgps.Text));
if (_statusgps) { 
if (mostCurrent._main._couleurfond.equals("White")) { 
mostCurrent._lbspeed.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);}
else {
mostCurrent._lbspeed.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);};
 }else {
mostCurrent._lbspeed.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
 };
 }else if(mostCurrent._lbspeedecu.tag==1) { 
mostCurrent._lbspeed.setText(BA.ObjectToCharSequence(mostCurrent._lbspeedecu.Text));
 }else {
mostCurrent._lbspeed.setText(BA.ObjectToCharSequence(0));
 };
// The gear uses the speed just chosen and the current RPM text.
mostCurrent._lbrapport.setText(BA.ObjectToCharSequence(_calculrapport(mostCurrent._lbspeed.getText(),mostCurrent._lbrpm.Text)));
if ((_stconso).equals("None") == false) { 
mostCurrent._lbconsoinstant.setText(BA.ObjectToCharSequence(_calculconso()));
mostCurrent._lbconsomoyenne.setText(BA.ObjectToCharSequence(_calculconsomoy(_differ)));
 };
// With a lambda sensor in use the bar shows lambda, otherwise RPM; for a 61A0 reply that failed to
// parse, _rpm is still 0.
if (_nblambda>0) { 
_progrebar(_choixlambda());
 }else {
_progresrpm(_rpm);
 };
if (mostCurrent._chlog.getChecked()) { 
_savelog();};
 };
 } 
       catch (Exception e409) {
			processBA.setLastException(e409);
anywheresoftware.b4a.keywords.Common.LogImpl("313893855","Erreur Reponse",0);
 };
return "";
}
/**
 * Reads the status reply: it needs at least 44 characters ending in >, cuts from the 61A6 header
 * and accepts only a 36-character cut without ERR. Two hex bytes are used, at cut offsets 20 and
 * 28 (loop steps 16 and 24); 0 or 1 set the stand and neutral flags and other values leave them as
 * they were. The stand label then follows _statbequille.
 */
public static String  _decodestatut(String _resp) throws Exception{
int _l1 = 0;
String _k = "";
int _i = 0;
int _t1 = 0;
if (_resp.length()>=44 && _resp.endsWith(">")) { 
_l1 = _resp.indexOf("61A6");
_k = _resp.substring(_l1,_resp.indexOf(">")-_l1+3);
anywheresoftware.b4a.keywords.Common.LogImpl("315532042",_k+" Len= "+BA.NumberToString(_k.length()),0);
if (_k.length()==36) { 
try {
if (_k.contains("ERR")==anywheresoftware.b4a.keywords.Common.False) { 
{
final int step12 = 2;
final int limit12 = (int) (24);
for (_i = (int) (16) ; (step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12); _i = ((int)(0 + _i + step12)) ) {
_t1 = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_k.substring((int) (_i+4),(int) (_i+4+2)),(int) (16));
// Only steps 16 and 24 are used; bytes read at the other steps are ignored.
switch (BA.switchObjectToInt(_i,(int) (16),(int) (24))) {
case 0: {
// side stand
if (_t1==0) { 
_statbequille = anywheresoftware.b4a.keywords.Common.False;};
if (_t1==1) { 
_statbequille = anywheresoftware.b4a.keywords.Common.True;};
 break; }
case 1: {
// neutral
if (_t1==0) { 
// For this byte 0 sets neutral and 1 clears it, the reverse sense of the stand byte.
_statneutral = anywheresoftware.b4a.keywords.Common.True;};
if (_t1==1) { 
_statneutral = anywheresoftware.b4a.keywords.Common.False;};
 break; }
}
;
 }
};
 };
 } 
       catch (Exception e338) {
			processBA.setLastException(e338);
anywheresoftware.b4a.keywords.Common.LogImpl("315532074","Erreur Reponse",0);
 };
 };
 };
mostCurrent._lbbequille.setVisible(_statbequille);
mostCurrent._lbbequille.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
return "";
}
/**
 * Marks the lambda link up, hides the wait dialog and sends the first command for the current link
 * state; _sendcde sends it only if polling is already on.
 */
public static String  _demarrageservicelm() throws Exception{
mostCurrent._main._connectedbtlm = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (mostCurrent._main._connectecu) { 
if (mostCurrent._main._belmreduit) { 
_sendcde("2130");
 }else {
_sendcde("21A0");
 };
 }else {
_sendcde("ATS0");
 };
return "";
}
/**
 * Resets this activity's state each time a new instance is created, before _activity_create runs.
 * View wrappers here are empty until LoadLayout fills the ones named in the layout; _pareto gets a
 * fresh 80-bin array and _ok is cleared, so learning restarts, and _activity_create later decides
 * _bgearauto from the gear table.
 */
public static String  _globals() throws Exception{
_debdate = 0L;
_replocal = "";
_nomlog = "";
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._ltdif = new anywheresoftware.b4a.objects.collections.List();
_tmmem = 0L;
_rpmred = 0;
_afrrich = 0f;
_afrlean = 0f;
mostCurrent._pbgreen = new anywheresoftware.b4a.objects.ProgressBarWrapper();
mostCurrent._pbyellow = new anywheresoftware.b4a.objects.ProgressBarWrapper();
mostCurrent._pbred = new anywheresoftware.b4a.objects.ProgressBarWrapper();
mostCurrent._lbrapport = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbspeed = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbrpm = new dashboard._lbvaleur();
_lastrpm = 0;
mostCurrent._lbavance = new dashboard._lbvaleur();
mostCurrent._lbinj = new dashboard._lbvaleur();
mostCurrent._lbpression = new dashboard._lbvaleur();
mostCurrent._lbtair = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbeau = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbtps = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblambda = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._uafr = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._uconso = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._ugear = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._uspeed = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._urpm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._utpair = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._utpeau = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._utps = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbconsoinstant = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbconsomoyenne = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbbequille = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbtime = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._chlog = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_pareto = new int[(int) (80)];
_bgearauto = anywheresoftware.b4a.keywords.Common.True;
_statneutral = anywheresoftware.b4a.keywords.Common.False;
_statbequille = anywheresoftware.b4a.keywords.Common.False;
_ok = anywheresoftware.b4a.keywords.Common.False;
_stconso = "";
_statusgps = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._lbrpmarr = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbspeedgps = new dashboard._lbvaleur();
mostCurrent._llambdalc1 = new dashboard._lbvaleur();
mostCurrent._llambdalc2 = new dashboard._lbvaleur();
mostCurrent._lblambdao21 = new dashboard._lbvaleur();
mostCurrent._lblambdao22 = new dashboard._lbvaleur();
mostCurrent._lbspeedecu = new dashboard._lbvaleur();
mostCurrent._lbaltitude = new dashboard._lbvaleur();
mostCurrent._lbvolt = new dashboard._lbvaleur();
mostCurrent._btnsave = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._challsensors = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chrpmtps = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chlambdao21 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chlambdao22 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chlc1 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chlc2 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chspeedecu = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chspeedgps = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chstatus = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._listcde = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._chvisugps = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._rdlc1 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._rdlc2 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._rdo21 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._rdo22 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
_nblambda = 0;
_frmfenetre = "";
mostCurrent._chvisuecu = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._nextcde = new clsinitelm();
_nbdata = 0;
mostCurrent._chvisuvolt = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chvisualtitude = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._lbpath = new anywheresoftware.b4a.objects.LabelWrapper();
_elevation = 0;
mostCurrent._locpoint = new anywheresoftware.b4a.gps.LocationWrapper();
mostCurrent._baraction = new StdActionBar();
_btrace = anywheresoftware.b4a.keywords.Common.False;
_ncompt = (int) (0);
return "";
}
/**
 * Counts satellites used in the fix; the flag ends true when any was used. An empty list leaves
 * _statusgps as it was.
 */
public static String  _gps_gpsstatus(anywheresoftware.b4a.objects.collections.List _satellites) throws Exception{
int _i = 0;
anywheresoftware.b4a.gps.GpsSatelliteWrapper _gpssatellite = null;
int _n = 0;
_n = (int) (0);
{
final int step2 = 1;
final int limit2 = (int) (_satellites.getSize()-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_gpssatellite = new anywheresoftware.b4a.gps.GpsSatelliteWrapper();
_gpssatellite.setObject((android.location.GpsSatellite)(_satellites.Get(_i)));
if (_gpssatellite.getUsedInFix()) { 
_n = (int) (_n+1);};
if (_n>0) { 
_statusgps = anywheresoftware.b4a.keywords.Common.True;}
else {
_statusgps = anywheresoftware.b4a.keywords.Common.False;};
 }
};
return "";
}
/**
 * Stores the fix, shows altitude on the lambda label when altitude is the chosen display, and sets
 * GPS speed as m/s * 3.6, then * coefmph, truncated. Example: 25 m/s gives 90 km/h, or 55 with
 * miles (90 * 0.621 = 55.89).
 */
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
float _speedvit = 0f;
int _i = 0;
int _altitude = 0;
mostCurrent._locpoint.Initialize();
mostCurrent._locpoint = _location1;
_altitude = (int) (float) _location1.getAltitude();
if (mostCurrent._lbaltitude.tag==1) { 
mostCurrent._lblambda.setText(BA.ObjectToCharSequence(_altitude));};
// m/s to km/h
_speedvit = (float) (_location1.getSpeed()*36.0F/10.0);
_i = (int) (_speedvit*mostCurrent._main._coefmph);
mostCurrent._lbspeedgps.Text = BA.NumberToString(_i);
return "";
}
/**
 * Maps stored preferences to the codes other modules use: temperature C or F, pressure B (mbar) or
 * H (mmHg), with unknown values falling back to C and B. It also turns tracing on when sTrace is
 * Yes, sets coefmph (1 for kmh, else 0.621) and the lambda unit, AFR when empty; a failure in that
 * last part is only logged.
 */
public static String  _handlesettings() throws Exception{
switch (BA.switchObjectToInt(mostCurrent._main._manager.GetString("UnitTemperature"),"\u00b0C","\u00b0F")) {
case 0: {
mostCurrent._main._unittemp = "C";
 break; }
case 1: {
mostCurrent._main._unittemp = "F";
 break; }
default: {
mostCurrent._main._unittemp = "C";
 break; }
}
;
switch (BA.switchObjectToInt(mostCurrent._main._manager.GetString("UnitPres"),"mbar","mmHg")) {
case 0: {
mostCurrent._main._unitpression = "B";
 break; }
case 1: {
mostCurrent._main._unitpression = "H";
 break; }
default: {
mostCurrent._main._unitpression = "B";
 break; }
}
;
if ((mostCurrent._main._manager.GetString("sTrace")).equals("Yes")) { 
_btrace = anywheresoftware.b4a.keywords.Common.True;
 };
try {
mostCurrent._monitor._unitlambda = mostCurrent._main._manager.GetString("LambdaUnit");
if ((mostCurrent._main._manager.GetString("UnitSpeed")).equals("kmh")) { 
mostCurrent._main._coefmph = 1;
 }else {
mostCurrent._main._coefmph = (float) (0.621);
 };
if (mostCurrent._monitor._unitlambda.length()<1) { 
mostCurrent._monitor._unitlambda = "AFR";};
 } 
       catch (Exception e122) {
			processBA.setLastException(e122);
anywheresoftware.b4a.keywords.Common.LogImpl("314614555",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return "";
}
/**
 * Applies black-on-white or white-on-black to the activity and to every TextView under it (labels,
 * buttons and checkboxes are all TextViews), in bold; views tagged t get green text instead. The
 * log checkbox tint is set to the text colour.
 */
public static String  _initcolors(String _couleurfond) throws Exception{
long _fore = 0L;
long _back = 0L;
anywheresoftware.b4a.objects.ConcreteViewWrapper _view = null;
anywheresoftware.b4a.BA.IterableList group22;
int index22;
int groupLen22;
anywheresoftware.b4a.objects.LabelWrapper _lab = null;
if (_couleurfond.equals("White")) { 
_fore = anywheresoftware.b4a.keywords.Common.Colors.Black;
_back = anywheresoftware.b4a.keywords.Common.Colors.White;
 }else {
_fore = anywheresoftware.b4a.keywords.Common.Colors.White;
_back = anywheresoftware.b4a.keywords.Common.Colors.Black;
 };
mostCurrent._activity.setColor((int) (_back));
_view = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
group22 = mostCurrent._activity.GetAllViewsRecursive();
index22 = 0;
groupLen22 = group22.getSize();
for (;index22 < groupLen22;index22++){
_view.setObject((android.view.View)(group22.Get(index22)));
if (_view.getObjectOrNull() instanceof android.widget.TextView) { 
_lab = new anywheresoftware.b4a.objects.LabelWrapper();
_lab.setObject((android.widget.TextView)(_view.getObject()));
_lab.setColor((int) (_back));
_lab.setTextColor((int) (_fore));
_lab.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
if ((_lab.getTag()).equals((Object)("t"))) { 
_lab.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);};
 };
 }
;
mostCurrent._modutil._setbuttontintlist(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._chlog.getObject()))),(int) (_fore),(int) (_fore));
return "";
}
/**
 * Adds three progress bars side by side, 160 dip from the top, 20 dip high and 30% of the width
 * each: yellow at 5 dip, green at 30% and red at 60%. Each gets a solid clipped fill, and
 * _progrebar and _progresrpm fill them left to right as one gauge. Every call adds three new
 * views.
 */
public static String  _initprogressbar() throws Exception{
anywheresoftware.b4a.objects.drawable.GradientDrawable _dd = null;
_dd = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._pbyellow.Initialize(mostCurrent.activityBA,"pb");
_dd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"LEFT_RIGHT"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.Yellow,anywheresoftware.b4a.keywords.Common.Colors.Yellow});
_dd.setCornerRadius((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
_setprogressdrawable(mostCurrent._pbyellow,(Object)(_dd.getObject()));
mostCurrent._pbyellow.setProgress((int) (0));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pbyellow.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (160)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
mostCurrent._pbgreen.Initialize(mostCurrent.activityBA,"pb");
_dd = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_dd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"LEFT_RIGHT"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.Green,anywheresoftware.b4a.keywords.Common.Colors.Green});
_dd.setCornerRadius((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
_setprogressdrawable(mostCurrent._pbgreen,(Object)(_dd.getObject()));
mostCurrent._pbgreen.setProgress((int) (0));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pbgreen.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (160)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
_dd = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._pbred.Initialize(mostCurrent.activityBA,"pb");
_dd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"LEFT_RIGHT"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.Colors.Red});
_dd.setCornerRadius((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
_setprogressdrawable(mostCurrent._pbred,(Object)(_dd.getObject()));
mostCurrent._pbred.setProgress((int) (0));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pbred.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (160)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
return "";
}
/**
 * Sets the unit labels of speed, consumption and temperatures from the chosen units.
 */
public static String  _initunits() throws Exception{
// Unknown codes, None included, label as Litres/100Km, and the text is then fitted by
// modutil._setlabeltextsize. The speed label depends on coefmph being exactly 1, and the
// temperature labels embed the C or F code from the last _handlesettings run.
String _unite = "";
// label of the consumption unit
_stconso = mostCurrent._main._manager.GetString("UnitConso");
switch (BA.switchObjectToInt(_stconso,"KPL","LPK","MPG")) {
case 0: {
_unite = "Km per Litre";
break; }
case 1: {
_unite = "Litres/100Km";
break; }
case 2: {
_unite = "Gallon per miles";
 break; }
default: {
_unite = "Litres/100Km";
 break; }
}
;
mostCurrent._uconso.setText(BA.ObjectToCharSequence(_unite));
mostCurrent._modutil._setlabeltextsize(mostCurrent.activityBA,mostCurrent._uconso,mostCurrent._uconso.getText(),(float) (40),(float) (15));
mostCurrent._ugear.setText(BA.ObjectToCharSequence("Gear"));
mostCurrent._urpm.setText(BA.ObjectToCharSequence("RPM"));
if (mostCurrent._main._coefmph==1) { 
mostCurrent._uspeed.setText(BA.ObjectToCharSequence("km/h"));
 }else {
mostCurrent._uspeed.setText(BA.ObjectToCharSequence("miles/h"));
 };
mostCurrent._utpair.setText(BA.ObjectToCharSequence("Tp \u00b0"+mostCurrent._main._unittemp+" Air"));
mostCurrent._utpeau.setText(BA.ObjectToCharSequence("Tp \u00b0"+mostCurrent._main._unittemp+" Motor"));
mostCurrent._utps.setText(BA.ObjectToCharSequence("\u00b0 TPS"));
return "";
}
public static String  _lbeau_click() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Engine Temp "+mostCurrent._main._unittemp),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * A long press on the engine temperature opens the options menu.
 */
public static String  _lbeau_longclick() throws Exception{
mostCurrent._activity.OpenMenu();
return "";
}
public static String  _lblambda_click() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._monitor._unitlambda),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Toggles learning; switching it off saves the learned table.
 */
public static String  _lbrapport_click() throws Exception{
if (_bgearauto) { 
_bgearauto = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._lbrapport.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._utilbase._saveboitedb(mostCurrent.activityBA,_boit);
 }else {
mostCurrent._lbrapport.setColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
_bgearauto = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
public static String  _lbrpm_click() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("RPM (Long=>Exit)"),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * A long press on RPM, rounded RPM or speed stops polling and closes the dashboard.
 */
public static String  _lbrpm_longclick() throws Exception{
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._activity.Finish();
return "";
}
public static String  _lbrpmarr_click() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("RPM (Long=>Exit)"),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _lbrpmarr_longclick() throws Exception{
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._activity.Finish();
return "";
}
public static String  _lbspeed_click() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Speed "+mostCurrent._main._manager.GetString("UnitSpeed")),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _lbspeed_longclick() throws Exception{
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._activity.Finish();
return "";
}
public static String  _lbtair_click() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Air Temp. "+mostCurrent._main._unittemp),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _lbtps_click() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("TPS, deg"),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _lbtps_longclick() throws Exception{
mostCurrent._activity.OpenMenu();
return "";
}
/**
 * Opens the sensor screen: polling, TimerTest and TimerDash stop, mts drops data and the thread
 * blocks 400 ms; then frmChoixDash replaces the dashboard and each DisplayDash row fills its
 * checkbox (logged), its display option (displayed), its text and its tag, which _btnsave_click
 * writes back as the key.
 */
public static String  _mnuchoixdb_click() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
anywheresoftware.b4a.objects.collections.Map _temp = null;
int _i = 0;
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("..."));
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
_timertest.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timerdash.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
_wait((int) (400));
{
final int step3 = -1;
final int limit3 = (int) (0);
for (_i = (int) (mostCurrent._activity.getNumberOfViews()-1) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
mostCurrent._activity.RemoveViewAt(_i);
 }
};
mostCurrent._activity.LoadLayout("frmChoixDash",mostCurrent.activityBA);
mostCurrent._frmfenetre = "choix";
_initcolors("Black");
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Select sensors to display"));
_cursor1.setObject(mostCurrent._utilbase._sql1.ExecQuery("SELECT ID,cle,Name,logged,displayed FROM DisplayDash WHERE ID > 0"));
if (_cursor1.getRowCount()>0) { 
{
final int step21 = 1;
final int limit21 = (int) (_cursor1.getRowCount()-1);
for (_i = (int) (0) ; (step21 > 0 && _i <= limit21) || (step21 < 0 && _i >= limit21); _i = ((int)(0 + _i + step21)) ) {
_cursor1.setPosition(_i);
_temp = new anywheresoftware.b4a.objects.collections.Map();
_temp.Initialize();
_temp.Put((Object)("Cle"),(Object)(_cursor1.GetString("cle")));
_temp.Put((Object)("Name"),(Object)(_cursor1.GetString("Name")));
// Flags are compared as the text 1 here.
if ((_cursor1.GetString("logged")).equals(BA.NumberToString(1))) { 
_temp.Put((Object)("logged"),(Object)(anywheresoftware.b4a.keywords.Common.True));}
else {
_temp.Put((Object)("logged"),(Object)(anywheresoftware.b4a.keywords.Common.False));};
if ((_cursor1.GetString("displayed")).equals(BA.NumberToString(1))) { 
_temp.Put((Object)("displayed"),(Object)(anywheresoftware.b4a.keywords.Common.True));}
else {
_temp.Put((Object)("displayed"),(Object)(anywheresoftware.b4a.keywords.Common.False));};
// Boxes go to 0 or 40% of the width; RPM-TPS, STATUS, LAMBDAO21, LAMBDAO22 and SpeedECU get red
// text. For VOLT and ALTITUDE the displayed flag overwrites the logged one, since one box holds
// both.
switch (BA.switchObjectToInt(_temp.Get((Object)("Cle")),"ALL","RPM-TPS","STATUS","LAMBDAO21","LAMBDAO22","AFRLC1","AFRLC2","SpeedECU","VOLT","ALTITUDE","SpeedGPS")) {
case 0: {
mostCurrent._challsensors.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("logged"))));
mostCurrent._challsensors.setText(BA.ObjectToCharSequence(_temp.Get((Object)("Name"))));
mostCurrent._challsensors.setTag(_temp.Get((Object)("Cle")));
mostCurrent._challsensors.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)));
 break; }
case 1: {
if (BA.ObjectToBoolean(_temp.Get((Object)("logged")))) { 
mostCurrent._chrpmtps.setChecked(anywheresoftware.b4a.keywords.Common.True);};
mostCurrent._chrpmtps.setText(BA.ObjectToCharSequence(_temp.Get((Object)("Name"))));
mostCurrent._chrpmtps.setTag(_temp.Get((Object)("Cle")));
mostCurrent._chrpmtps.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._chrpmtps.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA));
 break; }
case 2: {
mostCurrent._chstatus.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("logged"))));
mostCurrent._chstatus.setText(BA.ObjectToCharSequence(_temp.Get((Object)("Name"))));
mostCurrent._chstatus.setTag(_temp.Get((Object)("Cle")));
mostCurrent._chstatus.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)));
mostCurrent._chstatus.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 break; }
case 3: {
mostCurrent._chlambdao21.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("logged"))));
mostCurrent._chlambdao21.setText(BA.ObjectToCharSequence(_temp.Get((Object)("Name"))));
mostCurrent._chlambdao21.setTag(_temp.Get((Object)("Cle")));
mostCurrent._chlambdao21.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)));
mostCurrent._chlambdao21.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._rdo21.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("displayed"))));
 break; }
case 4: {
mostCurrent._chlambdao22.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("logged"))));
mostCurrent._chlambdao22.setText(BA.ObjectToCharSequence(_temp.Get((Object)("Name"))));
mostCurrent._chlambdao22.setTag(_temp.Get((Object)("Cle")));
mostCurrent._chlambdao22.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)));
mostCurrent._chlambdao22.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._rdo22.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("displayed"))));
 break; }
case 5: {
mostCurrent._chlc1.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("logged"))));
mostCurrent._chlc1.setText(BA.ObjectToCharSequence(_temp.Get((Object)("Name"))));
mostCurrent._chlc1.setTag(_temp.Get((Object)("Cle")));
mostCurrent._chlc1.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA));
mostCurrent._rdlc1.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("displayed"))));
 break; }
case 6: {
mostCurrent._chlc2.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("logged"))));
mostCurrent._chlc2.setText(BA.ObjectToCharSequence(_temp.Get((Object)("Name"))));
mostCurrent._chlc2.setTag(_temp.Get((Object)("Cle")));
mostCurrent._chlc2.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA));
mostCurrent._rdlc2.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("displayed"))));
 break; }
case 7: {
mostCurrent._chspeedecu.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("logged"))));
mostCurrent._chspeedecu.setText(BA.ObjectToCharSequence(_temp.Get((Object)("Name"))));
mostCurrent._chspeedecu.setTag(_temp.Get((Object)("Cle")));
mostCurrent._chspeedecu.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)));
mostCurrent._chspeedecu.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._chvisuecu.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("displayed"))));
 break; }
case 8: {
mostCurrent._chvisuvolt.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("logged"))));
mostCurrent._chvisuvolt.setText(BA.ObjectToCharSequence(_temp.Get((Object)("Name"))));
mostCurrent._chvisuvolt.setTag(_temp.Get((Object)("Cle")));
mostCurrent._chvisuvolt.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)));
mostCurrent._chvisuvolt.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("displayed"))));
 break; }
case 9: {
mostCurrent._chvisualtitude.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("logged"))));
mostCurrent._chvisualtitude.setText(BA.ObjectToCharSequence(_temp.Get((Object)("Name"))));
mostCurrent._chvisualtitude.setTag(_temp.Get((Object)("Cle")));
mostCurrent._chvisualtitude.setLeft(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)));
mostCurrent._chvisualtitude.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("displayed"))));
 break; }
case 10: {
mostCurrent._chspeedgps.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("logged"))));
mostCurrent._chspeedgps.setText(BA.ObjectToCharSequence(_temp.Get((Object)("Name"))));
mostCurrent._chspeedgps.setTag(_temp.Get((Object)("Cle")));
mostCurrent._chspeedgps.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA));
mostCurrent._chvisugps.setChecked(BA.ObjectToBoolean(_temp.Get((Object)("displayed"))));
 break; }
}
;
 }
};
 };
_cursor1.Close();
_prioritelambda();
mostCurrent._btnsave.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))*8);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
/**
 * Toggles between the black and white themes; main._couleurfond is saved to settings in
 * _activity_pause.
 */
public static String  _mnucolor_click() throws Exception{
if (mostCurrent._main._couleurfond.equals("Black")) { 
_initcolors("White");
mostCurrent._main._couleurfond = "White";
 }else {
_initcolors("Black");
mostCurrent._main._couleurfond = "Black";
 };
return "";
}
/**
 * Zeroes the average consumption counters, so the average shows -- until both grow again; they are
 * saved on pause.
 */
public static String  _mnuconsoclear_click() throws Exception{
_dashconst.Distance = 0;
_dashconst.Volume = 0;
return "";
}
public static String  _mnuhelp_click() throws Exception{
mostCurrent._help._helpindex = (int) (1);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._help.getObject()));
return "";
}
/**
 * Flags main._appelbase as Param before opening the updatebase activity.
 */
public static String  _mnuparameters_click() throws Exception{
mostCurrent._main._appelbase = "Param";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._updatebase.getObject()));
return "";
}
public static String  _mnupref_click() throws Exception{
return "";
}
/**
 * Same reset as the failure path of _activity_create: lowest ratio 8, slots 2 to 7 empty, saved at
 * once; _pareto keeps its counts.
 */
public static String  _mnuratioclear_click() throws Exception{
int _i = 0;
_boit[(int) (1)] = (float) (8);
{
final int step2 = 1;
final int limit2 = (int) (7);
for (_i = (int) (2) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_boit[_i] = (float) (100);
 }
};
mostCurrent._utilbase._saveboitedb(mostCurrent.activityBA,_boit);
return "";
}
/**
 * Entry for a received reply: TimerDash stops since an answer came, the reply is trimmed, traced
 * when enabled and handed to _reponseecu, whose _sendcde arms the timer again.
 */
public static String  _newmsgfromserviceastream() throws Exception{
_timerdash.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_replocal = mostCurrent._servicestream._msgreceived;
_replocal = _replocal.trim();
if (_btrace) { 
mostCurrent._modutil._lttrace.Add((Object)(_replocal));};
_reponseecu(_replocal);
return "";
}
/**
 * Reached after 6 consecutive DATA replies. It stops polling, marks a restart for main
 * (activityalancer Dashboard) and in _brelance, drops every connection flag, disconnects the
 * serial link and closes the socket, writes pending log rows and finishes the dashboard.
 */
public static String  _pertestream() throws Exception{
mostCurrent._modutil._lttrace.Add((Object)("perte stream "+"Dashboard"));
anywheresoftware.b4a.keywords.Common.LogImpl("314680066","Perte stream",0);
mostCurrent._lbrapport.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._main._activityalancer = "Dashboard";
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
_brelance = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._main._connectedbt = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._connectelm = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._connectecu = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._serial1.Disconnect();
mostCurrent._main._socket1.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("314680077","relance Service destroy disconnect close",0);
if (mostCurrent._modutil._ltlog.getSize()>0) { 
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_nomlog,mostCurrent._modutil._ltlog);
 };
mostCurrent._modutil._ltlog.Clear();
mostCurrent._activity.Finish();
return "";
}
/**
 * Lays out the dashboard from the screen size: h is 95% of the height and w 98% of the width, the
 * two big dials are _h16 high (22% of the height without consumption, else 20%), the bars sit
 * under them at 2 * _h16 and the rest is split into cells. Example with consumption on a 1000 px
 * tall screen, 20 px bars, a 50 px log box and 30 px unit labels: _h16 = 200, _hcalc = 420,
 * _cellule = (950 - 420 - 50) / 3 - 30 = 130.
 */
public static String  _positioncadrans() throws Exception{
int _h = 0;
int _w = 0;
int _h16 = 0;
int _hcalc = 0;
int _i1 = 0;
int _cellule = 0;
// _h16: height of the large dials, _cellule: height of the small value cells
_h = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (95),mostCurrent.activityBA);
_w = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (98),mostCurrent.activityBA);
_i1 = (int) (anywheresoftware.b4a.keywords.Common.Floor(_w/(double)2));
// Without consumption there is one row less, so the remaining height is split in two instead of
// three.
if ((_stconso).equals("None")) { 
_h16 = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (22),mostCurrent.activityBA);
_hcalc = _h16*2+mostCurrent._pbgreen.getHeight();
_cellule = (int) (anywheresoftware.b4a.keywords.Common.Floor((_h-_hcalc-mostCurrent._chlog.getHeight())/(double)2)-mostCurrent._utps.getHeight());
 }else {
_h16 = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA);
_hcalc = _h16*2+mostCurrent._pbgreen.getHeight();
_cellule = (int) (anywheresoftware.b4a.keywords.Common.Floor((_h-_hcalc-mostCurrent._chlog.getHeight())/(double)3)-mostCurrent._utps.getHeight()*1);
 };
mostCurrent._lbrpmarr.setHeight(_h16);
mostCurrent._lbspeed.setTop(_h16);
mostCurrent._lbspeed.setHeight(_h16);
mostCurrent._lbrapport.setWidth((int) (_w-mostCurrent._lbrpmarr.getWidth()));
// With a track shown (main._bkml) the path label takes the top of the gear column and the gear
// label shrinks by its height.
if (mostCurrent._main._bkml) { 
mostCurrent._lbpath.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbrapport.setTop(mostCurrent._lbpath.getHeight());
mostCurrent._lbpath.setWidth(mostCurrent._lbrapport.getWidth());
mostCurrent._lbrapport.setHeight((int) (_h16*2-mostCurrent._ugear.getHeight()-mostCurrent._lbpath.getHeight()));
mostCurrent._ugear.setTop((int) (mostCurrent._lbrapport.getHeight()+mostCurrent._lbpath.getHeight()));
 }else {
mostCurrent._lbpath.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbrapport.setTop((int) (0));
mostCurrent._lbrapport.setHeight((int) (_h16*2-mostCurrent._ugear.getHeight()));
mostCurrent._ugear.setTop(mostCurrent._lbrapport.getHeight());
 };
mostCurrent._lbbequille.setHeight(_h16);
mostCurrent._lbbequille.setTop(_h16);
// If placing the bars fails they are created again and placed.
try {
mostCurrent._pbyellow.setTop((int) (2*_h16));
mostCurrent._pbgreen.setTop((int) (2*_h16));
mostCurrent._pbred.setTop((int) (2*_h16));
 } 
       catch (Exception e39) {
			processBA.setLastException(e39);
_initprogressbar();
mostCurrent._pbyellow.setTop((int) (2*_h16));
mostCurrent._pbgreen.setTop((int) (2*_h16));
mostCurrent._pbred.setTop((int) (2*_h16));
 };
mostCurrent._utps.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._uafr.setVisible(anywheresoftware.b4a.keywords.Common.True);
// TPS and lambda cells sit right under the bars with their unit labels below, then engine and air
// temperature, consumption, and the log box at the bottom.
if (_nblambda>=0) { 
mostCurrent._lbtps.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbtps.setHeight(_cellule);
mostCurrent._lbtps.setTop(_hcalc);
mostCurrent._lblambda.setTop(_hcalc);
mostCurrent._lblambda.setHeight(_cellule);
mostCurrent._utps.setTop((int) (_hcalc+_cellule));
mostCurrent._uafr.setTop(mostCurrent._utps.getTop());
mostCurrent._lbeau.setTop((int) (mostCurrent._utps.getTop()+mostCurrent._utps.getHeight()));
 }else {
if ((_stconso).equals("None")) { 
mostCurrent._lbtps.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbtps.setHeight(_cellule);
mostCurrent._lbtps.setTop(_hcalc);
mostCurrent._lblambda.setTop(_hcalc);
mostCurrent._lblambda.setHeight(_cellule);
mostCurrent._utps.setTop((int) (_hcalc+_cellule));
mostCurrent._uafr.setTop(mostCurrent._utps.getTop());
mostCurrent._lbeau.setTop((int) (mostCurrent._utps.getTop()+mostCurrent._utps.getHeight()));
 }else {
mostCurrent._lbtps.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._utps.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._uafr.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbeau.setTop(_hcalc);
 };
 };
mostCurrent._lbeau.setHeight(_cellule);
mostCurrent._lbtair.setTop(mostCurrent._lbeau.getTop());
mostCurrent._lbtair.setHeight(_cellule);
mostCurrent._utpeau.setTop((int) (mostCurrent._lbeau.getTop()+_cellule));
mostCurrent._utpair.setTop(mostCurrent._utpeau.getTop());
mostCurrent._lbconsoinstant.setTop((int) (mostCurrent._utpair.getTop()+mostCurrent._utpair.getHeight()));
mostCurrent._lbconsoinstant.setLeft((int) (0));
mostCurrent._lbconsoinstant.setHeight(_cellule);
mostCurrent._lbconsoinstant.setWidth(_i1);
mostCurrent._lbconsomoyenne.setTop(mostCurrent._lbconsoinstant.getTop());
mostCurrent._lbconsomoyenne.setHeight(_cellule);
mostCurrent._lbconsomoyenne.setLeft(_i1);
mostCurrent._lbconsomoyenne.setWidth(_i1);
mostCurrent._uconso.setTop((int) (_cellule+mostCurrent._lbconsoinstant.getTop()));
mostCurrent._uconso.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA));
mostCurrent._chlog.setTop((int) (_h-mostCurrent._chlog.getHeight()));
mostCurrent._lbtime.setTop(mostCurrent._chlog.getTop());
// Font sizes depend on the sizes just set, so resizing comes last.
_resizelabel();
return "";
}
/**
 * Visibility rules for the sensor screen. With any lambda sensor logged, the four display radios
 * show and the volt and altitude choices hide and clear. Otherwise the radios hide; with GPS speed
 * logged both volt and altitude show and volt is chosen if neither is, and without it only volt
 * shows, ticked. The GPS or ECU display choice is offered only when both speeds are logged;
 * otherwise each follows its logging box.
 */
public static String  _prioritelambda() throws Exception{
if (mostCurrent._chlc1.getChecked() || mostCurrent._chlc2.getChecked() || mostCurrent._chlambdao21.getChecked() || mostCurrent._chlambdao22.getChecked()) { 
mostCurrent._rdlc1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._rdlc2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._rdo21.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._rdo22.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chvisuvolt.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chvisualtitude.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chvisuvolt.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chvisualtitude.setChecked(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._rdlc1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._rdlc2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._rdo21.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._rdo22.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._chspeedgps.getChecked()) { 
mostCurrent._chvisualtitude.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chvisuvolt.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._chvisuvolt.getChecked()) && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._chvisualtitude.getChecked())) { 
mostCurrent._chvisuvolt.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
mostCurrent._chvisualtitude.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chvisualtitude.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chvisuvolt.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chvisuvolt.setChecked(anywheresoftware.b4a.keywords.Common.True);
 };
if (mostCurrent._chspeedecu.getChecked()) { };
 };
if (mostCurrent._chspeedgps.getChecked() && mostCurrent._chspeedecu.getChecked()) { 
mostCurrent._chvisugps.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chvisuecu.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._chvisugps.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chvisuecu.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chvisuecu.setChecked(mostCurrent._chspeedecu.getChecked());
mostCurrent._chvisugps.setChecked(mostCurrent._chspeedgps.getChecked());
 };
return "";
}
/**
 * Process-wide objects built once per process: GPS, timers, the 8-slot gear table, the consumption
 * record and the restart and log flags.
 */
public static String  _process_globals() throws Exception{
_gps1 = new anywheresoftware.b4a.gps.GPS();
_timerdash = new anywheresoftware.b4a.objects.Timer();
_timerclock = new anywheresoftware.b4a.objects.Timer();
_timertest = new anywheresoftware.b4a.objects.Timer();
_boit = new float[(int) (8)];
_dashconst = new dashboard._paramdash();
_brelance = anywheresoftware.b4a.keywords.Common.False;
_bdatalog = anywheresoftware.b4a.keywords.Common.False;
_timergps = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Fills the three bars from a lambda value. For displayed O2 sensors the unit picks the scale: AFR
 * runs yellow from 7.35 to _afrrich, green to _afrlean and red to 22.3; Lambda uses 0.5 and 1.5;
 * O2Sensor uses 0 and 5. Wide-band sensors always use the AFR scale. Example in AFR with rich 12.5
 * and lean 14.7: 13.6 gives yellow 100, green (13.6 - 12.5) * 100 / 2.2 = 50, red 0. The value is
 * also written to the lambda label.
 */
public static String  _progrebar(float _laf) throws Exception{
int _b = 0;
try {
if (mostCurrent._lblambdao21.tag==1 || mostCurrent._lblambdao22.tag==1) { 
switch (BA.switchObjectToInt(mostCurrent._monitor._unitlambda,"AFR","Lambda","O2Sensor")) {
case 0: {
// The rich zone is drawn only when the rich threshold is above the scale start, which also keeps
// the divisor positive.
if (_laf<=_afrrich && _afrrich>7.35) { 
_b = (int) ((_laf-7.35)*100/(double)(_afrrich-7.35));
if (_b>100) { 
_b = (int) (100);};
if (_b<0) { 
_b = (int) (0);};
mostCurrent._pbyellow.setProgress(_b);
mostCurrent._pbgreen.setProgress((int) (0));
mostCurrent._pbred.setProgress((int) (0));
 };
if (_laf>_afrrich && _laf<=_afrlean) { 
_b = (int) ((_laf-_afrrich)*100/(double)(_afrlean-_afrrich));
if (_b>100) { 
_b = (int) (100);};
mostCurrent._pbyellow.setProgress((int) (100));
mostCurrent._pbgreen.setProgress(_b);
mostCurrent._pbred.setProgress((int) (0));
 };
if (_laf>_afrlean && _afrlean<22.3) { 
_b = (int) ((_laf-_afrlean)*100/(double)(22.3-_afrlean));
if (_b>100) { 
_b = (int) (100);};
mostCurrent._pbyellow.setProgress((int) (100));
mostCurrent._pbgreen.setProgress((int) (100));
mostCurrent._pbred.setProgress(_b);
 };
mostCurrent._lblambda.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_laf,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)));
 break; }
case 1: {
if (_laf<=_afrrich && _afrrich>0.5) { 
_b = (int) ((_laf-0.5)*100/(double)(_afrrich-0.5));
if (_b>100) { 
_b = (int) (100);};
if (_b<0) { 
_b = (int) (0);};
mostCurrent._pbyellow.setProgress(_b);
mostCurrent._pbgreen.setProgress((int) (0));
mostCurrent._pbred.setProgress((int) (0));
 };
if (_laf>_afrrich && _laf<=_afrlean) { 
_b = (int) ((_laf-_afrrich)*100/(double)(_afrlean-_afrrich));
if (_b>100) { 
_b = (int) (100);};
mostCurrent._pbyellow.setProgress((int) (100));
mostCurrent._pbgreen.setProgress(_b);
mostCurrent._pbred.setProgress((int) (0));
 };
if (_laf>_afrlean && _afrlean<1.5) { 
_b = (int) ((_laf-_afrlean)*100/(double)(1.5-_afrlean));
if (_b>100) { 
_b = (int) (100);};
mostCurrent._pbyellow.setProgress((int) (100));
mostCurrent._pbgreen.setProgress((int) (100));
mostCurrent._pbred.setProgress(_b);
 };
mostCurrent._lblambda.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_laf,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
 break; }
case 2: {
mostCurrent._pbyellow.setProgress((int) (0));
if (_laf<=_afrrich) { 
_b = (int) ((_laf-0.0)*100/(double)(_afrrich-0.0));
if (_b>100) { 
_b = (int) (100);};
if (_b<0) { 
_b = (int) (0);};
mostCurrent._pbyellow.setProgress(_b);
mostCurrent._pbgreen.setProgress((int) (0));
mostCurrent._pbred.setProgress((int) (0));
 };
if (_laf>_afrrich && _laf<=_afrlean) { 
_b = (int) ((_laf-_afrrich)*100/(double)(_afrlean-_afrrich));
if (_b>100) { 
_b = (int) (100);};
mostCurrent._pbyellow.setProgress((int) (100));
mostCurrent._pbgreen.setProgress(_b);
mostCurrent._pbred.setProgress((int) (0));
 };
if (_laf>_afrlean) { 
_b = (int) ((_laf-_afrlean)*100/(double)(5-_afrlean));
if (_b>100) { 
_b = (int) (100);};
mostCurrent._pbyellow.setProgress((int) (100));
mostCurrent._pbgreen.setProgress((int) (100));
mostCurrent._pbred.setProgress(_b);
 };
mostCurrent._lblambda.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_laf,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)));
 break; }
}
;
 }else if(mostCurrent._llambdalc1.tag==1 || mostCurrent._llambdalc2.tag==1) { 
if (_laf<=_afrrich && _afrrich>7.35) { 
_b = (int) ((_laf-7.35)*100/(double)(_afrrich-7.35));
if (_b>100) { 
_b = (int) (100);};
if (_b<0) { 
_b = (int) (0);};
mostCurrent._pbyellow.setProgress(_b);
mostCurrent._pbgreen.setProgress((int) (0));
mostCurrent._pbred.setProgress((int) (0));
 };
if (_laf>_afrrich && _laf<=_afrlean) { 
_b = (int) ((_laf-_afrrich)*100/(double)(_afrlean-_afrrich));
if (_b>100) { 
_b = (int) (100);};
mostCurrent._pbyellow.setProgress((int) (100));
mostCurrent._pbgreen.setProgress(_b);
mostCurrent._pbred.setProgress((int) (0));
 };
if (_laf>_afrlean && _afrlean<22.3) { 
_b = (int) ((_laf-_afrlean)*100/(double)(22.3-_afrlean));
if (_b>100) { 
_b = (int) (100);};
mostCurrent._pbyellow.setProgress((int) (100));
mostCurrent._pbgreen.setProgress((int) (100));
mostCurrent._pbred.setProgress(_b);
 };
mostCurrent._lblambda.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_laf,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)));
 };
 } 
       catch (Exception e49) {
			processBA.setLastException(e49);
// On any error the value is still shown, with three decimals.
mostCurrent._lblambda.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_laf,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False)));
 };
return "";
}
public static String  _progresrpm(int _rpm) throws Exception{
int _b = 0;
if (_rpm<0.30*_rpmred) { 
_b = (int) (_rpm*100/(double)(0.3*_rpmred));
if (_b>100) { 
_b = (int) (100);};
if (_b<0) { 
_b = (int) (0);};
mostCurrent._pbyellow.setProgress(_b);
mostCurrent._pbgreen.setProgress((int) (0));
mostCurrent._pbred.setProgress((int) (0));
 }else if(_rpm>=0.30*_rpmred && _rpm<0.70*_rpmred) { 
_b = (int) ((_rpm-0.3*_rpmred)*100/(double)(0.7*_rpmred-0.3*_rpmred));
if (_b>100) { 
_b = (int) (100);};
mostCurrent._pbyellow.setProgress((int) (100));
mostCurrent._pbgreen.setProgress(_b);
mostCurrent._pbred.setProgress((int) (0));
 }else if(_rpm>=0.70*_rpmred) { 
_b = (int) ((_rpm-0.7*_rpmred)*100/(double)(_rpmred-0.7*_rpmred));
if (_b>100) { 
_b = (int) (100);};
mostCurrent._pbyellow.setProgress((int) (100));
mostCurrent._pbgreen.setProgress((int) (100));
mostCurrent._pbred.setProgress(_b);
 };
return "";
}
/**
 * Choosing a sensor for display also ticks it for logging.
 */
public static String  _rdlc1_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._rdlc1.getChecked()) { 
mostCurrent._chlc1.setChecked(anywheresoftware.b4a.keywords.Common.True);};
return "";
}
public static String  _rdlc2_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._rdlc2.getChecked()) { 
mostCurrent._chlc2.setChecked(anywheresoftware.b4a.keywords.Common.True);};
return "";
}
public static String  _rdo21_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._rdo21.getChecked()) { 
mostCurrent._chlambdao21.setChecked(anywheresoftware.b4a.keywords.Common.True);};
return "";
}
public static String  _rdo22_checkedchange(boolean _checked) throws Exception{
if (mostCurrent._rdo22.getChecked()) { 
mostCurrent._chlambdao22.setChecked(anywheresoftware.b4a.keywords.Common.True);};
return "";
}
/**
 * Handles one reply: logs it, asks modutil._cdesuivante for the next command, adjusts that choice,
 * decodes the reply (61A6 as status, anything else as values) and sends the next command only
 * while polling is on.
 */
public static String  _reponseecu(String _resp) throws Exception{
String _nxtcde = "";
int _speed = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("313631491",_resp+"Len= "+BA.NumberToString(_resp.length()),0);
_nxtcde = mostCurrent._modutil._cdesuivante(mostCurrent.activityBA,_resp,mostCurrent._nextcde);
// at least once every 10 requests go back to the RPM command
if ((_nxtcde).equals("2132")) { 
_ncompt = (int) (_ncompt+1);
// _ncompt restarts at 0 after each replacement, so every tenth 2132 pick is replaced.
if (_ncompt>=10) { 
_ncompt = (int) (0);
_nxtcde = "2130";
 };
 };
// END stops polling after this reply; ATZ turns the gear text yellow.
if ((_nxtcde).equals("END")) { 
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;};
if ((_nxtcde).equals("ATZ")) { 
mostCurrent._lbrapport.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);};
_speed = (int)(Double.parseDouble(mostCurrent._lbspeed.getText()));
// Above speed 8 the status command is skipped: the stand flag is cleared and the sequencer is
// asked for the command that follows 21A600.
if ((_nxtcde).equals("21A6") && _speed>8) { 
_statbequille = anywheresoftware.b4a.keywords.Common.False;
_nxtcde = mostCurrent._nextcde._nextcdeecu("21A600");
 };
if (_resp.contains("61A6")) { 
_decodestatut(_resp);}
else {
_decodeecu(_resp);};
if (_mesuresencours==anywheresoftware.b4a.keywords.Common.True) { 
_sendcde(_nxtcde);};
return "";
}
/**
 * Fits each label's font to its widest expected text (199, 19990, -20, 22:59, 6, 1000 mil, 20.9)
 * between a maximum and a minimum size, then shares the temperature size with the air, lambda and
 * TPS labels and the consumption size with the average label. It also sets the process-wide time
 * format to HH:mm and puts -- back in both consumption labels.
 */
public static String  _resizelabel() throws Exception{
int _z = 0;
mostCurrent._modutil._setlabeltextsize(mostCurrent.activityBA,mostCurrent._lbspeed,"199",(float) (90),(float) (40));
_z = (int) (mostCurrent._lbspeed.getTextSize()+0);
mostCurrent._lbspeed.setTextSize((float) (_z));
mostCurrent._modutil._setlabeltextsize(mostCurrent.activityBA,mostCurrent._lbrpmarr,"19990",(float) (90),(float) (40));
_z = (int) (mostCurrent._lbrpmarr.getTextSize()+0);
mostCurrent._lbrpmarr.setTextSize((float) (_z));
mostCurrent._modutil._setlabeltextsize(mostCurrent.activityBA,mostCurrent._lbeau,"-20",(float) (70),(float) (18));
_z = (int) (2+mostCurrent._lbeau.getTextSize());
mostCurrent._lbeau.setTextSize((float) (_z));
mostCurrent._lbtair.setTextSize((float) (_z));
mostCurrent._lblambda.setTextSize((float) (_z));
mostCurrent._lbtps.setTextSize((float) (_z));
mostCurrent._lbtime.setText(BA.ObjectToCharSequence("22:59"));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
mostCurrent._modutil._setlabeltextsize(mostCurrent.activityBA,mostCurrent._lbtime,mostCurrent._lbtime.getText(),(float) (50),(float) (18));
mostCurrent._lbtime.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
mostCurrent._lbrapport.setText(BA.ObjectToCharSequence("6"));
mostCurrent._modutil._setlabeltextsize(mostCurrent.activityBA,mostCurrent._lbrapport,mostCurrent._lbrapport.getText(),(float) (100),(float) (70));
mostCurrent._modutil._setlabeltextsize(mostCurrent.activityBA,mostCurrent._lbpath,"1000 mil",(float) (50),(float) (15));
mostCurrent._lbconsoinstant.setText(BA.ObjectToCharSequence("20.9"));
mostCurrent._modutil._setlabeltextsize(mostCurrent.activityBA,mostCurrent._lbconsoinstant,mostCurrent._lbconsoinstant.getText(),(float) (50),(float) (15));
_z = (int) (mostCurrent._lbconsoinstant.getTextSize());
mostCurrent._lbconsoinstant.setText(BA.ObjectToCharSequence("--"));
mostCurrent._lbconsomoyenne.setText(BA.ObjectToCharSequence("--"));
mostCurrent._lbconsomoyenne.setTextSize((float) (_z));
return "";
}
/**
 * Resends the base command, 2130 with short commands or 21A0 otherwise; _sendcde only sends while
 * polling is on.
 */
public static String  _retourlm() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("317432577","Retour LM",0);
if (mostCurrent._main._belmreduit) { 
_sendcde("2130");
 }else {
_sendcde("21A0");
 };
return "";
}
/**
 * Builds one CSV row separated by semicolons: seconds since _debdate (such as 12.5), then the two
 * O2 values, the two wide-band values, rpm, TPS, advance, injection, pressure, air and engine
 * temperature, volt, ECU speed, GPS speed and gear. Rows stay in modutil._ltlog until written, and
 * the log box shows their count.
 */
public static String  _savelog() throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _s = null;
String _st = "";
_s = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_s.Initialize();
_s.Append(BA.NumberToString(((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_debdate)/(double)1000)));
_s.Append(";").Append(mostCurrent._lblambdao21.Text);
_s.Append(";").Append(mostCurrent._lblambdao22.Text);
_s.Append(";").Append(mostCurrent._llambdalc1.Text);
_s.Append(";").Append(mostCurrent._llambdalc2.Text);
_s.Append(";").Append(mostCurrent._lbrpm.Text);
_s.Append(";").Append(mostCurrent._lbtps.getText());
_s.Append(";").Append(mostCurrent._lbavance.Text);
_s.Append(";").Append(mostCurrent._lbinj.Text);
_s.Append(";").Append(mostCurrent._lbpression.Text);
_s.Append(";").Append(mostCurrent._lbtair.getText());
_s.Append(";").Append(mostCurrent._lbeau.getText());
_s.Append(";").Append(mostCurrent._lbvolt.Text);
_s.Append(";").Append(mostCurrent._lbspeedecu.Text);
_s.Append(";").Append(mostCurrent._lbspeedgps.Text);
_s.Append(";").Append(mostCurrent._lbrapport.getText());
_st = _s.ToString();
anywheresoftware.b4a.keywords.Common.LogImpl("314024727","Append "+(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_st))),0);
mostCurrent._modutil._ltlog.Add((Object)(_st));
mostCurrent._chlog.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modutil._ltlog.getSize())+" points"));
return "";
}
/**
 * Sends only while polling is on: the command plus a carriage return (Chr 13) is left in
 * servicestream._msgtosend for SendMsgBluetooth, and TimerDash is armed so a missing reply leads
 * to a resend after 2 s.
 */
public static String  _sendcde(String _mycde) throws Exception{
if (_mesuresencours) { 
mostCurrent._servicestream._msgtosend = _mycde+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)));
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._servicestream.getObject()),"SendMsgBluetooth");
_timerdash.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Either outcome re-reads settings and turns polling on; success also starts the lambda stream
 * service when main._seriallm is initialised, while failure marks the lambda link down so the
 * dashboard runs without it.
 */
public static String  _seriallm_connected(boolean _connected) throws Exception{
if (_connected) { 
mostCurrent._lblambda.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("313697032","HC06 Connected successfully",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("HC06 Connected successfully"),anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._main._seriallm.IsInitialized()) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._servicestreamlm.getObject()));
 };
_handlesettings();
_mesuresencours = anywheresoftware.b4a.keywords.Common.True;
 }else {
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("HC06 connection failed"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("313697043","HC06 connection failed",0);
mostCurrent._main._connectedbtlm = anywheresoftware.b4a.keywords.Common.False;
_handlesettings();
_mesuresencours = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
/**
 * Replaces the progress layer (android.R.id.progress) of the bar's layer drawable with a clip of
 * the given drawable, so the fill is cut horizontally from the left at the progress level.
 */
public static String  _setprogressdrawable(anywheresoftware.b4a.objects.ProgressBarWrapper _bar,Object _dr) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
Object _clipdrawable = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
_clipdrawable = _r.CreateObject2("android.graphics.drawable.ClipDrawable",new Object[]{_dr,(Object)(anywheresoftware.b4a.keywords.Common.Gravity.LEFT),(Object)(android.graphics.drawable.ClipDrawable.HORIZONTAL)},new String[]{"android.graphics.drawable.Drawable","java.lang.int","java.lang.int"});
_r.Target = (Object)(_bar.getObject());
_r.Target = _r.RunMethod("getProgressDrawable");
_r.RunMethod4("setDrawableByLayerId",new Object[]{_r.GetStaticField("android.R$id","progress"),_clipdrawable},new String[]{"java.lang.int","android.graphics.drawable.Drawable"});
return "";
}
/**
 * Every 20 s: shows the time as HH:mm, arms TimerDash again so a stalled loop gets a resend, and
 * stores the RPM text in _lastrpm; the RPM text must be numeric.
 */
public static String  _timerclock_tick() throws Exception{
int _n = 0;
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
mostCurrent._lbtime.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
_n = (int)(Double.parseDouble(mostCurrent._lbrpm.Text));
_timerdash.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (_n==_lastrpm && _lastrpm>100) { 
 };
_lastrpm = _n;
return "";
}
/**
 * After 2 s without a reply: resets the mts circular buffer and resends the base command, 2130
 * with short commands or 21A0.
 */
public static String  _timerdash_tick() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("313762561","TimeDash",0);
mostCurrent._mts._circbuffer._initialize(processBA);
if (mostCurrent._main._belmreduit) { 
_sendcde("2130");
 }else {
_sendcde("21A0");
 };
return "";
}
/**
 * Shows the track distance when main._bkml is set: modgps's total over 1000, times coefmph, with
 * one decimal, so 12345 gives 12.3 Km.
 */
public static String  _timergps_tick() throws Exception{
float _km = 0f;
String _u = "";
String _s = "";
if (mostCurrent._main._bkml) { 
_km = (float) (mostCurrent._modgps._gpspathdisttotprev*mostCurrent._main._coefmph/(double)1000);
if (mostCurrent._main._coefmph==1) { 
_u = " Km";}
else {
_u = " mil";};
_s = anywheresoftware.b4a.keywords.Common.NumberFormat2(_km,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)+_u;
mostCurrent._lbpath.setText(BA.ObjectToCharSequence(_s));
 };
return "";
}
/**
 * Feeds a fixed 61A0 reply through _reponseecu each second with TimerDash off so no resend mixes
 * in; the timer keeps running while main._connectelm is false.
 */
public static String  _timertest_tick() throws Exception{
_timerdash.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timertest.setEnabled(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._main._connectelm));
_reponseecu("21A0 61A007CB03F2003D00390029010C0089013C068E9C403C>");
return "";
}
/**
 * Makes each display radio imply logging for its sensor, then counts the radios that are on and
 * stores the count in _nblambda.
 */
public static int  _verifch() throws Exception{
int _i = 0;
if (mostCurrent._rdlc1.getChecked()) { 
mostCurrent._chlc1.setChecked(anywheresoftware.b4a.keywords.Common.True);};
if (mostCurrent._rdlc2.getChecked()) { 
mostCurrent._chlc2.setChecked(anywheresoftware.b4a.keywords.Common.True);};
if (mostCurrent._rdo21.getChecked()) { 
mostCurrent._chlambdao21.setChecked(anywheresoftware.b4a.keywords.Common.True);};
if (mostCurrent._rdo22.getChecked()) { 
mostCurrent._chlambdao22.setChecked(anywheresoftware.b4a.keywords.Common.True);};
_i = (int) (0);
if (mostCurrent._rdlc1.getChecked()) { 
_i = (int) (_i+1);};
if (mostCurrent._rdlc2.getChecked()) { 
_i = (int) (_i+1);};
if (mostCurrent._rdo21.getChecked()) { 
_i = (int) (_i+1);};
if (mostCurrent._rdo22.getChecked()) { 
_i = (int) (_i+1);};
_nblambda = _i;
// number of lambda sensors selected for display
return _i;
}
/**
 * Busy-waits _ms milliseconds on the calling thread, which blocks the UI and any event handling
 * meanwhile.
 */
public static String  _wait(int _ms) throws Exception{
long _t = 0L;
_t = anywheresoftware.b4a.keywords.Common.DateTime.getNow()+_ms*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMillisecond;
while (anywheresoftware.b4a.keywords.Common.DateTime.getNow()<_t) {
 }
;
return "";
}
/**
 * Holds a value as text plus a display flag, without a view; other code parses Text as a number
 * and treats tag 1 as displayed.
 */
public static class _lbvaleur{
public boolean IsInitialized;
public String Text;
public int tag;
public void Initialize() {
IsInitialized = true;
Text = "";
tag = 0;
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
/**
 * Consumption record stored through utilbase: running Volume and Distance, the injector factor
 * DebitInj, the red-line RPM and the AFR thresholds; CoefA, CoefB, GPSTime, GPSDistance and
 * LineWidth are not used in this file.
 */
public static class _paramdash{
public boolean IsInitialized;
public double Volume;
public double Distance;
public double DebitInj;
public double RedZone;
public double AFRLean;
public double AFRRich;
public double CoefA;
public double CoefB;
public double GPSTime;
public double GPSDistance;
public double LineWidth;
public void Initialize() {
IsInitialized = true;
Volume = 0;
Distance = 0;
DebitInj = 0;
RedZone = 0;
AFRLean = 0;
AFRRich = 0;
CoefA = 0;
CoefB = 0;
GPSTime = 0;
GPSDistance = 0;
LineWidth = 0;
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
}
