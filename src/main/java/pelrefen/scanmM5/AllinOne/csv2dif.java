/*
 * Android screen that lists the files named with csv in the ScanM5X folder of external storage and
 * lets the user pick some of them into a second list. From the options menu the user can convert
 * one picked file into DIF records, merge several files that share a header line into one file,
 * load one file into the MAPdata table and open the mappingdata screen, or edit the ChampDif field
 * descriptions through a cursor form. The lifecycle methods create one process-wide processBA,
 * poll until the layout has a size, then raise globals, activity_create and activity_resume, which
 * run the static underscore methods. Those methods reach every view through the static
 * mostCurrent. Conversion first needs _entete to find each header field of the file in ChampDif;
 * an unknown field swaps in the edit form, and saving it reruns the conversion. State shared
 * between handlers lives in statics such as _path1 and _stseparateur and in the modutil list that
 * collects the DIF lines.
 */
package pelrefen.scanmM5.AllinOne;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Each new instance becomes mostCurrent in onCreate and onResume and stops being it in its own
 * onPause; the static handlers below work only through mostCurrent, so they depend on an instance
 * being current when they run.
 */
public class csv2dif extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared to null in the current instance's onPause;
	 * WaitForLayout, ResumeMessage and all static handlers read views through it.
	 */
	public static csv2dif mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a non-zero width, which ends the polling; onCreate
	 * sets it back to false for each new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first afterFirstLayout of the process has raised activity_create; that value
	 * reaches _activity_create as its first-time flag, so the database check there runs once per
	 * process.
	 */
	static boolean isFirst = true;
	private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing; when onCreate runs again
     * with processBA already set, that instance is finished so only one copy of this screen
     * remains. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
	/**
	 * Lazy cache of whether an activity_keypress sub exists, looked up on the first key press;
	 * null means not checked yet.
	 */
	private Boolean onKeySubExist = null;
	/**
	 * Same lazy cache for activity_keyup, read by onKeyUp.
	 */
	private Boolean onKeyUpSubExist = null;

