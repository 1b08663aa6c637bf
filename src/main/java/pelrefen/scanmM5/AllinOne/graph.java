/*
 * Plots up to four live engine values, labelled RPM, TPS, GAP and AFR, as sweeping curves over a
 * drawn grid, and lets the user nudge and save a trimmer target. The first half is the B4A
 * activity shell: onCreate waits for the first real layout, afterFirstLayout builds the BA
 * context, runs the globals and raises activity_create and then activity_resume, and the
 * underscore methods below handle those events. In live mode _sendcde hands a command to
 * servicestream and arms TimerGraph. Each reply comes back through _newmsgfromserviceastream into
 * _reponseecu, which either handles a special reply or picks the next command, decodes the reply
 * with _decodeecu (labels, _getvalues, _drawcurves) and sends again while _mesuresencours is true.
 * In test mode (modutil._ctest) nothing goes out, and TimerECU feeds canned replies into the same
 * path. State lives in static fields shared by all these methods, and the per-curve show flags and
 * scale bounds persist in the SQLite table param, keyed by main._stconfig.
 */
package pelrefen.scanmM5.AllinOne;

import android.app.Activity;
import android.widget.CheckBox;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.Timer;

import java.lang.ref.WeakReference;

public class graph extends Activity implements B4AActivity{
	/**
	 * Instance the static handlers reach through; set in onCreate and onResume and cleared in
	 * onPause, so a handler that runs while the screen is paused finds it null.
	 */
	public static graph mostCurrent;
	/**
	 * Guards WaitForLayout so the post-layout setup runs once per onCreate; onCreate resets it to
	 * false before posting the wait.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; it is passed to that
	 * handler as its first-time flag and then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event context, created by the first onCreate and reused by every later
	 * instance; all the static handlers raise events and timers through it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing; the next onCreate finishes
     * that instance so only one graph screen stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of the activity_keypress lookup; null until the first key event, then reused
     * for later ones.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	

@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the very first creation in the process builds processBA, loads its subs and records
		// the display density for layout scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.graph");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (graph).");
				p.finish();
			}
		}
        // Marked paused until afterFirstLayout resumes it, so events raised in between are treated
        // as arriving while the screen is paused.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the weak link to the old activity context until afterFirstLayout publishes the new
        // one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout wait is posted here only when startFromActivity returns true; in the other
        // case this method does not post it.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width. It then freezes the measured
	 * height and width into the layout params, so views added later cannot resize the root, and
	 * runs afterFirstLayout once.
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
	/**
	 * The order matters: the activity BA is built and published, view ids are reset and the
	 * activity is wrapped, then process globals and instance globals run, activity_create is
	 * raised, and resume follows only if this instance is still current. A stale instance returns
	 * at once.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.graph");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering so views created by LoadLayout in activity_create get fresh
        // ids.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the runtime first gets SHELL (only on the first creation) and CREATE
        // events, and the activity wrapper is re-bound before any user event runs.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "pelrefen.scanmM5.AllinOne.graph", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Delegates by reflection to main.initializeProcessGlobals; any failure there is rethrown
        // as a RuntimeException and aborts creation.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (graph) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may start another activity or finish this one, which changes
		// mostCurrent; in that case the resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (graph) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection, so that items added
        // during activity_create (the mnuPref entry) appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	/**
	 * Items are collected lazily here; onCreateOptionsMenu later turns each one into a real menu
	 * entry.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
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
		// Each collected item gets its title, an optional icon, showAsAction 1 when addToBar is
		// set, and a listener that raises its lowercased event name with _click appended.
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);	
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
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
    // The home button raises activity_actionbarhomeclick, which in this class stops the request
    // loop and finishes the screen.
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
    /**
     * The focus event is raised only when the matching sub exists, so screens without it pay no
     * event cost.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Holds the lowercased event name given at menu creation and raises it from the UI thread,
	 * with the item's title as the sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return graph.class;
	}
	/**
	 * A hook returning true consumes the key first. With an activity_keypress handler, Back on API
	 * 18 or later is posted to run later and consumed at once, and other keys run the handler
	 * directly, falling back to the default handling only when it returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK && 
                    android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
				if (!new HandleKeyDelayed().runDirectly(keyCode))
					return super.onKeyDown(keyCode, event);
                else	
                    return true;
            }    
		}
		else
			return super.onKeyDown(keyCode, event);
	}
    /**
     * runDirectly treats a null or true result from activity_keypress as consumed. A false result
     * for Back finishes the activity, and a false result for any other key returns false. In this
     * class _activity_keypress returns true for volume up, volume down and Back, and false
     * otherwise.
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
    /**
     * Same pattern as onKeyDown for activity_keyup: a null or true result consumes the key, and
     * anything else passes it to the default handling.
     */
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
		// Stores the new intent so later getIntent calls see it rather than the one that first
		// started the screen.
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
        BA.LogInfo("** Activity (graph) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A screen paused without finishing is remembered, so the next onCreate can finish it.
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
     * Runs on the next handler turn and does nothing if the remembered activity is no longer
     * current, for example when it was paused again before the message ran.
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
            BA.LogInfo("** Activity (graph) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The BA context gets the result first, then the hook sees the request and result codes
		// (not the data intent).
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult event per permission, with the granted flag true when
     * its result code is 0; grantResults is indexed in step with permissions.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Reflects into the package's main class and calls its static initializeProcessGlobals with no
     * arguments.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Created in _process_globals and set up in activity_create to tick every 500 ms into TimerECU;
 * only activity_resume in test mode enables it, while Back, pause and mnuPref disable it.
 */
public static Timer _timerecu = null;
/**
 * Set up at 2000 ms. _sendcde enables it on every live send and _newmsgfromserviceastream disables
 * it when a reply arrives, so it ticks only after 2 s without a reply, and its tick sends the
 * request again.
 */
public static Timer _timergraph = null;
public static int _screenx0 = 0;
public static int _screeny0 = 0;
public static int _screenw = 0;
public static int _screenh = 0;
/**
 * Width in pixels of the margin, 5 dip, that separates the grid from the edges of the screen panel
 * on each side.
 */
public static int _border = 0;
public static int _gridx0 = 0;
public static int _gridx1 = 0;
public static int _gridy0 = 0;
public static int _gridy1 = 0;
public static int _gridym = 0;
public static int _gridw = 0;
public static int _gridh = 0;
/**
 * Pixel size of one grid division; the grid is _nbdivx by _nbdivy divisions of this size.
 */
public static int _div = 0;
public static int _screenheight = 0;
public static int _screenwidth = 0;
public static int _nbdivx = 0;
public static int _nbdivy = 0;
public static int _screencol = 0;
public static int _gridlinecol = 0;
/**
 * Per-curve value scaled by _getvalues to its min..max range, where 0 is the minimum and 1 the
 * maximum; read by _drawcurves.
 */
public static double[] _curveval = null;
public static double _t = 0;
public static double _dt = 0;
/**
 * Horizontal step per plotted sample, _div/5, so five samples cross one division; with div 60 the
 * step is 12 px and 50 steps cover the 600 px grid.
 */
public static float _dx = 0f;
public static float _xx = 0f;
/**
 * Sample index within the current sweep; _getvalues resets it after 50, and _drawcurves draws no
 * line while it is 0.
 */
public static int _ii = 0;
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The four curve records are per instance, indexed 0 RPM, 1 TPS, 2 GAP and 3 AFR, the same order
 * as the check boxes and _getvalues.
 */
public graph._curves[] _curve = null;
/**
 * Highest curve index rather than a count: the loops run from 0 to this value inclusive, so 3
 * means four curves.
 */
public static int _curvesnb = 0;
/**
 * Previous and current pixel y per curve; each segment runs from _y1 at the previous x to _y2 at
 * the current x, and then _y1 takes _y2.
 */
public static float[] _y1 = null;
public static float[] _y2 = null;
/**
 * While true, _reponseecu sends the next command after each reply; clearing it stops the request
 * loop after the reply in flight.
 */
public static boolean _mesuresencours = false;
/**
 * Eleven-slot buffers; the decoder writes each new RPM into slot 4 of _tbrpm and slot 8 of
 * _tbrpmmoy and passes those same indexes to the modutil helpers.
 */
public static int[] _tbrpm = null;
public static int[] _tbrpmmoy = null;
public static int _rpmmoyen = 0;
public static int _gap = 0;
public static float _tps = 0f;
public static float _afr = 0f;
public anywheresoftware.b4a.objects.PanelWrapper _pnlocilloscope = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlscreen = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlgraph = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcontrol = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvsscreen = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvsgraph = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rectscreen = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rectgrid = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbrpm = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbafr = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbgap = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbtps = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnstart = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnstop = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbcible = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbtrim = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbtext = null;
/**
 * Holds the command list built by _setcde; modutil._cdesuivante reads it to choose the next
 * request after each reply.
 */
public clsinitelm _nextcde = null;
/**
 * True until the first trimmer reply copies its value into the target label; until then
 * _reponseecu does not compare trim and target.
 */
public static boolean _bpremiertrim = false;
/**
 * Set by the Save button while measuring; once trim equals target, _reponseecu replaces the next
 * command with the save command, and a 701505 reply clears the flag.
 */
public static boolean _bonpoursavetrim = false;
public static String _replocal = "";
public anywheresoftware.b4a.objects.ButtonWrapper _btnsave = null;
/**
 * Clock time of the last plotted frame; the action bar subtitle shows the milliseconds between
 * plotted frames.
 */
public static long _tmmem = 0L;
/**
 * Set whenever the target changes and cleared when a 613D trimmer reply is decoded; in test mode
 * it also switches TimerECU to the 30701507 reply.
 */
public static boolean _btesttrimmer = false;
public static boolean _btestsavetrimmer = false;
public anywheresoftware.b4a.objects.ImageViewWrapper _imflechebas = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imflechehaut = null;
/**
 * Counts handled replies from 1 to 100 and wraps, so every fifteenth reply can be turned into a
 * 213D request.
 */
public static int _nbtick = 0;
/**
 * Per-curve scale bounds loaded by _getminmax; _getvalues divides by their difference, which
 * _controleminmax keeps above a minimum span.
 */
public static float[] _mingraph = null;
public static float[] _maxgraph = null;
public anywheresoftware.b4a.objects.StdActionBar _baraction = null;
public uk.co.martinpearman.b4a.androidresources.AndroidResources _androidresources1 = null;
public anywheresoftware.b4a.objects.collections.Map _resourcestrings = null;
public pelrefen.scanmM5.AllinOne.main _main = null;
public pelrefen.scanmM5.AllinOne.updatebase _updatebase = null;
public pelrefen.scanmM5.AllinOne.setting _setting = null;
public pelrefen.scanmM5.AllinOne.mapgoogle _mapgoogle = null;
public pelrefen.scanmM5.AllinOne.modutil _modutil = null;
public pelrefen.scanmM5.AllinOne.monitor _monitor = null;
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
/**
 * Stops the request loop and closes the screen when the action bar home button is pressed.
 */
public static String  _activity_actionbarhomeclick() throws Exception{
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._activity.Finish();
return "";
}
/**
 * Builds the whole screen: orientation and grid size from the device's physical size, the action
 * bar, menu and strings, then the grid geometry, labels, panels, canvases and one check box per
 * curve. The last step readies the command holder, which activity_resume fills through _setcde.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _c1 = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cb1 = null;
int _wbal = 0;
int _hbal = 0;
int _i = 0;
mostCurrent._activity.LoadLayout("graph",mostCurrent.activityBA);
mostCurrent._scale._setscalerate(mostCurrent.activityBA,0.5);
// Devices reported below 8 by the scale module get portrait (orientation 1) and a division taken
// from 98% of the width over 10; for example, 98% of 1080 px is about 1058, which gives a division
// of 105. Larger devices get landscape, with the division taken from 80% of the height over 8.
if (mostCurrent._scale._getdevicephysicalsize(mostCurrent.activityBA)<8) { 
anywheresoftware.b4a.phone.Phone.SetScreenOrientation(processBA,(int) (1));
_nbdivx = (int) (10);
_nbdivy = (int) (8);
_div = (int) (anywheresoftware.b4a.keywords.Common.Floor(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (98),mostCurrent.activityBA)/(double)_nbdivx));
_screenheight = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (95),mostCurrent.activityBA);
 }else {
anywheresoftware.b4a.phone.Phone.SetScreenOrientation(processBA,(int) (0));
_nbdivx = (int) (10);
_nbdivy = (int) (8);
_screenwidth = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (98),mostCurrent.activityBA);
_screenheight = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (95),mostCurrent.activityBA);
_div = (int) (anywheresoftware.b4a.keywords.Common.Floor(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (80),mostCurrent.activityBA)/(double)_nbdivy));
}
;
mostCurrent._baraction.Initialize("bar",mostCurrent.activityBA);
mostCurrent._baraction.setNavigationMode(mostCurrent._baraction.NAVIGATION_MODE_STANDARD);
mostCurrent._baraction.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
// Strings must be loaded before the title, menu item and comment label below read
// _resourcestrings.
_translation();
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Chart - "+mostCurrent._main._stversionapp));
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("graph_mnuPref"))),"mnuPref");
mostCurrent._lbtext.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("graph_lComment"))));
// Timers are only set up here; enabling them is left to activity_resume and _sendcde.
_dt = 0.01;
_t = 0;
_timerecu.Initialize(processBA,"TimerECU",(long) (500));
_timergraph.Initialize(processBA,"TimerGraph",(long) (2000));
_xx = (float) (0);
_dx = (float) (_div/(double)5);
// With a division of 105, the grid is 1050 by 840 px; the screen panel adds the border on both
// sides, so at 3 px per dip it is 1080 by 870.
_gridw = (int) (_div*_nbdivx);
_gridh = (int) (_div*_nbdivy);
_border = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
_screeny0 = (int) (0);
_screenh = (int) (_gridh+_border*2);
_screenx0 = (int) (0);
_screenw = (int) (_gridw+_border*2);
_gridy0 = _border;
_gridy1 = (int) (_gridy0+_gridh);
_gridx0 = _border;
_gridx1 = (int) (_gridx0+_gridw);
_gridym = (int) (0);
// Labels are placed after the geometry because both layouts read _screenw, _screenh and _gridw.
if (mostCurrent._scale._getdevicephysicalsize(mostCurrent.activityBA)<8) { 
_affichlabelsportait();
}else {
_affichlabelspaysage();
};
// Both rectangles start at 0,0 because each is drawn on its own panel's canvas, not in activity
// coordinates.
mostCurrent._rectgrid.Initialize((int) (0),(int) (0),_gridw,_gridh);
mostCurrent._rectscreen.Initialize((int) (0),(int) (0),_screenw,_screenh);
_screencol = (int) (0xffffffff);
_gridlinecol = (int) (0xff888888);
// A full-screen container holds two overlaid panels: the screen panel, whose canvas gets the grid
// from _initgrid, and the graph panel, inset by the border, whose canvas gets the curves. The
// control panel for the check boxes sits outside it.
mostCurrent._pnlocilloscope.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pnlocilloscope.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._pnlscreen.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnlocilloscope.AddView((android.view.View)(mostCurrent._pnlscreen.getObject()),_screenx0,_screeny0,_screenw,_screenh);
mostCurrent._cvsscreen.Initialize((android.view.View)(mostCurrent._pnlscreen.getObject()));
mostCurrent._pnlgraph.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnlocilloscope.AddView((android.view.View)(mostCurrent._pnlgraph.getObject()),_gridx0,_gridy0,_gridw,_gridh);
mostCurrent._cvsgraph.Initialize((android.view.View)(mostCurrent._pnlgraph.getObject()));
mostCurrent._pnlcontrol.Initialize(mostCurrent.activityBA,"");
// The control panel sits right under the screen panel, as wide as it and 54 dip tall, with a light
// red fill and no corner radius.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pnlcontrol.getObject()),(int) (0),_screenh,_screenw,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (54)));
_c1 = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_c1.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (196),(int) (196)),(int) (0));
mostCurrent._pnlcontrol.setBackground((android.graphics.drawable.Drawable)(_c1.getObject()));
// The curves are initialised before the box loop, because the loop reads each curve's colour and
// writes its Draw flag.
_initcurves();
// one check box per curve, in the control panel
{
final int step354 = 1;
final int limit354 = 3;
_i = (int) (0) ;
for (;_i <= limit354 ;_i = _i + step354 ) {
_cb1 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_cb1.Initialize(mostCurrent.activityBA,"cbxDrawCurve");
// Each box takes a quarter of the control panel width, shifted right by 1 dip.
_wbal = (int) ((mostCurrent._pnlcontrol.getWidth()-1)/(double)4);
_hbal = mostCurrent._pnlcontrol.getHeight();
mostCurrent._pnlcontrol.AddView((android.view.View)(_cb1.getObject()),(int) (_i*_wbal+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),(int) (0),_wbal,_hbal);
_cb1.setTag((Object)(_i));
// The curve's name is the key of its flag and bounds in param, so the box gets it before they are read.
_cb1.setText(BA.ObjectToCharSequence(new String[]{"RPM","TPS","GAP","AFR"}[_i]));
_cb1.setChecked(anywheresoftware.b4a.keywords.Common.True);
// A stored flag of 1 checks the box; any other value, including the 0 that _getparam stores when
// no row exists, leaves it unchecked.
if (_getparam(_cb1.getText())==1) { 
_cb1.setChecked(anywheresoftware.b4a.keywords.Common.True);
}else {
_cb1.setChecked(anywheresoftware.b4a.keywords.Common.False);
};
// The curve's Draw flag follows the box, then its scale bounds are loaded under the same name.
mostCurrent._curve[_i].Draw = _cb1.getChecked();
_getminmax(_cb1.getText(),_i);
_cb1.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_cb1.setColor(mostCurrent._curve[_i].Color);
// Per-curve styling: the value labels take the curve colour and are shown only when the curve is
// drawn, except GAP, which gets a black box and white label text.
switch (BA.switchObjectToInt(_i,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: {
_cb1.setText(BA.ObjectToCharSequence("RPM"));
mostCurrent._lbrpm.setTextColor(mostCurrent._curve[_i].Color);
mostCurrent._lbrpm.setVisible(mostCurrent._curve[_i].Draw);
 break; }
case 1: {
_cb1.setText(BA.ObjectToCharSequence("TPS"));
mostCurrent._lbtps.setTextColor(mostCurrent._curve[_i].Color);
mostCurrent._lbtps.setVisible(mostCurrent._curve[_i].Draw);
 break; }
case 2: {
_cb1.setText(BA.ObjectToCharSequence("GAP"));
_cb1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lbgap.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lbgap.setVisible(mostCurrent._curve[_i].Draw);
 break; }
case 3: {
_cb1.setText(BA.ObjectToCharSequence("AFR"));
mostCurrent._lbafr.setTextColor(mostCurrent._curve[_i].Color);
mostCurrent._lbafr.setVisible(mostCurrent._curve[_i].Draw);
// Serial meter data is discarded while the AFR curve is hidden.
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.Not(mostCurrent._curve[_i].Draw);
 break; }
}
;
 }
};
mostCurrent._nextcde._initialize(processBA);
return "";
}
/**
 * Volume up and the target label's counterpart raise the trimmer target by 1 and volume down
 * lowers it. Back stops the test timer and the loop and closes the screen. These three keys return
 * true, and any other key returns false so the default handling runs.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
switch (BA.switchObjectToInt(_keycode,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_VOLUME_UP,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_VOLUME_DOWN,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK)) {
case 0:
_tchanttrim((int) (1));
if (true) return anywheresoftware.b4a.keywords.Common.True;
 break;
case 1:
_tchanttrim((int) (-1));
if (true) return anywheresoftware.b4a.keywords.Common.True;
 break;
case 2:
_timerecu.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._activity.Finish();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 break;
}
;
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
/**
 * When the user closes the screen, dashboard._brelance is cleared. In every case the test timer
 * and request loop stop, then _wait blocks the calling thread for 500 ms.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed) { 
mostCurrent._dashboard._brelance = anywheresoftware.b4a.keywords.Common.False;};
_timerecu.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
_wait((int) (500));
return "";
}
/**
 * Redraws the grid, reloads the consumption constants into the monitor coefficients and rebuilds
 * the command list, then picks a mode. The checks run in order: test mode, all links up, serial
 * link still connecting, Bluetooth only, and nothing connected, which switches on test mode.
 * Bounds are reloaded last.
 */
public static String  _activity_resume() throws Exception{
_initgrid();
mostCurrent._dashboard._dashconst = mostCurrent._utilbase._readbaseconso(mostCurrent.activityBA);
mostCurrent._monitor._coefa = (float) (mostCurrent._dashboard._dashconst.CoefA);
mostCurrent._monitor._coefb = (float) (mostCurrent._dashboard._dashconst.CoefB);
_setcde();
mostCurrent._dashboard._brelance = anywheresoftware.b4a.keywords.Common.False;
// When the serial meter is expected but its link is down, a connection is started here; its result
// comes back through _seriallm_connected.
if (mostCurrent._modutil._bseriallm && mostCurrent._main._idconnulm && mostCurrent._main._connectedbtlm==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Wait Connection to HC06"),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._modutil._connectdirectlm(mostCurrent.activityBA);
 };
// Meter data is discarded until _decodeecu finds the AFR label visible and switches it back.
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
if (mostCurrent._modutil._ctest==anywheresoftware.b4a.keywords.Common.True) { 
_mesuresencours = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lbtrim.setText(BA.ObjectToCharSequence("10"));
mostCurrent._lbcible.setText(BA.ObjectToCharSequence("11"));
// Test mode primes the loop with one canned reply and enables TimerECU, which keeps feeding
// replies every 500 ms.
_reponseecu("213C 613D0AAA");
_timerecu.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else 
{ if (mostCurrent._main._connectedbt && mostCurrent._modutil._bseriallm && mostCurrent._main._idconnulm && mostCurrent._main._connectedbtlm) { 
_mesuresencours = anywheresoftware.b4a.keywords.Common.True;
// The first live request is 213D when the ECU link is up, otherwise ATS0.
if (mostCurrent._main._connectecu) { 
_sendcde("213D");
 }else {
_sendcde("ATS0");
 };
 }else 
{ if (mostCurrent._main._connectedbt && mostCurrent._modutil._bseriallm && mostCurrent._main._idconnulm) { 
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
// The loop stays off and the meter buffer is reset; _demarrageservicelm sends the first request
// once the serial service is running.
mostCurrent._mts._circbuffer._initialize(processBA);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Wait Connection to HC06"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Wait Connection to HC06"));
anywheresoftware.b4a.keywords.Common.LogImpl("310879017","Wait Connection to HC06",0);
// The HC06 connection was started above: a second one would start the LM service twice on its link.
 }else 
{ if (mostCurrent._main._connectedbt) { 
// Bluetooth without the serial meter runs the loop and clears test mode.
_mesuresencours = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._modutil._ctest = anywheresoftware.b4a.keywords.Common.False;
if (mostCurrent._main._connectecu) { 
_sendcde("213D");
 }else {
_sendcde("ATS0");
 };
 }else {
// not connected: switch to test mode
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._modutil._ctest = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._lbtrim.setText(BA.ObjectToCharSequence("10"));
mostCurrent._lbcible.setText(BA.ObjectToCharSequence("10"));
// One canned RPM reply is decoded, so the screen shows a plotted point even without a link.
_reponseecu("61300010");
 }
}
}
}
;
// Bounds are reloaded on every resume, since the preferences screen opened from mnuPref may have
// changed them.
_getminmax("RPM",(int) (0));
_getminmax("TPS",(int) (1));
_getminmax("GAP",(int) (2));
_getminmax("AFR",(int) (3));
return "";
}
/**
 * Landscape layout: the value labels fill a column to the right of the grid. Each square cell is a
 * quarter of the free width minus 20 px; for a 1800 px wide screen with a 1000 px screen panel
 * that is (800-20)/4 = 195 px.
 */
public static String  _affichlabelspaysage() throws Exception{
int _wbal = 0;
int _wbalbel = 0;
_wbal = (int) (((_screenwidth-_screenw)-20)/4.0);
mostCurrent._lbrpm.setWidth(_wbal);
mostCurrent._lbtps.setWidth(_wbal);
mostCurrent._lbafr.setWidth(_wbal);
mostCurrent._lbgap.setWidth(_wbal);
mostCurrent._lbtrim.setWidth(_wbal);
mostCurrent._lbcible.setWidth(_wbal);
mostCurrent._imflechehaut.setWidth((int) (_wbal/(double)2));
mostCurrent._imflechebas.setWidth((int) (_wbal/(double)2));
_wbalbel = (int) ((_screenwidth-_screenw-20)/4.0);
anywheresoftware.b4a.keywords.Common.LogImpl("310682384","wBalbel: "+BA.NumberToString(_wbalbel),0);
mostCurrent._lbrpm.setHeight(_wbalbel);
mostCurrent._lbtps.setHeight(_wbalbel);
mostCurrent._lbafr.setHeight(_wbalbel);
mostCurrent._lbgap.setHeight(_wbalbel);
mostCurrent._lbtrim.setHeight(_wbalbel);
mostCurrent._lbcible.setHeight(_wbalbel);
mostCurrent._imflechehaut.setHeight(_wbalbel);
mostCurrent._imflechebas.setHeight(_wbalbel);
mostCurrent._btnsave.setHeight((int) (_wbalbel*2));
// Rows: RPM and GAP at the border, TPS and AFR one cell down, trim two cells down and target
// three; the arrows share the trim and target rows, and Save spans both.
mostCurrent._lbrpm.setTop(_border);
mostCurrent._lbgap.setTop(mostCurrent._lbrpm.getTop());
mostCurrent._lbtps.setTop((int) (mostCurrent._lbrpm.getTop()+_wbalbel));
mostCurrent._lbafr.setTop((int) (mostCurrent._lbrpm.getTop()+_wbalbel));
mostCurrent._lbtrim.setTop((int) (mostCurrent._lbrpm.getTop()+_wbalbel*2));
mostCurrent._lbcible.setTop((int) (mostCurrent._lbtrim.getTop()+_wbalbel));
mostCurrent._imflechehaut.setTop(mostCurrent._lbtrim.getTop());
mostCurrent._imflechebas.setTop(mostCurrent._lbcible.getTop());
mostCurrent._btnsave.setTop(mostCurrent._lbtrim.getTop());
// Start and stop each take half the screen panel width when it is under 500 px, otherwise 200 dip.
if (_screenw<500) { 
mostCurrent._btnstop.setWidth((int) ((_screenw/(double)2)));
mostCurrent._btnstart.setWidth((int) ((_screenw/(double)2)));
 }else {
mostCurrent._btnstart.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)));
mostCurrent._btnstop.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)));
 };
