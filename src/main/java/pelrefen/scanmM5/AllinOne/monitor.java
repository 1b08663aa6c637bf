/*
 * Shows live engine sensor readings taken over a Bluetooth serial link, optionally appends them to
 * a CSV log on external storage, and can overlay a 16 by 16 grid that counts hits per RPM and TPS
 * cell. The Android lifecycle methods at the top hand control to the BA runtime: onCreate builds
 * the process BA, WaitForLayout waits for the root layout to get a size, and afterFirstLayout
 * raises globals, activity_create and activity_resume by name, which reach the static underscore
 * subs below. Polling is a request and reply loop: _sendcde puts a command in
 * servicestream._msgtosend and asks that service to send it, _newmsgfromserviceastream passes each
 * reply to _reponseecu, and _reponseecu decodes it and sends the next command chosen through
 * _nextcde while _mesuresencours is true. TimerMon acts as a two second watchdog that resends the
 * base poll when no reply arrives. The static fields, reached through mostCurrent, carry all state
 * between these calls.
 */
package pelrefen.scanmM5.AllinOne;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class monitor extends Activity implements B4AActivity{
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; onPause sets it, a later
     * onCreate finishes that instance if it is a different one, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Set by WaitForLayout once the root layout has a width and cleared again in onCreate, so each
     * new instance waits for its own first layout before afterFirstLayout runs.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create has been raised in this process; it is passed as
     * FirstTime, so _activity_create initialises the GPS object only once per process.
     */
    static boolean isFirst = true;
	private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime, created by the first onCreate and reused by every later instance; the
	 * static subs start activities and services, raise events and run timers through it.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	ArrayList<B4AMenuItem> menuItems;
	public anywheresoftware.b4a.keywords.Common __c = null;

	/**
	 * The instance in the foreground, set in onCreate and onResume and cleared at the end of
	 * onPause. Every static sub reads views through it, so those subs need a live instance;
	 * _activity_pause is raised before the field is cleared for that reason.
	 */
	public static monitor mostCurrent;
	   public static float _coefa = 0f;
		public static float _coefb = 0f;
		public static String _unitlambda = "";
		public static anywheresoftware.b4a.objects.Timer _timermon = null;
		public static anywheresoftware.b4a.objects.Timer _timertestmon = null;
		public static anywheresoftware.b4a.objects.Timer _timertestmap = null;
		public static anywheresoftware.b4a.gps.GPS _gps1 = null;
		/**
		 * Allocated with 17 slots in _process_globals; _panel1_panels reads indices 0 to 15 as the
		 * column headings of the map grid.
		 */
		public static int[] _tbreakpointrpm = null;
		public static float[] _tbreakpointtps = null;
		public static String _replocal = "";
		/**
		 * Log path relative to the external storage root, of the form
		 * ScanM5X/ScanLog-MMdd-HHmm.csv; it is set in _activity_create and replaced each time the
		 * log checkbox is ticked.
		 */
		public static String _nomlog = "";
		/**
		 * Time in ticks when logging was switched on; _addpointlog writes each row's first field
		 * as seconds elapsed since this moment.
		 */
		public static long _debdate = 0L;
		/**
		 * Polling switch. _sendcde sends nothing while it is false, and _reponseecu chains the
		 * next command only while it is true, so it must be set before the first _sendcde call of
		 * a session.
		 */
		public static boolean _mesuresencours = false;
		/**
		 * Updated from the two characters after "6157" in a reply; while it is true, _reponseecu
		 * refuses to send either reset and shows a toast instead.
		 */
		public static boolean _bmoteurmarche = false;
		/**
		 * Set by the Reset TPS menu; _reponseecu checks it before _bresetservice, so a pending TPS
		 * reset takes precedence when both are set.
		 */
		public static boolean _bresettps = false;
		public static boolean _bresetservice = false;
		/**
		 * Time of the last full or RPM frame; the gap to the next such frame is shown as the
		 * action bar subtitle. It starts at 0, so the first gap shown is the raw current time.
		 */
		public static long _tmmem = 0L;
		/**
		 * Counts replies containing "DATA" since the last full frame or RPM frame; once it passes
		 * 5, _decodeecu calls _pertestream.
		 */
		public static int _nbdata = 0;
		/**
		 * Grid indices of the cell highlighted last time, used by _axex, _axey and _drawmap to
		 * restore the previous cell and headers before the new ones are marked.
		 */
		public static int _lastrpm = 0;
		public static int _lasttps = 0;
		/**
		 * Hit counts per map cell, indexed [TPS index][RPM index]; _globals allocates 16 by 16
		 * zeros, so counts restart with each activity creation.
		 */
		public static int[][] _nbafr = null;
		/**
		 * Becomes true when the sTrace preference is "Yes"; _handlesettings never sets it back to
		 * false, so only _globals clears it.
		 */
		public static boolean _btrace = false;
	public anywheresoftware.b4a.objects.LabelWrapper _lbrpm = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lbavance = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lbtps = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lbpression = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lbtair = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lbeau = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lbvolt = null;
	public anywheresoftware.b4a.objects.LabelWrapper _linj = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lblambdao22 = null;
	public anywheresoftware.b4a.objects.LabelWrapper _llambdalc1 = null;
	public anywheresoftware.b4a.objects.LabelWrapper _llambdalc2 = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lbspeedecu = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lbmotpap = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lpressure = null;
	public anywheresoftware.b4a.objects.LabelWrapper _leau = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lbinj = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lblambda = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lair = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lvolt = null;
	public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lbspeedgps = null;
	public anywheresoftware.b4a.objects.LabelWrapper _ttps = null;
	public anywheresoftware.b4a.objects.LabelWrapper _tspeedgps = null;
	public anywheresoftware.b4a.objects.LabelWrapper _tmotpap = null;
	public anywheresoftware.b4a.objects.LabelWrapper _trpm = null;
	public anywheresoftware.b4a.objects.LabelWrapper _tlambdao22 = null;
	public anywheresoftware.b4a.objects.LabelWrapper _tlambdalc2 = null;
	public anywheresoftware.b4a.objects.LabelWrapper _tlambdalc1 = null;
	public anywheresoftware.b4a.objects.LabelWrapper _tspeedecu = null;
	public anywheresoftware.b4a.objects.LabelWrapper _tavance = null;
	public anywheresoftware.b4a.objects.LabelWrapper _tlambdao21 = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btnsend = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btnsave = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btnhelp = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btngraph = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btnmap = null;
	public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chlog = null;
	public List _ltdif = null;
	/**
	 * Native CheckBox views built by _mnuchoixdb_click in the order of the DisplayMonitor rows;
	 * _btnsave_click reads them back in that order and stores list index i under ID i+1.
	 */
	public List _listcheckboxselect = null;
	/**
	 * Holds the comma-joined command list that _dbaffichagelabels builds; _reponseecu passes it to
	 * modutil._cdesuivante to choose the next command to send.
	 */
	public pelrefen.scanmM5.AllinOne.clsinitelm _nextcde = null;
	public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
	public anywheresoftware.b4a.objects.StdActionBar _baraction = null;
	public uk.co.martinpearman.b4a.androidresources.AndroidResources _androidresources1 = null;
	/**
	 * Map of display strings filled by _translation; the menu titles added in _activity_create are
	 * read from it, so it has to be built first.
	 */
	public Map _resourcestrings = null;
	public pelrefen.scanmM5.AllinOne.main _main = null;
	public pelrefen.scanmM5.AllinOne.updatebase _updatebase = null;
	public pelrefen.scanmM5.AllinOne.setting _setting = null;
	public pelrefen.scanmM5.AllinOne.mapgoogle _mapgoogle = null;
	public pelrefen.scanmM5.AllinOne.modutil _modutil = null;
	public pelrefen.scanmM5.AllinOne.graph _graph = null;
	public pelrefen.scanmM5.AllinOne.dashboard _dashboard = null;
	public pelrefen.scanmM5.AllinOne.utilbase _utilbase = null;
	public pelrefen.scanmM5.AllinOne.servicestream _servicestream = null;
	public pelrefen.scanmM5.AllinOne.mts _mts = null;
	public pelrefen.scanmM5.AllinOne.help _help = null;
	public pelrefen.scanmM5.AllinOne.wizardbt _wizardbt = null;
	public pelrefen.scanmM5.AllinOne.mappingdata _mappingdata = null;
	public pelrefen.scanmM5.AllinOne.readdtc _readdtc = null;
	public pelrefen.scanmM5.AllinOne.trimmer _trimmer = null;
	public pelrefen.scanmM5.AllinOne.servicestreamlm _servicestreamlm = null;
	public pelrefen.scanmM5.AllinOne.scale _scale = null;
	public pelrefen.scanmM5.AllinOne.statuts _statuts = null;
	public pelrefen.scanmM5.AllinOne.testsactifs _testsactifs = null;
	public pelrefen.scanmM5.AllinOne.csv2dif _csv2dif = null;
	public pelrefen.scanmM5.AllinOne.modgps _modgps = null;
	public pelrefen.scanmM5.AllinOne.servicegps _servicegps = null;
	public pelrefen.scanmM5.AllinOne.httputils2service _httputils2service = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.monitor");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (monitor).");
                p.finish();
			}
		}
        // The process stays marked as paused until afterFirstLayout clears the flag, and the
        // shared activity BA is dropped so nothing reaches this instance before it exists.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true, the layout wait is posted here after 5 ms;
        // WaitForLayout then keeps reposting itself until the layout has a width.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Runs once the root layout has a size. It builds the activity BA and wrapper, then raises
	 * globals, activity_create and activity_resume in that order; the guards at entry and after
	 * create skip all of it when another instance has become current meanwhile.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.monitor");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for the views this instance's layout will create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
		    processBA.raiseEvent2(null, true, "CREATE", true, "pelrefen.scanmM5.AllinOne.monitor", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		    _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before the activity globals, and _globals must run before
        // activity_create, because _activity_create initialises _nextcde and _listcheckboxselect,
        // which _globals allocates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (monitor) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create, so later instances in the same process receive FirstTime
		// false.
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (monitor) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above, the options menu is rebuilt by reflection so that items added
        // during activity_create show up.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Collects menu items added during activity_create; the list is created lazily, and items
	 * appear in the menu in the order they were added.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a handler sub exists; reflection
            // keeps this working on platform levels without an ActionBar.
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
		for (final B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items flagged addToBar go
				        // into the action bar when space allows.
				        java.lang.reflect.Method m = MenuItem.class.getMethod("setShowAsAction", int.class);
				        m.invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The event name is lowercased with BA.cul, so the item registered as "mnuColor"
            // raises "mnucolor_click", which matches _mnucolor_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home or up button raises activity_actionbarhomeclick, which _activity_actionbarhomeclick
    // handles; other items fall through to the platform handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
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
    /**
     * Focus changes are forwarded only when an activity_windowfocuschanged sub exists.
     */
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
		/**
		 * The item title is passed as the event sender, and the click is always reported as
		 * consumed.
		 */
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Used wherever StartActivity receives this activity as its target.
     */
    public static Class<?> getObject() {
		return monitor.class;
	}
    /**
     * Cached results of subExists; null means the lookup has not been done yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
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
	 * Runs the activity_keypress handler. A result of true or null consumes the key; false on Back
	 * finishes the activity; false on any other key lets the caller fall through to default
	 * handling.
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
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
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
	public void onNewIntent(Intent intent) {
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
		// Open message boxes are dismissed before pausing.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (monitor) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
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
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds its activity weakly and raises activity_resume only if that activity is still
     * mostCurrent when the message runs, so a pause that happens first suppresses it.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
	        processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (monitor) Resume **");
            if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises "globals", which reaches _globals and creates the fresh view wrappers and
	 * per-instance state.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Each permission result is raised as its own activity_permissionresult event. The grant value is
 * compared with 0, PackageManager.PERMISSION_GRANTED, so the boolean is true when granted;
 * grantResults is read at the same index as permissions.
 */
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
    
}

/**
 * Runs the process globals of the class named after the package plus ".main" by reflection; any
 * failure, such as a missing method, is rethrown as a RuntimeException.
 */
public static void initializeProcessGlobals() {
    try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
}
/**
 * If the map grid is visible, the up button hides it and shows the graph button again; otherwise
 * it leaves through _mnexit. Not of a visible panel yields false, so the first branch always hides
 * the panel.
 */
public static String _activity_actionbarhomeclick() throws Exception{
		 
if (mostCurrent._panel1.getVisible() == true) {
mostCurrent._panel1.setVisible(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._panel1.getVisible()));
mostCurrent._btngraph.setVisible(true);
}
else {
_mnexit();
}
return "";
		}