@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // processBA is static, so it and the device scale are set up only for the first instance
        // in the process; later instances reuse it and instead finish a leftover paused instance.
        if (processBA == null) {
			processBA = new BA(getApplicationContext(), null, null, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.csv2dif");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The identity check keeps a recreated instance from finishing itself.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (csv2dif).");
				p.finish();
			}
		}
        // The screen counts as paused until afterFirstLayout clears this flag after
        // activity_create has run.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the link to the previous instance's activity-level object; afterFirstLayout stores
        // the new one once the layout is sized.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // The layout has no size until Android measures it, so a WaitForLayout poll is posted 5 ms
        // later, but only when startFromActivity returns true.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the current layout reports a non-zero width, then runs
	 * afterFirstLayout once. It stops without work when the layout step is already done or no
	 * instance is current, for example when onPause cleared mostCurrent before measurement.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
            }
            else {
		        // Copies the measured pixel size into the layout parameters before any layout file
		        // is loaded into it.
		        mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			    mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
                afterFirstLayout = true;
			    mostCurrent.afterFirstLayout();
			}
		}
	}
	/**
	 * Runs once per instance after measurement: builds activityBA over the sized layout, sets
	 * process and screen globals, raises activity_create with isFirst, then activity_resume. The
	 * order matters because _activity_create calls Initialize on _baraction, which stays null
	 * until _globals has created it.
	 */
	private void afterFirstLayout() {
        // A late poll for an instance that is no longer current does nothing.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.csv2dif");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // The view id counter restarts at 0 for the views this instance will create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode SHELL is raised once per process, then CREATE with the new contexts before
        // the activity wrapper is reset.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "pelrefen.scanmM5.AllinOne.csv2dif", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals, reached through the main class, are set before the globals event
        // refills this instance's fields, so _globals has the last word on values such as
        // _stseparateur.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (csv2dif) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create runs handler code; if another instance became current meanwhile, this
		// one must not go on to resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (csv2dif) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection on API 11 and later so the menu is rebuilt
        // from the items added during activity_create; a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * The list is created on first use; onCreateOptionsMenu adds its items to the menu in the
	 * order they were appended here.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The Up button is enabled only when an activity_actionbarhomeclick sub exists, so a
            // tap on it reaches onOptionsItemSelected as android.R.id.home.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true replaces the whole menu build below.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Without items no menu is built, and returning false keeps it from showing.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Items flagged addToBar are placed in the action bar through
				        // setShowAsAction, called by reflection because the method exists only
				        // from API 11.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased before _click is added, e.g. mnuCSVtoDIF becomes
			// mnucsvtodif_click, which matches _mnucsvtodif_click below.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}  
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The Up button raises activity_actionbarhomeclick, whose handler in this class finishes the
    // screen; other items go to the default handling.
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
    // The hook's result is ignored and true is returned, so a menu that was built is shown.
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
	 * Holds the lower-cased event name and raises name_click with the item title as sender;
	 * returning true marks the click as handled.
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
		return csv2dif.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook returning true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and later Back is handled in a posted runnable and reported as consumed at
            // once; the posted run then raises activity_keypress and may finish the screen.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                hke.kc = keyCode;
                BA.handler.post(hke);
                return true;
            }
            else {
                // Other keys are decided synchronously so the return value can tell Android
                // whether the key was used.
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Raises activity_keypress either at once through runDirectly or later from the handler queue
     * with the key code stored before posting.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            // A null or true result consumes the key; false on Back finishes the screen; false on
            // any other key returns false so onKeyDown falls back to the default handling.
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
			// Same rule for key-up: a null or true result consumes the key, false lets the default
			// handling run.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it instead of the one that started
		// the screen.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing to report before the first layout has created _activity, or when this is not the
        // current instance.
        if (_activity == null || this != mostCurrent)
            return; 
		// Open message boxes are dismissed before the pause event runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // isFinishing serves as UserClosed: true when the screen is closing, e.g. after Finish or
        // Back, false when it is only hidden; _activity_pause closes the update cursor only in the
        // first case.
        BA.LogInfo("** Activity (csv2dif) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // From here until the next onResume the static handlers have no instance to work on.
        mostCurrent = null;
        // An instance that is only hidden is remembered so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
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
        // activityBA is still null on the first resume, whose resume event afterFirstLayout raises
        // itself; later resumes post a ResumeMessage instead.
        if (activityBA != null) {
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Keeps only a weak reference, so a queued message does not hold a destroyed screen; it does
     * nothing if another instance became current or a pause cleared mostCurrent before it ran.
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
            BA.LogInfo("** Activity (csv2dif) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
	      android.content.Intent data) {
		// Results go first to processBA.onActivityResult; the hook receives only the two codes,
		// not the returned data.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // One activity_permissionresult event per permission, with true when its grant result is
        // 0; grantResults is read at the same index, so both arrays must have the same length.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Looks up the package's main class by name and calls its static initializeProcessGlobals; any
     * reflection failure is rethrown unchecked, which stops afterFirstLayout there.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Name of the file sent to the map view, set from the picked item in _mnumap_click and kept for
 * the whole process.
 */
public static String _nomcsv = "";
/**
 * Folder that both lists show and that every read of a picked file is relative to; _refreschmenu
 * sets it to the ScanM5X folder for csv or to the external root for DIR.
 */
public static String _path1 = "";
/**
 * _pointv holds ";" and _septab a tab character, both set in _globals; the file handlers look for
 * them in a file's first line to pick the separator.
 */
public static String _pointv = "";
public static String _septab = "";
/**
 * Regex passed to Regex.Split for each file line; _globals empties it, _activity_resume sets it to
 * ";", and each file handler replaces it from the file's first line.
 */
public static String _stseparateur = "";
/**
 * Row count of ChampDif read by _entete; _btnsave_click increments it and passes it to _adddif.
 */
public static int _nbsensordif = 0;
public anywheresoftware.b4a.objects.ListViewWrapper _listview1 = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listmerge = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
/**
 * Cursor over the displayed ChampDif rows in ordre order; the update form's next, previous and
 * update buttons move through it and _activity_pause closes it when the user leaves.
 */
public anywheresoftware.b4a.sql.SQL.CursorWrapper _cursorupdate = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsave = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnupdate = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnexit = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnnext = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnprevious = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txnomdif = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txrangemax = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txrangemin = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtitle = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txunit = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbchampcsv = null;
/**
 * Dashboard parameters, reread on each resume through _readbaseconso.
 */
public dashboard._paramdash _dashconst = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmenu = null;
public anywheresoftware.b4a.objects.StdActionBar _baraction = null;
public uk.co.martinpearman.b4a.androidresources.AndroidResources _androidresources1 = null;
/**
 * Maps a text key to the string shown on screen; _translation fills it before any menu or title
 * reads it.
 */
public anywheresoftware.b4a.objects.collections.Map _resourcestrings = null;
public main _main = null;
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
public modgps _modgps = null;
public servicegps _servicegps = null;
public httputils2service _httputils2service = null;
public static String  _activity_actionbarhomeclick() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Sets up the file picker: orientation by physical size, the action bar, the frmcsvdif layout, the
 * texts, then six menu items whose event names match the _mnu..._click handlers of this class.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.phone.Phone _phone = null;
// The database check runs on the first create of the process only.
if (_firsttime) { 
mostCurrent._utilbase._baseexiste(mostCurrent.activityBA);
 };
_phone = new anywheresoftware.b4a.phone.Phone();
mostCurrent._scale._setscalerate(mostCurrent.activityBA,0.5);
// A device whose reported physical size is under 8 gets orientation value 1, any other 0; a size
// of exactly 8 takes the second branch.
if (mostCurrent._scale._getdevicephysicalsize(mostCurrent.activityBA)<8) { 
_phone.SetScreenOrientation(processBA,(int) (1));
 }else {
_phone.SetScreenOrientation(processBA,(int) (0));
 };
mostCurrent._baraction.Initialize("bar",mostCurrent.activityBA);
mostCurrent._baraction.setNavigationMode(mostCurrent._baraction.NAVIGATION_MODE_STANDARD);
mostCurrent._baraction.setShowUpIndicator(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.LoadLayout("frmcsvdif",mostCurrent.activityBA);
// _translation must run before the AddMenuItem calls, whose titles are read from _resourcestrings.
_translation();
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_mnuCSVtoDIF"))),"mnuCSVtoDIF");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_mnuMergeCSV"))),"mnuMergeCSV");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_mnuUpdateFields"))),"mnuUpdateFields");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_mnuHelp"))),"mnuHelp");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_mnuMAP"))),"mnuMAP");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_mnuPref"))),"mnuPref");
mostCurrent._dashconst.Initialize();
return "";
}
/**
 * The cursor is closed only when the screen is finishing; a plain pause leaves it open.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed==anywheresoftware.b4a.keywords.Common.True) { 
if (mostCurrent._cursorupdate.IsInitialized()) { 
mostCurrent._cursorupdate.Close();
 };
 };
return "";
}
/**
 * Rebuilds the picker on each resume: the separator goes back to ";", dashboard parameters are
 * reread, and the menu button stays hidden until the merge list has an item. _refreschmenu also
 * clears both lists, so picked files do not survive a resume.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._stseparateur = mostCurrent._pointv;
mostCurrent._dashconst = mostCurrent._utilbase._readbaseconso(mostCurrent.activityBA);
mostCurrent._btnmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
_refreschmenu("csv");
return "";
}
/**
 * Appends the data rows of the CSV to modutil's _ltcomdif after the header part written by
 * _initheadcomdb. For a row "12;3.5" the entries are BOT, then "0," followed by the float 1 as
 * text, V, then "0,3.5", V, and -1,0; the first column is written as 1 whatever it holds. EOD
 * closes the list and each entry then gets a carriage return.
 */
public static String  _adddatacomdb(anywheresoftware.b4a.objects.collections.List _ltdata,String _fileout) throws Exception{
long _no = 0L;
String _line = "";
String[] _tst = null;
int _p = 0;
int _nni = 0;
float _f = 0f;
String _rng = "";
mostCurrent._listview1.setVisible(anywheresoftware.b4a.keywords.Common.False);
// one BOT ... -1,0 tuple per CSV data line
{
final double step296 = 1;
final double limit296 = (long) (_ltdata.getSize()-1);
// Starts at 1, skipping the header line.
for (_no = (long) (1) ; (step296 > 0 && _no <= limit296) || (step296 < 0 && _no >= limit296); _no = ((long)(0 + _no + step296))) {
// Every tenth row updates the title with a percentage and yields with DoEvents, e.g. row 100 of a
// 250-line list shows 40 %.
if (_no%10==0) { 
_nni = 0;
_nni = (int) ((_no/(double)_ltdata.getSize())*100);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Avancement : "+BA.NumberToString(_nni)+" %"));
anywheresoftware.b4a.keywords.Common.DoEvents();
 };
_line = "";
_line = BA.ObjectToString(_ltdata.Get((int) (_no)));
anywheresoftware.b4a.keywords.Common.LogImpl("338141970","Log: "+BA.NumberToString(_no),0);
mostCurrent._modutil._ltcomdif.Add((Object)("BOT"));
_tst = new String[(int) (0)];
java.util.Arrays.fill(_tst,"");
_tst = anywheresoftware.b4a.keywords.Common.Regex.Split(mostCurrent._stseparateur,_line);
{
final int step309 = 1;
final int limit309 = (int) (_tst.length-1);
for (_p = (int) (0) ; (step309 > 0 && _p <= limit309) || (step309 < 0 && _p >= limit309); _p = ((int)(0 + _p + step309)) ) {
// Commas become spaces before parsing, so "3.5" parses but "3,5" becomes "3 5" and parseDouble
// throws NumberFormatException, ending the conversion; the parse only checks the text is numeric,
// and the text is what gets written.
_tst[_p] = BA.ObjectToString(_tst[_p].replace(",",BA.ObjectToCharSequence(" ")));
_f = 0f;
_f = (float)(Double.parseDouble(_tst[_p]));
switch (_p) {
case 0: {
_rng = "";
_rng = "0,"+BA.NumberToString((float) (1));
mostCurrent._modutil._ltcomdif.Add((Object)(_rng));
 break; }
default: {
_rng = "";
_rng = "0,"+_tst[_p];
mostCurrent._modutil._ltcomdif.Add((Object)(_rng));
 break; }
}
;
// A V entry follows each field's pair.
mostCurrent._modutil._ltcomdif.Add((Object)("V"));
 }
};
mostCurrent._modutil._ltcomdif.Add((Object)("-1,0"));
 }
};
mostCurrent._modutil._ltcomdif.Add((Object)("EOD"));
{
final double step337 = 1;
final double limit337 = (long) (mostCurrent._modutil._ltcomdif.getSize()-1);
for (_no = (long) (0) ; (step337 > 0 && _no <= limit337) || (step337 < 0 && _no >= limit337); _no = ((long)(0 + _no + step337))) {
// Every entry of the whole list, header part included, gets Chr(13) appended before the list is
// written.
mostCurrent._modutil._ltcomdif.Set((int) (_no),(Object)(BA.ObjectToString(mostCurrent._modutil._ltcomdif.Get((int) (_no)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)))));
 }
};
mostCurrent._listview1.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * True shows the navigation and update buttons for editing existing rows; false shows only Save,
 * for adding the unknown field found by _entete.
 */