mostCurrent._btnstart.setLeft(_border);
// RPM and TPS start six borders right of the grid, and GAP and AFR two cells further right.
mostCurrent._lbrpm.setLeft((int) (_border*6+_gridw));
mostCurrent._lbgap.setLeft((int) (mostCurrent._lbrpm.getLeft()+2*_wbalbel));
mostCurrent._lbtps.setLeft((int) (_border*6+_gridw));
mostCurrent._lbafr.setLeft((int) (mostCurrent._lbtps.getLeft()+2*_wbalbel));
mostCurrent._imflechehaut.setLeft((int) (_border+_gridw));
mostCurrent._imflechebas.setLeft((int) (_border+_gridw));
mostCurrent._lbcible.setLeft((int) (mostCurrent._imflechebas.getLeft()+mostCurrent._imflechehaut.getWidth()));
mostCurrent._lbtrim.setLeft(mostCurrent._lbcible.getLeft());
// Save sits one cell to the right of the target label's right edge.
mostCurrent._btnsave.setLeft((int) (_wbalbel+(mostCurrent._lbcible.getLeft()+mostCurrent._lbcible.getWidth())));
mostCurrent._lbtext.setTop(_screenh);
mostCurrent._lbtext.setLeft(mostCurrent._lbrpm.getLeft());
mostCurrent._lbtext.setWidth((int) (_screenwidth-_gridw));
_resizelabel();
return "";
}
/**
 * Portrait layout: the labels sit in rows 70 px below the screen panel. A row is a third of the
 * remaining height minus 80 px; for a 1800 px tall area and an 870 px panel that is (930-80)/3 =
 * 283 px, and the four values share one row, each (screenw-20)/4 wide.
 */