/**
 * Sets up this instance. The GPS object is initialised only on the first creation. The layout is
 * loaded before the action bar and _translation, because _translation reads the loaded view texts;
 * _translation in turn runs before the menu items, whose titles come from _resourcestrings.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime==anywheresoftware.b4a.keywords.Common.True) { 
_gps1.Initialize("GPS");
 };
mostCurrent._scale._setscalerate(mostCurrent.activityBA,(double) (0.50));
// small screens in portrait, tablets in landscape
if (mostCurrent._scale._getdevicephysicalsize(mostCurrent.activityBA)<8) { 
anywheresoftware.b4a.phone.Phone.SetScreenOrientation(processBA,(int) (1));
 }else {
anywheresoftware.b4a.phone.Phone.SetScreenOrientation(processBA,(int) (0));
 };
mostCurrent._nextcde._initialize(processBA);
mostCurrent._listcheckboxselect.Initialize();
mostCurrent._activity.LoadLayout("frmMonitor",mostCurrent.activityBA);
mostCurrent._baraction.Initialize("bar",mostCurrent.activityBA);
mostCurrent._baraction.setNavigationMode(mostCurrent._baraction.NAVIGATION_MODE_STANDARD);
_translation();
mostCurrent._baraction.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("monitor_mnuColor"))),"mnuColor",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
// Separator rows use the event name "aa"; this class has no aa_click sub.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("-------------"),"aa",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("monitor_mnuChoixDB"))),"mnuChoixDB",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("monitor_mnuPref"))),"mnuPref",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("-------------"),"aa",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Reset TPS"),"mnuResetTPS",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Reset Service"),"mnuResetService",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
// The time format is set process-wide. A start at 14:05 on 7 March gives the name
// ScanM5X/ScanLog-0307-1405.csv.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("MMdd-HHmm");
mostCurrent._nomlog = "ScanM5X/ScanLog-"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+".csv";
// TimerMon resends the base poll after 2000 ms; TimerTestMon replays a fixed frame every 500 ms;
// TimerTestMAP feeds random points every 1000 ms. None of them is enabled here.
_timermon.Initialize(processBA,"TimerMon",(long) (2000));
_timertestmon.Initialize(processBA,"TimerTestMon",(long) (500));
_timertestmap.Initialize(processBA,"TimerTestMAP",(long) (1000));
mostCurrent._modutil._ltlog.Initialize();
mostCurrent._ltdif.Initialize();
_resizelabel();
return "";
}
/**
 * Stops polling, tells mts to discard data and stops the GPS. A pause the user caused also resets
 * the lambda label and clears dashboard._brelance. The background colour is written to the
 * settings, and _handlesettings reads it back on resume.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("37733249","Activity-pause Monitor "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_userclosed)),0);
if (_userclosed==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._lblambda.setText(BA.ObjectToCharSequence("0"));
mostCurrent._dashboard._brelance = anywheresoftware.b4a.keywords.Common.False;
 };
mostCurrent._main._manager.SetString("cCouleurFond",mostCurrent._main._couleurfond);
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
_gps1.Stop();
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
// The rows collected so far are written to external storage so a pause does not lose them;
// _activity_resume reads them back while logging goes on. An empty list writes nothing.
if (mostCurrent._modutil._ltlog.getSize()>0) { 
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),mostCurrent._nomlog,mostCurrent._modutil._ltlog);
mostCurrent._modutil._ltlog.Clear();
 };
mostCurrent._modutil._savetrace(mostCurrent.activityBA);
return "";
}
public static String  _activity_resume() throws Exception{
// Logging goes on after a pause: the rows that the pause wrote and cleared are read back, so the
// next write of the file keeps them.
if (mostCurrent._chlog.getChecked() && mostCurrent._modutil._ltlog.getSize()==0) { 
// ReadList replaces the list object; because _ltlog has just been written and cleared in
// _activity_pause, the next WriteList rewrites the whole file including these rows.
mostCurrent._modutil._ltlog = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),mostCurrent._nomlog);};
// Settings are loaded first, because the label layout, the colours and the unit texts below all
// depend on them.
_handlesettings();
_dbaffichagelabels();
_initcolors(mostCurrent._main._couleurfond);
// The two coefficients turn raw lambda readings into displayed values in _decodeecu: value = raw /
// 1000 * _coefa + _coefb.
mostCurrent._dashboard._dashconst = mostCurrent._utilbase._readbaseconso(mostCurrent.activityBA);
_coefa = (float) (mostCurrent._dashboard._dashconst.CoefA);
_coefb = (float) (mostCurrent._dashboard._dashconst.CoefB);
_initpanel();
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Monitor "+mostCurrent._main._stversionapp+(mostCurrent._main._belmreduit ? " Short commands" : "")));
mostCurrent._lair.setText(BA.ObjectToCharSequence("Air Temp. °"+mostCurrent._main._unittemp));
mostCurrent._leau.setText(BA.ObjectToCharSequence("Engine Temp. °"+mostCurrent._main._unittemp));
if (mostCurrent._main._unitpression.equals("H")) { 
mostCurrent._lpressure.setText(BA.ObjectToCharSequence("Pres. mHg"));
 }else {
mostCurrent._lpressure.setText(BA.ObjectToCharSequence("Pres. mbar"));
 };
// The GPS runs only while the GPS speed row is shown. If location is switched off, a toast appears
// and the location settings open instead of starting the GPS.
if (mostCurrent._lbspeedgps.getVisible()) { 
if (_gps1.getGPSEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Please enable the GPS device."),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_gps1.getLocationSettingsIntent()));
 }else {
_gps1.Start(processBA,(long) (0),(float) (0));
 };
 }else {
_gps1.Stop();
 };
mostCurrent._lblambda.setText(BA.ObjectToCharSequence("0"));
// With a Bluetooth link there are two paths. With serial LM enabled and known but not yet
// connected, polling is stopped and a direct connection to the module is started, and
// _seriallm_connected continues later. In every other linked case polling starts at once.
if (mostCurrent._main._connectedbt==anywheresoftware.b4a.keywords.Common.True) { 
if (mostCurrent._modutil._bseriallm && mostCurrent._main._idconnulm) { 
if (mostCurrent._main._connectedbtlm==anywheresoftware.b4a.keywords.Common.True) { 
// The flag is set before _sendcde, which sends nothing while it is false. "ATS0" is sent instead
// of a poll while main._connectecu is false.
_mesuresencours = anywheresoftware.b4a.keywords.Common.True;
if (mostCurrent._main._connectecu==anywheresoftware.b4a.keywords.Common.True) { 
if (mostCurrent._main._belmreduit) { 
_sendcde("2130");
 }else {
_sendcde("21A0");
 };
 }else {
_sendcde("ATS0");
 };
return "";
 };
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Start"));
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
_timermon.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// The circular buffer is emptied so that no stale bytes are decoded after reconnecting.
mostCurrent._mts._circbuffer._initialize(processBA);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Wait Connection to HC06"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Wait Connection to HC06"));
anywheresoftware.b4a.keywords.Common.LogImpl("37536686","Wait Connection to HC06",0);
mostCurrent._modutil._connectdirectlm(mostCurrent.activityBA);
return "";
 };
_mesuresencours = anywheresoftware.b4a.keywords.Common.True;
if (mostCurrent._main._connectecu==anywheresoftware.b4a.keywords.Common.True) { 
if (mostCurrent._main._belmreduit) { 
_sendcde("2130");
 }else {
_sendcde("21A0");
 };
 }else {
_sendcde("ATS0");
 };
 }else {
// No Bluetooth link. If SerialLM.txt exists, the known module list is reloaded from it and a
// direct module connection is tried.
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/SerialLM.txt")) { 
mostCurrent._main._listlm = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/SerialLM.txt");
mostCurrent._modutil._connectdirectlm(mostCurrent.activityBA);
 };
// Without a link, TimerTestMon replays a fixed frame through _decodeecu every 500 ms. If
// _pertestream flagged a relaunch, control returns to main.
_timertestmon.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (mostCurrent._dashboard._brelance==anywheresoftware.b4a.keywords.Common.True) { 
_mnexit();
 };
 };
return "";
}
/**
 * Appends one semicolon-separated row of 16 fields: seconds since _debdate, fourteen label texts
 * (lambda, lambda O2 2, LC1, LC2, RPM, TPS, advance, injection, pressure, air, engine, volt, ECU
 * speed, GPS speed) and a closing "0". A row taken 2.5 s after logging started begins "2.5;". The
 * checkbox then shows the row count, such as "42 points".
 */
