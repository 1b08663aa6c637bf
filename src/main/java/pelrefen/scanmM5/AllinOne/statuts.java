/*
 * Shows a set of vehicle status values, read over a Bluetooth stream service, in screen labels,
 * and keeps them fresh by sending one request after each reply. The activity lifecycle runs from
 * onCreate through WaitForLayout to afterFirstLayout, which raises globals, activity_create and
 * activity_resume. Resume chooses a command list and sends its first entry. Each reply comes back
 * through _newmsgfromserviceastream into _reponseecu, which either answers adapter setup text or
 * decodes status fields and sends the next command. A 3-second timer resends the first command
 * when no reply arrives. The static flag _mesuresencours gates every send, and every static sub
 * reaches the live screen through mostCurrent.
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
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StdActionBar;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.martinpearman.b4a.androidresources.AndroidResources;

public class statuts extends Activity implements B4AActivity{
	/**
	 * The instance currently in the foreground; onPause sets it to null and onCreate and onResume
	 * set it, so each static event sub writes to whichever screen is live.
	 */
	public static statuts mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create has been raised, which passes it to that sub as
	 * its first-time argument.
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
     * A paused instance that was not finishing, held weakly so that the next onCreate can finish
     * it and only one copy stays alive.
     */
    public static WeakReference<Activity> previousOne;
    
public Common __c = null;
public static Timer _timerstatut = null;
/**
 * Gates _sendcde: while false, no command goes out, so clearing it stops the polling loop after
 * the reply in flight.
 */
public static boolean _mesuresencours = false;
public ButtonWrapper _btnsend = null;
/**
 * Last raw reply copied from the stream service before it is handed to _reponseecu.
 */
public static String _replocal = "";
public LabelWrapper _lbstatutmotor = null;
public LabelWrapper _tbequille = null;
public LabelWrapper _trunstop = null;
public LabelWrapper _tneutral = null;
public LabelWrapper _tready = null;
public LabelWrapper _ttps = null;
public LabelWrapper _lbbequille = null;
public LabelWrapper _lbtps = null;
public LabelWrapper _lbrunstop = null;
public LabelWrapper _lbdemarrage = null;
public LabelWrapper _lbclutch = null;
public LabelWrapper _tclutch = null;
public LabelWrapper _lbneutral = null;
/**
 * Holds the command lists: _tcdeecu, whose first entry starts every polling cycle, and _tcdeelm.
 */
public pelrefen.scanmM5.AllinOne.clsinitelm _nextcde = null;
public StdActionBar _baraction = null;
public AndroidResources _androidresources1 = null;
public Map _resourcestrings = null;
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
public pelrefen.scanmM5.AllinOne.mappingdata _mappingdata = null;
public pelrefen.scanmM5.AllinOne.readdtc _readdtc = null;
public pelrefen.scanmM5.AllinOne.trimmer _trimmer = null;
public pelrefen.scanmM5.AllinOne.servicestreamlm _servicestreamlm = null;
public pelrefen.scanmM5.AllinOne.scale _scale = null;
public pelrefen.scanmM5.AllinOne.testsactifs _testsactifs = null;
public pelrefen.scanmM5.AllinOne.csv2dif _csv2dif = null;
public pelrefen.scanmM5.AllinOne.modgps _modgps = null;
public pelrefen.scanmM5.AllinOne.servicegps _servicegps = null;
public pelrefen.scanmM5.AllinOne.httputils2service _httputils2service = null;

