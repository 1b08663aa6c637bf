/*
 * Runs a screen for viewing and editing rows of the SQLite `param` table, which are grouped by
 * configuration (stconfig) and type (typ) and keyed by cle. The Android lifecycle methods feed the
 * BA runtime. onCreate builds the layout and waits until it has a size. afterFirstLayout then
 * creates the activity-level BA, runs the globals and raises activity_create and activity_resume,
 * which fill the two spinners from the database. Picking a configuration or type rebuilds the
 * scroll panel as one label and one EditText per row, with the parameter key in the EditText's
 * tag, and the update button writes those tags and texts back. The static event subs reach the
 * views only through mostCurrent, so they need a current instance.
 */
package pelrefen.scanmM5.AllinOne;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the runtime can hand it menu items. The static fields below outlive
 * any single instance and are shared by every instance in the process.
 */
public class updatebase extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. Every static sub further down reads its
	 * views and activityBA through this reference.
	 */
	public static updatebase mostCurrent;
	/**
	 * Stays false until WaitForLayout sees a nonzero width. It stops afterFirstLayout from running
	 * a second time from a stale posted runnable.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create in this process has been raised. afterFirstLayout
	 * then sets it to false, so later instances report false.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime, built by the first onCreate in the process and reused by later
	 * instances. Events raised through it reach the static subs below.
	 */
	public static BA processBA;
	/**
	 * Per-instance runtime. It stays null until afterFirstLayout runs, and onResume uses that null
	 * to tell that creation is still waiting for layout.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled through addMenuItem during activity_create and turned into real menu entries in
     * onCreateOptionsMenu. It stays null when no item is added.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * if it is still alive and is not the new instance. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    
/**
 * Returns the class object so other code can name this activity, the same way _activity_pause
 * passes graph, dashboard and monitor objects to IsPaused and CallSubNew.
 */
public static Class<?> getObject() {
		return updatebase.class;
	}
    /**
     * Cached subExists answers. They start as null, so each lookup runs at most once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first instance in the process builds processBA, loads its subs and records the
		// display density for BALayout scaling. Any later instance instead finishes a leftover
		// previous instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.updatebase");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (updatebase).");
				p.finish();
			}
		}
        // The runtime is marked paused until afterFirstLayout finishes, so resume-side events wait
        // until the views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Drops the weak link to an older activity BA. afterFirstLayout sets a new one once this
		// instance's BA exists.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true, the layout wait is posted here with a 5 ms delay.
        // When it returns false, this method does not post it.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout reports a nonzero width. It then copies the measured size
	 * into the layout params and calls afterFirstLayout exactly once. It stops without
	 * rescheduling if that has already happened or if no instance is current.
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
	 * The order matters here. The activity BA is created and published first, view ids are reset,
	 * the activity is wrapped, any shell-mode events are raised, then process globals, then
	 * globals (the view wrappers), then activity_create and finally resume. It returns at once for
	 * an instance that is no longer current.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.updatebase");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart from zero for each newly created activity layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only in shell mode. It raises SHELL on the first creation and CREATE on every creation,
        // then reinitializes the wrapper for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "pelrefen.scanmM5.AllinOne.updatebase", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Calls main's initializeProcessGlobals through reflection. A failure there comes back as
        // an unchecked RuntimeException and aborts creation.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (updatebase) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can pause this instance or let another become current, because onPause
		// clears mostCurrent. In that case the resume steps below are skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (updatebase) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Calls invalidateOptionsMenu through reflection on API 11 and later, so the menu is
        // rebuilt with any items added during activity_create. A failure is only printed.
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
		boolean res = false;
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class<?> abClass = Class.forName("android.app.ActionBar");
                abClass.getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        }
        catch (Exception e) {
                e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return res;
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
            // The event name is lowercased with the runtime's locale, so a "Btn" item raises
            // "btn_click".
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
            
		}
		res = true;
        
		return res;
	}
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		// The home button maps to activity_actionbarhomeclick, which finishes this screen. Every
		// other item goes to the default handling.
		if (item.getItemId() == android.R.id.home) {
			processBA.raiseEvent(null, "activity_actionbarhomeclick");
			return true;
		}
		else
			return super.onOptionsItemSelected(item); 
	}
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        // Always returns true after the hook runs, so the menu is shown whenever it has items.
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
        
    }
    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
        
    }
    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       // The event is raised only when its sub exists, which avoids dispatching to a missing
       // handler.
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Holds the lowercased event name and raises eventName_click from the UI thread, passing the
	 * item title as the sender. It always reports the click as consumed.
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
    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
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
	 * Shared by the posted and the direct paths. kc is used only by the posted path.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress counts as handled. A false result on Back
		 * finishes the activity. A false result on any other key returns false, so onKeyDown
		 * passes it to the system. For example, Back with a sub returning false leads to finish()
		 * and true.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, 
				"activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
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
		// Replacing the stored intent makes later getIntent calls see the newest one.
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
        BA.LogInfo("** Activity (updatebase) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        processBA.setActivityPaused(true);
        mostCurrent = null;

        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Forgets the previous instance, whichever one it was, before the destroy hook runs.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // mostCurrent is restored before anything else, because ResumeMessage and the static subs
        // check it.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // While creation is still waiting for layout, activity_resume comes from afterFirstLayout
        // instead, so none is posted here.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
         // The result goes to processBA first. The hook then receives only the request and result
         // codes, not the data intent.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Delivers activity_resume later on the handler. The weak reference means a pending message
     * does not keep a finished activity alive, and it does nothing once another instance, or none,
     * is current.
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
            BA.LogInfo("** Activity (updatebase) Resume **");
            if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Raising "globals" runs _globals, which creates fresh view wrappers for this instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult per permission. A grant result of 0, Android's
        // granted value, becomes true. The loop indexes grantResults by the permissions count.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
/**
 * View wrappers, created by _globals and used by the subs below. The module fields from _main
 * onward refer to other modules, and this file never assigns them.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spconfig = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _sptyp = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbtext = null;
public anywheresoftware.b4a.objects.StdActionBar _baraction = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btndelete = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnupdate = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnreturn = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrollview1 = null;
/**
 * The resource helper and string map used by _translation to localise hints and button texts.
 */