public static String  _addpointlog() throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _logline = null;
String _ligne = "";
_logline = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_logline.Initialize();
_logline.Append(BA.NumberToString(((double)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_debdate)/(double)1000)));
_logline.Append(";").Append(mostCurrent._lblambda.getText());
_logline.Append(";").Append(mostCurrent._lblambdao22.getText());
_logline.Append(";").Append(mostCurrent._llambdalc1.getText());
_logline.Append(";").Append(mostCurrent._llambdalc2.getText());
_logline.Append(";").Append(mostCurrent._lbrpm.getText());
_logline.Append(";").Append(mostCurrent._lbtps.getText());
_logline.Append(";").Append(mostCurrent._lbavance.getText());
_logline.Append(";").Append(mostCurrent._lbinj.getText());
_logline.Append(";").Append(mostCurrent._lbpression.getText());
_logline.Append(";").Append(mostCurrent._lbtair.getText());
_logline.Append(";").Append(mostCurrent._lbeau.getText());
_logline.Append(";").Append(mostCurrent._lbvolt.getText());
_logline.Append(";").Append(mostCurrent._lbspeedecu.getText());
_logline.Append(";").Append(mostCurrent._lbspeedgps.getText());
_logline.Append(";").Append("0");
_ligne = _logline.ToString();
anywheresoftware.b4a.keywords.Common.LogImpl("38323093","Append "+_ligne,0);
mostCurrent._modutil._ltlog.Add((Object)(_ligne));
mostCurrent._chlog.setText(BA.ObjectToCharSequence(BA.NumberToString(mostCurrent._modutil._ltlog.getSize())+" points"));
return "";
}
/**
 * Column 0 of panel1 is the TPS column, so RPM column j is child j+1, and each column's child 0 is
 * its header. The header of the previous RPM column goes back to cyan and the current one turns
 * red. The _tps argument is not read.
 */
public static String  _axex(int _tps,int _rpm) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _mp1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lxy1 = null;
anywheresoftware.b4a.objects.PanelWrapper _mp2 = null;
anywheresoftware.b4a.objects.LabelWrapper _lxy2 = null;
_mp1 = new anywheresoftware.b4a.objects.PanelWrapper();
_lxy1 = new anywheresoftware.b4a.objects.LabelWrapper();
_mp2 = new anywheresoftware.b4a.objects.PanelWrapper();
_lxy2 = new anywheresoftware.b4a.objects.LabelWrapper();
// previous RPM header back to cyan, current one in red
_mp2.setObject((android.view.ViewGroup)(mostCurrent._panel1.GetView(_lastrpm+1).getObject()));
_lxy2.setObject((android.widget.TextView)(_mp2.GetView((int) (0)).getObject()));
_lxy2.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
_mp1.setObject((android.view.ViewGroup)(mostCurrent._panel1.GetView(_rpm+1).getObject()));
_lxy1.setObject((android.widget.TextView)(_mp1.GetView((int) (0)).getObject()));
_lxy1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
return "";
}
/**
 * Child k of the TPS column is placed at row k+1, the same height as cell child k+1 in an RPM
 * column. Index _tps therefore lines up with the cell row _drawmap uses, and no +1 is added here.
 * The _rpm argument is not read.
 */
public static String  _axey(int _tps,int _rpm) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _mp1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lxy1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lxy2 = null;
_mp1 = new anywheresoftware.b4a.objects.PanelWrapper();
_lxy1 = new anywheresoftware.b4a.objects.LabelWrapper();
_lxy2 = new anywheresoftware.b4a.objects.LabelWrapper();
// previous TPS header back to cyan, current one in red
_mp1.setObject((android.view.ViewGroup)(mostCurrent._panel1.GetView((int) (0)).getObject()));
_lxy2.setObject((android.widget.TextView)(_mp1.GetView((int) (_lasttps)).getObject()));
_lxy2.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
_lxy1.setObject((android.widget.TextView)(_mp1.GetView((int) (_tps)).getObject()));
_lxy1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
return "";
}
/**
 * Stops polling and tells mts to discard data, then blocks the UI thread for 500 ms with _wait
 * before the graph activity starts.
 */
public static String  _btngraph_click() throws Exception{
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Start"));
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
_wait((int) (500));
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._graph.getObject()));
return "";
}
public static String  _btnhelp_click() throws Exception{
mostCurrent._help._helpindex = (int) (1);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._help.getObject()));
return "";
}
/**
 * Toggles the map grid and shows the graph button only while the grid is hidden; the random test
 * feed for the map is stopped each time.
 */
public static String  _btnmap_click() throws Exception{
mostCurrent._panel1.setVisible(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._panel1.getVisible()));
mostCurrent._btngraph.setVisible(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._panel1.getVisible()));
_timertestmap.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _btnmenu_click() throws Exception{
mostCurrent._activity.OpenMenu();
return "";
}
/**
 * Rewrites the DisplayMonitor table from the selection screen. Row 0 is VERSION, and checkbox i
 * becomes row ID i+1 with OUI or NON. With at most 10 boxes checked, the monitor layout is
 * reloaded. With 11 or more, a message is shown; the table has already been rewritten by then.
 */
public static String  _btnsave_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _localcolor = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _mcb = null;
int _compte = 0;
int _i = 0;
String _t = "";
_localcolor = new anywheresoftware.b4a.objects.collections.List();
_mcb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_t = "";
_localcolor.Initialize();
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("..."));
mostCurrent._utilbase._sql1.ExecNonQuery("DROP TABLE If EXISTS DisplayMonitor");
mostCurrent._utilbase._sql1.ExecNonQuery("CREATE TABLE DisplayMonitor(ID INTEGER PRIMARY KEY, cle TEXT,Name TEXT, Displayed TEXT)");
mostCurrent._utilbase._addsensor(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"DisplayMonitor",(int) (0),"VERSION","1","NON");
_compte = (int) (0);
{
final int step21 = 1;
final int limit21 = (int) (mostCurrent._listcheckboxselect.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit21 ;_i = _i + step21 ) {
_mcb.setObject((android.widget.CheckBox)(mostCurrent._listcheckboxselect.Get(_i)));
anywheresoftware.b4a.keywords.Common.LogImpl("39109518",BA.ObjectToString(_mcb.getTag())+" "+BA.ObjectToString(_mcb.getText())+" "+BA.ObjectToString(_mcb.getChecked()),0);
if (_mcb.getChecked()) { 
_t = "OUI";
// Example: 12 boxes with 4 checked writes IDs 1 to 12, leaves _compte at 4, passes the check below
// and reloads the layout.
_compte = (int) (_compte+1);
 }else {
_t = "NON";
 };
mostCurrent._utilbase._addsensor(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"DisplayMonitor",(int) (_i+1),BA.ObjectToString(_mcb.getTag()),_mcb.getText(),_t);
 }
};
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_compte<11) { 
{
final int step42 = -1;
final int limit42 = (int) (0);
// Views are removed from the last index down so that the remaining indices do not shift while the
// loop runs.
_i = (int) (mostCurrent._activity.getNumberOfViews()-1) ;
for (;_i >= limit42 ;_i = _i + step42 ) {
mostCurrent._activity.RemoveViewAt(_i);
 }
};
// Loading the layout again rebinds the view fields, so colours, the visible rows, the map grid and
// the title have to be applied again, in the same order _activity_resume uses.
mostCurrent._activity.LoadLayout("frmMonitor",mostCurrent.activityBA);
_initcolors(mostCurrent._main._couleurfond);
_dbaffichagelabels();
_initpanel();
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Monitor "+mostCurrent._main._stversionapp+(mostCurrent._main._belmreduit ? " Short commands" : "")));
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("You can't display more than 10 sensors"),BA.ObjectToCharSequence("Sorry"),mostCurrent.activityBA);
 };
return "";
}
/**
 * Toggles polling. Stopping clears the flag, disables the watchdog timer and empties the circular
 * buffer. Starting reloads settings and sets the flag before sending, because _sendcde needs it;
 * in test mode a fixed reply goes straight into _reponseecu and nothing is sent.
 */
public static String  _btnsend_click() throws Exception{
if (_mesuresencours==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Start"));
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
_timermon.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._mts._circbuffer._initialize(processBA);
 }else {
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Stop"));
_handlesettings();
_mesuresencours = anywheresoftware.b4a.keywords.Common.True;
if (mostCurrent._modutil._ctest) { 
_reponseecu("21A0 61A0000003F200300030002F00000074>");
 }else {
if (mostCurrent._main._belmreduit) { 
_sendcde("2130");
 }else {
_sendcde("21A0");
 };
 };
 };
return "";
}
/**
 * Ticking starts a new log: it records the start time, builds a file name from the current minute
 * and writes the header through modutil. Unticking writes the collected rows to the current file
 * and empties the list. Either way, mts is told to discard data.
 */
public static String  _chlog_checkedchange(boolean _checked) throws Exception{
String _t = "";
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("MMdd-HHmm");
_t = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
if (_checked) { 
_debdate = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
mostCurrent._nomlog = "ScanM5X/ScanLog-"+_t+".csv";
mostCurrent._modutil._initcsvhead(mostCurrent.activityBA,mostCurrent._nomlog);
 }else {
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),mostCurrent._nomlog,mostCurrent._modutil._ltlog);
mostCurrent._modutil._ltlog.Clear();
 };
return "";
}
/**
 * Lays out the sensor rows and builds the command list from DisplayMonitor. Each displayed row's
 * title and value labels are stacked from the top with a fixed step; hidden rows take no space. In
 * short mode the basic sensors each add their own command; otherwise the list starts with "21A0".
 * The lambda, ECU speed and stepper rows add theirs in both modes.
 */
