/*
 * Checks the map screen under Robolectric with native graphics, so views get real sizes and
 * screenshots are drawn. openMap starts the app in test mode, records a track of the given length
 * through MenuJobsTest.drive, and opens the map from the menu. shown flattens the map wrapper's
 * lines and markers into one string, so one assertion covers everything drawn. One test draws the
 * recorded track in portrait; the other loads a KML file in landscape.
 */
package pelrefen.scanmM5.AllinOne;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import anywheresoftware.b4a.objects.MapFragmentWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The map screen, opened from the menu: the recorded GPS track and an older KML file drawn, in portrait and landscape. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {
	/** Starts the app in its test mode, records a track of that many GPS fixes and opens the map from the menu. */
	private static Host openMap(int fixes) throws Exception {
		Host h = Host.testMode();
		MenuJobsTest.drive(h, fixes);
		h.menu("Draw KLM on MAP");
		h.idle();
		return h;
	}

	/** What the map holds: its line's points, then its markers, as latitude,longitude. */
	private static String shown() {
		MapFragmentWrapper.MapView map = mapgoogle.mostCurrent._mapfragment1.getObject();
		StringBuilder b = new StringBuilder();
		// Points are written latitude first, then longitude, each followed by a space; markers
		// follow as title and position, and the final trim drops the last space.
		for (MapFragmentWrapper.PolylineWrapper l : map.lines)
			for (Object p : l.points)
				b.append(((MapFragmentWrapper.LatLngWrapper) p).getObject()[0]).append(',')
						.append(((MapFragmentWrapper.LatLngWrapper) p).getObject()[1]).append(' ');
		for (MapFragmentWrapper.Marker m : map.markers)
			b.append(m.title).append(' ').append(m.latitude).append(',').append(m.longitude).append(' ');
		return b.toString().trim();
	}

	@Test
	public void recordedTrackIsDrawnOnTheMap() throws Exception {
		Host h = openMap(3);
		// Three fixes 0.001° apart going north from 45,5, with Start on the first point and Finish
		// on the last.
		assertEquals("45.0,5.0 45.001,5.0 45.002,5.0 Start 45.0,5.0 Finish 45.002,5.0", shown());
		mapgoogle m = h.front();
		// In portrait the load button sits right under the map and is as wide as the map.
		assertEquals(m._mapfragment1.getHeight(), m._btnload.getTop());
		assertEquals(m._mapfragment1.getWidth(), m._btnload.getWidth());
		h.screenshot("map-portrait.png");
	}

	@Test
	@Config(qualifiers = "+land")
	public void olderKmlFileIsLoadedAndDrawn() throws Exception {
		File kml = new File(Environment.getExternalStorageDirectory(), "ScanM5X/KML/ScanGPS-0101.kml");
		kml.getParentFile().mkdirs();
		// The KML stores longitude, latitude, altitude, so "5.1,45.1,20" must come back as
		// 45.1,5.1, with the altitude dropped.
		Files.write(kml.toPath(), ("<kml><Placemark><LineString>\n<coordinates>\n\t\t\t\t5.1,45.1,20 5.2,45.15,20 5.3,45.1,20 \n"
				+ "\t\t\t\t</coordinates>\n</LineString></Placemark></kml>").getBytes(StandardCharsets.UTF_8));
		// No fixes are recorded, so the map holds only what the file loads.
		Host h = openMap(0);
		// The file name is typed in before the load button is pressed, so load opens that file.
		h.type(kml.getName());
		mapgoogle m = h.front();
		m._btnload.getObject().performClick();
		h.idle();
		assertEquals("45.1,5.1 45.15,5.2 45.1,5.3 Start 45.1,5.1 Finish 45.1,5.3", shown());
		// In landscape the button sits to the right of the map and is as tall as the map.
		assertEquals(m._mapfragment1.getWidth(), m._btnload.getLeft());
		assertEquals(m._mapfragment1.getHeight(), m._btnload.getHeight());
		h.screenshot("map-landscape.png");
	}
}
