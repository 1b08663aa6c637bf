/*
 * Runs as an Android service whose lifecycle becomes named events on a process-wide processBA.
 * onCreate sets up processBA and the main module's process globals once per process, then binds a
 * ServiceHelper and raises service_create unless the starter helper asks it to wait.
 * onStartCommand either hands handleStart to the starter helper or queues a runnable that raises
 * service_create and then the start. handleStart raises service_start, with the wrapped intent
 * when that handler takes a parameter. onDestroy raises service_destroy before clearing the static
 * state, and the nested receiver turns broadcasts into service starts.
 */
package pelrefen.scanmM5.AllinOne;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * The service of the HTTP utilities; the app keeps only its process globals.
 */
public class httputils2service extends Service {
	/**
	 * Currently running instance of this service.
	 */
	static httputils2service mostCurrent;

	/**
	 * Process-wide BA object used by the framework.
	 */
	public static BA processBA;
	
	/**
	 * A new helper is made on every create. handleStart passes it to handleStartIntent when it
	 * wraps the start intent.
	 */
	private ServiceHelper _service;
	public static Class<?> getObject() {
		return httputils2service.class;
	}
    @Override
	public void onCreate() {
    	super.onCreate();
        // Set before any event is raised, so handlers can reach this instance through mostCurrent.
        mostCurrent = this;
        // The BA object and process globals are set up once per process. mostCurrent, the helper
        // and processBA.service are reset on every create.
        if (processBA == null) {
		processBA = new BA(this, null, null, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.httputils2service");
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
        }
		try {
            // Any failure loading main's process globals aborts service creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
        processBA.loadHtSubs(this.getClass());
        // Runs only inside the null check, so once per process.
        ServiceHelper.init();
        }
		
        _service = new ServiceHelper(this);
        // Points processBA at the running service. onDestroy clears it only after service_destroy
        // has run.
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "pelrefen.scanmM5.AllinOne.httputils2service", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper says creation must wait, service_create is not raised here. It
        // is raised later by the deferred runnable in onStartCommand.
        if (!false && ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true) == false) {
				
		}
		else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (httputils2service) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start path is forwarded with flags and startId of zero.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper returns false, the start is queued. The queued runnable raises
    	// service_create first, then the start event, then removes the wait.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                // Both paths reach handleStart with the same intent. The queued one first raises
                // service_create, which onCreate skipped.
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (httputils2service) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        // Runs after either path, with the raw intent, flags and startId.
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Android does not restart this service on its own after the process is killed.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        // Task removal goes only to the base class; no event is raised for it.
        super.onTaskRemoved(rootIntent);
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (httputils2service) Start **");
    	// service_start gets the wrapped intent only if its handler declares a parameter.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	// When there is no service_start handler, nothing is raised, but the start has already
    	// been logged.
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
		BA.LogInfo("** Service (httputils2service) Destroy **");
		// service_destroy runs before mostCurrent is cleared, because the destroy handler reads
		// the other modules through it.
		processBA.raiseEvent(null, "service_destroy");
        // Cleared after the event, so service_destroy still sees the service set in processBA.
        processBA.service = null;
		mostCurrent = null;
		// The service counts as paused again from here. onCreate lifts the pause only on the path
		// that raises service_create.
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported. Clients can only start this service.
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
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
public pelrefen.scanmM5.AllinOne.statuts _statuts = null;
public pelrefen.scanmM5.AllinOne.testsactifs _testsactifs = null;
public pelrefen.scanmM5.AllinOne.csv2dif _csv2dif = null;
public pelrefen.scanmM5.AllinOne.modgps _modgps = null;
public pelrefen.scanmM5.AllinOne.servicegps _servicegps = null;
/**
 * The module has no process globals of its own, so the handler only returns.
 */
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Every broadcast this receiver gets becomes a start of httputils2service, made through the
 * starter helper.
 */
public static class httputils2service_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (httputils2service) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, httputils2service.class);
			// The broadcast travels as the extra b4a_internal_intent. A null intent starts the
			// service without that extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
}
