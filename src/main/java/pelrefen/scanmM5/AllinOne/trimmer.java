/*
 * Runs a screen that polls a device through the stream service, shows instantaneous and averaged
 * RPM, a ratio reading and the current trimmer value, and lets the user set a target trimmer and
 * store it. Each reply enters through _newmsgfromserviceastream and goes to _reponseecu. That
 * method either answers a special reply directly or asks modutil._cdesuivante for the next command
 * and updates the labels through _decodeecu. It then passes the command to _sendcde, so the loop
 * goes on only while _mesuresencours is true. Static flags and arrays are shared by the event subs
 * and reach the views through mostCurrent. The lifecycle order is onCreate, then WaitForLayout,
 * then afterFirstLayout, which runs _globals, _activity_create and _activity_resume; the last of
 * these sends the first command.
 */
package pelrefen.scanmM5.AllinOne;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.phone.Phone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class trimmer extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. Every static event sub below reaches
	 * the views through it, so those subs assume an instance is current.
	 */
	public static trimmer mostCurrent;
	/**
	 * False from onCreate until WaitForLayout sees a measured layout. It keeps afterFirstLayout
	 * from running a second time for the same creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process. Later instances
	 * receive false as the firstTime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process, on the first onCreate, and reused by every later instance.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it,
     * so two instances of this screen are not kept alive together.
     */
    public static WeakReference<Activity> previousOne;

    public static Class<?> getObject() {
		return trimmer.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first creation builds processBA, loads the subs and sets the device scale.
		// Later creations instead finish the previous instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.trimmer");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (trimmer).");
				p.finish();
			}
		}
		// The activity counts as paused until afterFirstLayout or a ResumeMessage clears the flag.
		processBA.setActivityPaused(true);
		processBA.runHook("oncreate", this, null);
		// Drops the weak reference to the old activity BA. afterFirstLayout stores the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is posted here only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled through reflection only when an
            // activity_actionbarhomeclick sub exists. A failure is printed, not thrown.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true replaces the menu building below.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			// setShowAsAction(1) is called by reflection only on SDK 11 and later, and only for
			// items flagged addToBar.
			if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
						android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul, and a click raises that name plus
			// "_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action-bar home item raises activity_actionbarhomeclick. Every other item goes to the
    // default handling.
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
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only if the sub exists, so no dispatch happens for an unhandled focus
       // change.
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
    /**
     * Null until the first key event. After that it caches subExists, so the lookup happens once
     * per instance.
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
			  // On SDK 18 and later the back key is posted to the handler and consumed at once.
			  // Other keys run synchronously and fall through to super when not handled.
			  if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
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
	 @Override
	 public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
	          return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
	      if (onKeyUpSubExist) {
              Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
              // A null result counts as handled, the same as true.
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
         // Returns early before afterFirstLayout has built _activity, or when another instance is
         // already current.
         if (_activity == null)
             return;
         if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (trimmer) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only a pause that is not a finish records this instance, so that the next onCreate can
        // close it.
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
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Ignores a stale message when the activity paused in the meantime or another instance
			// became current.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (trimmer) Resume **");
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
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult event per permission, pairing permissions[i] with
        // grantResults[i] to build the granted flag.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            // Calls initializeProcessGlobals on the package's main class through reflection. Any
            // failure is wrapped in a RuntimeException.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// A width of 0 means no layout pass has happened yet, so the check is retried every 5
			// ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout params to the measured size before the first layout is loaded.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
    private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.trimmer");

        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter for the new activity.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Raises SHELL and CREATE only when BA.isShellModeRuntimeCheck reports shell mode. SHELL
        // is raised only on the first creation.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "pelrefen.scanmM5.AllinOne.trimmer", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // The order matters: process globals, then _globals creating the widget wrappers, then
        // activity_create loading the layout into them, then activity_resume.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (trimmer) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have finished this instance or let another become current, in which
		// case the resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (trimmer) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On SDK 11 and later the menu is rebuilt by reflection, so that items added during
        // activity_create appear.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Last reply text after trim, kept between calls.
 */