@Override
 public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA exists once per process, so only the first creation builds it and sets the
		// device scale; later creations instead finish the stale previous instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.statuts");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (statuts).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Clears the activity BA so that nothing uses the old one until afterFirstLayout installs
        // a new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The wait for layout is posted only when the starter helper returns true; otherwise it is
        // left for the helper to run.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	private void afterFirstLayout() {
        // A newer instance may have been created while the layout was pending; only the current
        // one builds its BA.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.statuts");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart at zero for each new activity BA.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "pelrefen.scanmM5.AllinOne.statuts", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are set up before activity globals, because the activity subs read the
        // timer that _process_globals creates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (statuts) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity, so the check is repeated before the first
		// resume is raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (statuts) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection so that the code still loads on API
        // levels below 11, where the method is absent; this rebuilds the menu from the items added
        // during create.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled, through reflection, only when a home-click
            // handler sub exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over menu creation completely.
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
			            // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so the item goes on the
			            // action bar when there is space.
			            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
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
	 public boolean onOptionsItemSelected(MenuItem item) {
         // Home presses raise the event sub; all other items use the per-item click listeners.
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
		return statuts.class;
	}
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		// Whether the sub exists is looked up once and cached in this Boolean field for later key
		// presses.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18 the back key is handled through a posted runnable rather than inside
			// this callback, and the press is reported as consumed at once.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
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
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			// A null or true result means the sub handled the key; a false result on back finishes
			// the activity, and on any other key lets the default handling run.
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
        // _activity is null when the screen pauses before afterFirstLayout has run, so there is
        // nothing to report yet.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (statuts) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // The pause event receives isFinishing, so the handler can tell a user close from a
        // configuration change.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;

        // Only an instance that is not finishing is remembered, so that the next onCreate can
        // finish it.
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
        // The resume event is posted rather than raised here, so that it runs after the lifecycle
        // callback has returned.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            statuts current = mostCurrent;
			// The message is dropped if another instance has become current, or if this one has
			// paused, since it was posted.
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (statuts) Resume **");
            if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // A grant result of 0 is PERMISSION_GRANTED, so each permission gets its own event
            // with a true or false flag.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public static void initializeProcessGlobals() {
             try {
                // Process globals live in the main module, which is found by reflection from the
                // package name; any failure is rethrown unchecked.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
/**
 * Stops polling, resets the button label and closes the screen when the action bar home button is
 * pressed.
 */
public static String  _activity_actionbarhomeclick() throws Exception{
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Start"));
_mesuresencours = false;
mostCurrent._activity.Finish();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("frmStatuts",mostCurrent.activityBA);
// Timeout for a reply: _sendcde enables the timer, and it is disabled again when a reply arrives
// or when it fires.
_timerstatut.Initialize(processBA,"TimerStatut",(long) (3000));
mostCurrent._scale._setscalerate(mostCurrent.activityBA,0.5);
// Devices whose physical size, as reported by the scale module, is below 8 are locked to portrait
// (1); larger ones are locked to landscape (0).
if (mostCurrent._scale._getdevicephysicalsize(mostCurrent.activityBA)<8) { 
Phone.SetScreenOrientation(processBA,(int) (1));
 }else {
Phone.SetScreenOrientation(processBA,(int) (0));
 };
mostCurrent._baraction.Initialize("bar",mostCurrent.activityBA);
mostCurrent._baraction.setNavigationMode(StdActionBar.NAVIGATION_MODE_STANDARD);
mostCurrent._baraction.setShowUpIndicator(true);
// Must run after LoadLayout, because _translation reads the label texts that the layout has just
// loaded.
_translation();
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_ttitle"))));
mostCurrent._nextcde._initialize(processBA);
return "";
}
/**
 * Clearing the flag blocks further sends, and the 500 ms wait gives the reply already in flight
 * time to arrive.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_mesuresencours = false;
_wait((int) (500));
return "";
}
public static String  _activity_resume() throws Exception{
// The _belmreduit flag selects four single-value requests; otherwise the single request "21A6" is
// used, whose reply _decodeecu reads field by field.
if (mostCurrent._main._belmreduit) { 
mostCurrent._nextcde._setcdeecu("2158,215C,2161,2175");
 }else {
mostCurrent._nextcde._setcdeecu("21A6");
 };
// Polling starts only when Bluetooth is connected; otherwise the flag stays false and every
// _sendcde call does nothing.
if (mostCurrent._main._connectedbt) { 
_mesuresencours = true;
// With the control unit already connected, the first unit command is sent; otherwise entry 1 of
// _tcdeelm is sent, and its reply goes into the setup chain in _reponseecu.
if (mostCurrent._main._connectecu) { 
_sendcde(mostCurrent._nextcde._tcdeecu[(int) (0)]);
 }else {
_sendcde(mostCurrent._nextcde._tcdeelm[(int) (1)]);
 };
 }else {
_mesuresencours = false;
 };
return "";
}
/**
 * Toggles polling: stopping also disables the timer, while starting sends the first command of the
 * list.
 */
public static String  _btnsend_click() throws Exception{
if (_mesuresencours) { 
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Start"));
_mesuresencours = false;
_timerstatut.setEnabled(false);
 }else {
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Stop"));
_mesuresencours = true;
_sendcde(mostCurrent._nextcde._tcdeecu[(int) (0)]);
 };
return "";
}
/**
 * Fills the status labels from one reply. A full frame is read field by field; a single-value
 * reply is routed by its header. A label changes only when the parsed value matches one of the
 * listed cases, so an unknown value leaves the previous text on screen.
 */
public static String  _decodeecu(String _rep) throws Exception{
String _rep1 = "";
int _index = 0;
String _octet = "";
int _i = 0;
int _v = 0;
Common.LogImpl("335127300","longueur rep : "+BA.NumberToString(_rep.length()),0);
Common.LogImpl("335127301","rep : "+_rep,0);
// Only a complete full-status frame is parsed: it must carry the "61A6" header and end with the
// '>' prompt, or else the single-value headers below are tried.
if (_rep.contains("61A6") && _rep.endsWith(">")) { 
_rep1 = "";
_index = 0;
_index = _rep.indexOf("61A6");
// frame from the 61A6 header up to and including the '>' prompt
_rep1 = _rep.substring(_index,(int) (_rep.indexOf(">")+1));
Common.LogImpl("335127308",_rep1+" Len= "+BA.NumberToString(_rep1.length()),0);
_wait((int) (50));
// The last field read ends at index 28 + 4 + 2 = 34, so a shorter frame would throw; it is skipped
// instead.
if (_rep1.length()<34) { 
return "";};
try { 
if (!_rep1.contains("ERR")) { 
// each status value is a hex byte, 4 characters after its offset
for (_i = 8; _i <= 28; _i = _i + 2) {
_octet = "";
_octet = _rep1.substring((int) (_i+4),(int) (_i+4+2));
_v = Bit.ParseInt(_octet,(int) (16));
switch (_i) {
case 8: {
if (_v==1) { 
mostCurrent._lbstatutmotor.setText(BA.ObjectToCharSequence("Power ON Eng OFF"));};
if (_v==2) { 
mostCurrent._lbstatutmotor.setText(BA.ObjectToCharSequence("Key ON Eng OFF"));};
if (_v==4) { 
mostCurrent._lbstatutmotor.setText(BA.ObjectToCharSequence("Engine ON"));};
if (_v==8) { 
mostCurrent._lbstatutmotor.setText(BA.ObjectToCharSequence("Engine stall / Moteur Calé"));};
if (_v==16) { 
mostCurrent._lbstatutmotor.setText(BA.ObjectToCharSequence("Process Power-Latch"));};
if (_v==32) { 
mostCurrent._lbstatutmotor.setText(BA.ObjectToCharSequence("End of power-Latch"));};
if (_v==33) { 
mostCurrent._lbstatutmotor.setText(BA.ObjectToCharSequence("Disconnected"));};
Common.LogImpl("335127344","Status motor: "+BA.NumberToString(_v),0);
 break; }
case 16: {
if (_v==0) { 
mostCurrent._lbbequille.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_tsidestandIN"))));};
if (_v==1) { 
mostCurrent._lbbequille.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_tsidestandOUT"))));};
 break; }
case 18: {
if (_v==0) { 
mostCurrent._lbclutch.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_TClutchOFF"))));};
if (_v==1) { 
mostCurrent._lbclutch.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_TClutchON"))));};
// When the main module's _m59 flag is set, the clutch label always shows "--", whatever the
// decoded value.
if (mostCurrent._main._m59) { 
mostCurrent._lbclutch.setText(BA.ObjectToCharSequence("--"));
 };
 break; }
case 20: {
if (_v==1) { 
mostCurrent._lbtps.setText(BA.ObjectToCharSequence("Minimum"));};
if (_v==2) { 
mostCurrent._lbtps.setText(BA.ObjectToCharSequence("Maximum"));};
if (_v==4) { 
mostCurrent._lbtps.setText(BA.ObjectToCharSequence("Medium"));};
 break; }
case 24: {
if (_v==0) { 
mostCurrent._lbneutral.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_tneutralON"))));};
if (_v==1) { 
mostCurrent._lbneutral.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_tneutralOFF"))));};
// The same _m59 override as for the clutch applies to the neutral label.
if (mostCurrent._main._m59) { 
mostCurrent._lbneutral.setText(BA.ObjectToCharSequence("--"));
 };
 break; }
case 26: {
if (_v==0) { 
mostCurrent._lbrunstop.setText(BA.ObjectToCharSequence("Inactive"));};
if (_v==1) { 
mostCurrent._lbrunstop.setText(BA.ObjectToCharSequence("Active"));};
 break; }
case 28: {
if (_v==0) { 
mostCurrent._lbdemarrage.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_lReadyNO"))));};
if (_v==1) { 
mostCurrent._lbdemarrage.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_lReadyYES"))));};
 break; }
default:
 break;
}
;
 }
;
 } 
 } 
       catch (Exception e) {
			processBA.setLastException(e);
			Common.LogImpl("335127372","Erreur Reponse",0);
 };
 } else if (_rep.contains("6158")) { 
// Single-value replies are parsed by the utility module, from the given header and a field length
// of 2, using the same value tables as the full frame.
_v = (int) mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_rep,"6158",(int) (2));
if (_v==1) { 
mostCurrent._lbstatutmotor.setText(BA.ObjectToCharSequence("Power ON Eng OFF"));};
if (_v==2) { 
mostCurrent._lbstatutmotor.setText(BA.ObjectToCharSequence("Key ON Eng OFF"));};
if (_v==4) { 
mostCurrent._lbstatutmotor.setText(BA.ObjectToCharSequence("Engine ON"));};
if (_v==8) { 
mostCurrent._lbstatutmotor.setText(BA.ObjectToCharSequence("Engine stall / Moteur Calé"));};
if (_v==16) { 
mostCurrent._lbstatutmotor.setText(BA.ObjectToCharSequence("Process Power-Latch"));};
if (_v==32) { 
mostCurrent._lbstatutmotor.setText(BA.ObjectToCharSequence("End of power-Latch"));};
if (_v==33) { 
mostCurrent._lbstatutmotor.setText(BA.ObjectToCharSequence("Disconnected"));};
 } else if (_rep.contains("615C")) { 
_v = (int) mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_rep,"615C",(int) (2));
if (_v==1) { 
mostCurrent._lbtps.setText(BA.ObjectToCharSequence("Minimum"));};
if (_v==2) { 
mostCurrent._lbtps.setText(BA.ObjectToCharSequence("Maximum"));};
if (_v==4) { 
mostCurrent._lbtps.setText(BA.ObjectToCharSequence("Medium"));};
 } else if (_rep.contains("6161")) { 
_v = (int) mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_rep,"6161",(int) (2));
if (_v==0) { 
mostCurrent._lbneutral.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_tneutralON"))));};
if (_v==1) { 
mostCurrent._lbneutral.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_tneutralOFF"))));};
 } else if (_rep.contains("6176")) { 
_v = (int) mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_rep,"6176",(int) (2));
if (_v==0) { 
mostCurrent._lbbequille.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_tsidestandIN"))));};
if (_v==1) { 
mostCurrent._lbbequille.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_tsidestandOUT"))));};
 } else if (_rep.contains("6179")) { 
_v = (int) mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_rep,"6179",(int) (2));
if (_v==0) { 
mostCurrent._lbrunstop.setText(BA.ObjectToCharSequence("Inactive"));};
if (_v==1) { 
mostCurrent._lbrunstop.setText(BA.ObjectToCharSequence("Active"));};
 } else if (_rep.contains("6178")) { 
_v = (int) mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_rep,"6178",(int) (2));
if (_v==0) { 
mostCurrent._lbclutch.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_TClutchOFF"))));};
if (_v==1) { 
mostCurrent._lbclutch.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_TClutchON"))));};
 } else if (_rep.contains("6175")) { 
_v = (int) mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_rep,"6175",(int) (2));
if (_v==0) { 
mostCurrent._lbdemarrage.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_lReadyNO"))));};
if (_v==1) { 
mostCurrent._lbdemarrage.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_lReadyYES"))));};
 } else if (_rep.contains("6149")) { 
_v = (int) mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_rep,"6149",(int) (2));
 } else if (_rep.contains("614B")) { 
_v = (int) mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_rep,"614B",(int) (2));
 };
return "";
}
/**
 * Runs for each new activity instance, so every view wrapper and the resource map are recreated
 * before LoadLayout binds them.
 */
public static String  _globals() throws Exception{
_mesuresencours = false;
_replocal = "";
mostCurrent._btnsend = new ButtonWrapper();
mostCurrent._lbstatutmotor = new LabelWrapper();
mostCurrent._tbequille = new LabelWrapper();
mostCurrent._trunstop = new LabelWrapper();
mostCurrent._tneutral = new LabelWrapper();
mostCurrent._tready = new LabelWrapper();
mostCurrent._ttps = new LabelWrapper();
mostCurrent._lbbequille = new LabelWrapper();
mostCurrent._lbtps = new LabelWrapper();
mostCurrent._lbrunstop = new LabelWrapper();
mostCurrent._lbdemarrage = new LabelWrapper();
mostCurrent._lbclutch = new LabelWrapper();
mostCurrent._tclutch = new LabelWrapper();
mostCurrent._lbneutral = new LabelWrapper();
mostCurrent._nextcde = new pelrefen.scanmM5.AllinOne.clsinitelm();
mostCurrent._baraction = new StdActionBar();
mostCurrent._androidresources1 = new AndroidResources();
mostCurrent._resourcestrings = new Map();
return "";
}
/**
 * Handles a reply from the stream service: the timeout timer is stopped first, so that it cannot
 * resend while this reply is processed.
 */
public static String  _newmsgfromserviceastream() throws Exception{
_replocal = mostCurrent._servicestream._msgreceived;
_timerstatut.setEnabled(false);
_reponseecu(_replocal);
return "";
}
public static String  _pertestream() throws Exception{
mostCurrent._modutil._lttrace.Add((Object)("PerteStream Statuts, retry"));
return "";
}
/**
 * Runs once per process, so the same timer object is shared by every instance of the screen.
 */
public static String  _process_globals() throws Exception{
_timerstatut = new Timer();
return "";
}
/**
 * Routes a reply by the first marker it contains, tested in this order. This matters, because a
 * reply holding two markers takes the earlier branch. The "ELM", "ATS0" and "ATL0" branches form a
 * chain in which each echo triggers the next setup command, and the last one starts the unit
 * commands.
 */
public static String  _reponseecu(String _rep) throws Exception{
String _cdesuivante = "";
if (_rep.contains("OK")) { 
_sendcde(mostCurrent._nextcde._tcdeecu[(int) (0)]);
 }else 
if (_rep.contains("INIT")) { 
_sendcde(mostCurrent._nextcde._tcdeecu[(int) (0)]);
 }else 
if (_rep.contains("RESET")) { 
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Monitor & Data Logging - Trying to Connect"));
_sendcde("ATZ");
 }else 
if (_rep.contains("DATA")) { 
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Monitor & Data Logging - Trying to Connect"));
_sendcde("ATZ");
 }else 
if (_rep.contains("ELM")) { 
_sendcde("ATS0");
 }else 
if (_rep.contains("ATS0")) { 
_sendcde("ATL0");
 }else 
if (_rep.contains("ATL0")) { 
_sendcde(mostCurrent._nextcde._tcdeecu[(int) (0)]);
 }else 
if (_rep.contains("STOPP")) { 
_sendcde(mostCurrent._nextcde._tcdeecu[(int) (0)]);
 }else 
if (_rep.contains("ERROR")) { 
_mesuresencours = false;
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Start"));
Common.ToastMessageShow(BA.ObjectToCharSequence("Try Contact OFF/ON,check your wires ??"),false);
 }else 
if (_rep.contains("CONNECT")) { 
// While disconnected, a fixed frame is decoded so that the labels show placeholder values, and the
// first command is retried.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Status - Disconnected"));
// canned status frame displayed while disconnected
_decodeecu("21A6 92F11061A603030000210010000001010001000101B9>");
_sendcde(mostCurrent._nextcde._tcdeecu[(int) (0)]);
 }else {
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Vehicle Status - Connected"));
_cdesuivante = "";
try { 
// The utility module picks the next command from this reply and the command lists. "END" stops
// polling after this reply, and a failure falls back to "2158".
_cdesuivante = mostCurrent._modutil._cdesuivante(mostCurrent.activityBA,_rep,mostCurrent._nextcde);
if (_cdesuivante.equals("END")) { 
_mesuresencours = false;
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);_cdesuivante="2158";
 };
// The reply is decoded whether or not polling continues, so the last answer is always shown.
_decodeecu(_rep);
try { 
// The flag may have been cleared just above by "END", or elsewhere by the user, so it is checked
// again before sending.
if (_mesuresencours) { 
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Stop"));
_sendcde(_cdesuivante);
 }else {
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("Start"));
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
 };
return "";
}
public static String  _sendcde(String _sc) throws Exception{
// Each send re-arms the 3-second timer, so a missing reply leads to a resend from
// _timerstatut_tick.
if (_mesuresencours) { 
Common.LogImpl("335192834","SendCDE: "+_sc,0);
_timerstatut.setEnabled(true);
// The command is terminated with a carriage return (character 13) and passed to the stream service
// through its _msgtosend field before its send sub is called.
mostCurrent._servicestream._msgtosend = _sc+BA.ObjectToString(Common.Chr((int) (13)));
Common.CallSubNew(processBA,(Object)(mostCurrent._servicestream.getObject()),"SendMsgBluetooth");
 };
return "";
}
/**
 * Reply timeout: the timer is stopped so that it fires once, and while polling is on, the cycle
 * restarts with the first command.
 */
public static String  _timerstatut_tick() throws Exception{
_timerstatut.setEnabled(false);
Common.LogImpl("335323906","Timer Statut",0);
if (_mesuresencours) { 
_sendcde(mostCurrent._nextcde._tcdeecu[(int) (0)]);
 };
return "";
}
/**
 * Builds the string map with each label's layout text or a fallback value as the default, then
 * passes it through GetApplicationStrings. Every later text lookup reads the map it returns.
 */
public static String  _translation() throws Exception{
mostCurrent._resourcestrings.Initialize();
mostCurrent._resourcestrings.Put((Object)("statuts_Tbequille"),(Object)(mostCurrent._tbequille.getText()));
mostCurrent._resourcestrings.Put((Object)("statuts_TClutch"),(Object)(mostCurrent._tclutch.getText()));
mostCurrent._resourcestrings.Put((Object)("statuts_TNeutral"),(Object)(mostCurrent._tneutral.getText()));
mostCurrent._resourcestrings.Put((Object)("statuts_TReady"),(Object)(mostCurrent._tready.getText()));
mostCurrent._resourcestrings.Put((Object)("statuts_TRunStop"),(Object)(mostCurrent._trunstop.getText()));
mostCurrent._resourcestrings.Put((Object)("statuts_TTps"),(Object)(mostCurrent._ttps.getText()));
mostCurrent._resourcestrings.Put((Object)("statuts_lbStatutMotor"),(Object)("Power ON, Eng OFF"));
mostCurrent._resourcestrings.Put((Object)("statuts_TClutchON"),(Object)("Released"));
mostCurrent._resourcestrings.Put((Object)("statuts_TClutchOFF"),(Object)("Pulled"));
mostCurrent._resourcestrings.Put((Object)("statuts_tneutralON"),(Object)("Neutral"));
mostCurrent._resourcestrings.Put((Object)("statuts_tneutralOFF"),(Object)("Engaged"));
mostCurrent._resourcestrings.Put((Object)("statuts_tsidestandIN"),(Object)("In"));
mostCurrent._resourcestrings.Put((Object)("statuts_tsidestandOUT"),(Object)("Out"));
mostCurrent._resourcestrings.Put((Object)("statuts_lReadyYES"),(Object)("Yes"));
mostCurrent._resourcestrings.Put((Object)("statuts_lReadyNO"),(Object)("No"));
mostCurrent._resourcestrings.Put((Object)("statuts_ttitle"),(Object)("Vehicle Status"));
mostCurrent._resourcestrings = mostCurrent._androidresources1.GetApplicationStrings(mostCurrent._resourcestrings);
mostCurrent._tbequille.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_Tbequille"))));
mostCurrent._trunstop.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_TRunStop"))));
mostCurrent._tclutch.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_TClutch"))));
mostCurrent._tneutral.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_TNeutral"))));
mostCurrent._tready.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_TReady"))));
mostCurrent._ttps.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("statuts_TTps"))));
return "";
}
public static String  _wait(int _millisecondes) throws Exception{
long _finalise = 0L;
_finalise = 0L;
// busy-waits for the given number of milliseconds
_finalise = (long) (DateTime.getNow()+(_millisecondes*DateTime.TicksPerMillisecond));
while (DateTime.getNow()<_finalise) {
 };
return "";
}
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
            // The event name was lower-cased when the listener was built, and the item title is
            // passed as the event sender.
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
static class WaitForLayout implements Runnable {
	public void run() {
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
        
		// A zero width means the first layout pass has not finished yet, so the check is polled
		// again every 5 ms.
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
			return;
		}
		// The measured size is fixed into the layout params before the activity code runs and adds
		// views.
		mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
		mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
		afterFirstLayout = true;
		mostCurrent.afterFirstLayout();
	}
}
}