public uk.co.martinpearman.b4a.androidresources.AndroidResources _androidresources1 = null;
public anywheresoftware.b4a.objects.collections.Map _resourcestrings = null;
public pelrefen.scanmM5.AllinOne.main _main = null;
public pelrefen.scanmM5.AllinOne.setting _setting = null;
public pelrefen.scanmM5.AllinOne.mapgoogle _mapgoogle = null;
public pelrefen.scanmM5.AllinOne.modutil _modutil = null;
public pelrefen.scanmM5.AllinOne.monitor _monitor = null;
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

/**
 * Delegates to main's process globals through reflection, looking the class up by the
 * application's package name.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
}
/**
 * The action bar's home (up) button simply closes this screen.
 */
public static String  _activity_actionbarhomeclick() throws Exception{
mostCurrent._activity.Finish();
 return "";
}
/**
 * LoadLayout must run first, because _translation reads the button texts that the layout provides.
 * baseexiste on utilbase runs before the action bar is set up and the hint texts are prepared.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("frmupdateparam",mostCurrent.activityBA);
mostCurrent._utilbase._baseexiste(mostCurrent.activityBA);
mostCurrent._baraction.Initialize("bar",mostCurrent.activityBA);
mostCurrent._baraction.setNavigationMode(mostCurrent._baraction.NAVIGATION_MODE_STANDARD);
_translation();
mostCurrent._baraction.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * The refresh runs on every pause, whether or not the user closed the screen. Each of graph,
 * dashboard and monitor gets Activity_Resume called only if it is not paused.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("33014657","activity pause update",0);
// Refresh the screens that are still running so they pick up the new parameters
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._graph.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._graph.getObject()),"Activity_Resume");};
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._dashboard.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._dashboard.getObject()),"Activity_Resume");};
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._monitor.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._monitor.getObject()),"Activity_Resume");};
return "";
}
/**
 * main._appelbase picks the mode: "Graph" is case 0, "Param" is case 1, and "WIFI" or "Wifi" is
 * case 2 or 3. Any other value leaves the spinners unfilled. Each mode fills spconfig with its own
 * filter, selects the matching configuration, lists that configuration's types and shows the rows
 * of the first one. Any exception is handled as a missing table.
 */