public static String _replocal = "";
/**
 * Eleven slots. Each RPM reading is written at index 4, and that index is passed to _setmoyenne.
 */
public static int[] _tbrpm = null;
/**
 * Eleven slots. Each reading is written at index 8 and passed to _getgap for the lbecart label.
 */
public static int[] _tbrpmmoy = null;
/**
 * Counts handled replies from 1 to 100 and wraps. It decides when the periodic trimmer re-read
 * happens.
 */
public static int _nbtick = 0;
/**
 * Set by the Save button. While set, _reponseecu sends the store command once the actual trimmer
 * equals the target.
 */
public static boolean _bonpoursavetrim = false;
/**
 * While true, _reponseecu sends the next command after each reply. Clearing it ends the
 * request-reply loop.
 */
public static boolean _mesuresencours = false;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsave = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmesures = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbecart = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbrpmmoyen = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbrpmreel = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbtrimmeractuel = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbtrimmercible = null;
public anywheresoftware.b4a.objects.LabelWrapper _trpmmoy = null;
public anywheresoftware.b4a.objects.LabelWrapper _ttrimertarget = null;
public anywheresoftware.b4a.objects.LabelWrapper _trpminstant = null;
/**
 * True after _globals, so the first trimmer reply is copied into the target. No write command is
 * built until that has happened.
 */
public static boolean _bpremiertrim = false;
public anywheresoftware.b4a.objects.LabelWrapper _tecart = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btngraph = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbafr = null;
/**
 * Holds the list of commands that _cdesuivante and _gettruecde use to choose what to poll.
 */