public static String  _affichlabelsportait() throws Exception{
int _hbal = 0;
int _wbal = 0;
_hbal = (int) (((_screenheight-_screenh)-80)/3.0);
mostCurrent._lbrpm.setHeight(_hbal);
mostCurrent._lbtps.setHeight(_hbal);
mostCurrent._lbafr.setHeight(_hbal);
mostCurrent._lbgap.setHeight(_hbal);
mostCurrent._lbtrim.setHeight(_hbal);
mostCurrent._lbcible.setHeight(_hbal);
mostCurrent._imflechehaut.setHeight(_hbal);
mostCurrent._imflechebas.setHeight(_hbal);
mostCurrent._btnsave.setHeight((int) (_hbal*2));
mostCurrent._lbrpm.setTop((int) (_screenh+70));
mostCurrent._lbtps.setTop(mostCurrent._lbrpm.getTop());
mostCurrent._lbgap.setTop(mostCurrent._lbrpm.getTop());
mostCurrent._lbafr.setTop(mostCurrent._lbrpm.getTop());
mostCurrent._lbtrim.setTop((int) (mostCurrent._lbrpm.getTop()+_hbal));
mostCurrent._lbcible.setTop((int) (mostCurrent._lbtrim.getTop()+_hbal));
mostCurrent._imflechehaut.setTop(mostCurrent._lbtrim.getTop());
mostCurrent._imflechebas.setTop(mostCurrent._lbcible.getTop());
mostCurrent._btnsave.setTop(mostCurrent._lbtrim.getTop());
_wbal = (int) ((_screenw-20)/4.0);
mostCurrent._lbrpm.setWidth(_wbal);
mostCurrent._lbtps.setWidth(_wbal);
mostCurrent._lbafr.setWidth(_wbal);
mostCurrent._lbgap.setWidth(_wbal);
mostCurrent._lbtrim.setWidth(_wbal);
mostCurrent._lbcible.setWidth(_wbal);
if (_screenw<500) { 
mostCurrent._btnstop.setWidth((int) ((_screenw/(double)2)));
mostCurrent._btnstart.setWidth((int) ((_screenw/(double)2)));
 }else {
mostCurrent._btnstart.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)));
mostCurrent._btnstop.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200)));
 };