public static String  _activity_resume() throws Exception{
int _i = 0;
try {
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Update parameters"));
switch (BA.switchObjectToInt(mostCurrent._main._appelbase,"Graph","Param","WIFI","Wifi")) {
case 0: {
mostCurrent._sptyp.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btndelete.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Graph mode offers only configurations that have GraphMinMax rows and excludes the VERSION
// pseudo-configuration.
mostCurrent._utilbase._executespinner(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"SELECT DISTINCT stconfig FROM param WHERE typ = 'GraphMinMax' AND stconfig <> 'VERSION' ORDER BY stconfig",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0),mostCurrent._spconfig);
// Select the current configuration in the spinner
{
final int step8 = 1;
final int limit8 = (int) (mostCurrent._spconfig.getSize()-1);
_i = (int) (0) ;
// Each index is selected while scanning, and the loop stops on a match. With no match the
// selection ends on the last item, and an empty spinner gives a limit of -1 so nothing is
// selected. For example, with [A, B, C] and stconfig B, the selection stops at index 1.
for (;_i <= limit8 ;_i = _i + step8 ) {
mostCurrent._spconfig.setSelectedIndex(_i);
if ((mostCurrent._spconfig.GetItem(_i)).equals(mostCurrent._main._stconfig)) { 
if (true) break;
 };
 }
};
mostCurrent._spconfig.Invalidate();
// In Graph mode the type spinner can hold only GraphMinMax.
mostCurrent._utilbase._executespinner(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"SELECT DISTINCT typ FROM param WHERE typ = 'GraphMinMax' AND stConfig = ? ORDER BY typ",new String[]{BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())},(int)(0),mostCurrent._sptyp);
// _sptyp_itemclick ignores its arguments and reads both spinners' selected items, so this call
// redraws the panel for the current choice.
_sptyp_itemclick((int) (0),(Object)("Default"));
 break;}
case 1: {
mostCurrent._sptyp.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btndelete.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Param mode lists every configuration that has non-WIFI rows, except VERSION.
mostCurrent._utilbase._executespinner(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"SELECT DISTINCT stconfig FROM param WHERE typ <> 'WIFI' AND stconfig <> 'VERSION' ORDER BY stconfig",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0),mostCurrent._spconfig);
{
final int step29 = 1;
final int limit29 = (int) (mostCurrent._spconfig.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit29 ;_i = _i + step29 ) {
mostCurrent._spconfig.setSelectedIndex(_i);
if ((mostCurrent._spconfig.GetItem(_i)).equals(mostCurrent._main._stconfig)) { 
if (true) break;
 };
 }
};
mostCurrent._spconfig.Invalidate();
// Param mode lists every type stored for the chosen configuration.
mostCurrent._utilbase._executespinner(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"SELECT DISTINCT typ FROM param WHERE stConfig = ? ORDER BY typ",new String[]{BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())},(int)(0),mostCurrent._sptyp);
_sptyp_itemclick((int) (0),(Object)("Default"));
 break;}
