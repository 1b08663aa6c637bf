/*
 * This Android service owns an AsyncStreams bound to the serial connection held by main, and sends
 * its data and errors to whichever screen is in the foreground. onCreate builds the process-wide
 * BA once, loads the subs and raises service_create. onStartCommand and handleStart then raise
 * service_start, which rebinds _astreamlm to main._seriallm and signals the first active screen.
 * Incoming bytes go into mts's circular buffer unless mts is discarding data; a buffer over 250
 * bytes is reset instead and RetourLM is called. An error or termination closes the stream,
 * disconnects the serial link, clears main's connected flag and may notify a screen.
 */
package pelrefen.scanmM5.AllinOne;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class servicestreamlm extends Service {
	/**
	 * Turns a broadcast into a start of this service. When the original intent is present, it
	 * travels along under the extra "b4a_internal_intent".
	 */
	public static class servicestreamlm_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (servicestreamlm) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, servicestreamlm.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Holds the running instance. The static handlers reach the other modules through its fields,
     * and it is null after onDestroy until the service is created again.
     */
    static servicestreamlm mostCurrent;
	/**
	 * Shared by every instance in the process. It is built only on the first onCreate and reused
	 * after that.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return servicestreamlm.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // The BA setup, global initialisation and sub loading run only once per process, because
        // processBA stays set across service restarts.
        if (processBA == null) {
			processBA = new BA(this, null, null, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.servicestreamlm");
			if (BA.isShellModeRuntimeCheck(processBA)) {processBA.raiseEvent2(null, true, "SHELL", false);}
			try {
                // Calls main's initializeProcessGlobals by reflection. Any failure is rethrown as
                // a RuntimeException, so the service's creation fails.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "pelrefen.scanmM5.AllinOne.servicestreamlm", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the helper returns false, service_create is not raised here. The queued runnable in
        // onStartCommand raises it later, just before the first start event.
        if (!ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
			
		}
		else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (servicestreamlm) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }

		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The old onStart entry point is routed to onStartCommand with flags and startId both 0.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper returns false, the create and start events are queued to run after
    	// layout, in the order service_create and then service_start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        }))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (servicestreamlm) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to recreate this service after the process is killed,
		// unless start intents are still pending.
		return Service.START_NOT_STICKY;
    }
    @Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
    	super.onTaskRemoved(rootIntent);
		
    }
    /**
     * Looks up service_start in the subs loaded during onCreate. If that sub is absent, nothing is
     * raised.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (servicestreamlm) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The intent is wrapped and passed only when the sub declares a parameter, so both
    		// signatures of service_start work.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (servicestreamlm) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        // Clears the references set in onCreate and marks the BA as paused.
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * References to the app's other modules. The static handlers below reach them through mostCurrent,
 * for example _main._seriallm and _mts._circbuffer.
 */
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
public pelrefen.scanmM5.AllinOne.scale _scale = null;
public pelrefen.scanmM5.AllinOne.statuts _statuts = null;
public pelrefen.scanmM5.AllinOne.testsactifs _testsactifs = null;
public pelrefen.scanmM5.AllinOne.csv2dif _csv2dif = null;
public pelrefen.scanmM5.AllinOne.modgps _modgps = null;
public pelrefen.scanmM5.AllinOne.servicegps _servicegps = null;
public pelrefen.scanmM5.AllinOne.httputils2service _httputils2service = null;
/**
 * The one stream shared by all the static handlers. _process_globals creates it, and
 * _service_start binds it to the serial connection each time.
 */
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astreamlm = null;
public static String  _astreamlm_error() throws Exception{
// The toast is shown with long duration. The stream is closed before the serial link is
// disconnected.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection is broken."),anywheresoftware.b4a.keywords.Common.True);
_astreamlm.Close();
mostCurrent._main._seriallm.Disconnect();
// The HC06 link is down, so the next live screen connects it again.
mostCurrent._main._connectedbtlm = anywheresoftware.b4a.keywords.Common.False;
 // When the monitor is in the background, notify the first visible screen of the lost stream
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._monitor.getObject())) { 
// main is checked first and then dashboard. When monitor is in the foreground, neither is called.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"PerteStream");
 }else 
{ if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._dashboard.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._dashboard.getObject(),"PerteStream");
 }}