mostCurrent._btnstart.setLeft(_border);
mostCurrent._lbrpm.setLeft(_border);
mostCurrent._lbtps.setLeft((int) (mostCurrent._lbrpm.getLeft()+_wbal));
mostCurrent._lbgap.setLeft((int) (mostCurrent._lbtps.getLeft()+_wbal));
mostCurrent._lbafr.setLeft((int) (mostCurrent._lbgap.getLeft()+_wbal));
mostCurrent._imflechehaut.setLeft(_border);
mostCurrent._imflechebas.setLeft(_border);
mostCurrent._lbcible.setLeft((int) (mostCurrent._imflechebas.getLeft()+mostCurrent._imflechehaut.getWidth()));
mostCurrent._lbtrim.setLeft(mostCurrent._lbcible.getLeft());
// The hint text goes below the two rows that the Save button spans.
mostCurrent._lbtext.setTop((int) (mostCurrent._btnsave.getTop()+2*_hbal));
mostCurrent._lbtext.setLeft(_border);
mostCurrent._lbtext.setWidth(_screenw);
_resizelabel();
return "";
}
/**
 * While measuring, Save toggles a pending save request and shows Waiting until it is cancelled or
 * confirmed. In test mode it also sets the flag that _sendcde reads.
 */
public static String  _btnsave_click() throws Exception{
if (_mesuresencours) { 
if (_bonpoursavetrim) { 
mostCurrent._btnsave.setText(BA.ObjectToCharSequence("Save"));
_bonpoursavetrim = anywheresoftware.b4a.keywords.Common.False;
 }else {
mostCurrent._btnsave.setText(BA.ObjectToCharSequence("Waiting"));
_bonpoursavetrim = anywheresoftware.b4a.keywords.Common.True;
 };
 };
if (mostCurrent._modutil._ctest==anywheresoftware.b4a.keywords.Common.True) { 
_btestsavetrimmer = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
public static String  _btnstart_click() throws Exception{
return "";
}
/**
 * The sender's tag gives the curve index. All Graph rows for the current configuration are deleted
 * and the four flags are written again as 1 or 0, each label's visibility follows its curve, and
 * _setcde rebuilds the command list for the new selection.
 */
public static String  _cbxdrawcurve_checkedchange(boolean _checked) throws Exception{
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _cb = null;
int _ii = 0;
long _val = 0L;
_cb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_cb.setObject((CheckBox)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_ii = (int) (BA.ObjectToNumber(_cb.getTag()));
mostCurrent._curve[_ii].Draw = _checked;
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE typ = 'Graph' AND stconfig = ? ",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{mostCurrent._main._stconfig}));
// store the state of every curve
{
final int step546 = 1;
final int limit546 = 3;
_ii = (int) (0) ;
for (;_ii <= limit546 ;_ii = _ii + step546 ) {
switch (BA.switchObjectToInt(_ii,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: {
mostCurrent._lbrpm.setVisible(mostCurrent._curve[_ii].Draw);
_val = 0L;
if (mostCurrent._curve[_ii].Draw) { 
_val = 1L;};
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",mostCurrent._main._stconfig,"Graph","RPM","0",_val);
 break; }
case 1: {
mostCurrent._lbtps.setVisible(mostCurrent._curve[_ii].Draw);
_val = 0L;
if (mostCurrent._curve[_ii].Draw) { 
_val = 1L;};
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",mostCurrent._main._stconfig,"Graph","TPS","0",_val);
 break; }
case 2: {
mostCurrent._lbgap.setVisible(mostCurrent._curve[_ii].Draw);
_val = 0L;
if (mostCurrent._curve[_ii].Draw) { 
_val = 1L;};
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",mostCurrent._main._stconfig,"Graph","GAP",BA.NumberToString(0),_val);
 break; }
case 3: {
mostCurrent._lbafr.setVisible(mostCurrent._curve[_ii].Draw);
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.Not(mostCurrent._curve[_ii].Draw);
_val = 0L;
if (mostCurrent._curve[_ii].Draw) { 
_val = 1L;};
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",mostCurrent._main._stconfig,"Graph","AFR",BA.NumberToString(0),_val);
 break; }
}
;
 }
};
_setcde();
return "";
}
/**
 * Enforces a minimum span per curve so the divisor in _getvalues stays positive. RPM below 200
 * becomes min+1200 (900..1000 turns into 900..2100), TPS below 5 becomes min+5, GAP below 100
 * becomes min+100 and AFR below 0.5 becomes min+0.5. Only a changed maximum is written back.
 */
public static String  _controleminmax(String _clesenvoie,int _ii) throws Exception{
boolean _update = false;
_update = anywheresoftware.b4a.keywords.Common.False;
// enforce a minimum range per curve
switch (BA.switchObjectToInt(_ii,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: {
if (_maxgraph[_ii]-_mingraph[_ii]<200) { 
_maxgraph[_ii] = (float) (_mingraph[_ii]+1200);
_update = anywheresoftware.b4a.keywords.Common.True;
 };
 break; }
case 1: {
if (_maxgraph[_ii]-_mingraph[_ii]<5) { 
_maxgraph[_ii] = (float) (_mingraph[_ii]+5);
_update = anywheresoftware.b4a.keywords.Common.True;
 };
 break; }
case 2: {
if (_maxgraph[_ii]-_mingraph[_ii]<100) { 
_maxgraph[_ii] = (float) (_mingraph[_ii]+100);
_update = anywheresoftware.b4a.keywords.Common.True;
 };
 break; }
case 3: {
if (_maxgraph[_ii]-_mingraph[_ii]<0.5) { 
_maxgraph[_ii] = (float) (_mingraph[_ii]+0.5);
_update = anywheresoftware.b4a.keywords.Common.True;
 };
 break; }
}
;
if (_update) { 
// The old row is removed by key and configuration, then the new maximum is stored under
// GraphMinMax.
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE cle = ? AND stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_clesenvoie,mostCurrent._main._stconfig}));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",mostCurrent._main._stconfig,"GraphMinMax",_clesenvoie,"0",(float) (_maxgraph[_ii]));
 };
return "";
}
/**
 * AFR from the serial meter is refreshed first, then exactly one branch handles the reply. The
 * branches are tried in order: full frame, 6130, 6134, 613D and 6145, so a full frame wins even if
 * it also contains a later tag.
 */
public static String  _decodeecu(String _reponse) throws Exception{
long _rpm = 0L;
float _tps1 = 0f;
long _trim = 0L;
double _af = 0;
repm5 _trame = null;
long _newtime = 0L;
if (mostCurrent._modutil._bseriallm && mostCurrent._lbafr.getVisible()) { 
mostCurrent._mts._processmtsbuffer(mostCurrent.activityBA);
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._lbafr.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._mts._lb1,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)));
_afr = mostCurrent._mts._lb1;
 }else {
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
 };
