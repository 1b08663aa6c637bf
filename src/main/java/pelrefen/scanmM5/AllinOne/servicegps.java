/*
 * Android service that records a GPS track. onCreate sets up the shared process BA once and raises
 * service_create, which initializes the GPS object held by modgps and a timer. service_start
 * starts GPS updates and enables the timer at the dashboard's period. Each location event only
 * stores the latest fix in _locationgps, and each timer tick turns that fix into a point appended
 * to modgps._gpspath, with its distance from the previous point and the running total.
 * service_destroy stops GPS updates.
 */
package pelrefen.scanmM5.AllinOne;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;

public class servicegps extends android.app.Service {
    static servicegps mostCurrent;
    /**
     * Starts the service for a received broadcast and passes the broadcast intent along as an
     * extra.
     */
    public static class servicegps_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (servicegps) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, servicegps.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent); 
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
        }
    }
    /**
     * Shared for the life of the process; only the first onCreate creates it.
     */
    public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
        return servicegps.class;
    }
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "pelrefen.scanmM5.AllinOne", "pelrefen.scanmM5.AllinOne.servicegps");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Runs main's process-global setup by reflection before this module's subs can
                // run; any failure is rethrown and stops service creation.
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
            processBA.raiseEvent2(null, true, "CREATE", true, "pelrefen.scanmM5.AllinOne.servicegps", processBA, _service, Common.Density);
        }
        // When this returns false, service_create is not raised here; queueCreateAndStart raises it later,
        // before the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (servicegps) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// This legacy entry point forwards to onStartCommand, so both paths share one start
		// handling.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper does not run the start now, queueCreateAndStart queues both create and start until the
    	// layout is ready.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            @Override
            public void run() {
                handleStart(intent);
            }
        }))
				queueCreateAndStart(intent);
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // Not sticky: if the system kills the service, it is not recreated until something starts
        // it again.
        return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent)
    {
    	super.onTaskRemoved(rootIntent);
    }
    
    // Creates and starts the service once the starter layout is ready
    private void queueCreateAndStart(final android.content.Intent intent) {
        ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
			public void run() {
				processBA.setActivityPaused(false);
                BA.LogInfo("** Service (servicegps) Create **");
                processBA.raiseEvent(null, "service_create");
                handleStart(intent);
                ServiceHelper.StarterHelper.removeWaitForLayout();
        }});
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (servicegps) Start **");
    	// service_start receives the starting intent only when the sub declares a parameter, as
    	// _service_start here does.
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
        BA.LogInfo("** Service (servicegps) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        // Clears the references set in onCreate; the static subs read mostCurrent, which is now
        // null.
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Its tick is _timerservice_tick; service_start replaces the 30 s interval set in service_create
 * with the dashboard period.
 */
public static Timer _timerservice = null;
/**
 * Holds the latest fix and is shared between the location event and the timer tick.
 */
public static anywheresoftware.b4a.gps.LocationWrapper _locationgps = null;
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
public pelrefen.scanmM5.AllinOne.httputils2service _httputils2service = null;
/**
 * Raised for the "GPS2" event name given in service_create; it only keeps the fix, so a later fix
 * replaces an earlier one and only the fix present at a tick gets recorded.
 */
public static String  _gps2_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
_locationgps = _location1;
return "";
}
public static String  _process_globals() throws Exception{
_timerservice = new Timer();
_locationgps = new anywheresoftware.b4a.gps.LocationWrapper();
return "";
}
public static String  _service_create() throws Exception{
mostCurrent._modgps._gps2.Initialize("GPS2");
_timerservice.Initialize(processBA,"TimerService",(long) (30000));
Common.LogImpl("340763396","GPS initialise",0);
return "";
}
public static String  _service_destroy() throws Exception{
mostCurrent._modgps._gps2.Stop();
Common.LogImpl("340960004","GPS arrete",0);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
int _periodgps = 0;
 // Timer period in ms from the dashboard GPS setting
_periodgps = (int) (mostCurrent._dashboard._dashconst.GPSTime*1000.0);
// A minimum time and distance of zero request every update the provider delivers.
mostCurrent._modgps._gps2.Start(processBA,(long) (0),(float) (0));
_timerservice.setInterval(_periodgps);
_timerservice.setEnabled(Common.True);
_locationgps.Initialize();
// Sets the baseline that each tick compares with the fix time.
mostCurrent._modgps._oldtime = DateTime.getNow();
return "";
}
public static String  _timerservice_tick() throws Exception{
modgps._gpslocation _location = null;
 // No new fix since the last recorded point
if (((mostCurrent._modgps._gpspath.getSize()>0 && mostCurrent._modgps._oldtime==_locationgps.getTime()))) { 
return "";
 };
 // Ignore fixes without position or altitude
if (_locationgps.getLatitude()==0 || _locationgps.getLongitude()==0 || _locationgps.getAltitudeValid()==Common.False) { 
// A fix lying exactly on latitude 0 or longitude 0 is skipped as well.
return "";
 };
_location = new modgps._gpslocation();
_location.Initialize();
_location.Longitude = _locationgps.getLongitude();
_location.Latitude = _locationgps.getLatitude();
_location.Time = _locationgps.getTime();
// Stored before the point is appended, so the next tick can tell this fix apart from a new one.
mostCurrent._modgps._oldtime = _locationgps.getTime();
if (_locationgps.getAltitudeValid()) { 
_location.Altitude = _locationgps.getAltitude();};
if (_locationgps.getSpeedValid()) { 
_location.Speed = _locationgps.getSpeed();};
if (mostCurrent._modgps._gpspath.getSize()==0) { 
 // First point of the path
_location.Distance = 0;
_location.DistTot = 0;
mostCurrent._modgps._gpspathdisttotprev = 0;
// Gives the previous-point object a fresh location; its coordinates are filled in below.
mostCurrent._modgps._gpspathpreviuous.Initialize();
 }else {
// Measured from the previous recorded point before that point moves to the current fix below;
// Android reports metres, so steps of 120 and 80 m give a DistTot of 120, then 200.
_location.Distance = mostCurrent._modgps._gpspathpreviuous.DistanceTo(_locationgps.getObject());
Common.LogImpl("340894494","dist : "+BA.NumberToString(_location.Distance),0);
mostCurrent._modgps._gpspathdisttotprev = (mostCurrent._modgps._gpspathdisttotprev+_location.Distance);
_location.DistTot = mostCurrent._modgps._gpspathdisttotprev;
 };
Common.LogImpl("340894499","dist totale: "+BA.NumberToString(_location.DistTot),0);
mostCurrent._modgps._gpspathpreviuous.setLongitude(_locationgps.getLongitude());
mostCurrent._modgps._gpspathpreviuous.setLatitude(_locationgps.getLatitude());
// The path grows by one point per accepted tick and is never trimmed here.
mostCurrent._modgps._gpspath.Add(_location);
 // Reset so the next tick waits for a fresh fix
_locationgps.Initialize();
return "";
}
}