case 2: 
case 3: {
mostCurrent._sptyp.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btndelete.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Wi-Fi mode lists configurations that have WIFI rows, and the loop below looks for the SSID of
// the scanned network.
mostCurrent._utilbase._executespinner(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"SELECT DISTINCT stconfig FROM param WHERE typ = 'WIFI' AND stconfig <> 'VERSION' ORDER BY stconfig",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0),mostCurrent._spconfig);
// Select the configuration of the scanned Wi-Fi network
{
final int step50 = 1;
final int limit50 = (int) (mostCurrent._spconfig.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit50 ;_i = _i + step50 ) {
mostCurrent._spconfig.setSelectedIndex(_i);
if ((mostCurrent._spconfig.GetItem(_i)).equals(mostCurrent._main._scanwifi.SSID)) { 
if (true) break;
 };
 }
};
mostCurrent._spconfig.Invalidate();
mostCurrent._utilbase._executespinner(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"SELECT DISTINCT typ FROM param WHERE stConfig = ? ORDER BY typ",new String[]{BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())},(int)(0),mostCurrent._sptyp);
_sptyp_itemclick((int) (0),(Object)("Default"));
// The Wi-Fi fields then replace the type rows, on the same scroll view.
_affichwifi();
 break;}
}
;
 } 
       catch (Exception e73) {
			// The exception is kept as the runtime's last exception before the table is created.
			processBA.setLastException(e73);
// The param table is missing: create it and leave
mostCurrent._utilbase._addtableparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Database Created"),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Reads the WIFI rows of the selected configuration and rebuilds the panel as one IP field and one
 * Port field. The Port value comes from a separate query on the PORT row. Any exception, including
 * a failed port parse, is logged and leaves the views built so far.
 */
public static String  _affichwifi() throws Exception{
int _i = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
anywheresoftware.b4a.objects.LabelWrapper _lb1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lb2 = null;
anywheresoftware.b4a.objects.EditTextWrapper _edi1 = null;
anywheresoftware.b4a.objects.EditTextWrapper _edi2 = null;
try {
_c.setObject((android.database.Cursor)(mostCurrent._utilbase._sql1.ExecQuery2("SELECT * FROM param WHERE stConfig = ? AND typ ='WIFI' ORDER BY stConfig",new String[]{BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())})));
anywheresoftware.b4a.keywords.Common.LogImpl("33145733","config : "+BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())+" Typ: "+BA.ObjectToString(mostCurrent._sptyp.getSelectedItem()),0);
// The fields replace the type rows on the screen's scroll view.
mostCurrent._scrollview1.getPanel().RemoveAllViews();
{
final int step10 = 1;
final int limit10 = (int) (_c.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit10 ;_i = _i + step10 ) {
// main keeps the Wi-Fi link as SSID, IP and PORT rows: the first IP row is displayed; any further IP rows are removed
_c.setPosition(_i);
// SSID and PORT rows are skipped here, so they are neither shown nor deleted.
if (!_c.GetString("cle").equals("IP")) continue;
// _edi1 is still null only on the first IP row, which is the one that gets displayed.
if (_edi1 == null) { 
_lb1 = new anywheresoftware.b4a.objects.LabelWrapper();
_lb2 = new anywheresoftware.b4a.objects.LabelWrapper();
_edi1 = new anywheresoftware.b4a.objects.EditTextWrapper();
_edi2 = new anywheresoftware.b4a.objects.EditTextWrapper();
_lb1.Initialize(mostCurrent.activityBA,"");
_lb1.setText(BA.ObjectToCharSequence("IP"));
_lb1.setTextSize((float) (20));
_lb1.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lb1.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_lb1.setTag((Object)("WIFI"));
// Label tops are 10 dip plus 40 dip per row before the IP row.
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_lb1.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))*_i,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)));
_lb1.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (120)));
_edi1.Initialize(mostCurrent.activityBA,"");
_edi1.setText(BA.ObjectToCharSequence(_c.GetString("valtext")));
_edi1.setInputType(12290);
_edi1.setTag((Object)("IP"));
// The field sits 20 dip to the right of the 120 dip label, at the same top.
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_edi1.getObject()),_lb1.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),_lb1.getTop(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)));
_lb2.Initialize(mostCurrent.activityBA,"");
_lb2.setText(BA.ObjectToCharSequence("Port"));
_lb2.setTextSize((float) (20));
_lb2.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lb2.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_lb2.setTag((Object)("WIFI"));
// The Port label top is 100 dip plus 80 dip per index. With the IP row at index 1 that gives 180
// dip, below the IP pair.
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_lb2.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80))*_i,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)));
_lb2.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (120)));
_edi2.Initialize(mostCurrent.activityBA,"");
// The port is the valtext of the PORT row. Non-numeric text throws into the catch.
_edi2.setText(BA.ObjectToCharSequence((long)(Double.parseDouble(BA.ObjectToString(mostCurrent._utilbase._executemap(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"SELECT valtext FROM param WHERE stConfig = ? AND typ = 'WIFI' AND cle = 'PORT'",new String[]{BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())}).Get((Object)("valtext")))))));
_edi2.setInputType(12290);
_edi2.setTag((Object)("PORT"));
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_edi2.getObject()),_lb2.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),_lb2.getTop(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)));
 }else {
mostCurrent._utilbase._sql1.ExecNonQuery("DELETE FROM param WHERE typ = 'WIFI' AND id = "+BA.NumberToString(_c.GetInt("id")));
 };
 }
};
 } 
       catch (Exception e71) {
			processBA.setLastException(e71);
anywheresoftware.b4a.keywords.Common.LogImpl("33145780","erreur Base Param",0);
 };
// Reached after the catch as well, so the cursor is closed even when building the views failed.
_c.Close();
return "";
}
/**
 * Deletes every WIFI row of the selected configuration, then reruns _activity_resume to reload the
 * spinners and panel. Every resume mode hides this button.
 */
public static String  _btndelete_click() throws Exception{
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE typ = 'WIFI' AND stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())}));
_activity_resume();
return "";
}
public static String  _btnreturn_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Walks every view on the panel. Each view gets its own try, so a label that fails the cast, or
 * text that fails to parse, only logs and the loop moves on. Numeric keys delete their old row and
 * insert a new one with a fixed type. SSID, IP and PORT instead update the existing row's valtext
 * and set valnum to "0".
 */