// A full frame must contain 61A0 and the '>' prompt and be longer than 51 characters; repm5 parses
// it, and a nonzero append result skips the whole frame.
if ((_reponse.contains("61A0")) && (_reponse.contains(">")) && (_reponse.length()>51)) { 
// full frame
_trame = new repm5();
_trame._initialize(processBA);
if (_trame._append(_reponse)==0) { 
if (mostCurrent._modutil._ctest==anywheresoftware.b4a.keywords.Common.True) { 
// Test mode replaces the frame's RPM with 1000 plus a random value from Rnd(0, 200).
_rpm = (long) (1000+anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (200)));
 }else {
_rpm = _trame._rpm();
 };
// The new sample goes into fixed slots of both buffers; the label shows the averaged value passed
// through arrondi50, and GAP is computed only while its label is visible.
_tbrpm[(int) (4)] = (int) (_rpm);
_tbrpmmoy[(int) (8)] = (int) (_rpm);
_rpmmoyen = (int) (mostCurrent._modutil._setmoyenne(mostCurrent.activityBA,_tbrpm,(int) (4)));
mostCurrent._lbrpm.setText(BA.ObjectToCharSequence(mostCurrent._modutil._arrondi50(mostCurrent.activityBA,_rpmmoyen)));
if (mostCurrent._lbgap.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
_gap = (int) (mostCurrent._modutil._getgap(mostCurrent.activityBA,_tbrpmmoy,(int) (8)));
mostCurrent._lbgap.setText(BA.ObjectToCharSequence(_gap));
 };
_tps = (float) (_trame._tps());
mostCurrent._lbtps.setText(BA.ObjectToCharSequence(_tps));
_getvalues();
_drawcurves();
// Time since the last plotted frame; the first frame after the globals reset shows the full clock
// value, because _tmmem starts at 0.
try { 
_newtime = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_tmmem);
 } 
       catch (Exception e44) {
			processBA.setLastException(e44);
_tmmem = (long) (1);
_newtime = (long) (1);
 };
mostCurrent._baraction.setSubtitle(BA.ObjectToCharSequence(" "+BA.NumberToString(_newtime)+" ms"));
_tmmem = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
};
}
else 
if (_reponse.contains("6130")) { 
// RPM
_rpm = mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_reponse,"6130",(int) (4));
_tbrpm[(int) (4)] = (int) (_rpm);
_tbrpmmoy[(int) (8)] = (int) (_rpm);
_rpmmoyen = (int) ((mostCurrent._modutil._setmoyenne(mostCurrent.activityBA,_tbrpm,(int) (4))));
mostCurrent._lbrpm.setText(BA.ObjectToCharSequence(mostCurrent._modutil._arrondi50(mostCurrent.activityBA,_rpmmoyen)));
if (mostCurrent._lbgap.getVisible()==anywheresoftware.b4a.keywords.Common.True) { 
_gap = (int) (mostCurrent._modutil._getgap(mostCurrent.activityBA,_tbrpmmoy,(int) (8)));
mostCurrent._lbgap.setText(BA.ObjectToCharSequence(_gap));
 };
_getvalues();
_drawcurves();
_newtime = 1L;
try { 
_newtime = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_tmmem);
 } 
       catch (Exception e55) {
			processBA.setLastException(e55);
_tmmem = (long) (1);
 };
mostCurrent._baraction.setSubtitle(BA.ObjectToCharSequence(" "+BA.NumberToString(_newtime)+" ms"));
_tmmem = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 }
else 
if (_reponse.contains("6134")) { 
// TPS
_tps1 = (float) (mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_reponse,"6134",(int) (4))/(double)10);
mostCurrent._lbtps.setText(BA.ObjectToCharSequence(_tps1));
_tps = _tps1;
// When 2130 is in the command list, plotting waits for the RPM reply, so each request cycle adds a
// single point; otherwise the TPS reply plots it.
if (mostCurrent._nextcde._listcde.contains("2130")==anywheresoftware.b4a.keywords.Common.False) { 
_getvalues();
_drawcurves();
_newtime = 1L;
try { 
_newtime = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_tmmem);
 } 
       catch (Exception e66) {
			processBA.setLastException(e66);
_tmmem = (long) (1);
 };
mostCurrent._baraction.setSubtitle(BA.ObjectToCharSequence(" "+BA.NumberToString(_newtime)+" ms"));
_tmmem = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 };
 }
else 
if (_reponse.contains("613D")) { 
// trimmer, signed byte
_trim = mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_reponse,"613D",(int) (2));
// The trimmer is a signed byte: raw values from 128 up wrap negative, so 250 gives -6 and 128
// gives -128.
if (_trim>127) { 
_trim = (long) (_trim-256);};
_btesttrimmer = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._lbtrim.setText(BA.ObjectToCharSequence(_trim));
// The first trimmer reply also becomes the target, so no change is requested until the user moves
// it.
if (_bpremiertrim==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._lbcible.setText(BA.ObjectToCharSequence(_trim));
_bpremiertrim = anywheresoftware.b4a.keywords.Common.False;
 };
 }
else 
if (_reponse.contains("6145")) { 
// lambda
_af = (mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_reponse,"6145",(int) (4)))/(double)1000;
_afr = (float) (_af*mostCurrent._monitor._coefa+mostCurrent._monitor._coefb);
mostCurrent._lbafr.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_afr,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
}
;
return "";
}
/**
 * Marks the serial meter link as connected, hides the wait dialog and starts the request loop with
 * 213D when the ECU link is up, otherwise ATS0.
 */
public static String  _demarrageservicelm() throws Exception{
mostCurrent._main._connectedbtlm = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (mostCurrent._main._connectecu) { 
_sendcde("213D");
 }else {
_sendcde("ATS0");
 };
return "";
}
/**
 * Fills the strip from _xx to _xx+_dx with colour 0 ahead of the new segment, then draws one
 * segment per shown curve. The formula gridym - Offset + Offset*value, with Offset = -gridh and
 * gridym 0, gives y = gridh*(1-value); on an 840 px grid, 0.25 lands at 630 and 1 at the top edge.
 */