public static String  _dbaffichagelabels() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _resultat = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _lescdes = null;
anywheresoftware.b4a.keywords.LayoutValues _lv = null;
int _hauteur = 0;
int _top = 0;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _linecursor = null;
_resultat = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_lescdes = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_lescdes.Initialize();
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
_lv = new anywheresoftware.b4a.keywords.LayoutValues();
_lv = anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.LogImpl("38192013",BA.NumberToString(_lv.Height/(double)_lv.Scale/(double)160),0);
anywheresoftware.b4a.keywords.Common.LogImpl("38192014",_lv.toString(),0);
// The row step is one fifteenth of the screen height in pixels; a 1920 pixel screen gives 128.
_hauteur = (int) (_lv.Height/(double)15);
_resultat.setObject((android.database.Cursor)(mostCurrent._utilbase._sql1.ExecQuery("SELECT ID,cle,Name,Displayed FROM DisplayMonitor WHERE Id > 0")));
// table missing or incomplete: rebuild it with the default sensors
if (_resultat.getRowCount()<15) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Init Table..."));
mostCurrent._utilbase._addtablemonitor(mostCurrent.activityBA,mostCurrent._utilbase._sql1);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 };
_resultat.Close();
_resultat.setObject((android.database.Cursor)(mostCurrent._utilbase._sql1.ExecQuery("SELECT ID,cle,Name,Displayed FROM DisplayMonitor WHERE Id > 0")));
if (mostCurrent._main._belmreduit==anywheresoftware.b4a.keywords.Common.False) { 
_lescdes.Append("21A0");
 };
_top = (int) (0);
if (_resultat.getRowCount()>0) { 
{
final int step16 = 1;
final int limit16 = (int) (_resultat.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit16 ;_i = _i + step16 ) {
_resultat.setPosition(_i);
_linecursor = new anywheresoftware.b4a.objects.collections.Map();
_linecursor.Initialize();
_linecursor.Put((Object)("Cle"),(Object)(_resultat.GetString("cle")));
_linecursor.Put((Object)("Name"),(Object)(_resultat.GetString("Name")));
if (_resultat.GetString("Displayed").equals("OUI")) { 
_linecursor.Put((Object)("Displayed"),(Object)(anywheresoftware.b4a.keywords.Common.True));
 }else {
_linecursor.Put((Object)("Displayed"),(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
// Keys map to cases 0 to 15 in this order; a key that is not in the list matches no case and
// leaves its labels untouched.
switch (BA.switchObjectToInt(_linecursor.Get((Object)("Cle")),"VERSION","RPM","TPS","Tair","TEngine","Pressure","Voltage","Injection","Advance","LAMBDAO21","LAMBDAO22","AFRLC1","AFRLC2","SpeedECU","MotorPaP","SpeedGPS")) {
case 0: {
 break; }
case 1: {
mostCurrent._trpm.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
mostCurrent._lbrpm.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
if (BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed")))) { 
mostCurrent._trpm.setTop(_top);
mostCurrent._lbrpm.setTop(_top);
_top = (int) (_top+_hauteur);
if (mostCurrent._main._belmreduit) { 
// Example in short mode with only RPM and TPS shown: the list becomes "2130" and then "2130,2134".
_lescdes = _dbajoutcde(_lescdes,"2130");};
 };
 break; }
case 2: {
mostCurrent._lbtps.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
mostCurrent._ttps.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
if (BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed")))) { 
mostCurrent._lbtps.setTop(_top);
mostCurrent._ttps.setTop(_top);
_top = (int) (_top+_hauteur);
if (mostCurrent._main._belmreduit) { 
_lescdes = _dbajoutcde(_lescdes,"2134");};
 };
 break; }
case 3: {
mostCurrent._lbtair.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
mostCurrent._lair.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
if (BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed")))) { 
mostCurrent._lbtair.setTop(_top);
mostCurrent._lair.setTop(_top);
_top = (int) (_top+_hauteur);
if (mostCurrent._main._belmreduit) { 
_lescdes = _dbajoutcde(_lescdes,"2132");};
 };
 break; }
case 4: {
mostCurrent._lbeau.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
mostCurrent._leau.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
if (BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed")))) { 
mostCurrent._lbeau.setTop(_top);
mostCurrent._leau.setTop(_top);
_top = (int) (_top+_hauteur);
if (mostCurrent._main._belmreduit) { 
_lescdes = _dbajoutcde(_lescdes,"2133");};
 };
 break; }
case 5: {
mostCurrent._lbpression.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
mostCurrent._lpressure.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
if (BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed")))) { 
mostCurrent._lbpression.setTop(_top);
mostCurrent._lpressure.setTop(_top);
_top = (int) (_top+_hauteur);
if (mostCurrent._main._belmreduit) { 
_lescdes = _dbajoutcde(_lescdes,"2160");};
 };
 break; }
case 6: {
mostCurrent._lbvolt.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
mostCurrent._lvolt.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
if (BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed")))) { 
mostCurrent._lbvolt.setTop(_top);
mostCurrent._lvolt.setTop(_top);
_top = (int) (_top+_hauteur);
if (mostCurrent._main._belmreduit) { 
_lescdes = _dbajoutcde(_lescdes,"213C");};
 };
 break; }
case 7: {
mostCurrent._lbinj.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
mostCurrent._linj.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
if (BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed")))) { 
mostCurrent._lbinj.setTop(_top);
mostCurrent._linj.setTop(_top);
_top = (int) (_top+_hauteur);
if (mostCurrent._main._belmreduit) { 
_lescdes = _dbajoutcde(_lescdes,"2139");};
 };
 break; }
case 8: {
mostCurrent._lbavance.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
mostCurrent._tavance.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
if (BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed")))) { 
mostCurrent._lbavance.setTop(_top);
mostCurrent._tavance.setTop(_top);
_top = (int) (_top+_hauteur);
if (mostCurrent._main._belmreduit) { 
_lescdes = _dbajoutcde(_lescdes,"2135");};
 };
 break; }
case 9: {
mostCurrent._lblambda.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
mostCurrent._tlambdao21.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
if (BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed")))) { 
mostCurrent._lblambda.setTop(_top);
mostCurrent._tlambdao21.setTop(_top);
// In full mode, displaying lambda O2 1 turns "21A0" into "21A0,2145".
_lescdes = _dbajoutcde(_lescdes,"2145");
_top = (int) (_top+_hauteur);
 };
 break; }
case 10: {
mostCurrent._lblambdao22.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
mostCurrent._tlambdao22.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
if (BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed")))) { 
mostCurrent._lblambdao22.setTop(_top);
mostCurrent._tlambdao22.setTop(_top);
_lescdes = _dbajoutcde(_lescdes,"2146");
_top = (int) (_top+_hauteur);
 };
 break; }
case 11: {
mostCurrent._tlambdalc1.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
mostCurrent._llambdalc1.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
if (BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed")))) { 
mostCurrent._tlambdalc1.setTop(_top);
mostCurrent._llambdalc1.setTop(_top);
// The first LC lambda row adds no command; it calls modutil._lmregistre instead.
mostCurrent._modutil._lmregistre(mostCurrent.activityBA);
_top = (int) (_top+_hauteur);
 };
 break; }
case 12: {
mostCurrent._llambdalc2.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
mostCurrent._tlambdalc2.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
if (BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed")))) { 
mostCurrent._tlambdalc2.setTop(_top);
mostCurrent._llambdalc2.setTop(_top);
_top = (int) (_top+_hauteur);
 };
 break; }
case 13: {
mostCurrent._lbspeedecu.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
mostCurrent._tspeedecu.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
if (BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed")))) { 
mostCurrent._lbspeedecu.setTop(_top);
mostCurrent._tspeedecu.setTop(_top);
_lescdes = _dbajoutcde(_lescdes,"2153");
_top = (int) (_top+_hauteur);
 };
 break; }
case 14: {
mostCurrent._lbmotpap.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
mostCurrent._tmotpap.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
if (BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed")))) { 
mostCurrent._lbmotpap.setTop(_top);
mostCurrent._tmotpap.setTop(_top);
_lescdes = _dbajoutcde(_lescdes,"216C");
_top = (int) (_top+_hauteur);
 };
 break; }
case 15: {
mostCurrent._lbspeedgps.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
mostCurrent._tspeedgps.setVisible(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
if (BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed")))) { 
mostCurrent._lbspeedgps.setTop(_top);
mostCurrent._tspeedgps.setTop(_top);
_top = (int) (_top+_hauteur);
 };
// GPS start or stop follows the visibility just set on the GPS speed row, so hiding that row also
// stops location updates.
if (mostCurrent._lbspeedgps.getVisible()) { 
_gps1.Start(processBA,(long) (0),(float) (0));
 }else {
_gps1.Stop();
 };
 break; }
}
;
 }
};
 };
_resultat.Close();
// The joined list goes to _nextcde, from which _reponseecu takes the commands to send after each
// reply.
mostCurrent._nextcde._setcdeecu(_lescdes.ToString());
return "";
}
/**
 * A comma is added only when the buffer already holds more than one character, so the first
 * command goes in bare: "" plus "2130" gives "2130", and then "2134" gives "2130,2134".
 */
public static anywheresoftware.b4a.keywords.StringBuilderWrapper  _dbajoutcde(anywheresoftware.b4a.keywords.StringBuilderWrapper _lescdes,String _cde) throws Exception{
if (_lescdes.getLength()>1) { 
_lescdes.Append(",");};
_lescdes.Append(_cde);
return _lescdes;
}
/**
 * Classifies a reply by the first marker it contains, through an if-else chain, and updates the
 * matching label. Order matters: a full "61A0" frame is tested first, so its contents never reach
 * the single-value branches. Any exception is logged and swallowed, so _reponseecu goes on to send
 * the next command.
 */
public static String  _decodeecu(String _recu) throws Exception{
long _lpres = 0L;
long _lair = 0L;
long _leau = 0L;
int _repm = 0;
pelrefen.scanmM5.AllinOne.repm5 _repmp1 = null;
long _tval = 0L;
float _ltps = 0f;
float _lavance = 0f;
float _linjection = 0f;
long _lt = 0L;
long _pos = 0L;
float _llambdaf = 0f;
float _lvolt = 0f;
long _lspeedecu = 0L;
long _lmotpap = 0L;
_repmp1 = new pelrefen.scanmM5.AllinOne.repm5();
try {
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.False;
// While the LM link is up, buffered module data is processed first and the two LC values are shown
// with two decimals. A buffer longer than 200 is reset.
if (mostCurrent._main._connectedbtlm==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._mts._processmtsbuffer(mostCurrent.activityBA);
mostCurrent._llambdalc1.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._mts._lb1,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._llambdalc2.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._mts._lb2,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
if (mostCurrent._mts._circbuffer._getlength()>200) { 
mostCurrent._mts._circbuffer._initialize(processBA);};
 };
// full frame: all values at once
if (_recu.contains("61A0") && _recu.contains(">") && _recu.length()>=38) { 
if (mostCurrent._chlog.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_addpointlog();};
if (mostCurrent._panel1.getVisible()) { 
_drawmap(mostCurrent._lbrpm.getText(),mostCurrent._lbtps.getText());};
_repmp1._initialize(processBA);
_nbdata = (int) (0);
// Values are shown only when repm5._append returns 0; the counter of "DATA" replies is cleared
// either way.
if (_repmp1._append(_recu)==0) { 
_repm = (int) (_repmp1._rpm());
mostCurrent._lbrpm.setText(BA.ObjectToCharSequence(mostCurrent._modutil._arrondi50(mostCurrent.activityBA,_repm)));
_lpres = _repmp1._pression(mostCurrent._main._unitpression);
mostCurrent._lbpression.setText(BA.ObjectToCharSequence(_lpres));
_lair = _repmp1._air();
if (mostCurrent._main._unittemp.equals("F")) { 
// Fahrenheit uses F = C * 9 / 5 + 32, so 20 becomes 68; the cast to long drops any fraction.
_lair = (long) (_lair*9/(double)5+32);};
mostCurrent._lbtair.setText(BA.ObjectToCharSequence(_lair));
_leau = _repmp1._eau();
if (mostCurrent._main._unittemp.equals("F")) { 
_leau = (long) (_leau*9/(double)5+32);};
mostCurrent._lbeau.setText(BA.ObjectToCharSequence(_leau));
_ltps = _repmp1._tps();
// A TPS of 100 or more is not shown, and the label keeps its previous value.
if (_ltps<100) { 
mostCurrent._lbtps.setText(BA.ObjectToCharSequence(_ltps));};
_lvolt = _repmp1._volt();
mostCurrent._lbvolt.setText(BA.ObjectToCharSequence(_lvolt));
_linjection = _repmp1._inj();
mostCurrent._lbinj.setText(BA.ObjectToCharSequence(_linjection));
_lavance = _repmp1._avance();
mostCurrent._lbavance.setText(BA.ObjectToCharSequence(_lavance));
mostCurrent._lair.setText(BA.ObjectToCharSequence("Air Temp.°"+mostCurrent._main._unittemp));
mostCurrent._leau.setText(BA.ObjectToCharSequence("Engine Temp.°"+mostCurrent._main._unittemp));
// The gap since the previous frame becomes the subtitle, such as "  150 ms". The catch sets both
// values to 1 if the subtraction fails.
try {
_lt = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_tmmem);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_tmmem = (long) (1);
_lt = (long) (1);
 };
mostCurrent._baraction.setSubtitle(BA.ObjectToCharSequence(" "+BA.NumberToString(_lt)+" ms"));
_tmmem = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 };
 }else 
if (_recu.contains("6130")) { 
if (mostCurrent._chlog.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
_addpointlog();};
if (mostCurrent._panel1.getVisible()) { 
_drawmap(mostCurrent._lbrpm.getText(),mostCurrent._lbtps.getText());};
_nbdata = (int) (0);
_tval = mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_recu,"6130",(int) (4));
// modutil._arrondi50 rounds the RPM value before display.
mostCurrent._lbrpm.setText(BA.ObjectToCharSequence(mostCurrent._modutil._arrondi50(mostCurrent.activityBA,(int) (_tval))));
try {
_lt = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_tmmem);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_tmmem = (long) (1);
_lt = (long) (1);
 };
mostCurrent._baraction.setSubtitle(BA.ObjectToCharSequence(" "+BA.NumberToString(_lt)+" ms"));
_tmmem = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 }else 
if (_recu.contains("6131")) { 
_tval = mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_recu,"6131",(int) (4));
if (mostCurrent._main._unitpression.equals("H")) { 
// For mmHg the value is divided by 1.33 and truncated: 1013 becomes 761.
_tval = (long) (_tval/(double)1.33);};
mostCurrent._lbpression.setText(BA.ObjectToCharSequence(_tval));
 }else 
if (_recu.contains("6160")) { 
_tval = mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_recu,"6160",(int) (4));
if (mostCurrent._main._unitpression.equals("H")) { 
_tval = (long) (_tval/(double)1.33);};
mostCurrent._lbpression.setText(BA.ObjectToCharSequence(_tval));
 }else 