public static String  _btnupdate_click() throws Exception{
int _i = 0;
float _ffloat = 0f;
anywheresoftware.b4a.objects.collections.Map _kv = null;
long _longport = 0L;
anywheresoftware.b4a.objects.EditTextWrapper _edi = null;
String _stflag = "";
_kv = new anywheresoftware.b4a.objects.collections.Map();
{
final int step7 = 1;
final int limit7 = (int) (mostCurrent._scrollview1.getPanel().getNumberOfViews()-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_edi = new anywheresoftware.b4a.objects.EditTextWrapper();
try {
// Labels fail the cast and are skipped; each EditText's tag holds the parameter key
_edi.setObject((android.widget.EditText)((mostCurrent._scrollview1.getPanel().GetView(_i).getObject())));
_stflag = BA.ObjectToString(_edi.getTag());
anywheresoftware.b4a.keywords.Common.LogImpl("33276810","stflag : "+_stflag,0);
anywheresoftware.b4a.keywords.Common.LogImpl("33276811","edi config: ;"+BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())+",",0);
anywheresoftware.b4a.keywords.Common.LogImpl("33276812","edi tag:"+BA.ObjectToString(_edi.getTag())+",",0);
anywheresoftware.b4a.keywords.Common.LogImpl("33276813","edi text:"+_edi.getText()+",",0);
// Index ranges map tags to the type that gets written: 0–1 BarGraph, 2 DashBoard, 3–10
// GraphMinMax, 11–12 Lambda, 13–15 Conso, 16–18 Path GPS, 19–25 Gear, 26–41 BreakPoint RPM, 42–57
// BreakPoint TPS, 58–60 Wi-Fi. A tag not in the list gives -1 and writes nothing.
switch (BA.switchObjectToInt(_stflag,"Lean Zone","Rich Zone","Red Zone","RPMMax","RPMMin","AFRMax","AFRMin","GAPMax","GAPMin","TPSMax","TPSMin","Coef A","Coef B","ConsoDist","ConsoVolume","FlowRateInjector","GPSDistance","GPSTime","LineWidth","R1","R2","R3","R4","R5","R6","R7","BreakPRM01","BreakPRM02","BreakPRM03","BreakPRM04","BreakPRM05","BreakPRM06","BreakPRM07","BreakPRM08","BreakPRM09","BreakPRM10","BreakPRM11","BreakPRM12","BreakPRM13","BreakPRM14","BreakPRM15","BreakPRM16","BreakTPS01","BreakTPS02","BreakTPS03","BreakTPS04","BreakTPS05","BreakTPS06","BreakTPS07","BreakTPS08","BreakTPS09","BreakTPS10","BreakTPS11","BreakTPS12","BreakTPS13","BreakTPS14","BreakTPS15","BreakTPS16","SSID","IP","PORT")) {
case 0: 
case 1: {
// For example, tag "Lean Zone" with text "12.5" gives 12.5f. All rows with that key in this
// configuration are then removed, whatever their typ, and one BarGraph row is added with text "0"
// and value 12.5.
_ffloat = (float)(Double.parseDouble(_edi.getText()));
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE cle = ? AND stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_stflag,BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())}));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",BA.ObjectToString(mostCurrent._spconfig.getSelectedItem()),"BarGraph",_stflag,"0",_ffloat);
 break;}
case 2: {
_ffloat = (float)(Double.parseDouble(_edi.getText()));
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE cle = ? AND stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_stflag,BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())}));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",BA.ObjectToString(mostCurrent._spconfig.getSelectedItem()),"DashBoard",_stflag,"0",_ffloat);
 break;}
case 3: 
case 4: 
case 5: 
case 6: 
case 7: 
case 8: 
case 9: 
case 10: {
// For example, "RPMMax" with "7000" stores a GraphMinMax row valued 7000.0. Text that does not
// parse throws before the delete, so the old row stays.
_ffloat = (float)(Double.parseDouble(_edi.getText()));
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE cle = ? AND stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_stflag,BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())}));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",BA.ObjectToString(mostCurrent._spconfig.getSelectedItem()),"GraphMinMax",_stflag,"0",_ffloat);
 break;}
case 11: 
case 12: {
_ffloat = (float)(Double.parseDouble(_edi.getText()));
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE cle = ? AND stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_stflag,BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())}));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",BA.ObjectToString(mostCurrent._spconfig.getSelectedItem()),"Lambda",_stflag,"0",_ffloat);
 break;}
case 13: 
case 14: 
case 15: {
_ffloat = (float)(Double.parseDouble(_edi.getText()));
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE cle = ? AND stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_stflag,BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())}));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",BA.ObjectToString(mostCurrent._spconfig.getSelectedItem()),"Conso",_stflag,"0",_ffloat);
 break;}
case 16: 
case 17: 
case 18: {
_ffloat = (float)(Double.parseDouble(_edi.getText()));
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE cle = ? AND stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_stflag,BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())}));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",BA.ObjectToString(mostCurrent._spconfig.getSelectedItem()),"Path GPS",_stflag,"0",_ffloat);
 break;}