public static String  _drawcurves() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rectlocal = null;
int _i = 0;
_rectlocal = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_rectlocal.Initialize((int) (_xx),(int) (0),(int) (_xx+_dx),_gridh);
mostCurrent._cvsgraph.DrawRect((android.graphics.Rect)(_rectlocal.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.True,(float) (1));
anywheresoftware.b4a.keywords.Common.LogImpl("311796484"," ",0);
{
final int step470 = 1;
final int limit470 = _curvesnb;
_i = (int) (0) ;
for (;_i <= limit470 ;_i = _i + step470 ) {
if (mostCurrent._curve[_i].Draw) { 
_y2[_i] = (float) (_gridym-mostCurrent._curve[_i].Offset+mostCurrent._curve[_i].Offset*_curveval[_i]);
anywheresoftware.b4a.keywords.Common.LogImpl("311796494","y2(i) "+BA.NumberToString(_y2[_i]),0);
// no line for the first point of a sweep
if (_ii>0) { 
// The segment joins the previous x to the current one; at the start of a sweep the stored y is
// updated but nothing is drawn, so no line wraps from the right edge back to the left.
mostCurrent._cvsgraph.DrawLine((float) (_xx-_dx),_y1[_i],_xx,_y2[_i],mostCurrent._curve[_i].Color,mostCurrent._curve[_i].Width);
 };
_y1[_i] = _y2[_i];
 };
 }
};
mostCurrent._pnlgraph.Invalidate();
return "";
}
/**
 * Loads the Min and Max rows for one curve, matching keys that start with its name. Exactly two
 * rows are needed; any other count deletes the matches and stores defaults chosen by name: RPM
 * 900..1400, GAP 0..300, TPS 0..90 and AFR 0..22.
 */
public static String  _getminmax(String _clegetenvoie,int _ii) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _curseurmm = null;
int _ir = 0;
_curseurmm = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_curseurmm.setObject(mostCurrent._utilbase._sql1.ExecQuery2("SELECT * FROM param WHERE typ = 'GraphMinMax' AND cle LIKE ? AND stconfig = ? ORDER BY cle,valnum DESC",new String[]{_clegetenvoie+"%",BA.ObjectToString(mostCurrent._main._stconfig)}));
if (_curseurmm.getRowCount()==2) { 
{
final int step504 = 1;
final int limit504 = (int) (_curseurmm.getRowCount()-1);
_ir = (int) (0) ;
for (;_ir <= limit504 ;_ir = _ir + step504 ) {
_curseurmm.setPosition(_ir);
// Rows are matched by exact key, and valnum is read as text and parsed, so a row that cannot be
// parsed throws.
if ((_curseurmm.GetString("cle")).equals(_clegetenvoie+"Min")) { 
_mingraph[_ii] = (float) (Double.parseDouble(_curseurmm.GetString("valnum")));
 }else 
if ((_curseurmm.GetString("cle")).equals(_clegetenvoie+"Max")) { 
_maxgraph[_ii] = (float) (Double.parseDouble(_curseurmm.GetString("valnum")));
};
 }
};
// Stored bounds still pass through the minimum-span check, which may rewrite the maximum.
_controleminmax(_clegetenvoie+"Max",_ii);
 }else {
// missing or inconsistent entries: reset to defaults
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE typ = 'GraphMinMax' AND cle LIKE ? AND stconfig = ? ",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_clegetenvoie+"%",mostCurrent._main._stconfig}));
_mingraph[_ii] = (float) (0);
switch (BA.switchObjectToInt(_clegetenvoie,"RPM","GAP","TPS","AFR")) {
case 0: {
_mingraph[_ii] = (float) (900);
_maxgraph[_ii] = (float) (1400);
 break; }
case 1: {
_maxgraph[_ii] = (float) (300);
 break; }
case 2: {
_maxgraph[_ii] = (float) (90);
 break; }
case 3: {
_maxgraph[_ii] = (float) (22);
 break; }
}
;
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",mostCurrent._main._stconfig,"GraphMinMax",_clegetenvoie+"Min","0",_mingraph[_ii]);
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",mostCurrent._main._stconfig,"GraphMinMax",_clegetenvoie+"Max","0",_maxgraph[_ii]);
 };
_curseurmm.Close();
return "";
}
/**
 * Returns the first matching row's valnum, truncated to an integer; with no row it stores a 0 row
 * and returns 0, so a new configuration starts with the curve hidden.
 */
public static int  _getparam(String _nomparam) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _curs1 = null;
long _valeur = 0L;
_curs1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_valeur = 0L;
_curs1.setObject(mostCurrent._utilbase._sql1.ExecQuery2("SELECT * FROM param WHERE typ = 'Graph' AND cle = ? AND stconfig = ? ORDER BY cle,valnum DESC",new String[]{_nomparam,BA.ObjectToString(mostCurrent._main._stconfig)}));
if (_curs1.getRowCount()>0) { 
_curs1.setPosition((int) (0));
_valeur = (long) (Double.parseDouble(_curs1.GetString("valnum")));
 }else {
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",mostCurrent._main._stconfig,"Graph",_nomparam,"0",0f);
_valeur = (long) (0);
 };
_curs1.Close();
if (true) return (int) (_valeur);
return 0;
}
/**
 * Advances the sweep by one step and scales each value to its bounds. RPM 1150 with bounds
 * 900..1400 gives 0.5; values outside the bounds give results below 0 or above 1 and are drawn
 * beyond the grid edges.
 */
public static String  _getvalues() throws Exception{
float[] _valeurs = null;
int _i = 0;
_ii = (int) (_ii+1);
_t = _t+_dt;
_xx = (float) (_xx+_dx);
// restart the sweep at the left border
if (_ii>50) { 
_xx = (float) (0);
_ii = (int) (0);
 };
// The array order must match the curve indexes: averaged RPM, TPS, GAP, AFR.
_valeurs = new float[]{(float) (_rpmmoyen),_tps,(float) (_gap),_afr};
{
final int step572 = 1;
final int limit572 = _curvesnb;
_i = (int) (0) ;
for (;_i <= limit572 ;_i = _i + step572 ) {
_curveval[_i] = (double) ((_valeurs[_i]-_mingraph[_i])/(double)(_maxgraph[_i]-_mingraph[_i]));
 }
};
return "";
}
/**
 * Runs on every afterFirstLayout, so each new instance starts with zeroed geometry, new views and
 * new four-element arrays, and with _bpremiertrim set again.
 */
public static String  _globals() throws Exception{
_screenx0 = 0;
_screeny0 = 0;
_screenw = 0;
_screenh = 0;
_border = 0;
_gridx0 = 0;
_gridx1 = 0;
_gridy0 = 0;
_gridy1 = 0;
_gridym = 0;
_gridw = 0;
_gridh = 0;
_div = 0;
_screenheight = 0;
_screenwidth = 0;
_nbdivx = 0;
_nbdivy = 0;
_screencol = 0;
_gridlinecol = 0;
_curveval = new double[(int) (4)];
_t = 0;
_dt = 0;
_dx = 0f;
_xx = 0f;
_ii = 0;
// The curve records are created with new, so each starts with its default values until _initcurves
// and the check box loop fill them.
mostCurrent._curve = new graph._curves[(int) (4)];
{
int d0 = mostCurrent._curve.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._curve[i0] = new graph._curves();
}
}
;
_curvesnb = 0;
_curvesnb = (int) (3);
_y1 = new float[(int) (4)];
_y2 = new float[(int) (4)];
mostCurrent._pnlocilloscope = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlscreen = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlgraph = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlcontrol = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._cvsscreen = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._cvsgraph = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._rectscreen = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
mostCurrent._rectgrid = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
mostCurrent._lbrpm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbafr = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbgap = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbtps = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnstart = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnstop = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbcible = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbtrim = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbtext = new anywheresoftware.b4a.objects.LabelWrapper();
_mesuresencours = false;
// Both RPM buffers get eleven slots, more than the slot indexes 4 and 8 that the decoder uses.
_tbrpm = new int[(int) (11)];
_tbrpmmoy = new int[(int) (11)];
_rpmmoyen = 0;
_gap = 0;
_tps = 0f;
_afr = 0f;
mostCurrent._nextcde = new clsinitelm();
_bpremiertrim = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._btnsave = new anywheresoftware.b4a.objects.ButtonWrapper();
_bonpoursavetrim = anywheresoftware.b4a.keywords.Common.False;
_replocal = "";
_tmmem = 0L;
_btesttrimmer = anywheresoftware.b4a.keywords.Common.False;
_btestsavetrimmer = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._imflechebas = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imflechehaut = new anywheresoftware.b4a.objects.ImageViewWrapper();
_nbtick = (int) (0);
_mingraph = new float[(int) (4)];
_maxgraph = new float[(int) (4)];
mostCurrent._baraction = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._androidresources1 = new uk.co.martinpearman.b4a.androidresources.AndroidResources();
mostCurrent._resourcestrings = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
public static String  _imflechebas_click() throws Exception{
_tchanttrim((int) (-1));
return "";
}
public static String  _imflechehaut_click() throws Exception{
_tchanttrim((int) (+1));
return "";
}
/**
 * Colours red, cyan, black and magenta follow the curve indexes. Every curve gets a 4 dip line and
 * an Offset of minus the grid height, which _drawcurves uses to turn a scaled value into pixels.
 * Scale is 80 on small devices, otherwise gridh*80/376, so 160 for a 752 px grid.
 */