public static String  _boutondb(boolean _update) throws Exception{
mostCurrent._btnsave.setVisible(anywheresoftware.b4a.keywords.Common.Not(_update));
mostCurrent._btnnext.setVisible(_update);
mostCurrent._btnprevious.setVisible(_update);
mostCurrent._btnupdate.setVisible(_update);
return "";
}
public static String  _btnexit_click() throws Exception{
int _i = 0;
{
final int step136 = -1;
final int limit136 = (int) (0);
// Views are removed from the last index down to 0 so each removal leaves the indexes still to
// visit unchanged.
for (_i = (int) (mostCurrent._activity.getNumberOfViews()-1) ; (step136 > 0 && _i <= limit136) || (step136 < 0 && _i >= limit136); _i = ((int)(0 + _i + step136)) ) {
mostCurrent._activity.RemoveViewAt(_i);
 }
};
// Reloading frmcsvdif and rerunning _activity_resume puts the file picker back with empty lists.
mostCurrent._activity.LoadLayout("frmcsvdif",mostCurrent.activityBA);
_activity_resume();
return "";
}
public static String  _btnmenu_click() throws Exception{
mostCurrent._activity.OpenMenu();
return "";
}
/**
 * Moves forward only while a next row exists: with 5 rows, position 4 stays at 4; nothing happens
 * before a cursor was opened.
 */
public static String  _btnnext_click() throws Exception{
if (mostCurrent._cursorupdate.IsInitialized()) { 
if (mostCurrent._cursorupdate.getPosition()<mostCurrent._cursorupdate.getRowCount()-1) { 
mostCurrent._cursorupdate.setPosition((int) (mostCurrent._cursorupdate.getPosition()+1));
_refreshfield(mostCurrent._cursorupdate,mostCurrent._cursorupdate.getPosition());
 };
 };
return "";
}
/**
 * Moves back only down to row 0.
 */
public static String  _btnprevious_click() throws Exception{
if (mostCurrent._cursorupdate.IsInitialized()) { 
if (mostCurrent._cursorupdate.getPosition()>0) { 
mostCurrent._cursorupdate.setPosition((int) (mostCurrent._cursorupdate.getPosition()-1));
_refreshfield(mostCurrent._cursorupdate,mostCurrent._cursorupdate.getPosition());
 };
 };
return "";
}
/**
 * Adds the field shown in the form as a new ChampDif entry, then reruns the conversion, which
 * checks the header again and either shows the next unknown field or writes the DIF file.
 */
public static String  _btnsave_click() throws Exception{
int _smin = 0;
int _smax = 0;
mostCurrent._btnsave.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_smin = 0;
_smax = 0;
// Range texts are parsed as doubles and truncated, so "12.9" stores 12; empty or non-numeric text
// throws NumberFormatException before any record is added.
_smin = (int) (Double.parseDouble(mostCurrent._txrangemin.getText()));
_smax = (int) (Double.parseDouble(mostCurrent._txrangemax.getText()));
// The count from _entete is incremented and passed to _adddif with the form values, a fixed 0 and
// 4096 pair and "OUI".
_nbsensordif = (int) (_nbsensordif+1);
mostCurrent._utilbase._adddif(mostCurrent.activityBA,mostCurrent._utilbase._sql1,_nbsensordif,(int) (1),mostCurrent._lbchampcsv.getText(),mostCurrent._txnomdif.getText(),mostCurrent._txunit.getText(),mostCurrent._txtitle.getText(),_smin,_smax,(int) (0),(int) (4096),"OUI");
mostCurrent._btnsave.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_mnucsvtodif_click();
return "";
}
/**
 * Writes the form's unit, title, ranges and name to the ChampDif row under the cursor, matched by
 * its id column, then reopens the same query and returns to the same position so next and previous
 * go on from this row.
 */
public static String  _btnupdate_click() throws Exception{
anywheresoftware.b4a.objects.collections.Map _mapc = null;
anywheresoftware.b4a.objects.collections.Map _mapw = null;
int _i = 0;
int _smin = 0;
int _smax = 0;
int _n = 0;
_mapw = new anywheresoftware.b4a.objects.collections.Map();
_mapc = new anywheresoftware.b4a.objects.collections.Map();
_mapc.Initialize();
_smin = 0;
_smax = 0;
_smin = (int) (Double.parseDouble(mostCurrent._txrangemin.getText()));
_smax = (int) (Double.parseDouble(mostCurrent._txrangemax.getText()));
{
final int step377 = 1;
final int limit377 = (int) (mostCurrent._cursorupdate.getColumnCount()-1);
for (_i = (int) (0) ; (step377 > 0 && _i <= limit377) || (step377 < 0 && _i >= limit377); _i = ((int)(0 + _i + step377)) ) {
// Column names are lower-cased so the id lookup works whatever case the table declares.
_mapc.Put((Object)(mostCurrent._cursorupdate.GetColumnName(_i).toLowerCase()),(Object)(mostCurrent._cursorupdate.GetString2(_i)));
 }
};
_mapw.Initialize();
_mapw.Put((Object)("id"),_mapc.Get((Object)("id")));
mostCurrent._utilbase._updaterecord(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"ChampDif","unit",(Object)(mostCurrent._txunit.getText()),_mapw);
mostCurrent._utilbase._updaterecord(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"ChampDif","title",(Object)(mostCurrent._txtitle.getText()),_mapw);
mostCurrent._utilbase._updaterecord(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"ChampDif","rangemin",(Object)(_smin),_mapw);
mostCurrent._utilbase._updaterecord(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"ChampDif","rangemax",(Object)(_smax),_mapw);
mostCurrent._utilbase._updaterecord(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"ChampDif","name",(Object)(mostCurrent._txnomdif.getText()),_mapw);
_n = 0;
_n = mostCurrent._cursorupdate.getPosition();
mostCurrent._cursorupdate.Close();
// The query and order match _mnuupdatefields_click, and none of the updated columns affect the
// displayed filter or ordre, so the saved position still points to the same row after the requery.
mostCurrent._cursorupdate.setObject(mostCurrent._utilbase._sql1.ExecQuery("SELECT * FROM ChampDif WHERE displayed LIKE 'OUI' ORDER BY ordre"));
mostCurrent._cursorupdate.setPosition(_n);
return "";
}
/**
 * Returns true when each picked file begins with the same first line as the first picked file,
 * compared as exact text, and sets the separator from that line; its callers reach it only with
 * two or more files.
 */