if (_recu.contains("6132")) { 
// The raw value carries an offset of 40: a raw 60 is shown as 20 °C, or as 68 in Fahrenheit.
_tval = (long) (mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_recu,"6132",(int) (4))-40);
if (mostCurrent._main._unittemp.equals("F")) { 
_tval = (long) (_tval*9/(double)5+32);};
mostCurrent._lbtair.setText(BA.ObjectToCharSequence(_tval));
 }else 
if (_recu.contains("6133")) { 
_tval = (long) (mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_recu,"6133",(int) (4))-40);
if (mostCurrent._main._unittemp.equals("F")) { 
_tval = (long) (_tval*9/(double)5+32);};
mostCurrent._lbeau.setText(BA.ObjectToCharSequence(_tval));
mostCurrent._leau.setText(BA.ObjectToCharSequence("Engine Temp.°"+mostCurrent._main._unittemp));
 }else 
if (_recu.contains("6134")) { 
// A raw 235 is shown as 23.5.
_ltps = (float) (mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_recu,"6134",(int) (4))/(double)10);
mostCurrent._lbtps.setText(BA.ObjectToCharSequence(_ltps));
 }else 
if (_recu.contains("6135")) { 
_lavance = (float) (mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_recu,"6135",(int) (4))/(double)10);
mostCurrent._lbavance.setText(BA.ObjectToCharSequence(_lavance));
 }else 
if (_recu.contains("6139")) { 
// A raw 1250 is shown as 2.5.
_linjection = (float) (mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_recu,"6139",(int) (4))/(double)500);
mostCurrent._lbinj.setText(BA.ObjectToCharSequence(_linjection));
 }else 
if (_recu.contains("613C")) { 
_lvolt = (float) (mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_recu,"613C",(int) (4))/(double)10);
mostCurrent._lbvolt.setText(BA.ObjectToCharSequence(_lvolt));
 }else 
if (_recu.contains("6145")) { 
// With _coefa 2 and _coefb 0.5, a raw 500 gives 500 / 1000 * 2 + 0.5 = 1.5, shown as "1.500" with
// three decimals.
_llambdaf = (float) ((mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_recu,"6145",(int) (4))/(double)1000)*_coefa+_coefb);
mostCurrent._lblambda.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_llambdaf,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False)));
 }else 
if (_recu.contains("6146")) { 
_llambdaf = (float) ((mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_recu,"6146",(int) (4))/(double)1000)*_coefa+_coefb);
mostCurrent._lblambdao22.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_llambdaf,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False)));
 }else 
if (_recu.contains("6157")) { 
// engine state: "04" means the engine is running
_pos = _recu.indexOf("6157")+4L;
if (_recu.length()>6) { 
if (_recu.substring((int) (_pos),(int) (_pos+2L)).equals("04")) { 
_bmoteurmarche = anywheresoftware.b4a.keywords.Common.True;
 }else {
_bmoteurmarche = anywheresoftware.b4a.keywords.Common.False;
 };
 };
 }else 
if (_recu.contains("616C")) { 
_lmotpap = mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_recu,"616C",(int) (2));
mostCurrent._lbmotpap.setText(BA.ObjectToCharSequence(_lmotpap));
 }else 
if (_recu.contains("6153")) { 
// ECU speed is scaled by main._coefmph, so the same factor converts both speeds.
_lspeedecu = (long) (mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_recu,"6153",(int) (2))*main._coefmph);
mostCurrent._lbspeedecu.setText(BA.ObjectToCharSequence(_lspeedecu));
 }else 
if (_recu.contains("DATA")) { 
// too many "NO DATA" answers in a row: the stream is considered lost
_nbdata = (int) (_nbdata+1);
if (_nbdata>5) { 
_nbdata = (int) (0);
_pertestream();
 };
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("38257707","decode ECU : Erreur Reponse",0);
 };
return "";
}
/**
 * Marks the LM link as connected, hides the wait dialog and sends the first poll, or "ATS0" when
 * the ECU is not connected; like every send, it goes out only while _mesuresencours is true.
 */
