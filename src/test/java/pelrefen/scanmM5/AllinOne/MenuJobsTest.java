/*
 * Runs main's menu jobs under Robolectric from a plain launch. These jobs are choosing a
 * configuration, recording the GPS track to KML, writing the trace, quitting by back, long click
 * or Exit, and reopening the app. Host feeds GPS fixes, advances the clock and answers dialogs
 * given beforehand. drive ticks the KML box and walks a track north, and MapTest uses it too.
 * Results are read back from the ScanM5X folder and the default shared preferences, so each test
 * checks what the app left on storage as well as on screen.
 */
package pelrefen.scanmM5.AllinOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The menu screen's configurations, GPS track, trace and quitting, run from main's start as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	private final File dir = new File(Environment.getExternalStorageDirectory(), "ScanM5X");

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private File todaysTrack() {
		// The name carries only the month and day, two digits each, so every run on the same day
		// uses the same file, which the next launch reloads.
		return new File(dir, "KML/ScanGPS-" + new SimpleDateFormat("MMdd").format(new Date()) + ".kml");
	}

	private static String lastDialogMessage() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/** Ticks "GPS track to KML" and drives north along a meridian: one fix per 25 s, 0.001° (111 m) apart. */
	static void drive(Host h, int fixes) throws Exception {
		main.mostCurrent._chkml.getObject().performClick();
		h.idle();
		for (int i = 0; i < fixes; i++) {
			// Fix i lies at latitude 45 + i × 0.001, longitude 5. Four fixes make three 111 m
			// steps, 333 m in all, which the box shows as "0.3 Km".
			h.gps(45 + i * 0.001, 5, 250);
			// Advancing 25 s lets the app take each fix before the next one comes.
			h.run(25000);
		}
	}

	@Test
	public void configurationChosenFromTheListIsSavedLoadedAndShown() throws Exception {
		Host h = Host.launch();
		// Launch writes the default configuration; the test then checks that choosing Trip saves
		// the current settings into it first.
		assertTrue(read(new File(dir, "CfgDefault.txt")).contains("Config:Default\n"));
		// °F is set after launch, so it reaches CfgDefault.txt only if the current settings are
		// saved before Trip is loaded.
		prefs().edit().putString("UnitTemperature", "°F").commit();
		// UnitPres is left empty in the Trip file; the assertions below expect it to end up as
		// mbar.
		Files.write(new File(dir, "CfgTrip.txt").toPath(),
				"Config:Trip\nConfigText:Road:Trip\nUnitSpeed:mph\nUnitPres:\n".getBytes(StandardCharsets.UTF_8));
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "ScanDTC.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
			// Each row is an item of the Trip configuration in the param table: type, key and
			// numeric value.
			for (Object[] p : new Object[][] {{"Conso", "ConsoDist", 120}, {"Conso", "ConsoVolume", 6}, {"Conso", "FlowRateInjector", 0.5},
					{"Lambda", "Coef A", 2.5}}) {
				ContentValues v = new ContentValues();
				v.put("stconfig", "Trip");
				v.put("typ", (String) p[0]);
				v.put("cle", (String) p[1]);
				v.put("valnum", ((Number) p[2]).doubleValue());
				db.insert("param", null, v);
			}
		}
		List<String> cfgs = new ArrayList<>();
		for (String n : dir.list())
			if (n.startsWith("Cfg"))
				cfgs.add(n);
		// The index follows dir.list's order, the same order the list dialog must show; it is
		// given before the button opens the dialog.
		h.choose(cfgs.indexOf("CfgTrip.txt"));
		main.mostCurrent._btnconfig.getObject().performClick();
		h.idle();

		AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Choose the name of config", shadowOf(list).getTitle().toString());
		assertEquals(cfgs.toString(), Arrays.toString(shadowOf(list).getItems()));
		assertTrue(read(new File(dir, "CfgDefault.txt")).contains("UnitTemperature:°F\n"));
		assertEquals("Trip", main.mostCurrent._btnconfig.getText());
		assertEquals("mph", prefs().getString("UnitSpeed", ""));
		assertEquals("Road:Trip", prefs().getString("ConfigText", ""));
		assertEquals("mbar", prefs().getString("UnitPres", ""));
		// mph in Trip gives the speed coefficient 0.621. The param rows reach the dashboard's
		// injector flow and the monitor's Coef A.
		assertEquals(0.621f, main._coefmph, 1e-6);
		assertEquals(0.5, dashboard._dashconst.DebitInj, 1e-6);
		assertEquals(2.5f, monitor._coefa, 1e-6);
	}

	@Test
	public void gpsTrackIsRecordedShownAndWrittenAsKmlWhenUnticked() throws Exception {
		Host h = Host.launch();
		drive(h, 4);
		// Four fixes stay in the path, and the distance between them shows on the box in
		// kilometres.
		assertEquals(4, modgps._gpspath.getSize());
		assertEquals("0.3 Km", main.mostCurrent._chkml.getText());

		main.mostCurrent._chkml.getObject().performClick();
		h.idle();
		assertEquals("GPS track to KML", main.mostCurrent._chkml.getText());
		// Unticking stops the GPS service, so it has no current instance left.
		assertNull(servicegps.mostCurrent);
		// The KML writes each fix as longitude, latitude, altitude, one space apart.
		assertTrue(read(todaysTrack()).contains("5,45,0 5,45.001,0 5,45.002,0 5,45.003,0 \n"));
	}

	@Test
	public void closingWithTraceOnWritesTheTraceLines() throws Exception {
		prefs().edit().putString("sTrace", "Yes").commit();
		Host h = Host.launch();
		// This answers the quit question that the back key raises.
		h.answer(DialogInterface.BUTTON_POSITIVE);
		h.key(KeyEvent.KEYCODE_BACK);
		assertTrue(h.killed);
		// The trace file name carries two four-digit groups.
		File[] traces = dir.listFiles((d, n) -> n.matches("ScanTrace\\d{4}-\\d{4}\\.txt"));
		assertEquals(1, traces.length);
		assertTrue(read(traces[0]).startsWith("Version ScanM5x: 1.39\n"));
	}

	@Test
	public void exitSavesConfigAndTrackStopsTheServicesAndEndsTheApp() throws Exception {
		Host h = Host.launch();
		drive(h, 3);
		prefs().edit().putString("UnitSpeed", "mph").commit();
		h.menu("Exit");
		List<String> stopped = new ArrayList<>();
		// Stopped-service intents are drained in the order they were stopped, and each is kept by
		// its short class name.
		for (Intent i; (i = shadowOf(h.app).getNextStoppedService()) != null;)
			stopped.add(i.getComponent().getShortClassName());
		h.idle();
		assertEquals(Arrays.asList(".servicestream", ".servicestreamlm", ".servicegps"), stopped);
		assertTrue(h.killed);
		assertTrue(read(new File(dir, "CfgDefault.txt")).contains("UnitSpeed:mph\n"));
		assertTrue(read(todaysTrack()).contains("5,45,0 5,45.001,0 5,45.002,0 \n"));
	}

	@Test
	public void nextStartReloadsTodaysTrackAndKeepsRecording() throws Exception {
		Host h = Host.launch();
		drive(h, 4);
		// The distance is kept so the reload can be checked against it to within 0.01.
		double distance = modgps._gpspathdisttotprev;
		h.answer(DialogInterface.BUTTON_POSITIVE);
		// A long click on the menu label asks the same quit question as back.
		main.mostCurrent._label1.getObject().performLongClick();
		h.idle();
		assertEquals("Do you want to quit ScanM5X ?", lastDialogMessage());
		assertTrue(h.killed);

		h = Host.launch();
		assertEquals(4, modgps._gpspath.getSize());
		// The next launch rebuilds the path and its distance from today's KML, and recording goes
		// on from there.
		assertEquals(distance, modgps._gpspathdisttotprev, 0.01);
		assertTrue(main.mostCurrent._chkml.getChecked());
		h.gps(45.004, 5, 250);
		h.run(25000);
		assertEquals(5, modgps._gpspath.getSize());
		// A fifth fix makes four steps of 111 m, 444 m in all, shown as "0.4 Km".
		assertEquals("0.4 Km", main.mostCurrent._chkml.getText());
	}

	@Test
	public void backAnsweredNoStaysOnTheMenu() throws Exception {
		Host h = Host.launch();
		main m = h.front();
		// Answering no must leave main unfinished and still in front.
		h.answer(DialogInterface.BUTTON_NEGATIVE);
		h.key(KeyEvent.KEYCODE_BACK);
		assertEquals("Do you want to quit ScanM5X ?", lastDialogMessage());
		assertFalse(h.killed);
		assertFalse(m.isFinishing());
		assertEquals(m, h.front());
	}

	@Test
	public void mapMenuWritesTheTrackAndOpensTheMap() throws Exception {
		// With no ELM link set, the test waits for modutil._ctest before it drives.
		prefs().edit().putString("typeELM", "Not").commit();
		Host h = Host.launch();
		h.until(() -> modutil._ctest, 5000);
		drive(h, 3);
		h.menu("Draw KLM on MAP");
		h.idle();
		assertTrue(h.front() instanceof mapgoogle);
		assertTrue(read(todaysTrack()).contains("5,45,0 5,45.001,0 5,45.002,0 \n"));
		// Opening the map writes the track and stops the GPS service.
		assertNull(servicegps.mostCurrent);
	}

	@Test
	public void closingWithTraceUnsetWritesNoTraceAndSetsItToNo() throws Exception {
		Host h = Host.launch();
		// The key is removed after launch, so only the closing code meets a missing sTrace; it
		// must write no trace and store "No".
		prefs().edit().remove("sTrace").commit();
		h.menu("Exit");
		h.idle();
		assertTrue(h.killed);
		assertEquals(0, dir.listFiles((d, n) -> n.startsWith("ScanTrace")).length);
		assertEquals("No", prefs().getString("sTrace", ""));
	}
}