public static boolean  _controleentete() throws Exception{
anywheresoftware.b4a.objects.collections.List _ltcontrole = null;
String _st = "";
int _i = 0;
_ltcontrole = new anywheresoftware.b4a.objects.collections.List();
_ltcontrole.Initialize();
_ltcontrole = anywheresoftware.b4a.keywords.Common.File.ReadList(_path1,BA.ObjectToString(mostCurrent._listmerge.GetItem((int) (0))));
_st = "";
_st = BA.ObjectToString(_ltcontrole.Get((int) (0)));
// Tab is tested first and ";" second, so a line holding both ends with ";" as separator, and a
// line holding neither keeps the current value.
if (_st.contains(mostCurrent._septab)) { 
mostCurrent._stseparateur = mostCurrent._septab;
 };
if (_st.contains(mostCurrent._pointv)) { 
mostCurrent._stseparateur = mostCurrent._pointv;
 };
// every file must start with the same header line as the first one
{
final double step512 = 1;
final double limit512 = (long) (mostCurrent._listmerge.getSize()-1);
for (_i = (int) (1) ; (step512 > 0 && _i <= limit512) || (step512 < 0 && _i >= limit512); _i = ((int)(0 + _i + step512)) ) {
_ltcontrole = anywheresoftware.b4a.keywords.Common.File.ReadList(_path1,BA.ObjectToString(mostCurrent._listmerge.GetItem(_i)));
// The first mismatch returns false at once, so later files are not read.
if ((_st).equals(BA.ObjectToString(_ltcontrole.Get((int) (0))))==false) {
if (true) return anywheresoftware.b4a.keywords.Common.False;
if (true) break;
 };
 }
};
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * Builds and runs CREATE TABLE MAPdata with one REAL column per header name in file order, after
 * dropping any earlier MAPdata; e.g. Time and RPM give CREATE TABLE MAPdata("Time" REAL, "RPM"
 * REAL).
 */
public static String  _createtabledata(String[] _tbs) throws Exception{
String _champs = "";
String _st = "";
int _i = 0;
_champs = "";
_st = "";
_champs = "CREATE TABLE MAPdata("+_quoteidentifier(_tbs[(int) (0)])+" REAL";
{
final int step606 = 1;
final int limit606 = (int) (_tbs.length-1);
for (_i = (int) (1) ; (step606 > 0 && _i <= limit606) || (step606 < 0 && _i >= limit606); _i = ((int)(0 + _i + step606)) ) {
_st = _st+", "+_quoteidentifier(_tbs[_i])+" REAL";
 }
};
_champs = _champs+_st+")";
anywheresoftware.b4a.keywords.Common.LogImpl("338666249","champs: "+_champs,0);
mostCurrent._utilbase._sqlmap.ExecNonQuery("DROP TABLE If EXISTS MAPdata");
mostCurrent._utilbase._sqlmap.ExecNonQuery(_champs);
return "";
}
/**
 * Wraps a name in double quotes and doubles any quote inside it, so a"b becomes "a""b" and header
 * names with spaces or symbols form valid SQL identifiers.
 */
private static String _quoteidentifier(String _name) {
return "\""+_name.replace("\"","\"\"")+"\"";
}
/**
 * Checks the CSV header against ChampDif and prepares the table for conversion, returning true
 * only when every header field was found. It also resets modutil's _ltcomdif, which _initheadcomdb
 * and _adddatacomdb then fill.
 */
public static boolean  _entete(anywheresoftware.b4a.objects.collections.List _ltfile) throws Exception{
int _no = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _ltcsv = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
String _header = "";
anywheresoftware.b4a.objects.collections.Map _map1 = null;
String[] _tst = null;
String _st = "";
int _p = 0;
int _a = 0;
int _i = 0;
mostCurrent._modutil._ltcomdif.Initialize();
_ltcsv = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_ltcsv.setObject(mostCurrent._utilbase._sql1.ExecQuery("SELECT * FROM ChampDif"));
// The row count also sets _nbsensordif, which _btnsave_click increments.
_nbsensordif = _ltcsv.getRowCount();
{
final int step389 = 1;
final int limit389 = _nbsensordif;
// First every field is hidden: ids 0 through the row count inclusive are set to Displayed NON,
// e.g. 3 rows touch ids 0, 1, 2 and 3.
for (_no = (int) (0) ; (step389 > 0 && _no <= limit389) || (step389 < 0 && _no >= limit389); _no = ((int)(0 + _no + step389)) ) {
_map1.Initialize();
_map1.Put((Object)("id"),(Object)(_no));
mostCurrent._utilbase._updaterecord(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"ChampDif","Displayed",(Object)("NON"),_map1);
 }
};
_ltcsv.Close();
_header = "";
_header = BA.ObjectToString(_ltfile.Get((int) (0)));
if (_header.contains(mostCurrent._septab)) { 
mostCurrent._stseparateur = mostCurrent._septab;
 };
if (_header.contains(mostCurrent._pointv)) { 
mostCurrent._stseparateur = mostCurrent._pointv;
 };
_tst = new String[(int) (0)];
java.util.Arrays.fill(_tst,"");
_tst = anywheresoftware.b4a.keywords.Common.Regex.Split(mostCurrent._stseparateur,_header);
_p = 0;
_a = 0;
// each header field must exist in ChampDif, otherwise its edit form is shown
{
final int step422 = 1;
final int limit422 = (int) (_tst.length-1);
for (_p = (int) (0) ; (step422 > 0 && _p <= limit422) || (step422 < 0 && _p >= limit422); _p = ((int)(0 + _p + step422)) ) {
_st = "";
_st = BA.ObjectToString(_tst[_p].replace(",",BA.ObjectToCharSequence(" ")));
// Each field name, commas turned into spaces, is looked up with LIKE; SQLite's LIKE ignores ASCII
// case and treats % and _ as wildcards, so "rpm" finds a cle of RPM.
_c.setObject(mostCurrent._utilbase._sql1.ExecQuery2("SELECT id FROM ChampDif WHERE cle LIKE ?",new String[]{_st}));
_map1.Initialize();
if (_c.getRowCount()>0) { 
_c.setPosition((int) (0));
_map1.Put((Object)("id"),(Object)(_c.GetInt("id")));
// Found fields become displayed and get ordre 1, 2, 3 and so on in header order, the order the
// update form lists them in.
_a = (int) (_a+1);
mostCurrent._utilbase._updaterecord(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"ChampDif","Displayed",(Object)("OUI"),_map1);
mostCurrent._utilbase._updaterecord(mostCurrent.activityBA,mostCurrent._utilbase._sql1,"ChampDif","ordre",(Object)(_a),_map1);
_c.Close();
 }else {
// On the first unknown field the screen is replaced by the edit form, prefilled with the field
// name as name and title, "Unit " plus the name, and a max range of 1000; false tells the caller
// to write nothing.
anywheresoftware.b4a.keywords.Common.LogImpl("338404130",_st+" No found",0);
_c.Close();
{
final int step446 = -1;
final int limit446 = (int) (0);
for (_i = (int) (mostCurrent._activity.getNumberOfViews()-1) ; (step446 > 0 && _i <= limit446) || (step446 < 0 && _i >= limit446); _i = ((int)(0 + _i + step446)) ) {
mostCurrent._activity.RemoveViewAt(_i);
 }
};
mostCurrent._activity.LoadLayout("frmupdateSensordif",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_lbupdatesensors"))));
_boutondb(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbchampcsv.setText(BA.ObjectToCharSequence(_st));
mostCurrent._txnomdif.setText(BA.ObjectToCharSequence(_st));
mostCurrent._txtitle.setText(BA.ObjectToCharSequence(_st));
mostCurrent._txunit.setText(BA.ObjectToCharSequence("Unit "+_st));
mostCurrent._txrangemax.setText(BA.ObjectToCharSequence(1000));
if (true) return anywheresoftware.b4a.keywords.Common.False;
if (true) break;
 };
 }
};
{
// With all fields found, the picker layout and the csv list come back before returning true.
final int step470 = -1;
final int limit470 = (int) (0);
for (_i = (int) (mostCurrent._activity.getNumberOfViews()-1) ; (step470 > 0 && _i <= limit470) || (step470 < 0 && _i >= limit470); _i = ((int)(0 + _i + step470)) ) {
mostCurrent._activity.RemoveViewAt(_i);
 }
};
mostCurrent._activity.LoadLayout("frmcsvdif",mostCurrent.activityBA);
_listfoldercontent(_path1,"csv");
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * Runs for each new instance before activity_create and gives every view field a fresh wrapper; it
 * also sets both separators, empties the chosen one and sets _nbsensordif back to 0.
 */
public static String  _globals() throws Exception{
mostCurrent._pointv = ";";
mostCurrent._septab = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (9)));
mostCurrent._stseparateur = "";
mostCurrent._listview1 = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._listmerge = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cursorupdate = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
mostCurrent._btnsave = new anywheresoftware.b4a.objects.ButtonWrapper();
_nbsensordif = 0;
mostCurrent._btnupdate = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnexit = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnnext = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnprevious = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._txnomdif = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txrangemax = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txrangemin = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtitle = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txunit = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lbchampcsv = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._dashconst = new pelrefen.scanmM5.AllinOne.dashboard._paramdash();
mostCurrent._btnmenu = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._baraction = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._androidresources1 = new uk.co.martinpearman.b4a.androidresources.AndroidResources();
mostCurrent._resourcestrings = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Adds the folders of a path, sorted, as two-line items of name and size, skipping names with a
 * dot. The folder test uses the external root and the size uses _path1, while the only caller
 * passes the root with _path1 set to it, so all three agree.
 */
public static String  _listfolder(String _path) throws Exception{
anywheresoftware.b4a.objects.collections.List _ft = null;
String _s = "";
String _size1 = "";
int _i = 0;
_ft = new anywheresoftware.b4a.objects.collections.List();
_ft = anywheresoftware.b4a.keywords.Common.File.ListFiles(_path);
_ft.Sort(anywheresoftware.b4a.keywords.Common.True);
{
final double step583 = 1;
final double limit583 = (long) (_ft.getSize()-1);
for (_i = (int) (0) ; (step583 > 0 && _i <= limit583) || (step583 < 0 && _i >= limit583); _i = ((int)(0 + _i + step583)) ) {
_s = "";
_s = BA.ObjectToString(_ft.Get(_i));
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_s)) { 
_size1 = "";
_size1 = BA.NumberToString(anywheresoftware.b4a.keywords.Common.File.Size(_path1,_s))+"octets";
if (_s.indexOf(".")==-1) { 
mostCurrent._listview1.AddTwoLines(BA.ObjectToCharSequence(_s),BA.ObjectToCharSequence(_size1));};
 };
 }
};
return "";
}
/**
 * Refills listview1 with the sorted names under a path that contain _ext anywhere, each with its
 * size in bytes; "data.csv.bak" matches csv as well.
 */
public static String  _listfoldercontent(String _path,String _ext) throws Exception{
anywheresoftware.b4a.objects.collections.List _ft = null;
String _s = "";
String _size1 = "";
int _i = 0;
_ft = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._listview1.Clear();
_ft = anywheresoftware.b4a.keywords.Common.File.ListFiles(_path);
_ft.Sort(anywheresoftware.b4a.keywords.Common.True);
{
final double step571 = 1;
final double limit571 = (long) (_ft.getSize()-1);
for (_i = (int) (0) ; (step571 > 0 && _i <= limit571) || (step571 < 0 && _i >= limit571); _i = ((int)(0 + _i + step571)) ) {
_s = "";
_s = BA.ObjectToString(_ft.Get(_i));
if (_s.contains(_ext)) { 
_size1 = "";
_size1 = BA.NumberToString(anywheresoftware.b4a.keywords.Common.File.Size(_path,_s))+"octets";
mostCurrent._listview1.AddTwoLines(BA.ObjectToCharSequence(_s),BA.ObjectToCharSequence(_size1));
 };
 }
};
return "";
}
/**
 * Tapping an item in the merge list removes it; the menu button is visible exactly while the list
 * still has items.
 */
public static String  _listmerge_itemclick(int _position,Object _value) throws Exception{
mostCurrent._listmerge.RemoveAt(_position);
if (mostCurrent._listmerge.getSize()>0) { 
mostCurrent._btnmenu.setVisible(anywheresoftware.b4a.keywords.Common.True);}
else {
mostCurrent._btnmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * Adds the tapped name to the merge list; the same file can be added more than once, and merge
 * reads each copy again. A failure shows in label1 instead of stopping.
 */
public static String  _listview1_itemclick(int _position,Object _value) throws Exception{
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_lbfilemenu"))));
try {
mostCurrent._listmerge.AddSingleLine(BA.ObjectToCharSequence(_value));
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
mostCurrent._label1.setText(BA.ObjectToCharSequence("error "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA))));
 };
if (mostCurrent._listmerge.getSize()>0) { 
mostCurrent._btnmenu.setVisible(anywheresoftware.b4a.keywords.Common.True);}
else {
mostCurrent._btnmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * Converts exactly one picked file; none or several show a message and do nothing else.
 */
public static String  _mnucsvtodif_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _ltdata = null;
String _fileout = "";
String _newnom = "";
int _i = 0;
if (mostCurrent._listmerge.getSize()>1) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_msboneonly"))),BA.ObjectToCharSequence("Impossible"),mostCurrent.activityBA);
 }else if(mostCurrent._listmerge.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_msgaumoins1"))),BA.ObjectToCharSequence("Impossible"),mostCurrent.activityBA);
 }else {
_ltdata = new anywheresoftware.b4a.objects.collections.List();
_ltdata = anywheresoftware.b4a.keywords.Common.File.ReadList(_path1,BA.ObjectToString(mostCurrent._listmerge.GetItem((int) (0))));
_fileout = "";
_newnom = "";
_newnom = BA.ObjectToString(mostCurrent._listmerge.GetItem((int) (0)));
// The last 4 characters are cut, so "log1.csv" gives ScanM5X/log1.dif under the external root; a
// name shorter than 4 characters makes substring throw.
_newnom = _newnom.substring((int) (0),_newnom.length()-4);
_fileout = "ScanM5X/"+_newnom+".dif";
mostCurrent._activity.CloseMenu();
anywheresoftware.b4a.keywords.Common.DoEvents();
mostCurrent._listview1.setVisible(anywheresoftware.b4a.keywords.Common.False);
// When _entete returns false the edit form is already showing, so nothing is written and the user
// goes on from there.
if (_entete(_ltdata)) { 
mostCurrent._modutil._initheadcomdb(mostCurrent.activityBA,_ltdata);
_adddatacomdb(_ltdata,_fileout);
// The whole _ltcomdif list, header part and data, is written under the external root.
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_fileout,mostCurrent._modutil._ltcomdif);
mostCurrent._listview1.setVisible(anywheresoftware.b4a.keywords.Common.True);
{
final int step292 = -1;
final int limit292 = (int) (0);
for (_i = (int) (mostCurrent._activity.getNumberOfViews()-1) ; (step292 > 0 && _i <= limit292) || (step292 < 0 && _i >= limit292); _i = ((int)(0 + _i + step292)) ) {
mostCurrent._activity.RemoveViewAt(_i);
 }
};
mostCurrent._activity.LoadLayout("frmcsvdif",mostCurrent.activityBA);
_refreschmenu("csv");
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_fileout+" Created"));
 };
 };