case 19: 
case 20: 
case 21: 
case 22: 
case 23: 
case 24: 
case 25: {
_ffloat = (float)(Double.parseDouble(_edi.getText()));
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE cle = ? AND stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_stflag,BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())}));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",BA.ObjectToString(mostCurrent._spconfig.getSelectedItem()),"Gear",_stflag,"0",_ffloat);
 break;}
case 26: 
case 27: 
case 28: 
case 29: 
case 30: 
case 31: 
case 32: 
case 33: 
case 34: 
case 35: {
_ffloat = (float)(Double.parseDouble(_edi.getText()));
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE cle = ? AND stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_stflag,BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())}));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",BA.ObjectToString(mostCurrent._spconfig.getSelectedItem()),"BreakPoint RPM",_stflag,"0",_ffloat);
 break;}
case 36: 
case 37: 
case 38: 
case 39: 
case 40: 
case 41: {
_ffloat = (float)(Double.parseDouble(_edi.getText()));
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE cle = ? AND stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_stflag,BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())}));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",BA.ObjectToString(mostCurrent._spconfig.getSelectedItem()),"BreakPoint RPM",_stflag,"0",_ffloat);
 break;}
case 42: 
case 43: 
case 44: 
case 45: 
case 46: 
case 47: 
case 48: 
case 49: 
case 50: 
case 51: {
_ffloat = (float)(Double.parseDouble(_edi.getText()));
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE cle = ? AND stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_stflag,BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())}));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",BA.ObjectToString(mostCurrent._spconfig.getSelectedItem()),"BreakPoint TPS",_stflag,"0",_ffloat);
 break;}
case 52: 
case 53: 
case 54: 
case 55: 
case 56: 
case 57: {
_ffloat = (float)(Double.parseDouble(_edi.getText()));
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE cle = ? AND stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_stflag,BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())}));
mostCurrent._utilbase._addparam(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param",BA.ObjectToString(mostCurrent._spconfig.getSelectedItem()),"BreakPoint TPS",_stflag,"0",_ffloat);
 break;}