;
 };
return "";
}
public static String  _astreamlm_newdata(byte[] _buffer) throws Exception{
// While _discarddata is True, incoming bytes are dropped. _service_create sets it to True, so
// nothing is buffered until it is set to False.
if (mostCurrent._mts._discarddata==anywheresoftware.b4a.keywords.Common.False) { 
 // Once the buffer holds more than 250 bytes it is reset, and the active screen's RetourLM sends its next ECU request
if (mostCurrent._mts._circbuffer._getlength()>250) { 
// The chunk that triggered the reset is not appended. With 260 bytes buffered, a new 20-byte chunk
// empties the buffer and is lost.
mostCurrent._mts._circbuffer._initialize(processBA);
// Only the first screen that is not paused, in the order monitor, graph, dashboard, trimmer, gets
// RetourLM. If all four are paused, none is called, but the buffer has still been reset.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._monitor.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._monitor.getObject(),"RetourLM");
 }else 
{ if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._graph.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._graph.getObject(),"RetourLM");
 }else 
{ if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._dashboard.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._dashboard.getObject(),"RetourLM");
 }else 
{ if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._trimmer.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._trimmer.getObject(),"RetourLM");
 }}}}
;
 }else {
mostCurrent._mts._circbuffer._appendbuffer(_buffer,(int) (0),_buffer.length-1);
anywheresoftware.b4a.keywords.Common.LogImpl("328246033","circular : "+BA.NumberToString(mostCurrent._mts._circbuffer._getlength()),0);
 };
 };
return "";
}
public static String  _astreamlm_terminated() throws Exception{
// A stream closed by the other end is handled the same way as an error.
_astreamlm_error();
return "";
}
public static String  _jeudetest() throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
// Creates the stream object once, which lets _service_start test IsInitialized before any
// Initialize call.
_astreamlm = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
return "";
}
public static String  _service_create() throws Exception{
// Starts each new service with an empty buffer and with incoming data discarded.
mostCurrent._mts._circbuffer._initialize(processBA);
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
// Status labels stored on mts for other modules to read.
mostCurrent._mts._lambdastatustext = new String[]{"AFR","O2(%)","Free air cal)","Needs free air!","Warming up.. (% temp)","Heater calibrating.. (count)","Error code!","Flash level (%)"};
return "";
}
public static String  _service_destroy() throws Exception{
_astreamlm.Close();
mostCurrent._main._connectedbt = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Closes any stream left over from an earlier start before rebinding.
if (_astreamlm.IsInitialized()) { 
_astreamlm.Close();};
// The "AStreamlm" event prefix ties the stream's new-data, error and terminated events to the
// _astreamlm_ subs above. main's serial connection must already be open, because its input and
// output streams are read here.
_astreamlm.Initialize(processBA,mostCurrent._main._seriallm.getInputStream(),mostCurrent._main._seriallm.getOutputStream(),"AStreamlm");
anywheresoftware.b4a.keywords.Common.LogImpl("328114947","Service Start : "+BA.ObjectToString(_astreamlm.IsInitialized()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("328114948","SerieLM : "+BA.ObjectToString(mostCurrent._main._seriallm.IsInitialized()),0);
 // Tell the first visible screen that the stream has started
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._monitor.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
// The order here (monitor, dashboard, graph, trimmer) differs from the order used for RetourLM in
// _astreamlm_newdata.
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._monitor.getObject(),"DemarrageServiceLM");
 }else 
{ if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._dashboard.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._dashboard.getObject(),"DemarrageServiceLM");
 }else 
{ if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._graph.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._graph.getObject(),"DemarrageServiceLM");
 }else 
{ if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._trimmer.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._trimmer.getObject(),"DemarrageServiceLM");
 }else {
// main gets a different sub, RetourStartServiceLM, and only when monitor, dashboard, graph and
// trimmer are all paused.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"RetourStartServiceLM");
 }}}}
}
;
return "";
}
}