return "";
}
/**
 * Closes the update cursor if one was opened, removes every view and finishes the screen.
 */
public static String  _mnuexit_click() throws Exception{
int _i = 0;
if (mostCurrent._cursorupdate.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._cursorupdate.Close();
 };
{
final int step332 = -1;
final int limit332 = (int) (0);
for (_i = (int) (mostCurrent._activity.getNumberOfViews()-1) ; (step332 > 0 && _i <= limit332) || (step332 < 0 && _i >= limit332); _i = ((int)(0 + _i + step332)) ) {
mostCurrent._activity.RemoveViewAt(_i);
 }
};
mostCurrent._activity.Finish();
return "";
}
public static String  _mnuhelp_click() throws Exception{
// The value 4 is stored in the help module before that screen starts.
mostCurrent._help._helpindex = (int) (4);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._help.getObject()));
return "";
}
/**
 * Loads one CSV into the MAPdata table and opens the mapping screen; the header gives the column
 * names, and the RPM and TPS columns are found by exact, case-sensitive name.
 */
public static String  _mnumap_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _ltfile = null;
int _i = 0;
int _indexrpm = 0;
int _indextps = 0;
anywheresoftware.b4a.objects.collections.List _datamaps = null;
long _no = 0L;
int _nni = 0;
String _line = "";
String[] _tbs = null;
String[] _tst = null;
anywheresoftware.b4a.objects.collections.Map _mapdata = null;
int _p = 0;
float _f = 0f;
_ltfile = new anywheresoftware.b4a.objects.collections.List();
_tbs = new String[(int) (0)];
java.util.Arrays.fill(_tbs,"");
_tst = new String[(int) (0)];
java.util.Arrays.fill(_tst,"");
_i = 0;
_indexrpm = 0;
_indextps = 0;
if (mostCurrent._listmerge.getSize()>1) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_msbonefile"))),BA.ObjectToCharSequence("Impossible"),mostCurrent.activityBA);
 }else if(mostCurrent._listmerge.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_msgmorefile"))),BA.ObjectToCharSequence("Impossible"),mostCurrent.activityBA);
 }else {
mostCurrent._activity.CloseMenu();
_nomcsv = BA.ObjectToString(mostCurrent._listmerge.GetItem((int) (0)));
_ltfile = anywheresoftware.b4a.keywords.Common.File.ReadList(_path1,BA.ObjectToString(mostCurrent._listmerge.GetItem((int) (0))));
_line = "";
_line = BA.ObjectToString(_ltfile.Get((int) (0)));
if (_line.contains(mostCurrent._septab)) { 
mostCurrent._stseparateur = mostCurrent._septab;
 };
if (_line.contains(mostCurrent._pointv)) { 
mostCurrent._stseparateur = mostCurrent._pointv;
 };
// The header is split with the chosen separator; these names become the map keys and the MAPdata
// columns.
_tbs = anywheresoftware.b4a.keywords.Common.Regex.Split(mostCurrent._stseparateur,BA.ObjectToString(_ltfile.Get((int) (0))));
{
final int step27 = 1;
final int limit27 = (int) (_tbs.length-1);
for (_i = (int) (0) ; (step27 > 0 && _i <= limit27) || (step27 < 0 && _i >= limit27); _i = ((int)(0 + _i + step27)) ) {
// An index left at 0 never matches below because data fields are read from 1, so a file without an
// RPM or TPS column simply lacks that key.
if ((_tbs[_i]).equals("RPM")) { 
_indexrpm = _i;};
if ((_tbs[_i]).equals("TPS")) { 
_indextps = _i;};
 }
};
_datamaps = new anywheresoftware.b4a.objects.collections.List();
_datamaps.Initialize();
{
final double step44 = 1;
final double limit44 = (long) (_ltfile.getSize()-1);
for (_no = (long) (1) ; (step44 > 0 && _no <= limit44) || (step44 < 0 && _no >= limit44); _no = ((long)(0 + _no + step44))) {
_line = BA.ObjectToString(_ltfile.Get((int) (_no)));
if (_no%10==0) { 
_nni = 0;
_nni = (int) ((_no/(double)_ltfile.getSize())*100);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Avancement : "+BA.NumberToString(_nni)+" %"));
anywheresoftware.b4a.keywords.Common.DoEvents();
 };
anywheresoftware.b4a.keywords.Common.LogImpl("338600746","Log data: "+BA.NumberToString(_no),0);
_tst = anywheresoftware.b4a.keywords.Common.Regex.Split(mostCurrent._stseparateur,_line);
_mapdata = new anywheresoftware.b4a.objects.collections.Map();
_mapdata.Initialize();
// RPM and TPS are stored as map indexes, the other fields as read
{
final int step62 = 1;
final int limit62 = (int) (_tst.length-1);
// Starts at 1, so no value is put for column 0 even though _createtabledata declares it.
for (_p = (int) (1) ; (step62 > 0 && _p <= limit62) || (step62 < 0 && _p >= limit62); _p = ((int)(0 + _p + step62)) ) {
_tst[_p] = BA.ObjectToString(_tst[_p].replace(",",BA.ObjectToCharSequence(" ")));
_f = 0f;
_f = (float)(Double.parseDouble(_tst[_p]));
if (_p==_indexrpm) { 
// RPM values are truncated before the index lookup, e.g. 2500.7 is passed as 2500; TPS is parsed
// again from the text and truncated the same way.
_mapdata.Put((Object)("RPM"),(Object)(mostCurrent._modutil._retourindexrpm(mostCurrent.activityBA,(int) (_f))));
 }else if(_p==_indextps) { 
_mapdata.Put((Object)("TPS"),(Object)(mostCurrent._modutil._retourindextps(mostCurrent.activityBA,(int)(Double.parseDouble(_tst[_p])))));
 }else {
// Other columns keep their text, commas turned into spaces, under their header name.
_mapdata.Put((Object)(_tbs[_p]),(Object)(_tst[_p]));
 };
 }
};
_datamaps.Add((Object)(_mapdata.getObject()));
 }
};
// MAPdata is dropped and recreated from this header before the rows are inserted, so each run
// replaces the previous data.
_createtabledata(_tbs);
mostCurrent._utilbase._insertmaps(mostCurrent.activityBA,mostCurrent._utilbase._sqlmap,"MAPdata",_datamaps);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._mappingdata.getObject()));
 };