public static String  _initcurves() throws Exception{
int _scale2 = 0;
int _ii = 0;
mostCurrent._curve[(int) (0)].Color = anywheresoftware.b4a.keywords.Common.Colors.Red;
mostCurrent._curve[(int) (1)].Color = anywheresoftware.b4a.keywords.Common.Colors.Cyan;
mostCurrent._curve[(int) (2)].Color = anywheresoftware.b4a.keywords.Common.Colors.Black;
mostCurrent._curve[(int) (3)].Color = anywheresoftware.b4a.keywords.Common.Colors.Magenta;
_scale2 = 0;
if (mostCurrent._scale._getdevicephysicalsize(mostCurrent.activityBA)<8) { 
_scale2 = (int) (80);
 }else {
_scale2 = (int) (_gridh*80/(double)376);
 };
{
final int step111 = 1;
final int limit111 = _curvesnb;
_ii = (int) (0) ;
for (;_ii <= limit111 ;_ii = _ii + step111 ) {
mostCurrent._curve[_ii].Width = (float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)));
mostCurrent._curve[_ii].Scale = _scale2;
mostCurrent._curve[_ii].Offset = -_gridh;
 }
};
return "";
}
/**
 * Fills the screen panel white, then draws _nbdivy+1 horizontal and _nbdivx+1 vertical 1 dip
 * lines, one division apart from the border; with 8 by 10 divisions that is 9 and 11 lines.
 */
public static String  _initgrid() throws Exception{
float _x = 0f;
float _y = 0f;
int _ii = 0;
mostCurrent._cvsscreen.DrawRect((android.graphics.Rect)(mostCurrent._rectscreen.getObject()),_screencol,anywheresoftware.b4a.keywords.Common.True,(float) (1));
// horizontal lines
{
final int step581 = 1;
final int limit581 = _nbdivy;
_ii = (int) (0) ;
for (;_ii <= limit581 ;_ii = _ii + step581 ) {
_y = (float) (_gridx0+_div*_ii);
mostCurrent._cvsscreen.DrawLine((float) (_gridx0),_y,(float) (_gridx1),_y,_gridlinecol,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
 }
};
// vertical lines
{
final int step587 = 1;
final int limit587 = _nbdivx;
_ii = (int) (0) ;
for (;_ii <= limit587 ;_ii = _ii + step587 ) {
_x = (float) (_gridy0+_div*_ii);
mostCurrent._cvsscreen.DrawLine(_x,(float) (_gridy0),_x,(float) (_gridy1),_gridlinecol,(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))));
 }
};
mostCurrent._pnlscreen.Invalidate();
return "";
}
/**
 * Tapping the target label lowers the target by 1, and tapping the trim label raises it.
 */
public static String  _lbcible_click() throws Exception{
_tchanttrim((int) (-1));
return "";
}
public static String  _lbtrim_click() throws Exception{
_tchanttrim((int) (+1));
return "";
}
/**
 * Stops the loop and the test timer, records Graph as the caller in main._appelbase and opens the
 * Updatebase screen; activity_resume restarts everything on return.
 */
public static String  _mnupref_click() throws Exception{
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
_timerecu.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._main._appelbase = "Graph";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("Updatebase"));
return "";
}
/**
 * Builds the set-trimmer request by prefixing 301507 to the hex form of the target text; a reply
 * containing 701507 leads _reponseecu to send 213D again.
 */
public static String  _modiftrimmer(String _valeur) throws Exception{
if (true) return ("301507")+(mostCurrent._modutil._lecturecibletexttohex(mostCurrent.activityBA,_valeur));
return "";
}
/**
 * A reply has arrived, so the reply timer is stopped before the trimmed text is processed.
 */
public static String  _newmsgfromserviceastream() throws Exception{
_replocal = mostCurrent._servicestream._msgreceived;
_replocal = _replocal.trim();
_timergraph.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_reponseecu(_replocal);
return "";
}
/**
 * Handles a lost stream: logs it, names Graph as the screen to relaunch, stops the loop, marks the
 * Bluetooth, ELM and ECU links down, disconnects the serial link, closes the socket, clears the
 * log and closes the screen.
 */
public static String  _pertestream() throws Exception{
mostCurrent._modutil._lttrace.Add((Object)("perte stream Graph"));
anywheresoftware.b4a.keywords.Common.LogImpl("311403266","Perte stream",0);
mostCurrent._main._activityalancer = "Graph";
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._dashboard._brelance = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._main._connectedbt = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._connectelm = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._connectecu = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._serial1.Disconnect();
mostCurrent._main._socket1.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("311403276","relance Service destroy disconnect close",0);
mostCurrent._modutil._ltlog.Clear();
mostCurrent._activity.Finish();
return "";
}
/**
 * Both timers are created once per process; activity_create sets their intervals and events.
 */
public static String  _process_globals() throws Exception{
_timerecu = new anywheresoftware.b4a.objects.Timer();
_timergraph = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Routes replies in a fixed order, so a reply matching an earlier test never reaches a later one.
 * 61 followed by a space sends ATZ, 7F211 sends 213D, and 7F3022 reports a trimmer error and
 * resets the target to the current trim. 701505 confirms a save and 701507 confirms a change.
 * Everything else advances the normal request loop.
 */
public static String  _reponseecu(String _reponse) throws Exception{
String _cde = "";
try { 
anywheresoftware.b4a.keywords.Common.LogImpl("311141123",_reponse+" Len= "+BA.NumberToString(_reponse.length()),0);
if (_reponse.contains("61 ")) { 
_sendcde("ATZ");
 }else 
if (_reponse.contains("7F211")) { 
_sendcde("213D");
 }else 
if (_reponse.contains("7F3022")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error set Trimmer"),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbcible.setText(BA.ObjectToCharSequence(mostCurrent._lbtrim.getText()));
mostCurrent._btnsave.setText(BA.ObjectToCharSequence("Save"));
_sendcde("213D");
 }else 
if (_reponse.contains("701505")) { 
_bonpoursavetrim = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._btnsave.setText(BA.ObjectToCharSequence("Save"));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("New Trimmer Saved"),anywheresoftware.b4a.keywords.Common.False);
_sendcde("213D");
 }else 
if (_reponse.contains("701507")) { 
_sendcde("213D");
 }else 
{
// The next command comes from the list held in _nextcde; END stops the loop after this reply is
// decoded.
_cde = mostCurrent._modutil._cdesuivante(mostCurrent.activityBA,_reponse,mostCurrent._nextcde);
if ((_cde).equals("END")) { 
_mesuresencours = anywheresoftware.b4a.keywords.Common.False;
 };
_decodeecu(_reponse);
if (_bpremiertrim==anywheresoftware.b4a.keywords.Common.False) { 
// Trim and target are compared as label text, so "10" against "10" matches; while they differ, the
// next request becomes the set-trimmer command and Save is disabled.
if ((mostCurrent._lbtrim.getText()).equals(mostCurrent._lbcible.getText()) == false) { 
_cde = _modiftrimmer(mostCurrent._lbcible.getText());
mostCurrent._btnsave.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }else {
if (_bonpoursavetrim) { 
// With trim equal to the target and a save pending, the save command replaces the next request.
_cde = _savetrimmer(mostCurrent._lbcible.getText());};
mostCurrent._btnsave.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 };
// every 15 answers, force a 213D request
_nbtick = (int) (_nbtick+1);
// The counter wraps from 100 back to 1, so 15, 30, 45, 60, 75 and 90 trigger, six times per
// hundred replies, with 25 replies between 90 and the next 15.
if (_nbtick>100) { 
_nbtick = (int) (1);};
if ((_nbtick%15)==0) { 
if (mostCurrent._nextcde._gettruecde(_cde)) { 
_cde = "213D";};
 };
// The start button's text reflects the loop state: Stop while requesting, Start once it has
// stopped.
if (_mesuresencours) { 
mostCurrent._btnstart.setText(BA.ObjectToCharSequence("Stop"));
_sendcde(_cde);
 }else {
mostCurrent._btnstart.setText(BA.ObjectToCharSequence("Start"));
 };
 };
 } 
       catch (Exception e62) {
			// Any exception while handling a reply is recorded and a 213D request is sent, whether
			// or not the loop is running.
			processBA.setLastException(e62);
_sendcde("213D");
 };
return "";
}
/**
 * Fits the sample text "2999" into the RPM label, starting at size 70 and going down to 14, then
 * gives the other value labels that size truncated to an integer; Save is fixed at 22.
 */
public static String  _resizelabel() throws Exception{
int _lasize = 0;
_setlabeltextsize(mostCurrent._lbrpm,"2999",(float) (70),(float) (14));
_lasize = (int) (0+mostCurrent._lbrpm.getTextSize());
mostCurrent._lbgap.setTextSize((float) (_lasize));
mostCurrent._lbtps.setTextSize((float) (_lasize));
mostCurrent._lbcible.setTextSize((float) (_lasize));
mostCurrent._lbtrim.setTextSize((float) (_lasize));
mostCurrent._lbafr.setTextSize((float) (_lasize));
mostCurrent._btnsave.setTextSize((float) (22));
return "";
}
/**
 * Sends 2130 when main._belmreduit is set, otherwise 21A0, the same choice the TimerGraph tick
 * makes.
 */
public static String  _retourlm() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("312582913","Retour LM",0);
if (mostCurrent._main._belmreduit) { 
_sendcde("2130");
 }else {
_sendcde("21A0");
 };
return "";
}
/**
 * Builds the save request by prefixing 301505 to the hex form of the target text; a reply
 * containing 701505 confirms it.
 */