case 58: {
// Initialize empties kv again for each Wi-Fi field. The update matches rows by stconfig and cle
// only, not by typ.
_kv.Initialize();
_kv.Put((Object)("stconfig"),mostCurrent._spconfig.getSelectedItem());
_kv.Put((Object)("cle"),(Object)("SSID"));
mostCurrent._utilbase._updaterecord(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param","valtext",_edi.getText(),_kv);
mostCurrent._utilbase._updaterecord(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param","valnum","0",_kv);
 break;}
case 59: {
_kv.Initialize();
_kv.Put((Object)("stconfig"),mostCurrent._spconfig.getSelectedItem());
_kv.Put((Object)("cle"),(Object)("IP"));
mostCurrent._utilbase._updaterecord(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param","valtext",_edi.getText(),_kv);
mostCurrent._utilbase._updaterecord(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param","valnum","0",_kv);
 break;}
case 60: {
_kv.Initialize();
_kv.Put((Object)("stconfig"),mostCurrent._spconfig.getSelectedItem());
_kv.Put((Object)("cle"),(Object)("PORT"));
// The port text is parsed as a double and truncated, so "8080.9" becomes 8080. It is stored in
// valtext, not valnum.
_longport = (long)(Double.parseDouble(_edi.getText()));
mostCurrent._utilbase._updaterecord(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param","valtext",(Object)(_longport),_kv);
mostCurrent._utilbase._updaterecord(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"param","valnum","0",_kv);
 break;}
}
;
 } 
       catch (Exception e57) {
			processBA.setLastException(e57);
anywheresoftware.b4a.keywords.Common.LogImpl("33276892","Erreur base:"+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
 }
};
// The toast depends only on the panel having views, so it shows even when every write failed.
if (mostCurrent._scrollview1.getPanel().getNumberOfViews()>0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Done"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _globals() throws Exception{
// New wrappers are created for each activity creation, so values from an earlier instance do not
// carry over.
mostCurrent._spconfig = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._sptyp = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._lbtext = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._baraction = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._btndelete = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnupdate = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnreturn = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._scrollview1 = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._androidresources1 = new uk.co.martinpearman.b4a.androidresources.AndroidResources();
mostCurrent._resourcestrings = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Clears the panel and redraws it according to main._appelbase. "Param" reloads the types for the
 * new configuration, selects the first and shows its rows. "WIFI" and "Wifi" rebuild the Wi-Fi
 * fields. Any other mode leaves the panel empty. An exception falls back to baseexiste on
 * utilbase.
 */
public static String  _spconfig_itemclick(int _position,Object _value) throws Exception{
try {
mostCurrent._scrollview1.getPanel().RemoveAllViews();
switch (BA.switchObjectToInt(mostCurrent._main._appelbase,"Param","WIFI","Wifi")) {
case 0: {
mostCurrent._sptyp.Clear();
mostCurrent._utilbase._executespinner(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"SELECT DISTINCT typ FROM param WHERE stConfig = '"+BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())+"' ORDER BY typ",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0),mostCurrent._sptyp);
mostCurrent._sptyp.setSelectedIndex((int) (0));
_sptyp_itemclick((int) (0),(Object)("Default"));
mostCurrent._sptyp.Invalidate();
 break;}
case 1: 
case 2: {
_affichwifi();
 break;}
}
;
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
mostCurrent._utilbase._baseexiste(mostCurrent.activityBA);
 };
return "";
}
/**
 * Ignores its arguments and queries the rows of the selected configuration and type, ordered by
 * key. Each row gets a bold label with the key and an EditText to its right. The text format and
 * hint depend on the selected type.
 */
public static String  _sptyp_itemclick(int _position,Object _value) throws Exception{
int _i = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
anywheresoftware.b4a.objects.LabelWrapper _lb = null;
anywheresoftware.b4a.objects.EditTextWrapper _edi = null;
float _valnum = 0f;
try {
_c.setObject((android.database.Cursor)(mostCurrent._utilbase._sql1.ExecQuery2("SELECT * FROM param WHERE stConfig = ? AND typ = ? ORDER BY cle",new String[]{BA.ObjectToString(mostCurrent._spconfig.getSelectedItem()),BA.ObjectToString(mostCurrent._sptyp.getSelectedItem())})));
anywheresoftware.b4a.keywords.Common.LogImpl("33080197","config : "+BA.ObjectToString(mostCurrent._spconfig.getSelectedItem())+" Typ: "+BA.ObjectToString(mostCurrent._sptyp.getSelectedItem()),0);
mostCurrent._scrollview1.getPanel().RemoveAllViews();
// One row per parameter: key label on the left, editable value on the right
{
final int step7 = 1;
final int limit7 = (int) (_c.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_c.setPosition(_i);
_lb = new anywheresoftware.b4a.objects.LabelWrapper();
_edi = new anywheresoftware.b4a.objects.EditTextWrapper();
_lb.Initialize(mostCurrent.activityBA,"");
_lb.setText(BA.ObjectToCharSequence(_c.GetString("cle")));
_lb.setTextSize((float) (15));
_lb.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lb.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
// The label's tag is the row index, while the EditText's tag gets the key, which _btnupdate_click
// reads back.
_lb.setTag((Object)(_i));
// Rows are 40 dip apart starting at 1 dip, so row 2 sits at 81 dip.
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_lb.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))*_i,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
_lb.setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (120)));
_edi.Initialize(mostCurrent.activityBA,"");
// valnum is read as text and parsed. A non-numeric or null value throws into the catch, which
// stops the remaining rows.
_valnum = (float)(Double.parseDouble(_c.GetString("valnum")));
// All rows share one type, so the hint set for the last row is the one left in lbtext.
mostCurrent._lbtext.setText(BA.ObjectToCharSequence(""));
// Types with no case here, index 9 ("BreakPoint") or a name not listed, leave the field empty and
// the hint blank.
switch (BA.switchObjectToInt(mostCurrent._sptyp.getSelectedItem(),"WIFI","DashBoard","BarGraph","Graph","GraphMinMax","Conso","Gear","Lambda","Path GPS","BreakPoint","BreakPoint RPM","BreakPoint TPS")) {
case 0: 
// Only WIFI rows show valtext. Every other case formats the parsed valnum.
_edi.setText(BA.ObjectToCharSequence(_c.GetString("valtext")));
mostCurrent._lbtext.setText(BA.ObjectToCharSequence(""));
 break;
case 1: 
// Whole numbers with no grouping, so a valnum of 6500 shows as "6500".
_edi.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_valnum,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
_edi.setInputType(2);
mostCurrent._lbtext.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("updatebase_tredzone"))));
break;
case 2: 
_edi.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_valnum,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
_edi.setInputType(2);
mostCurrent._lbtext.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("updatebase_tgreenzone"))));
break;
case 3: 
_edi.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_valnum,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
_edi.setInputType(2);
mostCurrent._lbtext.setText(BA.ObjectToCharSequence("1 = Sensor displayed"));
break;
case 4: 
_edi.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_valnum,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
_edi.setInputType(2);
mostCurrent._lbtext.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("updatebase_tscalegraph"))));
break;
case 5: 
// Default injector flow rate when none is stored
if ((_c.GetString("cle")).equals("FlowRateInjector") && _valnum==0) { 
_valnum = (float) (0.33);
 };