return "";
}
/**
 * Joins two or more picked files that share one header line into a new file in ScanM5X: the header
 * once, then each file's lines after the first, in merge-list order. A file with a header and 3
 * rows plus one with a header and 2 rows give 6 lines.
 */
public static String  _mnumergecsv_click() throws Exception{
String _fileout = "";
anywheresoftware.b4a.objects.collections.List _ltfile = null;
anywheresoftware.b4a.objects.collections.List _ltmerge = null;
int _i = 0;
long _no = 0L;
if (mostCurrent._listmerge.getSize()==1) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_msbonefile"))),BA.ObjectToCharSequence("Impossible"),mostCurrent.activityBA);
 }else if(mostCurrent._listmerge.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_msgmorefile"))),BA.ObjectToCharSequence("Impossible"),mostCurrent.activityBA);
 }else if(_controleentete()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_msgdifferent"))),BA.ObjectToCharSequence("Impossible"),mostCurrent.activityBA);
 }else {
_fileout = "";
// When the dialog is cancelled, _nomfichier returns "Exit", and the merge stops there.
_fileout = _nomfichier("csv");
if ((_fileout).equals("Exit")) { 
if (true) return "";};
_ltfile = new anywheresoftware.b4a.objects.collections.List();
_ltfile.Initialize();
_ltmerge = new anywheresoftware.b4a.objects.collections.List();
_ltmerge.Initialize();
{
final int step486 = 1;
final int limit486 = (int) (mostCurrent._listmerge.getSize()-1);
for (_i = (int) (0) ; (step486 > 0 && _i <= limit486) || (step486 < 0 && _i >= limit486); _i = ((int)(0 + _i + step486)) ) {
_ltfile = anywheresoftware.b4a.keywords.Common.File.ReadList(_path1,BA.ObjectToString(mostCurrent._listmerge.GetItem(_i)));
// Only the first file's header is kept; the others are equal to it, since _controleentete has
// passed.
if (_i==0) { 
_ltmerge.Add(_ltfile.Get((int) (0)));};
// A file holding only its header adds nothing.
if (_ltfile.getSize()>1) { 
{
final double step492 = 1;
final double limit492 = (long) (_ltfile.getSize()-1);
for (_no = (long) (1) ; (step492 > 0 && _no <= limit492) || (step492 < 0 && _no >= limit492); _no = ((long)(0 + _no + step492))) {
_ltmerge.Add(_ltfile.Get((int) (_no)));
 }
};
 };
// The merge list's text colour turns white; the call repeats once per file.
mostCurrent._listmerge.getSingleLineLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 }
};
// The chosen name is placed in ScanM5X under the external root, the folder _path1 points to after
// _refreschmenu("csv"), so the refreshed list shows the new file.
_fileout = "ScanM5X/"+_fileout;
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_fileout,_ltmerge);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_fileout+" Created"));
_listfoldercontent(_path1,"csv");
 };