public static String  _demarrageservicelm() throws Exception{
mostCurrent._main._connectedbtlm = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (mostCurrent._main._connectecu==anywheresoftware.b4a.keywords.Common.True) { 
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
 * Counts one hit in the cell for the given RPM and TPS texts and redraws it. Both texts are parsed
 * with Double.parseDouble, so non-numeric text throws; when called from _decodeecu, that exception
 * is caught and logged there.
 */
public static String  _drawmap(String _urpm,String _utps) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _mp1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lxy1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lxy2 = null;
anywheresoftware.b4a.objects.PanelWrapper _mp2 = null;
int _rpm = 0;
float _tps = 0f;
int _rpmr = 0;
int _tpsr = 0;
int _count = 0;
int _stage1 = 0;
int _stage2 = 0;
String _nbrpm = "";
String _nbtps = "";
if (mostCurrent._panel1.getVisible()) { 
_mp1 = new anywheresoftware.b4a.objects.PanelWrapper();
_lxy1 = new anywheresoftware.b4a.objects.LabelWrapper();
_lxy2 = new anywheresoftware.b4a.objects.LabelWrapper();
_mp2 = new anywheresoftware.b4a.objects.PanelWrapper();
_rpm = (int) (Double.parseDouble(_urpm));
_tps = (float) (Double.parseDouble(_utps));
_rpmr = mostCurrent._modutil._retourindexrpm(mostCurrent.activityBA,_rpm);
_tpsr = mostCurrent._modutil._retourindextps(mostCurrent.activityBA,(int) (_tps));
// Cell indices come from modutil._retourindexrpm and _retourindextps; both index into the 16 by 16
// _nbafr array.
_nbafr[_tpsr][_rpmr] = (int) (_nbafr[_tpsr][_rpmr]+1);
_mp1.setObject((android.view.ViewGroup)(mostCurrent._panel1.GetView(_rpmr+1).getObject()));
_lxy1.setObject((android.widget.TextView)(_mp1.GetView((int) (_tpsr+1)).getObject()));
_lxy1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
_count = _nbafr[_tpsr][_rpmr];
_lxy1.setText(BA.ObjectToCharSequence(_count));
// cell goes from white to cyan over the first 255 hits, then from cyan to blue
if (_count>254) { 
// Examples: a count of 100 gives RGB(155,255,255); 300 gives stage2 45 and RGB(0,210,255); any
// count of 510 or more gives RGB(0,0,255).
_stage2 = (int) (_count-255);
if (_stage2>255) { 
_stage2 = (int) (255);};
_stage1 = (int) (255);
 }else {
_stage1 = _count;
_stage2 = (int) (0);
 };
_lxy1.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255-_stage1),(int) (255-_stage2),(int) (255)));
// The headers and the previous cell are restored through _lastrpm and _lasttps before those are
// updated below. When the same cell is hit twice in a row, its text ends black.
_axey(_tpsr,_rpmr);
_axex(_tpsr,_rpmr);
_mp2.setObject((android.view.ViewGroup)(mostCurrent._panel1.GetView(_lastrpm+1).getObject()));
_lxy2.setObject((android.widget.TextView)(_mp2.GetView((int) (_lasttps+1)).getObject()));
_lxy2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lastrpm = _rpmr;
_lasttps = _tpsr;
_nbrpm = anywheresoftware.b4a.keywords.Common.NumberFormat(_rpm,(int) (0),(int) (0));
_nbtps = anywheresoftware.b4a.keywords.Common.NumberFormat(_tps,(int) (0),(int) (1));
// Example title: "RPM= 3500 TPS= 23.5".
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("RPM= "+_nbrpm+" TPS= "+_nbtps));
mostCurrent._panel1.Invalidate();
 };
return "";
}
/**
 * Returns the _longueur characters that follow _test and one separator character, or "00" when
 * _test is absent. Example: for "X 702 07", "702" is found at 2, reading starts at 2 + 3 + 1 = 6,
 * and "07" is returned. A frame that ends too early makes substring throw.
 */
public static String  _getstatuttest(String _test,String _trameorigin,int _longueur) throws Exception{
int _index = 0;
String _s = "";
_index = _trameorigin.indexOf(_test);
_s = "";
if (_index==-1) { 
_s = "00";
 }else {
_index = (int) (_index+_test.length()+1);
_s = _trameorigin.substring(_index,_index+_longueur);
 };
return _s;
}
/**
 * Creates empty wrappers that LoadLayout in _activity_create later binds to views, and resets the
 * per-instance state, including a new 16 by 16 grid of zero hit counts.
 */
public static String  _globals() throws Exception{
mostCurrent._lbrpm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbavance = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbtps = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbpression = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbtair = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbeau = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbvolt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._linj = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblambdao22 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._llambdalc1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._llambdalc2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbspeedecu = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbmotpap = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lpressure = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._leau = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbinj = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblambda = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lair = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lvolt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbspeedgps = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._ttps = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._tspeedgps = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._tmotpap = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._trpm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._tlambdao22 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._tlambdalc2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._tlambdalc1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._tspeedecu = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._tavance = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._tlambdao21 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnsend = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnsave = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnhelp = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btngraph = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmap = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._replocal = "";
mostCurrent._nomlog = "";
_debdate = 0L;
mostCurrent._chlog = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_mesuresencours = false;
_bmoteurmarche = false;
_bresettps = false;
_bresetservice = false;
mostCurrent._ltdif = new anywheresoftware.b4a.objects.collections.List();
_tmmem = 0L;
mostCurrent._listcheckboxselect = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._nextcde = new pelrefen.scanmM5.AllinOne.clsinitelm();
_nbdata = 0;
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
_lastrpm = 0;
_lasttps = 0;
_nbafr = new int[(int) (16)][];
{
int d0 = _nbafr.length;
int d1 = (int) (16);
for (int i0 = 0;i0 < d0;i0++) {
_nbafr[i0] = new int[d1];
}
}
;
mostCurrent._baraction = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._androidresources1 = new uk.co.martinpearman.b4a.androidresources.AndroidResources();
mostCurrent._resourcestrings = new anywheresoftware.b4a.objects.collections.Map();
_btrace = false;
return "";
}
/**
 * Speed in m/s times 3.6 gives km/h, so 10 m/s gives 36; main._coefmph is then applied, and the
 * result is truncated to an int.
 */
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location) throws Exception{
float _speedkmh = 0f;
int _gpsspeed = 0;
// m/s to km/h
_speedkmh = (float) (_location.getSpeed()*36/(double)10);
_gpsspeed = (int) (_speedkmh*mostCurrent._main._coefmph);
mostCurrent._lbspeedgps.setText(BA.ObjectToCharSequence(_gpsspeed));
return "";
}
/**
 * Maps the stored unit choices to one-letter codes, "C" or "F" and "B" or "H", with C and B for
 * any other value, then updates the unit titles. An empty lambda unit defaults to "AFR". A failure
 * reading the last two settings is logged and leaves the earlier values in place.
 */
public static String  _handlesettings() throws Exception{
switch (BA.switchObjectToInt(mostCurrent._main._manager.GetString("UnitTemperature"),"°C","°F")) {
case 0:
mostCurrent._main._unittemp = "C";
 break;
case 1:
mostCurrent._main._unittemp = "F";
 break;
default:
mostCurrent._main._unittemp = "C";
 break;
}
;
switch (BA.switchObjectToInt(mostCurrent._main._manager.GetString("UnitPres"),"mbar","mmHg")) {
case 0:
mostCurrent._main._unitpression = "B";
 break;
case 1:
mostCurrent._main._unitpression = "H";
 break;
default:
mostCurrent._main._unitpression = "B";
 break;
}
;
mostCurrent._lair.setText(BA.ObjectToCharSequence("Air Temp."+"°"+mostCurrent._main._unittemp));
mostCurrent._leau.setText(BA.ObjectToCharSequence("Engine Temp."+"°"+mostCurrent._main._unittemp));
mostCurrent._main._couleurfond = mostCurrent._main._manager.GetString("cCouleurFond");
if (mostCurrent._main._unitpression.equals("H")) { 
mostCurrent._lpressure.setText(BA.ObjectToCharSequence("Pres. mHg"));
 }else {
mostCurrent._lpressure.setText(BA.ObjectToCharSequence("Pres. mbar"));
 };
if (mostCurrent._main._manager.GetString("sTrace").equals("Yes")) { 
_btrace = anywheresoftware.b4a.keywords.Common.True;
 };
try {
_unitlambda = mostCurrent._main._manager.GetString("LambdaUnit");
if (_unitlambda.length()<1) { 
_unitlambda = "AFR";};
mostCurrent._modutil._bseriallm = mostCurrent._main._manager.GetBoolean("mLambLM");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("38781866",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return "";
}
/**
 * "White" gives a white background with black text; any other value gives black with white text.
 * Every TextView in the view tree, including buttons and checkboxes, gets the background, text
 * colour and bold face, and the log checkbox's tint follows the text colour.
 */
public static String  _initcolors(String _couleur) throws Exception{
int _textcolor = 0;
int _backcolor = 0;
anywheresoftware.b4a.objects.ConcreteViewWrapper _currentchild = null;
anywheresoftware.b4a.objects.LabelWrapper _label = null;
_textcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
if (_couleur.equals("White")) { 
_backcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
_textcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
 }else {
_backcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
 };
mostCurrent._activity.setColor(_backcolor);
_currentchild = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
{
final anywheresoftware.b4a.BA.IterableList group6 = mostCurrent._activity.GetAllViewsRecursive();
final int groupLen6 = group6.getSize()
;int index6 = 0;
;
for (; index6 < groupLen6;index6++){
_currentchild.setObject((android.view.View)(group6.Get(index6)));
// every text view (labels, buttons, checkboxes) gets the theme colours
if (_currentchild.getObjectOrNull() instanceof android.widget.TextView) { 
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_label.setObject((android.widget.TextView)(_currentchild.getObject()));
_label.setColor(_backcolor);
_label.setTextColor(_textcolor);
_label.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
 };
 }
};
mostCurrent._modutil._setbuttontintlist(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._chlog.getObject())),_textcolor,_textcolor);
return "";
}
public static String  _initpanel() throws Exception{
_panel1_panels();
return "";
}
/**
 * Stops polling, tells mts to discard data, starts Main and finishes this activity.
 */
public static String  _mnexit() throws Exception{
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Start"));
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Main"));
mostCurrent._activity.Finish();
return "";
}
/**
 * Swaps the monitor layout for the sensor selection screen. One checkbox is created per
 * DisplayMonitor row above ID 0, with its Tag holding the key for _btnsave_click. Rows whose name
 * contains "Reser" are hidden but stay in the list, so their state is still saved. Names in the
 * first group are shown green, the next four red.
 */