public pelrefen.scanmM5.AllinOne.clsinitelm _nextcde = null;
public anywheresoftware.b4a.objects.StdActionBar _baraction = null;
public anywheresoftware.b4a.objects.LabelWrapper _tafr = null;
public uk.co.martinpearman.b4a.androidresources.AndroidResources _androidresources1 = null;
public anywheresoftware.b4a.objects.collections.Map _resourcestrings = null;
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
public pelrefen.scanmM5.AllinOne.servicestreamlm _servicestreamlm = null;
public pelrefen.scanmM5.AllinOne.scale _scale = null;
public pelrefen.scanmM5.AllinOne.statuts _statuts = null;
public pelrefen.scanmM5.AllinOne.testsactifs _testsactifs = null;
public pelrefen.scanmM5.AllinOne.csv2dif _csv2dif = null;
public pelrefen.scanmM5.AllinOne.modgps _modgps = null;
public pelrefen.scanmM5.AllinOne.servicegps _servicegps = null;
public pelrefen.scanmM5.AllinOne.httputils2service _httputils2service = null;
public static String  _activity_actionbarhomeclick() throws Exception{
// Stops the polling loop before the activity closes.
_mesuresencours = false;
mostCurrent._activity.Finish();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
Phone _phone = null;
// The layout has to be loaded first, since everything below uses its views.
mostCurrent._activity.LoadLayout("frmTrimmer",mostCurrent.activityBA);
_phone = new Phone();
mostCurrent._scale._setscalerate(mostCurrent.activityBA,0.5);
// A physical size below 8 selects orientation 1, and any other size selects 0.
if (mostCurrent._scale._getdevicephysicalsize(mostCurrent.activityBA)<8) { 
_phone.SetScreenOrientation(processBA,(int) (1));
 }else {
_phone.SetScreenOrientation(processBA,(int) (0));
 };
mostCurrent._baraction.Initialize("bar",mostCurrent.activityBA);
mostCurrent._baraction.setNavigationMode(mostCurrent._baraction.NAVIGATION_MODE_STANDARD);
mostCurrent._baraction.setShowUpIndicator(true);
_translation();
mostCurrent._nextcde._initialize(processBA);
// Initial command list, picked by _main._belmreduit. activity_resume replaces it right after.
if (mostCurrent._main._belmreduit) { 
mostCurrent._nextcde._setcdeecu("2130");
 }else {
mostCurrent._nextcde._setcdeecu("21A0");
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
_mesuresencours = false;
// _wait busy-waits for 500 ms on the calling thread.
Common.LogImpl("326083330","pause",0);
_wait((int) (500));
return "";
}
public static String  _activity_resume() throws Exception{
_resizelabel();
// Reloads the base values on every resume, so CoefA and CoefB used in the 6145 conversion follow
// any change made elsewhere.
mostCurrent._dashboard._dashconst = mostCurrent._utilbase._readbaseconso(mostCurrent.activityBA);
mostCurrent._monitor._coefa = (float) (mostCurrent._dashboard._dashconst.CoefA);
mostCurrent._monitor._coefb = (float) (mostCurrent._dashboard._dashconst.CoefB);
if (mostCurrent._modutil._bseriallm) { 
// The serial connection is started only when serial LM is selected and _main._idconnulm is set.
// The result arrives in _seriallm_connected.
if (mostCurrent._main._idconnulm) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Wait Connection to HC06"),false);
mostCurrent._modutil._connectdirectlm(mostCurrent.activityBA);
 };
 };
if (mostCurrent._modutil._ctest) { 
 // test mode: simulated ECU answer
_mesuresencours = true;
mostCurrent._lbtrimmeractuel.setText(BA.ObjectToCharSequence("10"));
mostCurrent._lbtrimmercible.setText(BA.ObjectToCharSequence("11"));
_reponseecu("613010AA");
 }else if(mostCurrent._main._connectedbt) { 
// With Bluetooth connected, polling turns on. The first command is 213D when _main._connectecu is
// set, otherwise ATS0.
_mesuresencours = true;
mostCurrent._modutil._ctest = false;
if (mostCurrent._main._connectecu) { 
_sendcde("213D");
 }else {
_sendcde("ATS0");
 };
 }else {
 // not connected: switch to test mode
_mesuresencours = false;
mostCurrent._modutil._ctest = true;
mostCurrent._lbtrimmeractuel.setText(BA.ObjectToCharSequence("10"));
mostCurrent._lbtrimmercible.setText(BA.ObjectToCharSequence("10"));
_reponseecu("61300010");
 };
if (mostCurrent._modutil._bseriallm) { 
mostCurrent._tafr.setText(BA.ObjectToCharSequence("LC - LM"));
 }else {
mostCurrent._tafr.setText(BA.ObjectToCharSequence("Lambda ECU"));
 };
mostCurrent._tafr.setColor(Colors.Gray);
// The "OUI" tag lets _decodeecu read the MTS buffer, and _tafr_click toggles it.
mostCurrent._tafr.setTag((Object)("OUI"));
mostCurrent._tafr.setTextColor(Colors.White);
// With serial LM the list omits 2145, because the ratio label is then filled from the MTS buffer.
// Without it, 2145 is polled and its 6145 reply fills that label.
if (mostCurrent._main._belmreduit) { 
if (mostCurrent._modutil._bseriallm) { 
mostCurrent._nextcde._setcdeecu("2130");
 }else {
mostCurrent._nextcde._setcdeecu("2130,2145");
 };
 }else {
if (mostCurrent._modutil._bseriallm) { 
mostCurrent._nextcde._setcdeecu("21A0");
 }else {
mostCurrent._nextcde._setcdeecu("21A0,2145");
 };
 };
return "";
}
public static String  _btmoins_click() throws Exception{
// Parses the target as a base-10 integer and decrements it, for example "10" becomes "9". A target
// that differs from the actual value makes the next reply send the write command.
mostCurrent._lbtrimmercible.setText(BA.ObjectToCharSequence(Bit.ParseInt(mostCurrent._lbtrimmercible.getText(),(int) (10))-1));
return "";
}
public static String  _btnabord_click() throws Exception{
_bonpoursavetrim = false;
return "";
}
public static String  _btngraph_click() throws Exception{
_mesuresencours = false;
Common.StartActivity(processBA,(Object)(mostCurrent._graph.getObject()));
return "";
}
public static String  _btnmesures_click() throws Exception{
// Starting sends 2130 to restart the loop, because replies are only answered while _mesuresencours
// is true.
if (_mesuresencours) { 
mostCurrent._btnmesures.setText(BA.ObjectToCharSequence("Start"));
_mesuresencours = false;
 }else {
mostCurrent._btnmesures.setText(BA.ObjectToCharSequence("Stop"));
_mesuresencours = true;
_sendcde("2130");
 };
return "";
}
public static String  _btnsave_click() throws Exception{
// The save request toggles only while measuring. When stopped, a press has no effect.
if (_mesuresencours) { 
if (_bonpoursavetrim) { 
_bonpoursavetrim = false;
 }else {
_bonpoursavetrim = true;
 };
 };
return "";
}
public static String  _btplus_click() throws Exception{
mostCurrent._lbtrimmercible.setText(BA.ObjectToCharSequence(Bit.ParseInt(mostCurrent._lbtrimmercible.getText(),(int) (10))+1));
return "";
}
public static String  _decodeecu(String _reponse) throws Exception{
// The MTS buffer is read only when the tag is "OUI" and the LM link is up. lb1 is shown with two
// decimals.
if ((mostCurrent._tafr.getTag()).equals((Object)("OUI"))) { 
if (mostCurrent._main._connectedbtlm) { 
mostCurrent._mts._processmtsbuffer(mostCurrent.activityBA);
mostCurrent._mts._discarddata = false;
mostCurrent._lbafr.setText(BA.ObjectToCharSequence(Common.NumberFormat2(mostCurrent._mts._lb1,(int) (1),(int) (2),(int) (2),false)));
 };
 };
// The length and ">" checks belong to the first branch, so a short 61A0 reply is tested against
// the later keys.
if (_reponse.contains("61A0") && _reponse.contains(">") && _reponse.length()>51) { 
pelrefen.scanmM5.AllinOne.repm5 _repm = new pelrefen.scanmM5.AllinOne.repm5();
_repm._initialize(processBA);
// A return of 0 from _append is required before any value is read.
if (_repm._append(_reponse)==0) { 
long _valeur = 0;
if (mostCurrent._modutil._ctest) { 
// In test mode the RPM is random: Rnd(0,200) gives 0 to 199, so the value lies between 1000 and
// 1199.
_valeur = (long) (Common.Rnd((int) (0),(int) (200))+1000);
 }else {
_valeur = _repm._rpm();
 };
// The newest reading goes to index 4 for the average and index 8 for the gap. The gap label
// updates only while visible.
_tbrpm[(int) (4)] = (int) (_valeur);
mostCurrent._lbrpmreel.setText(BA.ObjectToCharSequence(mostCurrent._modutil._arrondi50(mostCurrent.activityBA,(int) (_valeur))));
_tbrpmmoy[(int) (8)] = (int) (_valeur);
mostCurrent._lbrpmmoyen.setText(BA.ObjectToCharSequence(mostCurrent._modutil._setmoyenne(mostCurrent.activityBA,_tbrpm,(int) (4))));
if (mostCurrent._lbecart.getVisible()) { 
mostCurrent._lbecart.setText(BA.ObjectToCharSequence(mostCurrent._modutil._getgap(mostCurrent.activityBA,_tbrpmmoy,(int) (8))));
 };
long _temp = 0;
_temp = _repm._eau();
// A _repm._eau() value below 60 turns Save red with the smaller "Save T<60°C" text. 60 or more
// gives green "Save" at size 30.
if (_temp<60) { 
mostCurrent._btnsave.setColor(Colors.Red);
 }else {
mostCurrent._btnsave.setColor(Colors.Green);
 };
if (_temp<60) { 
mostCurrent._btnsave.setTextSize((float) (22));
mostCurrent._btnsave.setText(BA.ObjectToCharSequence("Save T<60°C"));
 }else {
mostCurrent._btnsave.setTextSize((float) (30));
mostCurrent._btnsave.setText(BA.ObjectToCharSequence("Save"));
 };
 };
 }else if(_reponse.contains("6130")) { 
long _valeur = 0;
// Same RPM display as above, but the value is read from the 6130 reply by _getvaleurecu with
// length 4.
_valeur = mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_reponse,"6130",(int) (4));
_tbrpm[(int) (4)] = (int) (_valeur);
mostCurrent._lbrpmreel.setText(BA.ObjectToCharSequence(mostCurrent._modutil._arrondi50(mostCurrent.activityBA,(int) (_valeur))));
_tbrpmmoy[(int) (8)] = (int) (_valeur);
mostCurrent._lbrpmmoyen.setText(BA.ObjectToCharSequence(mostCurrent._modutil._setmoyenne(mostCurrent.activityBA,_tbrpm,(int) (4))));
if (mostCurrent._lbecart.getVisible()) { 
mostCurrent._lbecart.setText(BA.ObjectToCharSequence(mostCurrent._modutil._getgap(mostCurrent.activityBA,_tbrpmmoy,(int) (8))));
 };
 }else if(_reponse.contains("613D")) { 
long _trimerreel = mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_reponse,"613D",(int) (2));
 // the trimmer value is a signed byte
