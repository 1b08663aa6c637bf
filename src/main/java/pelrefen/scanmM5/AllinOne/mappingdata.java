/*
 * Drives a screen that averages one chosen MAPdata column over a 16 by 16 RPM and TPS grid,
 * wrapped in the B4A activity lifecycle. onCreate builds or reuses the process-wide BA and posts
 * WaitForLayout, which polls until the layout has a size and then calls afterFirstLayout.
 * afterFirstLayout raises globals, activity_create and activity_resume, which reach the static
 * subs further down. _activity_resume fills the spinner with column names, rebuilds the label grid
 * through _panel1_panels and fills it through _affichmoyenne, and a spinner pick calls
 * _affichmoyenne again. Every static sub reaches its state through mostCurrent, so the subs work
 * only while an instance is current.
 */
package pelrefen.scanmM5.AllinOne;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The screen that draws the CSV data csv2dif loaded into MAPdata of ScanMAP.db: on monitor's RPM x
 * TPS breakpoint grid, each cell shows the mean of the column the user picks.
 */
public class mappingdata extends Activity implements B4AActivity{
	/**
	 * The instance the static subs act on. onCreate and onResume set it and onPause clears it, so
	 * a sub called while it is null fails on its first dereference.
	 */
	public static mappingdata mostCurrent;
	/**
	 * Shared by all instances and reset to false in each onCreate, so WaitForLayout calls
	 * afterFirstLayout at most once per create.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag. It stays true until the first create in
	 * the process has finished.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate and kept by every later instance, so events and hooks from any
	 * instance go through the same object.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem and read by onCreateOptionsMenu. While it is null, the options menu
     * reports that there is nothing to show.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * A weak reference, so a paused instance can still be collected before the next onCreate tries
     * to finish it.
     */
    public static WeakReference<Activity> previousOne;
    
/**
 * All of these start as null. The subs below dereference _csv2dif, _utilbase and _monitor, so
 * those three must be set before activity_resume runs.
 */
public Common __c = null;
public pelrefen.scanmM5.AllinOne.main _main = null;
public pelrefen.scanmM5.AllinOne.updatebase _updatebase = null;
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
		// The process-wide BA is built once. Later instances reuse it and only finish the instance
		// left in previousOne, so one instance stays alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.mappingdata");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (mappingdata).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout raises the resume event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Drops the old activity BA, so nothing uses a stale one until afterFirstLayout stores the
        // new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout is polled only when the starter helper returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Runs once the layout has a measured size, which _panel1_panels needs, because it divides the
	 * panel's width and height into 17 parts.
	 */
	private void afterFirstLayout() {
        // Skip if a newer instance replaced this one while the layout was pending.
        if (this != mostCurrent)
			return;
		// Binds a BA to this activity and its layout, with processBA as its parent. Views created
		// by the subs are initialized against it.
		activityBA = new BA(this, layout, processBA, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.mappingdata");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			// isFirst is true only for the first create in the process, and activity_create
			// receives it before it is cleared.
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "pelrefen.scanmM5.AllinOne.mappingdata", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first, then globals. _globals creates the _baraction object that
        // _activity_create initializes, so raising create before globals would hit a null
        // reference.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (mappingdata) Create, isFirst = " + isFirst + " **");
        // Raised by name, so it reaches _activity_create with isFirst as its argument.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may lead to a pause, which clears mostCurrent. Resume is raised only
		// while this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (mappingdata) Resume **");
        // This first resume reaches _activity_resume only after the layout is measured, so the
        // grid gets a real size.
        processBA.raiseEvent(null, "activity_resume");
        // Called through reflection so that older APIs never link against the method. It rebuilds
        // the options menu with any items added during create.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Items are kept in the order they are added, and duplicates are not checked, so adding the
	 * same item twice shows it twice.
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
            // The home button is enabled only when a handler for it exists. Reflection keeps
            // ActionBar out of older APIs.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A true result from the hook means the hook built the menu itself, so the stored items
        // are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);	
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
			            // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM.
			            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // Event names are lowercased, so the handler is found as "<name>_click" whatever case
            // the item used.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
         // The up arrow turned on by setShowUpIndicator arrives here with the home id. It is
         // routed to _activity_actionbarhomeclick, and every other item goes to the default
         // handling.
         if (item.getItemId() == android.R.id.home) {
             processBA.raiseEvent(null, "activity_actionbarhomeclick");
             return true;
         } else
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
        public void onWindowFocusChanged(boolean hasFocus) {
       	 super.onWindowFocusChanged(hasFocus);
       	 if (processBA.subExists("activity_windowfocuschanged"))
       	    processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    	public static Class<?> getObject() {
		return mappingdata.class;
	}
	/**
	 * Cached on the first key event of each instance, so the event lookup runs only once.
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
			// From API 18, Back is handled in a posted runnable, after the key event returns, and
			// is always reported as consumed.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys, and Back before API 18, are handled at once. A false result falls
				// through to the default key handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shared by the delayed path, which sets kc and posts run(), and the direct path, which calls
	 * runDirectly straight away.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key. A false result on Back finishes the
			// activity.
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
	 public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		// Same pattern as onKeyDown, except that no case finishes the activity.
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
		// Stores the new intent, so later calls to getIntent return it instead of the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null if the pause comes before afterFirstLayout ran, so no pause
        // event is raised then.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (mappingdata) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // activity_pause is raised before mostCurrent is cleared. After that, ResumeMessage and
        // afterFirstLayout ignore this instance.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;

        // Kept only when the activity is not finishing, so that the next onCreate can finish this
        // one.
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
        // Posting delays activity_resume until onResume has returned. The posted message is
        // dropped if another instance has become current by then.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Keeps only a weak reference, so a queued message does not keep a replaced activity alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            mappingdata current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (mappingdata) Resume **");
            // This second check runs after the logging, in case mostCurrent changed in between.
            if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The result is forwarded to processBA with its data. The hook receives only the two
		// codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Reads grantResults at the same index as permissions, so both arrays must be the same
        // length. A longer permissions array throws an index exception.
        for (int i = 0;i < permissions.length;i++) {
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED. One event is raised for
            // each permission.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Static and reached by reflection through the package name, so the main module's process globals
 * are set up before any sub here runs.
 */
public static void initializeProcessGlobals() {
             try {
                // Process globals live in the main module and are reached by reflection. Any
                // failure there stops the activity with a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
/**
 * _spchamp lists the column names, _panel1 holds the grid views, and _baraction wraps the action
 * bar. _globals creates all three.
 */
public anywheresoftware.b4a.objects.SpinnerWrapper _spchamp = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public anywheresoftware.b4a.objects.StdActionBar _baraction = null;
public static String  _activity_actionbarhomeclick() throws Exception{
// The up arrow closes this screen.
mostCurrent._activity.Finish();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
// The layout file named here must exist in the app's assets, or create fails.
mostCurrent._activity.LoadLayout("frmMappingData",mostCurrent.activityBA);
// The action bar raises its events with the prefix "bar".
mostCurrent._baraction.Initialize("bar",mostCurrent.activityBA);
mostCurrent._baraction.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Lists the MAPdata columns the user can pick (all but the RPM and TPS indexes), builds the grid
 * and shows the means of the first one that holds values.
 */
public static String  _activity_resume() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
int _i = 0;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("MAP "+mostCurrent._csv2dif._nomcsv));
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Every row and column is read, but here only the column names and the null checks are used. The
// cursor's column order sets the spinner order.
_c.setObject(mostCurrent._utilbase._sqlmap.ExecQuery("SELECT * FROM MAPdata"));
// Stays -1 when every listed column is empty in every row. The spinner then keeps its default
// selection.
int _first = -1;
// Cleared first, because resume runs on every return to the screen and would otherwise add the
// names again.
mostCurrent._spchamp.Clear();
// Once a column with a value is found, later columns are listed but not scanned. Example: columns
// RPM, TPS, A, B, where A is all null and B has a value in row 3, give the spinner [A, B] and set
// _first to 1.
for (_i = 0; _i <= _c.getColumnCount()-1; _i++) {
if ((_c.GetColumnName(_i)).equals("RPM")==false && (_c.GetColumnName(_i)).equals("TPS")==false) { 
mostCurrent._spchamp.Add(_c.GetColumnName(_i));
// the spinner opens on the first column that holds values (csv2dif leaves the first one empty)
for (int _r = 0; _first<0 && _r <= _c.getRowCount()-1; _r++) {
_c.setPosition(_r);
if (_c.GetString2(_i) != null) { 
_first = mostCurrent._spchamp.getSize()-1;};
}
 };
}
_c.Close();
// The grid is rebuilt before the means are written, because _affichmoyenne looks its labels up by
// child index.
_panel1_panels();
if (_first>=0) { 
mostCurrent._spchamp.setSelectedIndex(_first);};
// With no columns besides RPM and TPS, the spinner is empty and the grid stays blank.
if (mostCurrent._spchamp.getSize()>0) { 
_affichmoyenne(mostCurrent._spchamp.getSelectedItem());};
return "";
}
/**
 * Shows in each cell the mean of the column over the MAPdata rows of that RPM and TPS index. A
 * cell with no value stays black.
 */
public static String  _affichmoyenne(String _champ) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
double[][] _somme = null;
int[][] _nombre = null;
anywheresoftware.b4a.objects.PanelWrapper _mp1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lxy = null;
int _i = 0;
int _j = 0;
int _t = 0;
String _st = "";
// Indexed [TPS][RPM]. A stored index outside 0 to 15 throws ArrayIndexOutOfBoundsException.
_somme = new double[16][16];
_nombre = new int[16][16];
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_c.setObject(mostCurrent._utilbase._sqlmap.ExecQuery("SELECT * FROM MAPdata"));
// RPM and TPS hold the breakpoint indexes csv2dif stored, TPS already reversed as in monitor's map.
for (_i = 0; _i <= _c.getRowCount()-1; _i++) {
_c.setPosition(_i);
// A null string means the cell holds SQL NULL and is skipped. Text that is not a number makes
// parseDouble throw NumberFormatException.
_st = _c.GetString(_champ);
if (_st != null) { 
// Example: two rows at TPS 3 and RPM 5 with values 10 and 14 leave 24 in _somme[3][5] and 2 in
// _nombre[3][5], so that cell shows 12.
_somme[_c.GetInt("TPS")][_c.GetInt("RPM")] = _somme[_c.GetInt("TPS")][_c.GetInt("RPM")]+Double.parseDouble(_st);
_nombre[_c.GetInt("TPS")][_c.GetInt("RPM")] = _nombre[_c.GetInt("TPS")][_c.GetInt("RPM")]+1;
 };
}
_c.Close();
// _j is the RPM index and reaches panel child _j+1, because child 0 is the TPS column. _t is the
// TPS index and reaches label _t+1, because label 0 is the RPM header.
for (_j = 0; _j <= 15; _j++) {
_mp1 = new anywheresoftware.b4a.objects.PanelWrapper();
_mp1.setObject((android.view.ViewGroup)(mostCurrent._panel1.GetView(_j+1).getObject()));
for (_t = 0; _t <= 15; _t++) {
_lxy = new anywheresoftware.b4a.objects.LabelWrapper();
_lxy.setObject((android.widget.TextView)(_mp1.GetView(_t+1).getObject()));
if (_nombre[_t][_j]>0) { 
// The arguments mean at least one integer digit, at most one decimal, no forced decimals and no
// grouping. So 12.0 shows as "12" and 12.34 shows as "12.3".
_lxy.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_somme[_t][_j]/_nombre[_t][_j],(int) (1),(int) (1),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
_lxy.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 }else {
// Cells with no values are reset, so values from a previously chosen column do not stay visible.
_lxy.setText(BA.ObjectToCharSequence(" "));
_lxy.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 };
}
}
// The chosen column is added to the title after the grid is filled.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("MAP "+mostCurrent._csv2dif._nomcsv+" : "+_champ));
return "";
}
public static String  _globals() throws Exception{
// New wrappers are created on every create, so nothing carries over from an earlier instance.
mostCurrent._spchamp = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._baraction = new anywheresoftware.b4a.objects.StdActionBar();
return "";
}
/**
 * The grid of monitor's map: child 0 is the TPS column (highest breakpoint at the top), children
 * 1..16 are the RPM columns, each with its header (in hundreds) and 16 cells.
 */
public static String  _panel1_panels() throws Exception{
int _base = 0;
int _c1 = 0;
int _w = 0;
anywheresoftware.b4a.objects.PanelWrapper _mp1 = null;
anywheresoftware.b4a.objects.PanelWrapper _mp2 = null;
anywheresoftware.b4a.objects.LabelWrapper _lxy = null;
int _i = 0;
int _j = 0;
int _c2 = 0;
// Example: a panel 680 wide and 340 high gives _w = 40 and _c1 = 20. Truncation leaves any spare
// pixels at the right and bottom edges.
_base = mostCurrent._panel1.getHeight();
_w = (int) (mostCurrent._panel1.getWidth()/(double)17);
_c1 = (int) (_base/(double)17);
// Cleared because this runs on every resume. Without it, grids would pile up and the child indexes
// _affichmoyenne uses would shift.
mostCurrent._panel1.RemoveAllViews();
mostCurrent._panel1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
_mp1 = new anywheresoftware.b4a.objects.PanelWrapper();
_mp1.Initialize(mostCurrent.activityBA,"");
mostCurrent._panel1.AddView((android.view.View)(_mp1.getObject()),(int) (0),(int) (0),_w,_base);
_mp1.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
for (_i = 0; _i <= 15; _i++) {
_lxy = new anywheresoftware.b4a.objects.LabelWrapper();
_lxy.Initialize(mostCurrent.activityBA,"");
_lxy.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// Label _i sits one row down, at (_i+1)*_c1, lining up with cell row _i of each RPM column, which
// is also one row below its header. So data row t sits beside tbreakpointtps[15-t].
_lxy.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._monitor._tbreakpointtps[15-_i],(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
_mp1.AddView((android.view.View)(_lxy.getObject()),(int) (0),(_i+1)*_c1,_w,_c1);
}
for (_j = 0; _j <= 15; _j++) {
_mp2 = new anywheresoftware.b4a.objects.PanelWrapper();
_mp2.Initialize(mostCurrent.activityBA,"");
mostCurrent._panel1.AddView((android.view.View)(_mp2.getObject()),(_j+1)*_w,(int) (0),_w,_base);
for (_c2 = 0; _c2 <= 16; _c2++) {
_lxy = new anywheresoftware.b4a.objects.LabelWrapper();
_lxy.Initialize(mostCurrent.activityBA,"");
// The tag holds the column and the row, as in "3;5" for the fifth cell of RPM column 3.
_lxy.setTag((Object)(BA.NumberToString(_j)+";"+BA.NumberToString(_c2)));
_lxy.setText(BA.ObjectToCharSequence(" "));
_lxy.setTextSize((float) (10));
_lxy.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lxy.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_lxy.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lxy.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
if (_c2==0) { 
_lxy.setColor(anywheresoftware.b4a.keywords.Common.Colors.Cyan);
// The header shows the breakpoint divided by 100 with no decimals, so 2500 shows as "25".
_lxy.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(mostCurrent._monitor._tbreakpointrpm[_j]/(double)100,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)));
 };
_mp2.AddView((android.view.View)(_lxy.getObject()),(int) (0),_c2*_c1,_w,_c1);
}
}
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _spchamp_itemclick(int _position,Object _value) throws Exception{
// Picking another column recomputes the whole grid from the database.
_affichmoyenne(BA.ObjectToString(_value));
return "";
}
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
            // Raised with the item title as its sender, under the lowercased event name plus
            // "_click".
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
/**
 * Re-posts itself until the layout has a width. The two early returns stop polling once the layout
 * has been handled or no instance is current.
 */
static class WaitForLayout implements Runnable {
	public void run() {
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
        
		// A width of 0 means the view is not measured yet, so the check runs again after 5 ms.
		// Once measured, the size is pinned into the layout params, and afterFirstLayout runs only
		// once.
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
			return;
		}
		// Pinning the measured size keeps later layout passes from changing the dimensions that
		// the grid was computed from.
		mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
		mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
		afterFirstLayout = true;
		mostCurrent.afterFirstLayout();
	}
}
}