public static String  _mnuchoixdb_click() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _resultat = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _linecursor = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _mycheck = null;
String _s = "";
_resultat = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_i = 0;
_linecursor = new anywheresoftware.b4a.objects.collections.Map();
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("..."));
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Start"));
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
_wait((int) (500));
{
final int step12 = -1;
final int limit12 = (int) (0);
_i = (int) (mostCurrent._activity.getNumberOfViews()-1) ;
for (;_i >= limit12 ;_i = _i + step12 ) {
mostCurrent._activity.RemoveViewAt(_i);
 }
};
mostCurrent._activity.LoadLayout("frmChoixSensor",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Select sensors to display"));
_initcolors("Black");
mostCurrent._listcheckboxselect.Clear();
_resultat.setObject((android.database.Cursor)(mostCurrent._utilbase._sql1.ExecQuery("SELECT ID,cle,Name,Displayed FROM DisplayMonitor WHERE ID > 0")));
if (_resultat.getRowCount()>0) { 
{
final int step22 = 1;
final int limit22 = (int) (_resultat.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit22 ;_i = _i + step22 ) {
_resultat.setPosition(_i);
_linecursor = new anywheresoftware.b4a.objects.collections.Map();
_linecursor.Initialize();
_linecursor.Put((Object)("Cle"),(Object)(_resultat.GetString("cle")));
_linecursor.Put((Object)("Name"),(Object)(_resultat.GetString("Name")));
if (_resultat.GetString("Displayed").equals("OUI")) { 
_linecursor.Put((Object)("Displayed"),(Object)(anywheresoftware.b4a.keywords.Common.True));
 }else {
_linecursor.Put((Object)("Displayed"),(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
_mycheck = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_mycheck.Initialize(mostCurrent.activityBA,"");
_mycheck.setChecked(BA.ObjectToBoolean(_linecursor.Get((Object)("Displayed"))));
_mycheck.setText(BA.ObjectToCharSequence(_linecursor.Get((Object)("Name"))));
_mycheck.setTag(_linecursor.Get((Object)("Cle")));
_s = BA.ObjectToString(_linecursor.Get((Object)("Name")));
mostCurrent._listcheckboxselect.Add((Object)(_mycheck.getObject()));
if (_s.contains("Reser")) { 
_mycheck.setVisible(anywheresoftware.b4a.keywords.Common.False);};
switch (BA.switchObjectToInt(_s,"RPM","TPS","Temp AIR","Temp Engine","Pressure","Volt","Injection","Advance","Sensor1 O2 ECU","Sensor2 O2 ECU","Speed ECU","Stepper")) {
case 0:
case 1:
case 2:
case 3:
case 4:
case 5:
case 6:
case 7: {
_mycheck.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
 break; }
case 8:
case 9:
case 10:
case 11: {
_mycheck.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 break; }
}
;
// first 7 sensors in the left column, the rest in the right one
if (_i<7) { 
// Example: checkbox 9 goes into the right column, 40%x from the left and 60%x wide, at 5 + 40 * 2
// = 85 dip from the top.
mostCurrent._activity.AddView((android.view.View)(_mycheck.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))*_i,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)));
 }else {
mostCurrent._activity.AddView((android.view.View)(_mycheck.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))*(_i-7),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)));
 };
 }
};
 };
_resultat.Close();
// Both buttons are placed at 50 dip times 8, that is 400 dip, below the checkbox columns.
mostCurrent._btnhelp.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))*8);
mostCurrent._btnsave.setTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))*8);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
public static String  _mnucolor_click() throws Exception{
// Only "Black" switches to white; any other stored value, including "White", switches to black.
if (mostCurrent._main._couleurfond.equals("Black")) { 
_initcolors("White");
mostCurrent._main._couleurfond = "White";
 }else {
_initcolors("Black");
mostCurrent._main._couleurfond = "Black";
 };
return "";
}
public static String  _mnupref_click() throws Exception{
mostCurrent._main._appelbase = "Param";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._updatebase.getObject()));
return "";
}
/**
 * Stops polling and asks for the engine state with "2157". _reponseecu sends the actual reset
 * command only when that reply arrives and shows that the engine is not running. In test mode a
 * fixed reply is fed in instead.
 */
public static String  _mnuresetservice_click() throws Exception{
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
// A TPS reset asked for earlier is not sent again in place of this one.
_bresettps = anywheresoftware.b4a.keywords.Common.False;
_bresetservice = anywheresoftware.b4a.keywords.Common.True;
if (mostCurrent._modutil._ctest) { 
_reponseecu("21A0 615702>");
 }else {
mostCurrent._servicestream._msgtosend = "2157"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)));
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._servicestream.getObject()),"SendMsgBluetooth");
 };
return "";
}
public static String  _mnuresettps_click() throws Exception{
int _retour = 0;
// Any answer other than CANCEL, which is the "Do not run" button, continues with the reset.
_retour = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Do not use this function with an M59"),BA.ObjectToCharSequence("Caution"),"Execute anyway","Do not run","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_retour!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) {
anywheresoftware.b4a.keywords.Common.LogImpl("37929868","Reset Continue",0);
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
// Only this flag is set here; if a service reset was also pending, _reponseecu still picks the TPS
// reset because it tests this flag first.
_bresettps = anywheresoftware.b4a.keywords.Common.True;
if (mostCurrent._modutil._ctest) { 
_reponseecu("21A0 615702>");
 }else {
mostCurrent._servicestream._msgtosend = "2157"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)));
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._servicestream.getObject()),"SendMsgBluetooth");
 };
 };
return "";
}
/**
 * A reply has arrived, so the TimerMon watchdog is stopped before decoding; _sendcde enables it
 * again with the next command. When tracing is on, each trimmed reply is also added to the trace
 * list.
 */
public static String  _newmsgfromserviceastream() throws Exception{
mostCurrent._replocal = mostCurrent._servicestream._msgreceived;
mostCurrent._replocal = mostCurrent._replocal.trim();
_timermon.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_btrace==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._modutil._lttrace.Add((Object)(mostCurrent._replocal));
 };
_reponseecu(mostCurrent._replocal);
return "";
}
/**
 * Rebuilds the map grid inside panel1, which becomes as tall as the space above the log checkbox.
 * Child 0 is the TPS column with 16 labels; children 1 to 16 are RPM columns with a header at row
 * 0 and 16 cells below it, each cell tagged "column;row". Every column is 6%x wide.
 */
public static String  _panel1_panels() throws Exception{
int _base = 0;
int _c1 = 0;
int _left = 0;
anywheresoftware.b4a.objects.PanelWrapper _mp1 = null;
anywheresoftware.b4a.objects.PanelWrapper _mp2 = null;
anywheresoftware.b4a.objects.LabelWrapper _lxy = null;
int _i = 0;
int _j = 0;
int _c2 = 0;
_base = mostCurrent._chlog.getTop();
mostCurrent._panel1.RemoveAllViews();
mostCurrent._panel1.setHeight(_base);
mostCurrent._panel1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
// first column: TPS breakpoints, highest at the top
_mp1 = new anywheresoftware.b4a.objects.PanelWrapper();
_mp1.Initialize(mostCurrent.activityBA,"");
mostCurrent._panel1.AddView((android.view.View)(_mp1.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (6),mostCurrent.activityBA),_base);
// Rows are a seventeenth of the height: one header row plus 16 cells. A height of 850 pixels gives
// 50-pixel rows.
_c1 = (int) (_base/(double)17);
_mp1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
for (_i = 0; _i <= 15; _i++) {
_lxy = new anywheresoftware.b4a.objects.LabelWrapper();
_lxy.Initialize(mostCurrent.activityBA,"");
_lxy.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lxy.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_tbreakpointtps[15-_i],(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
_mp1.AddView((android.view.View)(_lxy.getObject()),(int) (0),(_i+1)*_c1,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (6),mostCurrent.activityBA),_c1);
}
// one column per RPM breakpoint; row 0 is the RPM header (in hundreds)
for (_j = 0; _j <= 15; _j++) {
_mp2 = new anywheresoftware.b4a.objects.PanelWrapper();
_mp2.Initialize(mostCurrent.activityBA,"");
_left = (_j+1)*anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (6),mostCurrent.activityBA);
mostCurrent._panel1.AddView((android.view.View)(_mp2.getObject()),_left,(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (6),mostCurrent.activityBA),_base);
for (_c2 = 0; _c2 <= 16; _c2++) {
_lxy = new anywheresoftware.b4a.objects.LabelWrapper();
_lxy.Initialize(mostCurrent.activityBA,"");
_lxy.setTag((Object)(BA.NumberToString(_j)+";"+BA.NumberToString(_c2)));
_lxy.setText(BA.ObjectToCharSequence(" "));
_lxy.setTextSize((float) (10));
_lxy.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lxy.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_lxy.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_lxy.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
if (_c2==0) { 
_lxy.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
_lxy.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// RPM headers show the breakpoint in hundreds with no decimals, so 3500 shows as "35".
_lxy.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_tbreakpointrpm[_j]/(double)100,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
 };
_mp2.AddView((android.view.View)(_lxy.getObject()),(int) (0),_c2*_c1,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (6),mostCurrent.activityBA),_c1);
}
}
return "";
}
/**
 * Handles a lost stream. It sets main._activityalancer to "Monitor" and dashboard._brelance to
 * true, clears the connection flags, disconnects the serial link and closes the socket, writes and
 * clears the log rows, and finishes the activity.
 */
public static String  _pertestream() throws Exception{
mostCurrent._modutil._lttrace.Add((Object)("perte stream Dashboard"));
anywheresoftware.b4a.keywords.Common.LogImpl("38585218","Perte stream",0);
mostCurrent._main._activityalancer = "Monitor";
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Start"));
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._dashboard._brelance = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._main._connectedbt = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._connectelm = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._connectecu = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._serial1.Disconnect();
mostCurrent._main._socket1.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("38585228","relance Service destroy disconnect close",0);
mostCurrent._main._connectedbt = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),mostCurrent._nomlog,mostCurrent._modutil._ltlog);
mostCurrent._modutil._ltlog.Clear();
mostCurrent._activity.Finish();
return "";
}
public static String  _process_globals() throws Exception{
_coefa = 0f;
_coefb = 0f;
_unitlambda = "";
_timermon = new anywheresoftware.b4a.objects.Timer();
_timertestmon = new anywheresoftware.b4a.objects.Timer();
_timertestmap = new anywheresoftware.b4a.objects.Timer();
_gps1 = new anywheresoftware.b4a.gps.GPS();
// Both breakpoint arrays hold 17 slots, although the grid uses only the first 16.
_tbreakpointrpm = new int[(int) (17)];
_tbreakpointtps = new float[(int) (17)];
return "";
}
/**
 * Routes one reply. Replies carrying "61A0" skip the three reset branches. A "2157" reply is
 * decoded first, so _bmoteurmarche is current, and then the pending reset command is sent. A "61 "
 * reply triggers "ATZ". Any other reply picks the next command, decodes the reply and sends that
 * command while polling is on.
 */
