// Replacement of B4A's GPS library on LocationManager: raises "<eventname>_locationchanged" (Location) for each
// GPS fix and, where the module has the sub, "<eventname>_gpsstatus" (list of satellites).
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class GPS {
	private String eventName;
	private LocationListener listener;
	private GnssStatus.Callback statusCallback;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	private static LocationManager manager() {
		return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean getGPSEnabled() {
		return manager().isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public Intent getLocationSettingsIntent() {
		return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	public void Start(final BA ba, long minimumTime, float minimumDistance) {
		Stop();
		// Only location fixes are passed on here. B4A's GPS also raises "<eventname>_userenabled"
		// when the user turns the GPS provider on or off, which this stub never does.
		listener = new LocationListener() {
			public void onLocationChanged(Location location) {
				LocationWrapper lw = new LocationWrapper();
				lw.setObject(location);
				ba.raiseEvent(GPS.this, eventName + "_locationchanged", lw);
			}
		};
		manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, listener, Looper.getMainLooper());
		if (ba.subExists(eventName + "_gpsstatus")) {
			statusCallback = new GnssStatus.Callback() {
				public void onSatelliteStatusChanged(GnssStatus status) {
					List satellites = new List();
					satellites.Initialize();
					for (Object s : GpsStatus.create(status, 0).getSatellites())
						satellites.Add(s);
					ba.raiseEvent(GPS.this, eventName + "_gpsstatus", satellites);
				}
			};
			manager().registerGnssStatusCallback(statusCallback, BA.handler);
		}
	}

	public void Stop() {
		if (listener != null)
			manager().removeUpdates(listener);
		if (statusCallback != null)
			manager().unregisterGnssStatusCallback(statusCallback);
		listener = null;
		statusCallback = null;
	}
}
