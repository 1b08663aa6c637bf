/*
 * Runs a background Android service that owns one process-wide async byte stream to an adapter,
 * opened over the wizard's serial link, a Bluetooth serial link or a Wi-Fi socket. Android
 * lifecycle callbacks lead through onStartCommand and handleStart to _service_start, which picks
 * the transport and opens the stream. Incoming chunks are buffered in _rep until a response is
 * complete, then stored in _msgreceived, and one active screen is called to read it. Outgoing text
 * is placed in _msgtosend and written by _sendmsgbluetooth. Stream errors clear the link flags
 * held by main and notify one active screen.
 */
package pelrefen.scanmM5.AllinOne;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class servicestream extends Service {
	/**
	 * Currently running instance of this service.
	 */
	static servicestream mostCurrent;

	/**
	 * Process-wide BA object used by the framework.
	 */
	public static BA processBA;
	
	/**
	 * Rebuilt on every onCreate; handleStart passes it to the helper that wraps the start intent.
	 */
	private ServiceHelper _service;
	/**
	 * Returns the class itself, not an instance, which is the form this file passes to IsPaused
	 * and CallSubNew to name a component.
	 */
	public static Class<?> getObject() {
		return servicestream.class;
	}
    @Override
	public void onCreate() {
    	super.onCreate();
        mostCurrent = this;
        // Process-wide setup runs only on the first creation in a process; a later re-creation
        // reuses processBA and does not reload the sub table.
        if (processBA == null) {
		processBA = new BA(this, null, null, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.servicestream");
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
        }
		try {
            // Calls initializeProcessGlobals on the package's main class by reflection so process
            // globals are set before any event is raised; any failure is rethrown unchecked and
            // aborts creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
        // Fills processBA.htSubs from this class; handleStart later finds service_start there by
        // name.
        processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
		
        _service = new ServiceHelper(this);
        // Registers this instance as processBA's service; onDestroy clears it again.
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "pelrefen.scanmM5.AllinOne.servicestream", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        if (!false && ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true) == false) {
				
		}
		else {
            // service_create is raised here only when startFromServiceCreate returns true; the
            // deferred runnable in onStartCommand also raises it before its handleStart.
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (servicestream) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback is forwarded with zero flags and start id, so both entry
		// points share one path.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the starter helper accepts the start, it runs the runnable that handles the intent;
    	// otherwise the work is queued behind layout, and that runnable raises service_create,
    	// then the start, then releases the wait.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (servicestream) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means the system does not restart the service after killing it unless a
		// new start arrives, so the stream is not reopened on its own.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (servicestream) Start **");
    	// If service_start takes a parameter, it gets the start intent wrapped by the helper; if
    	// it takes none, it is raised bare; if it is absent, nothing happens.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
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
		BA.LogInfo("** Service (servicestream) Destroy **");
		// service_destroy runs before service and mostCurrent are cleared, because that sub
		// reaches main and modutil through mostCurrent.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not offered; the service is only started.
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The single stream for the whole process: _process_globals creates it, and _service_start closes
 * and reinitializes it on each start.
 */
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
/**
 * _msgtosend is set by the caller before _sendmsgbluetooth, _msgreceived holds the last complete
 * cleaned response for the screens, and _rep gathers partial chunks until a response is complete.
 */
public static String _msgtosend = "";
public static String _msgreceived = "";
public static String _rep = "";
/**
 * Module references reached through mostCurrent; the static subs use them for link flags,
 * transports, tracing and the IsPaused checks.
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
 * Stream failure handler: shows a long toast, traces the event, marks the link down, closes
 * everything and tells one screen.
 */
public static String  _astream_error() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection is broken."),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._modutil._lttrace.Add((Object)("astream error"));
// The link flags are cleared before the stream and transports are closed, so code reading them
// sees the link as down, and the discovery that reconnects is not taken for a link under way.
mostCurrent._main._connectedbt = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._connectecu = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._main._connectelm = anywheresoftware.b4a.keywords.Common.False;
// Both the Bluetooth serial link and the Wi-Fi socket are closed whatever the active transport, so
// the next _service_start begins from closed transports.
_astream.Close();
mostCurrent._main._serial1.Disconnect();
mostCurrent._main._socket1.Close();
// Notify the first active screen that the stream was lost
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._monitor.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._monitor.getObject()),"PerteStream");
 }else if(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._main.getObject()),"PerteStream");
 }else if(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._dashboard.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._dashboard.getObject()),"PerteStream");
 }else if(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._statuts.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._statuts.getObject()),"PerteStream");
 }else if(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._wizardbt.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._wizardbt.getObject()),"PerteStream");
 }else if(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._graph.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._graph.getObject()),"PerteStream");
 };