return "";
}
public static String  _mnupref_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._updatebase.getObject()));
return "";
}
/**
 * Opens the cursor on the displayed fields in ordre order and shows the first one. The cursor
 * stays open while the user navigates, and is closed on a user-closed pause, by mnuExit or when
 * this menu opens it again. Any exception falls back to _baseexiste.
 */
public static String  _mnuupdatefields_click() throws Exception{
int _i = 0;
try {
if (mostCurrent._cursorupdate.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._cursorupdate.Close();};
mostCurrent._cursorupdate.setObject(mostCurrent._utilbase._sql1.ExecQuery("SELECT * FROM ChampDif WHERE displayed LIKE 'OUI' ORDER BY ordre"));
// With no displayed rows, as before any conversion has marked fields, a message asks for one CSV
// instead.
if (mostCurrent._cursorupdate.getRowCount()>0) { 
{
final int step309 = -1;
final int limit309 = (int) (0);
for (_i = (int) (mostCurrent._activity.getNumberOfViews()-1) ; (step309 > 0 && _i <= limit309) || (step309 < 0 && _i >= limit309); _i = ((int)(0 + _i + step309)) ) {
mostCurrent._activity.RemoveViewAt(_i);
 }
};
mostCurrent._activity.LoadLayout("frmupdatesensordif",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_lbupdatesensors"))));
_refreshfield(mostCurrent._cursorupdate,(int) (0));
_boutondb(anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_lbonecsv"))),BA.ObjectToCharSequence("CSV2DIF"),mostCurrent.activityBA);
 };
 } 
       catch (Exception e28) {
			processBA.setLastException(e28);
mostCurrent._utilbase._baseexiste(mostCurrent.activityBA);
 };
return "";
}
/**
 * Shows a file dialog on _path1 with a suggested name of ScanLog-, the current date in yyMMdd
 * form, a dot and the given extension; returns the chosen name, or "Exit" on cancel. The date
 * format set here stays in effect for later DateTime.Date calls.
 */
public static String  _nomfichier(String _ext) throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog.FileDialog _fd = null;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyMMdd");
_fd = new anywheresoftware.b4a.agraham.dialogs.InputDialog.FileDialog();
_fd.setFastScroll(anywheresoftware.b4a.keywords.Common.True);
_fd.setFilePath(_path1);
_fd.setFileFilter(".csv");
_fd.setChosenName("ScanLog-"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"."+_ext);
if (_fd.Show(BA.ObjectToCharSequence("New Name of File"),"Yes","No","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
if (true) return "Exit";
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("338207505",_fd.getChosenName(),0);
if (true) return _fd.getChosenName();
 };
return "";
}
/**
 * Runs once per process; _path1 stays empty until _refreschmenu sets it.
 */
public static String  _process_globals() throws Exception{
_nomcsv = "";
_path1 = "";
return "";
}
/**
 * Clears both lists and sets their styles, points _path1 at the folder for the given mode and
 * fills listview1, then stacks the views. "csv" lists files in ScanM5X, "DIR" lists folders in the
 * external root, and any other value leaves _path1 as it was and both lists empty.
 */
public static String  _refreschmenu(String _ext) throws Exception{
mostCurrent._listview1.Clear();
mostCurrent._listmerge.Clear();
mostCurrent._label1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
mostCurrent._label1.setTextSize((float) (14));
mostCurrent._label1.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_lbfile2merge"))));
mostCurrent._listview1.getSingleLineLayout().setItemHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._listview1.getSingleLineLayout().Label.setTextSize((float) (20));
mostCurrent._listview1.getSingleLineLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._listview1.getSingleLineLayout().Label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
mostCurrent._listview1.setFastScrollEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._listmerge.getSingleLineLayout().setItemHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)));
mostCurrent._listmerge.getSingleLineLayout().Label.setTextSize((float) (20));
mostCurrent._listmerge.getSingleLineLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._listmerge.getSingleLineLayout().Label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
mostCurrent._listmerge.setFastScrollEnabled(anywheresoftware.b4a.keywords.Common.True);
switch (BA.switchObjectToInt(_ext,"csv","DIR")) {
case 0: {
_path1 = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/ScanM5X";
_listfoldercontent(_path1,"csv");
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_lbfile2one1"))));
mostCurrent._baraction.setSubtitle(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_lbfile2one2"))));
 break; }
case 1: {
_path1 = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal();
_listfolder(_path1);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("csv2dif_lbfolder"))));
 break; }
}
;
// listview1 takes the top 65% of the height, the merge list the next 25%, and the menu button half
// the width below them: on a 1000-pixel-high screen that gives 650, 250 and a 100-pixel button
// starting at 900.
mostCurrent._listview1.SetLayout((int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (65),mostCurrent.activityBA));
mostCurrent._listmerge.SetLayout((int) (0),mostCurrent._listview1.getHeight(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (25),mostCurrent.activityBA));
mostCurrent._btnmenu.SetLayout((int) (0),(int) (mostCurrent._listmerge.getTop()+mostCurrent._listmerge.getHeight()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
return "";
}
/**
 * Moves the cursor to the given row and copies its columns, keyed by lower-cased name, into the
 * form, so the form does not depend on the column order or case in ChampDif.
 */
public static String  _refreshfield(anywheresoftware.b4a.sql.SQL.CursorWrapper _cu,int _no) throws Exception{
anywheresoftware.b4a.objects.collections.Map _mapc = null;
int _i = 0;
_cu.setPosition(_no);
_mapc = new anywheresoftware.b4a.objects.collections.Map();
_mapc.Initialize();
{
final int step362 = 1;
final int limit362 = (int) (_cu.getColumnCount()-1);
for (_i = (int) (0) ; (step362 > 0 && _i <= limit362) || (step362 < 0 && _i >= limit362); _i = ((int)(0 + _i + step362)) ) {
_mapc.Put((Object)(_cu.GetColumnName(_i).toLowerCase()),(Object)(_cu.GetString2(_i)));
 }
};
mostCurrent._lbchampcsv.setText(BA.ObjectToCharSequence(_mapc.Get((Object)("cle"))));
mostCurrent._txnomdif.setText(BA.ObjectToCharSequence(_mapc.Get((Object)("name"))));
mostCurrent._txtitle.setText(BA.ObjectToCharSequence(_mapc.Get((Object)("title"))));
mostCurrent._txunit.setText(BA.ObjectToCharSequence(_mapc.Get((Object)("unit"))));
mostCurrent._txrangemax.setText(BA.ObjectToCharSequence(_mapc.Get((Object)("rangemax"))));
mostCurrent._txrangemin.setText(BA.ObjectToCharSequence(_mapc.Get((Object)("rangemin"))));
return "";
}
/**
 * Fills the default English texts, then replaces the map with what GetApplicationStrings returns
 * for these keys; it must run before any title or menu text is read.
 */
public static String  _translation() throws Exception{
mostCurrent._resourcestrings.Initialize();
mostCurrent._resourcestrings.Put((Object)("csv2dif_lbfile2merge"),(Object)("Files to merge"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_lbfile2one1"),(Object)("Select"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_lbfile2one2"),(Object)("One File to DIF, n Files to merge"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_lbfilemenu"),(Object)("Select Files and Menu to execute"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_lbfolder"),(Object)("Select the Folder"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_lbonecsv"),(Object)("Select one CSV"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_lbupdatesensors"),(Object)("Update sensors to DIF"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_mnuCSVtoDIF"),(Object)("CSV to DIF"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_mnuHelp"),(Object)("Help"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_mnuMAP"),(Object)("Draw CSV"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_mnuMergeCSV"),(Object)("n CSV to 1 CSV"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_mnuPref"),(Object)("Parameters"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_mnuUpdateFields"),(Object)("Update fields"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_msbonefile"),(Object)("Only one file"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_msboneonly"),(Object)("Only one file to convert"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_msgaumoins1"),(Object)("Select one file to convert"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_msgdifferent"),(Object)("Sensors in CSV are Differents, use Excel"));
mostCurrent._resourcestrings.Put((Object)("csv2dif_msgmorefile"),(Object)("Select more files"));
mostCurrent._resourcestrings = mostCurrent._androidresources1.GetApplicationStrings(mostCurrent._resourcestrings);
return "";
}
}
