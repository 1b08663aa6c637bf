// Stand-in for Google's map view (B4A's map fragment with its map, polylines, markers and LatLng points), which
// can't be had here. A plain view with no tiles, no network and no camera: it draws what the app hands it, each
// polyline as a line and each marker as a dot of its hue with its title, all scaled to fit the view.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;

public class MapFragmentWrapper extends ViewWrapper<MapFragmentWrapper.MapView> {
	/** The map is ready once its view is in place: the Ready event follows. */
	@Override
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		BA.handler.post(new Runnable() {
			public void run() {
				ba.raiseEvent(getObject(), eventName + "_ready");
			}
		});
	}

	public GoogleMapWrapper GetMap() {
		return AbsObjectWrapper.ConvertToWrapper(new GoogleMapWrapper(), getObject());
	}

	public static class GoogleMapWrapper extends AbsObjectWrapper<MapView> {
		public PolylineWrapper AddPolyline() {
			PolylineWrapper p = new PolylineWrapper();
			p.view = getObject();
			getObject().lines.add(p);
			getObject().invalidate();
			return p;
		}

		public void AddMarker2(double latitude, double longitude, String title, float hue) {
			getObject().markers.add(new Marker(latitude, longitude, title, hue));
			getObject().invalidate();
		}

		public void Clear() {
			getObject().lines.clear();
			getObject().markers.clear();
			getObject().invalidate();
		}
	}

	/** A point: latitude and longitude. */
	public static class LatLngWrapper extends AbsObjectWrapper<double[]> {
		public void Initialize(double latitude, double longitude) {
			setObject(new double[] {latitude, longitude});
		}
	}

	public static class PolylineWrapper {
		/** LatLng points, in their order along the line. */
		public java.util.List<Object> points = new ArrayList<Object>();
		public int color = Color.BLACK;
		public float width = 10;
		MapView view;

		public void setPoints(List list) {
			points = list.getObject();
			view.invalidate();
		}

		public void setColor(int value) {
			color = value;
			view.invalidate();
		}

		public void setWidth(float value) {
			width = value;
			view.invalidate();
		}
	}

	public static class Marker {
		public final double latitude, longitude;
		public final String title;
		public final float hue;

		Marker(double latitude, double longitude, String title, float hue) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.title = title;
			this.hue = hue;
		}
	}

	/** The view the layout places: what the app handed the map, drawn on a plain background. */
	public static class MapView extends View {
		public final ArrayList<PolylineWrapper> lines = new ArrayList<PolylineWrapper>();
		public final ArrayList<Marker> markers = new ArrayList<Marker>();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private double scale, midX, midY, cosLat;

		public MapView(Context context, AttributeSet attrs) {
			super(context, attrs);
			setBackgroundColor(0xFFE8E4D8);
		}

		/** Fits the points (longitude scaled by the cosine of the latitude) into the view with a margin. */
		private boolean fit() {
			double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
			ArrayList<double[]> all = new ArrayList<double[]>();
			for (PolylineWrapper l : lines)
				for (Object p : l.points)
					all.add(((LatLngWrapper) p).getObject());
			for (Marker m : markers)
				all.add(new double[] {m.latitude, m.longitude});
			if (all.isEmpty())
				return false;
			cosLat = Math.cos(Math.toRadians(all.get(0)[0]));
			for (double[] p : all) {
				minX = Math.min(minX, p[1] * cosLat);
				maxX = Math.max(maxX, p[1] * cosLat);
				minY = Math.min(minY, p[0]);
				maxY = Math.max(maxY, p[0]);
			}
			float margin = Math.min(getWidth(), getHeight()) / 8f;
			scale = Math.min((getWidth() - 2 * margin) / Math.max(maxX - minX, 1e-9),
					(getHeight() - 2 * margin) / Math.max(maxY - minY, 1e-9));
			midX = (minX + maxX) / 2;
			midY = (minY + maxY) / 2;
			return true;
		}

		private float x(double longitude) {
			return (float) (getWidth() / 2.0 + (longitude * cosLat - midX) * scale);
		}

		private float y(double latitude) {
			return (float) (getHeight() / 2.0 - (latitude - midY) * scale);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (!fit())
				return;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			for (PolylineWrapper l : lines) {
				Path path = new Path();
				for (int i = 0; i < l.points.size(); i++) {
					double[] p = ((LatLngWrapper) l.points.get(i)).getObject();
					if (i == 0)
						path.moveTo(x(p[1]), y(p[0]));
					else
						path.lineTo(x(p[1]), y(p[0]));
				}
				paint.setColor(l.color);
				paint.setStrokeWidth(l.width);
				canvas.drawPath(path, paint);
			}
			float d = getResources().getDisplayMetrics().density;
			paint.setTextSize(14 * d);
			for (Marker m : markers) {
				float px = x(m.longitude), py = y(m.latitude);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.HSVToColor(new float[] {m.hue, 1, 0.8f}));
				canvas.drawCircle(px, py, 8 * d, paint);
				paint.setColor(Color.BLACK);
				// The title goes on the side of the view's middle, so that it stays inside.
				boolean right = px > getWidth() / 2f;
				paint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
				canvas.drawText(m.title, px + (right ? -10 : 10) * d, py - 10 * d, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2 * d);
				canvas.drawCircle(px, py, 8 * d, paint);
			}
		}
	}
}