public static String  _savetrimmer(String _valeur) throws Exception{
if (true) return ("301505")+(mostCurrent._modutil._lecturecibletexttohex(mostCurrent.activityBA,_valeur));
return "";
}
public static String  _sendcde(String _commande) throws Exception{
if (mostCurrent._modutil._ctest) { 
// test mode: nothing is sent
if ((_commande).equals("2145")) { 
 };
if (_btesttrimmer && _mesuresencours) {
_commande = ("213D 613D")+mostCurrent._modutil._lecturecibletexttohex(mostCurrent.activityBA,mostCurrent._lbcible.getText());
 };
if (_btestsavetrimmer) {
_commande = ("213D 613D")+mostCurrent._modutil._lecturecibletexttohex(mostCurrent.activityBA,mostCurrent._lbcible.getText());
 };
 }else {
// Each live send re-arms the 2 s reply timer, appends a carriage return (character 13) and hands
// the text to servicestream's SendMsgBluetooth.
_timergraph.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._servicestream._msgtosend = _commande+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)))+"";
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._servicestream.getObject()),"SendMsgBluetooth");
 };
return "";
}
/**
 * Result of the HC06 connection that resume started. On success the LM service is started, and its
 * _demarrageservicelm sends the first request.
 */
public static String  _seriallm_connected(boolean _success) throws Exception{
if (_success) { 
anywheresoftware.b4a.keywords.Common.LogImpl("312648705","HC06 Connected successfully",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("HC06 Connected successfully"),anywheresoftware.b4a.keywords.Common.False);
// The serial meter service starts only if main._seriallm was initialized, but the loop is marked
// running in either case.
if (mostCurrent._main._seriallm.IsInitialized()) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._servicestreamlm.getObject()));
 };
_mesuresencours = anywheresoftware.b4a.keywords.Common.True;
 }else {
// On failure the dialog closes and the link is marked down, so the next resume tries to connect
// again.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("HC06 connection failed"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("312648714","HC06 connection failed",0);
mostCurrent._main._connectedbtlm = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Builds the request list from the shown curves: RPM or GAP adds 2130 and TPS adds 2134. When both
 * are present they become 2130,2134 if main._belmreduit is set, otherwise the single 21A0. AFR
 * without the serial meter appends 2145, so RPM plus AFR gives 2130,2145.
 */
public static String  _setcde() throws Exception{
String _cde = "";
_cde = "";
if (mostCurrent._curve[(int) (0)].Draw || mostCurrent._curve[(int) (2)].Draw) { 
_cde = "2130";};
if (mostCurrent._curve[(int) (1)].Draw) { 
_cde = _cde+"2134";};
if ((_cde).equals(("21302134"))) {
if (mostCurrent._main._belmreduit) { 
_cde = "2130,2134";
 }else {
_cde = "21A0";
 };
 };
if (mostCurrent._curve[(int) (3)].Draw && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._modutil._bseriallm)) { 
_cde = _cde+",2145";};
// default: TPS
if ((_cde).equals("")) { 
_cde = "2134";
mostCurrent._curve[(int) (1)].Draw = anywheresoftware.b4a.keywords.Common.True;
 };
mostCurrent._nextcde._setcdeecu(_cde);
return "";
}
/**
 * Starts at the default size and shrinks by one step while the measured text height exceeds the
 * label height; it stops at the minimum size even if the text still does not fit.
 */
public static String  _setlabeltextsize(anywheresoftware.b4a.objects.LabelWrapper _label1,String _Text,float _defaultsize,float _minimumsize) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
int _height = 0;
_su = new anywheresoftware.b4a.objects.StringUtils();
_label1.setTextSize(_defaultsize);
_height = _su.MeasureMultilineTextHeight((android.widget.TextView)(_label1.getObject()),(java.lang.CharSequence)(BA.ObjectToCharSequence(_Text)));
// shrink the text until it fits the label height
while (_height>_label1.getHeight() && _defaultsize>_minimumsize) {
_defaultsize = (float) (_defaultsize-1);
_label1.setTextSize(_defaultsize);
_height = _su.MeasureMultilineTextHeight((android.widget.TextView)(_label1.getObject()),(java.lang.CharSequence)(BA.ObjectToCharSequence(_Text)));
 }
;
return "";
}
/**
 * Parses the target label, adds the delta and writes it back as an integer, so "10" with -1
 * becomes 9; text that is not a number throws. The change marks a pending trimmer update and
 * resets the Save text.
 */
public static String  _tchanttrim(int _delta) throws Exception{
int _value = 0;
_value = (int) (Double.parseDouble(mostCurrent._lbcible.getText())+_delta);
mostCurrent._lbcible.setText(BA.ObjectToCharSequence(_value));
_btesttrimmer = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._btnsave.setText(BA.ObjectToCharSequence("Save"));
return "";
}
public static String  _timer1_tick() throws Exception{
return "";
}
/**
 * Every 500 ms in test mode a canned reply goes through the normal path. 30701507 contains 701507,
 * so it leads to a 213D request; the frame string is 52 characters long and passes the 61A0, '>'
 * and length tests of _decodeecu.
 */
public static String  _timerecu_tick() throws Exception{
String _str = "";
_str = "";
// simulated ECU answers
if (_btesttrimmer) { 
_str = "30701507";
 }else {
_str = "21A0 61A007CB03F2003D00390029010C0089013C068E9C403C>";
 };
_reponseecu(_str);
return "";
}
/**
 * Fires only when 2 s pass without a reply; since _sendcde re-arms it, it keeps resending every 2
 * s until a reply arrives.
 */
public static String  _timergraph_tick() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("312713985","TimerGraph send 21A0",0);
if (mostCurrent._main._belmreduit) { 
_sendcde("2130");
 }else {
_sendcde("21A0");
 };
return "";
}
/**
 * The English defaults go in first, so every key has a value before the map is passed to
 * GetApplicationStrings; the map it returns is the one used from then on.
 */
public static String  _translation() throws Exception{
mostCurrent._resourcestrings.Initialize();
mostCurrent._resourcestrings.Put((Object)("graph_mnuPref"),(Object)("Set Parameters"));
mostCurrent._resourcestrings.Put((Object)("graph_lComment"),(Object)("Use Sound buttons or arrows to set trimmer"));
mostCurrent._resourcestrings = mostCurrent._androidresources1.GetApplicationStrings(mostCurrent._resourcestrings);
return "";
}
/**
 * Spins on the calling thread until the clock passes now plus the given milliseconds converted to
 * ticks; nothing else runs on that thread meanwhile.
 */
public static String  _wait(int _ms) throws Exception{
long _endtime = 0L;
_endtime = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()+_ms*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMillisecond);
// busy wait
while (anywheresoftware.b4a.keywords.Common.DateTime.getNow()<_endtime) {
 }
;
return "";
}
/**
 * Per-curve record: Draw decides plotting, label visibility and the request list; Color and Width
 * style the line; Offset maps scaled values to pixels.
 */
public static class _curves{
public boolean IsInitialized;
public String Name;
public int Color;
public float Width;
public double Scale;
public double Offset;
public boolean Draw;
public void Initialize() {
IsInitialized = true;
Name = "";
Color = 0;
Width = 0f;
Scale = 0;
Offset = 0;
Draw = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