if (_trimerreel>127) { 
// For example, 200 becomes -56, while 127 stays 127.
_trimerreel = _trimerreel-256;};
mostCurrent._lbtrimmeractuel.setText(BA.ObjectToCharSequence(_trimerreel));
// Only the first trimmer reply after _globals seeds the target. Later replies update the actual
// value only.
if (_bpremiertrim) { 
mostCurrent._lbtrimmercible.setText(BA.ObjectToCharSequence(_trimerreel));
_bpremiertrim = false;
 };
 }else if(_reponse.contains("6145")) { 
double _valeur = 0;
_valeur = mostCurrent._modutil._getvaleurecu(mostCurrent.activityBA,_reponse,"6145",(int) (4));
// Raw value over 1000, then the linear CoefA and CoefB mapping. For example, raw 1470 with CoefA
// 10 and CoefB 0 gives 14.700.
_valeur = _valeur/(double)1000;
_valeur = _valeur*mostCurrent._monitor._coefa+mostCurrent._monitor._coefb;
mostCurrent._lbafr.setText(BA.ObjectToCharSequence(Common.NumberFormat2((float) (_valeur),(int) (1),(int) (3),(int) (3),false)));
 };
return "";
}
/**
 * Called once the LM service is running: the LM link is up, so each reply also reads the MTS buffer.
 */