public static String  _reponseecu(String _urecu) throws Exception{
String _next = "";
// The log line prints _replocal, the last reply received from the service, not the _urecu
// argument.
anywheresoftware.b4a.keywords.Common.LogImpl("38060931",mostCurrent._replocal+"Len= "+BA.NumberToString(mostCurrent._replocal.length()),0);
if (_urecu.contains("2157") && _urecu.contains("61A0")==anywheresoftware.b4a.keywords.Common.False) { 
_decodeecu(_urecu);
// resets are only sent with measures stopped and engine off
if (anywheresoftware.b4a.keywords.Common.Not(_mesuresencours) && _bmoteurmarche==anywheresoftware.b4a.keywords.Common.False) { 
if (_bresettps==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._servicestream._msgtosend = "3121"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)));
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._servicestream.getObject()),"SendMsgBluetooth");
 }else 
if (_bresetservice==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._servicestream._msgtosend = "302007"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)));
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._servicestream.getObject()),"SendMsgBluetooth");
 };
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Turn the Motor OFF "),anywheresoftware.b4a.keywords.Common.False);
 };
 }else 
if (_urecu.contains("7121") && _urecu.contains("61A0")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("38060949","7121 "+_urecu,0);
mostCurrent._baraction.setSubtitle(BA.ObjectToCharSequence("Reset TPS OK"));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Reset TPS OK"),anywheresoftware.b4a.keywords.Common.False);
 }else 
if (_urecu.contains("3020") && _urecu.contains("61A0")==anywheresoftware.b4a.keywords.Common.False) { 
// Reset Service counts as successful only when the two characters after "702" and its separator
// are "07".
if (_getstatuttest("702",_urecu,(int) (2)).equals("07")) { 
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Reset Service OK"));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Reset Service OK"),anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._baraction.setSubtitle(BA.ObjectToCharSequence("Reset Service Failed"));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Reset Service Failed"),anywheresoftware.b4a.keywords.Common.False);
 };
 }else 
if (_urecu.contains("61 ")) { 
_sendcde("ATZ");
 }else {
try {
_next = mostCurrent._modutil._cdesuivante(mostCurrent.activityBA,_urecu,mostCurrent._nextcde);
// "END" from modutil._cdesuivante stops polling after this reply is decoded. A "DATA" reply, or
// any exception while choosing, falls back to "2130".
if (_next.equals("END")) { 
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;};
if (_urecu.contains("DATA")) { 
_next = "2130";};
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_next = "2130";
 };
_decodeecu(_urecu);
if (_mesuresencours==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Stop"));
_sendcde(_next);
 }else {
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Start"));
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
 };
 };
return "";
}
/**
 * Fits three groups of text sizes. The unit titles and the send button use the size that fits the
 * engine temperature title, plus 1. The value labels use the size that fits "9999", plus 3. The
 * log checkbox and label1 use the size that fits "999 points".
 */
public static String  _resizelabel() throws Exception{
int _iptempo = 0;
mostCurrent._modutil._setlabeltextsize(mostCurrent.activityBA,mostCurrent._leau,mostCurrent._leau.getText(),(float) (30),(float) (18));
_iptempo = (int) (mostCurrent._leau.getTextSize()+1);
anywheresoftware.b4a.keywords.Common.LogImpl("38847364","police : "+BA.NumberToString(_iptempo),0);
mostCurrent._lair.setTextSize((float) (_iptempo));
mostCurrent._leau.setTextSize((float) (_iptempo));
mostCurrent._lpressure.setTextSize((float) (_iptempo));
mostCurrent._linj.setTextSize((float) (_iptempo));
mostCurrent._lvolt.setTextSize((float) (_iptempo));
mostCurrent._tavance.setTextSize((float) (_iptempo));
mostCurrent._trpm.setTextSize((float) (_iptempo));
mostCurrent._ttps.setTextSize((float) (_iptempo));
mostCurrent._btnsend.setTextSize((float) (_iptempo));
mostCurrent._modutil._setlabeltextsize(mostCurrent.activityBA,mostCurrent._lbrpm,"9999",(float) (30),(float) (18));
_iptempo = (int) (mostCurrent._lbrpm.getTextSize()+3);
anywheresoftware.b4a.keywords.Common.LogImpl("38847384","police : "+BA.NumberToString(_iptempo),0);
mostCurrent._lbrpm.setTextSize((float) (_iptempo));
mostCurrent._lbpression.setTextSize((float) (_iptempo));
mostCurrent._lbavance.setTextSize((float) (_iptempo));
mostCurrent._lbeau.setTextSize((float) (_iptempo));
mostCurrent._lbinj.setTextSize((float) (_iptempo));
mostCurrent._lbtair.setTextSize((float) (_iptempo));
mostCurrent._lbtps.setTextSize((float) (_iptempo));
mostCurrent._lbvolt.setTextSize((float) (_iptempo));
mostCurrent._lblambda.setTextSize((float) (_iptempo));
mostCurrent._label1.setText(BA.ObjectToCharSequence("999 points"));
mostCurrent._modutil._setlabeltextsize(mostCurrent.activityBA,mostCurrent._label1,mostCurrent._label1.getText(),(float) (30),(float) (15));
_iptempo = (int) (mostCurrent._label1.getTextSize());
mostCurrent._chlog.setTextSize((float) (_iptempo));
mostCurrent._label1.setTextSize((float) (_iptempo));
return "";
}
/**
 * Resumes polling with the base command for the current mode; like every send, it goes out only
 * while _mesuresencours is true.
 */
public static String  _retourlm() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("37602177","Retour LM",0);
if (mostCurrent._main._belmreduit) { 
_sendcde("2130");
 }else {
_sendcde("21A0");
 };
return "";
}
/**
 * Sends only while polling is on. Each send re-enables TimerMon, so a reply that has not arrived
 * within 2000 ms makes _timermon_tick resend the base poll. A carriage return, Chr(13), ends every
 * command.
 */
public static String  _sendcde(String _cde) throws Exception{
if (_mesuresencours==anywheresoftware.b4a.keywords.Common.True) { 
_timermon.setEnabled(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("38519683","SendCDE: "+_cde,0);
mostCurrent._servicestream._msgtosend = _cde+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)));
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._servicestream.getObject()),"SendMsgBluetooth");
 };
return "";
}
/**
 * On success, the LM service starts if the serial object is initialised, and polling is marked on
 * with fresh settings. On failure, the LM link flag is cleared so that the next resume tries to
 * connect again.
 */
public static String  _seriallm_connected(boolean _success) throws Exception{
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("37667714","HC06 Connected successfully",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("HC06 Connected successfully"),anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._main._seriallm.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._servicestreamlm.getObject()));};
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Stop"));
_handlesettings();
_mesuresencours = anywheresoftware.b4a.keywords.Common.True;
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("HC06 connection failed"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("37667728","HC06 connection failed",0);
mostCurrent._main._connectedbtlm = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Watchdog tick: no reply came within the interval, so the base poll for the current mode is sent
 * again.
 */
public static String  _timermon_tick() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("37471105","TimerMon.enabled = true ",0);
if (mostCurrent._main._belmreduit) { 
_sendcde("2130");
 }else {
_sendcde("21A0");
 };
return "";
}
public static String  _timertestmap_tick() throws Exception{
int _nbrdata = 0;
float _tpsdata = 0f;
// Rnd excludes its upper bound, so RPM falls between 3000 and 9499 and TPS between 22 and 87.
_nbrdata = anywheresoftware.b4a.keywords.Common.Rnd((int) (3000),(int) (9500));
if (_nbrdata>11000) { 
_nbrdata = (int) (11000);};
_tpsdata = (float) (anywheresoftware.b4a.keywords.Common.Rnd((int) (22),(int) (88)));
_drawmap(BA.NumberToString(_nbrdata),BA.NumberToString(_tpsdata));
return "";
}
public static String  _timertestmon_tick() throws Exception{
// Feeds one fixed full frame into the decoder, so labels, logging and the map can be exercised
// without a link.
_decodeecu("21A0 61A007CB03F2003D00390029010C0089013C068E9C403C>");
return "";
}
/**
 * Fills _resourcestrings with the current view texts and English menu titles as defaults, then
 * lets the application's string resources replace them and writes the results back to the views.
 */
public static String  _translation() throws Exception{
mostCurrent._resourcestrings.Initialize();
mostCurrent._resourcestrings.Put((Object)("monitor_btnGraph"),(Object)(mostCurrent._btngraph.getText()));
mostCurrent._resourcestrings.Put((Object)("monitor_btnMAP"),(Object)(mostCurrent._btnmap.getText()));
mostCurrent._resourcestrings.Put((Object)("monitor_lPRESSURE"),(Object)(mostCurrent._lpressure.getText()));
mostCurrent._resourcestrings.Put((Object)("monitor_lVOLT"),(Object)(mostCurrent._lvolt.getText()));
mostCurrent._resourcestrings.Put((Object)("monitor_lINJ"),(Object)(mostCurrent._linj.getText()));
mostCurrent._resourcestrings.Put((Object)("monitor_chLOG"),(Object)(mostCurrent._chlog.getText()));
mostCurrent._resourcestrings.Put((Object)("monitor_mnuChoixDB"),(Object)("Select Sensors"));
mostCurrent._resourcestrings.Put((Object)("monitor_mnuPref"),(Object)("Setting"));
mostCurrent._resourcestrings.Put((Object)("monitor_mnuColor"),(Object)("Colors"));
// defaults above are replaced by the application's string resources when present
mostCurrent._resourcestrings = mostCurrent._androidresources1.GetApplicationStrings(mostCurrent._resourcestrings);
mostCurrent._btngraph.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("monitor_btnGraph"))));
mostCurrent._btnmap.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("monitor_btnMAP"))));
mostCurrent._lpressure.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("monitor_lPRESSURE"))));
mostCurrent._lvolt.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("monitor_lVOLT"))));
mostCurrent._linj.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("monitor_lINJ"))));
mostCurrent._chlog.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("monitor_chLOG"))));
return "";
}
/**
 * Spins on the current time until _ms milliseconds have passed, so the UI thread is blocked: 500
 * sets the timeout to now plus 500 ms.
 */
public static String  _wait(int _ms) throws Exception{
long _timeout = 0L;
_timeout = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()+_ms*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMillisecond);
// busy wait until the delay has elapsed
do {
} while (anywheresoftware.b4a.keywords.Common.DateTime.getNow()<_timeout);
return "";
}

/**
 * Polls every 5 ms until the root layout has a width, then fixes its layout params to the measured
 * size and calls afterFirstLayout once. A stale post after a pause or after the first layout does
 * nothing.
 */
static class WaitForLayout implements Runnable {
    public void run() {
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
}