// Always three decimals, so the default 0.33 shows as "0.330".
_edi.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_valnum,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False)));
_edi.setInputType(12290);
mostCurrent._lbtext.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("updatebase_tflowrate"))));
break;
case 6: 
_edi.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_valnum,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False)));
_edi.setInputType(12290);
mostCurrent._lbtext.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("updatebase_tspeed1000"))));
break;
case 7: 
_edi.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_valnum,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False)));
_edi.setInputType(12290);
mostCurrent._lbtext.setText(BA.ObjectToCharSequence("AFR = A x volt + B"));
break;
case 8: 
_edi.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_valnum,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
_edi.setInputType(12290);
mostCurrent._lbtext.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("updatebase_ttimedistanceGPS"))));
break;
case 10: 
_edi.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_valnum,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
_edi.setInputType(12290);
mostCurrent._lbtext.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("updatebase_tbprpm"))));
break;
case 11: 
// One decimal for TPS break points, so 25 shows as "25.0".
_edi.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_valnum,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)));
_edi.setInputType(12290);
mostCurrent._lbtext.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("updatebase_tbptps"))));
break;
}
;
_edi.setTag((Object)(_c.GetString("cle")));
_edi.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_lb.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._scrollview1.getPanel().AddView((android.view.View)(_edi.getObject()),_lb.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),_lb.getTop(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
 }
};
// The panel height is 10 dip plus the last label's height times (rows + 4). Five rows with 40 dip
// labels give 10 + 40 × 9 = 370 dip. With no rows _lb is still null, so this throws and the catch
// logs it.
mostCurrent._scrollview1.getPanel().setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))+(_lb.getHeight()*(_c.getRowCount()+4)));
 } 
       catch (Exception e62) {
			processBA.setLastException(e62);
anywheresoftware.b4a.keywords.Common.LogImpl("33080280","erreur Base Param",0);
 };
_c.Close();
return "";
}
/**
 * Needs the layout to be loaded, because the three button entries start from the buttons' current
 * texts. Resource strings then replace any defaults they match, and the buttons are given the
 * final texts.
 */
public static String  _translation() throws Exception{
mostCurrent._resourcestrings.Initialize();
// Default texts, overridden by the application string resources when present
mostCurrent._resourcestrings.Put((Object)("updatebase_tredzone"),(Object)("Enter your Red Zone"));
mostCurrent._resourcestrings.Put((Object)("updatebase_tgreenzone"),(Object)("Enter the limits for Green Zone of Bargraph"));
mostCurrent._resourcestrings.Put((Object)("updatebase_tscalegraph"),(Object)("Scale of Graph"));
mostCurrent._resourcestrings.Put((Object)("updatebase_tflowrate"),(Object)("Theoretical fuel flow rate = 0.330l/mn"));
mostCurrent._resourcestrings.Put((Object)("updatebase_tspeed1000"),(Object)("Speed at 1000 rpm, you can adjust"));
mostCurrent._resourcestrings.Put((Object)("updatebase_ttimedistanceGPS"),(Object)("Time min in sec, distance min in meters, GPS2KML = 1 => Path ON"));
mostCurrent._resourcestrings.Put((Object)("updatebase_tbprpm"),(Object)("Break points of RPM for Map"));
mostCurrent._resourcestrings.Put((Object)("updatebase_tbptps"),(Object)("Break points of TPS for map"));
mostCurrent._resourcestrings.Put((Object)("updatebase_btndelete"),(Object)(mostCurrent._btndelete.getText()));
mostCurrent._resourcestrings.Put((Object)("updatebase_btnupdate"),(Object)(mostCurrent._btnupdate.getText()));
mostCurrent._resourcestrings.Put((Object)("updatebase_btnReturn"),(Object)(mostCurrent._btnreturn.getText()));
// The returned map replaces the defaults map, so later Get calls in _sptyp_itemclick read the
// merged texts.
mostCurrent._resourcestrings = mostCurrent._androidresources1.GetApplicationStrings(mostCurrent._resourcestrings);
mostCurrent._btndelete.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("updatebase_btndelete"))));
mostCurrent._btnupdate.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("updatebase_btnupdate"))));
mostCurrent._btnreturn.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("updatebase_btnReturn"))));
return "";
}
}