public static String  _demarrageservicelm() throws Exception{
mostCurrent._main._connectedbtlm = true;
return "";
}
public static String  _globals() throws Exception{
mostCurrent._btnsave = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmesures = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbecart = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbrpmmoyen = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbrpmreel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbtrimmeractuel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbtrimmercible = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._trpmmoy = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._ttrimertarget = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._trpminstant = new anywheresoftware.b4a.objects.LabelWrapper();
_replocal = "";
_tbrpm = new int[(int) (11)];
_tbrpmmoy = new int[(int) (11)];
_nbtick = (int) (0);
_bonpoursavetrim = false;
_mesuresencours = false;
_bpremiertrim = true;
mostCurrent._tecart = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btngraph = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbafr = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._nextcde = new pelrefen.scanmM5.AllinOne.clsinitelm();
mostCurrent._baraction = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._tafr = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._androidresources1 = new uk.co.martinpearman.b4a.androidresources.AndroidResources();
mostCurrent._resourcestrings = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
public static String  _modiftrimmer(String _cible) throws Exception{
// Write command: a fixed prefix plus the hex that _lecturecibletexttohex builds from the target
// text. A 701507 reply leads to a fresh 213D read.
return "301507"+mostCurrent._modutil._lecturecibletexttohex(mostCurrent.activityBA,_cible);
}
public static String  _newmsgfromserviceastream() throws Exception{
// Entry point for each reply from the stream service. The text is trimmed before it is matched.
_replocal = mostCurrent._servicestream._msgreceived;
_replocal = _replocal.trim();
_reponseecu(_replocal);
return "";
}
public static String  _pertestream() throws Exception{
// Stops the polling loop.
_mesuresencours = false;
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Each reply is matched in order, and the first key found wins. Special replies send a fixed
 * command whatever the value of _mesuresencours. Only the final branch decodes values, picks the
 * next command and obeys the flag.
 */
public static String  _reponseecu(String _reponse) throws Exception{
String _cde = "";
try { 
Common.LogImpl("326476547",_reponse+" Len= "+BA.NumberToString(_reponse.length()),0);
if (_reponse.contains("61 ")) { 
_sendcde("ATZ");}
else if(_reponse.contains("7F211")) { 
_sendcde("213D");}
else if(_reponse.contains("7F3022")) { 
// A 7F3022 reply resets the target to the actual value, so the write is not retried forever.
mostCurrent._lbtrimmercible.setText(BA.ObjectToCharSequence(mostCurrent._lbtrimmeractuel.getText()));
Common.ToastMessageShow(BA.ObjectToCharSequence("Error set Trimmer"),false);
_sendcde("213D");}
else if(_reponse.contains("701505")) { 
// After a confirmed store the request is cleared, and the trimmer is read again.
_bonpoursavetrim = false;
Common.ToastMessageShow(BA.ObjectToCharSequence("New Trimmer Saved"),false);
_sendcde("213D");}
else if(_reponse.contains("701507")) { 
_sendcde("213D");}
else {
// _cdesuivante picks the next command from the reply and the command list. "END" stops polling
// after this reply is decoded.
_cde = mostCurrent._modutil._cdesuivante(mostCurrent.activityBA,_reponse,mostCurrent._nextcde);
if ((_cde).equals("END")) { 
_mesuresencours = false;};
_decodeecu(_reponse);
if (!_bpremiertrim) { 
// A differing target overrides the chosen command with the write command and disables Save until
// the two values match.
if ((mostCurrent._lbtrimmeractuel.getText()).equals(mostCurrent._lbtrimmercible.getText()) == false) { 
_cde = _modiftrimmer(mostCurrent._lbtrimmercible.getText());
mostCurrent._btnsave.setEnabled(false);
 }else {
if (_bonpoursavetrim) { 
// When they match and a save was requested, the store command takes over. Save is enabled again.
_cde = _savetrimmer(mostCurrent._lbtrimmercible.getText());};
mostCurrent._btnsave.setEnabled(true);
 };
 };
// With the wrap at 100, the remainder check fires at ticks 15, 30, 45, 60, 75 and 90, six times
// per hundred replies.
_nbtick = (int) (_nbtick+1);
if (_nbtick>100) { 
_nbtick = (int) (1);};
 // periodically re-read the current trimmer value
if (_nbtick%15==0) { 
// The re-read replaces the command only when _gettruecde accepts it.
if (mostCurrent._nextcde._gettruecde(_cde)) { 
_cde = "213D";};
 };
if (_mesuresencours) { 
mostCurrent._btnmesures.setText(BA.ObjectToCharSequence("Stop"));
// The command is sent only while polling is on. The button text follows the flag either way.
_sendcde(_cde);
 }else {
mostCurrent._btnmesures.setText(BA.ObjectToCharSequence("Start"));
 };
 };
 } 
       catch (Exception e) {
			// Any failure is stored and a 213D read is sent, so a reply that cannot be parsed does
			// not end the loop.
			processBA.setLastException(e);
_sendcde("213D");
 };
return "";
}
public static String  _resizelabel() throws Exception{
int _taille = 0;
mostCurrent._modutil._setlabeltextsize(mostCurrent.activityBA,mostCurrent._lbtrimmeractuel,mostCurrent._lbtrimmeractuel.getText(),(float) (30),(float) (18));
// The target label gets one point more than the size the helper leaves on the actual-value label.
_taille = (int) (1+mostCurrent._lbtrimmeractuel.getTextSize());
Common.LogImpl("326214404","police : "+BA.NumberToString(_taille),0);
mostCurrent._lbtrimmercible.setTextSize((float) (_taille));
// The RPM labels are sized for "9999" rather than their current text, then three points are added.
// The same size is used for the average, gap and ratio labels.
mostCurrent._modutil._setlabeltextsize(mostCurrent.activityBA,mostCurrent._lbrpmreel,"9999",(float) (30),(float) (18));
_taille = (int) (3+mostCurrent._lbrpmreel.getTextSize());
Common.LogImpl("326214409","police : "+BA.NumberToString(_taille),0);
mostCurrent._lbrpmreel.setTextSize((float) (_taille));
mostCurrent._lbrpmmoyen.setTextSize((float) (_taille));
mostCurrent._lbecart.setTextSize((float) (_taille));
mostCurrent._lbafr.setTextSize((float) (_taille));
return "";
}
public static String  _retourlm() throws Exception{
Common.LogImpl("327394049","Retour LM",0);
// Resends the first RPM command for the current mode, 2130 or 21A0 depending on _main._belmreduit.
if (mostCurrent._main._belmreduit) { 
_sendcde("2130");
 }else {
_sendcde("21A0");
 };
return "";
}
public static String  _savetrimmer(String _cible) throws Exception{
// Store command: a different fixed prefix plus the same hex conversion of the target. Its 701505
// reply clears the save request.
return "301505"+mostCurrent._modutil._lecturecibletexttohex(mostCurrent.activityBA,_cible);
}
public static String  _sendcde(String _cde) throws Exception{
// In test mode nothing is sent, and the call only blocks for 150 ms.
if (mostCurrent._modutil._ctest) { 
_wait((int) (150));
 }else {
// A carriage return (Chr 13) is appended before the service sends the message over Bluetooth.
mostCurrent._servicestream._msgtosend = _cde+BA.ObjectToString(Common.Chr((int) (13)));
Common.CallSubNew(processBA,(Object)(mostCurrent._servicestream.getObject()),"SendMsgBluetooth");
 };
return "";
}
/**
 * Result of the HC06 connection that resume started: on success the LM service is started, and its
 * _demarrageservicelm marks the LM link as up.
 */
public static String  _seriallm_connected(boolean _success) throws Exception{
if (_success) { 
Common.LogImpl("326542337","HC06 Connected successfully",0);
Common.ToastMessageShow(BA.ObjectToCharSequence("HC06 Connected successfully"),false);
// The LM service is started only when _main._seriallm is initialized.
if (mostCurrent._main._seriallm.IsInitialized()) { 
Common.StartService(processBA,(Object)(mostCurrent._servicestreamlm.getObject()));
 };
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("HC06 connection failed"),false);
Common.LogImpl("326542343","HC06 connection failed",0);
// Clearing the flag makes _decodeecu stop reading the MTS buffer.
mostCurrent._main._connectedbtlm = false;
 };
return "";
}
public static String  _tafr_click() throws Exception{
// Toggles the tag between "OUI" and "NON", with white or red text. The matching _discarddata value
// goes to the MTS buffer.
if ((mostCurrent._tafr.getTag()).equals((Object)("OUI"))) { 
mostCurrent._tafr.setTag((Object)("NON"));
mostCurrent._tafr.setTextColor(Colors.Red);
mostCurrent._mts._discarddata = true;
 }else {
mostCurrent._mts._discarddata = false;
mostCurrent._tafr.setTag((Object)("OUI"));
mostCurrent._tafr.setTextColor(Colors.White);
 };
// With the LM link up, 2145 is never polled. Otherwise it is added only while the tag is "OUI".
if (mostCurrent._main._connectedbtlm) { 
if (mostCurrent._main._belmreduit) { 
mostCurrent._nextcde._setcdeecu("2130");
 }else {
mostCurrent._nextcde._setcdeecu("21A0");
 };
 }else {
if ((mostCurrent._tafr.getTag()).equals((Object)("OUI"))) { 
if (mostCurrent._main._belmreduit) { 
mostCurrent._nextcde._setcdeecu("2130,2145");
 }else {
mostCurrent._nextcde._setcdeecu("21A0,2145");
 };
 }else {
if (mostCurrent._main._belmreduit) { 
mostCurrent._nextcde._setcdeecu("2130");
 }else {
mostCurrent._nextcde._setcdeecu("21A0");
 };
 };
 };
return "";
}
public static String  _tecart_longclick() throws Exception{
// Same exit as the other long clicks: polling stops, the button shows Start and the activity
// finishes.
mostCurrent._btnmesures.setText(BA.ObjectToCharSequence("Start"));
_mesuresencours = false;
mostCurrent._activity.Finish();
return "";
}
public static String  _translation() throws Exception{
// Each key first holds the label's current text. The map returned by GetApplicationStrings then
// supplies the texts written back to the labels.
mostCurrent._resourcestrings.Initialize();
mostCurrent._resourcestrings.Put((Object)("trimer_TRPMInstant"),(Object)(mostCurrent._trpminstant.getText()));
mostCurrent._resourcestrings.Put((Object)("trimmer_TRPMMoy"),(Object)(mostCurrent._trpmmoy.getText()));
mostCurrent._resourcestrings.Put((Object)("trimmer_TEcart"),(Object)(mostCurrent._tecart.getText()));
mostCurrent._resourcestrings.Put((Object)("trimmer_TtrimerTarget"),(Object)(mostCurrent._ttrimertarget.getText()));
mostCurrent._resourcestrings.Put((Object)("trimmer_btnGraph"),(Object)(mostCurrent._btngraph.getText()));
mostCurrent._resourcestrings = mostCurrent._androidresources1.GetApplicationStrings(mostCurrent._resourcestrings);
mostCurrent._trpminstant.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("trimer_TRPMInstant"))));
mostCurrent._trpmmoy.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("trimmer_TRPMMoy"))));
mostCurrent._tecart.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("trimmer_TEcart"))));
mostCurrent._ttrimertarget.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("trimmer_TtrimerTarget"))));
mostCurrent._btngraph.setText(BA.ObjectToCharSequence(mostCurrent._resourcestrings.Get((Object)("trimmer_btnGraph"))));
return "";
}
public static String  _trpminstant_longclick() throws Exception{
mostCurrent._btnmesures.setText(BA.ObjectToCharSequence("Start"));
_mesuresencours = false;
mostCurrent._activity.Finish();
return "";
}
public static String  _trpmmoy_longclick() throws Exception{
mostCurrent._btnmesures.setText(BA.ObjectToCharSequence("Start"));
_mesuresencours = false;
mostCurrent._activity.Finish();
return "";
}
public static String  _wait(int _t) throws Exception{
long _endtime = 0L;
 // busy-waits for _t milliseconds
_endtime = (long) (DateTime.getNow()+_t*DateTime.TicksPerMillisecond);
// The loop keeps the thread busy until DateTime.getNow reaches _t milliseconds past the start.
while ((DateTime.getNow()<_endtime)) {
 }
;
return "";
}

/**
 * Runs the activity_keypress event, either directly or later from the handler for the back key.
 */
private class HandleKeyDelayed implements Runnable {
      int kc;
      public void run() {
          runDirectly(kc);
      }
      public boolean runDirectly(int keyCode) {
          Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
          // A null or true result consumes the key. A false result still finishes the activity for
          // the back key and passes any other key on.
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
}