return "";
}
public static String  _astream_newdata(byte[] _buffer) throws Exception{
// Chunks arrive in arbitrary pieces, so each is decoded as UTF-8 and appended to _rep. Example:
// "41 0C 1A F8\r" then "\r>" leave _rep as "41 0C 1A F8\r\r>", which contains the prompt and
// triggers delivery.
_rep = _rep+anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
// A complete response ends with the prompt or contains BRSF
if (_rep.contains(">") || _rep.contains("BRSF")) { 
// The stored copy drops NUL characters and every space, so the example becomes "410C1AF8\r\r>".
// Any text after the prompt in the same chunk stays in this message, because _rep is emptied
// entirely.
_msgreceived = _rep.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)0))),"").replace(" ","");
_rep = "";
// Only one screen is called, the first non-paused in the order monitor, graph, trimmer, main,
// readdtc, testsactifs, statuts, dashboard, wizardbt, and it reads _msgreceived itself. If all are
// paused, the response is still stored but nobody is called.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._monitor.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._monitor.getObject()),"NewMsgFromServiceAStream");
 }else if(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._graph.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._graph.getObject()),"NewMsgFromServiceAStream");
 }else if(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._trimmer.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._trimmer.getObject()),"NewMsgFromServiceAStream");
 }else if(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._main.getObject()),"NewMsgFromServiceAStream");
 }else if(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._readdtc.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._readdtc.getObject()),"NewMsgFromServiceAStream");
 }else if(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._testsactifs.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._testsactifs.getObject()),"NewMsgFromServiceAStream");
 }else if(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._statuts.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._statuts.getObject()),"NewMsgFromServiceAStream");
 }else if(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._dashboard.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._dashboard.getObject()),"NewMsgFromServiceAStream");
 }else if(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._wizardbt.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._wizardbt.getObject()),"NewMsgFromServiceAStream");
 };
 };
return "";
}
/**
 * End-of-stream handler; unlike _astream_error, it leaves the link flags and transports as they
 * are.
 */
public static String  _astream_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection is terminated."),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._modutil._lttrace.Add((Object)("Connection is terminated"));
anywheresoftware.b4a.keywords.Common.LogImpl("319922947","AStream_Terminated",0);
return "";
}
/**
 * Creates the process-wide stream and clears the buffers; other subs here use _astream only after
 * this has run.
 */
public static String  _process_globals() throws Exception{
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_msgtosend = "";
_msgreceived = "";
_rep = "";
return "";
}
public static String  _sendmsgbluetooth() throws Exception{
// Writes _msgtosend as UTF-8 bytes with nothing appended, so any terminator the adapter needs must
// already be in the text.
_astream.Write(_msgtosend.getBytes("UTF8"));
return "";
}
public static String  _service_create() throws Exception{
// Nothing is prepared at creation; the stream is opened on each start in _service_start.
return "";
}
public static String  _service_destroy() throws Exception{
// Closes the transports before the stream and clears only _connectedbt; the ECU and ELM flags keep
// their values.
mostCurrent._modutil._lttrace.Add((Object)("service destroy"));
mostCurrent._main._serial1.Disconnect();
mostCurrent._main._socket1.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("319660805","Service destroy disconnect close",0);
_astream.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("319660807","AStream_Terminated",0);
mostCurrent._main._connectedbt = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Runs on every start: an open stream is closed, reopened on one transport, the link flag set and
// a waiting screen told.
anywheresoftware.b4a.keywords.Common.LogImpl("319595265","Serie : "+BA.ObjectToString(mostCurrent._main._serial1.IsInitialized()),0);
if (_astream.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
_astream.Close();};
// Pick the stream source: wizard's serial link, Bluetooth serial or Wi-Fi socket
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._wizardbt.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
_astream.Initialize(processBA,mostCurrent._wizardbt._serial2.getInputStream(),mostCurrent._wizardbt._serial2.getOutputStream(),"AStream");
 }else if(mostCurrent._main._stypeelm.equals("Bluetooth")) { 
try { 
_astream.Initialize(processBA,mostCurrent._main._serial1.getInputStream(),mostCurrent._main._serial1.getOutputStream(),"AStream");
 } 
       catch (Exception e) {
			// A Bluetooth setup failure is recorded as the last exception and logged, not thrown,
			// so the start still reaches the flag check and RetourStartService.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("319595275","AStream.Initialize",0);
 };
 }else if(mostCurrent._main._stypeelm.equals("WIFI") || mostCurrent._main._stypeelm.equals("Wifi")) { 
_astream.Initialize(processBA,mostCurrent._main._socket1.getInputStream(),mostCurrent._main._socket1.getOutputStream(),"AStream");
 };
anywheresoftware.b4a.keywords.Common.LogImpl("319595281","Service Start : "+BA.ObjectToString(_astream.IsInitialized()),0);
if (_astream.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("319595283","Service main.stypeELM "+mostCurrent._main._stypeelm,0);
// The flag depends only on _stypeelm, not on which stream was opened, so a stream on the wizard's
// link marks the link up only if _stypeelm is Bluetooth, Wifi or WIFI.
if (mostCurrent._main._stypeelm.equals("Bluetooth")) { 
mostCurrent._main._connectedbt = anywheresoftware.b4a.keywords.Common.True;
 };
if (mostCurrent._main._stypeelm.equals("Wifi")) { 
mostCurrent._main._connectedbt = anywheresoftware.b4a.keywords.Common.True;
 }else if(mostCurrent._main._stypeelm.equals("WIFI")) { 
mostCurrent._main._connectedbt = anywheresoftware.b4a.keywords.Common.True;
 };
 };
// Main is preferred over the wizard for RetourStartService; if both are paused, neither is told.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._main.getObject()),"RetourStartService");
 }else if(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._wizardbt.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._wizardbt.getObject()),"RetourStartService");
 };
return "";
}
/**
 * Turns a received broadcast into a start of this service, carrying the broadcast intent under the
 * b4a_internal_intent extra; a null intent starts it with no extra.
 */
public static class servicestream_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (servicestream) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, servicestream.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
}
