// Replacement of B4A's Location object.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
	public void Initialize() {
		setObject(new Location(""));
	}

	public double getLatitude() {
		return getObject().getLatitude();
	}

	public void setLatitude(double value) {
		getObject().setLatitude(value);
	}

	public double getLongitude() {
		return getObject().getLongitude();
	}

	public void setLongitude(double value) {
		getObject().setLongitude(value);
	}

	public float getSpeed() {
		return getObject().getSpeed();
	}

	public void setSpeed(float value) {
		getObject().setSpeed(value);
	}

	public boolean getSpeedValid() {
		return getObject().hasSpeed();
	}

	public double getAltitude() {
		return getObject().getAltitude();
	}

	public boolean getAltitudeValid() {
		return getObject().hasAltitude();
	}

	public long getTime() {
		return getObject().getTime();
	}

	/** In metres. */
	public float DistanceTo(Location target) {
		return getObject().distanceTo(target);
	}
}
