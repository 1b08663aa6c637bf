/*
 * Each test sets preferences on a new Host and pairs an ELM over Bluetooth whose table has extra
 * reply lines. It starts main and waits for its status label, then edits the ScanDTC.db that main
 * built and opens the dashboard from main's button. Values are read only after poll has let every
 * command be answered. The field h is set in open and used by poll and the tests, so open must run
 * first. Database checks go through fresh connections opened on the file.
 */
package pelrefen.scanmM5.AllinOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import anywheresoftware.b4a.objects.ViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The dashboard's jobs, from main's start through the ELM327 stand-in, the base main builds and the phone's GPS. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	/** A full frame at 3380 rpm, air 2 °C, engine 100 °C, TPS 10.0, 14.0 V, injection 2.0 ms; the ECU speed 80 km/h. */
	private static final String[] HOT_COLD_FRAME = {"21A0: 61 A0 0D 34 03 F5 00 2A 00 8C 00 64 00 64 00 8C 00 00 03 E8", "2153: 61 53 50"};
	/** Learned gears 8, 12, 16, 20, 24 and 28 km/h per 1000 rpm, the ECU speed shown, the volt in the shared cell, red zone 3300 rpm. */
	private static final String[] LEARNED_GEARS_ECU_SPEED_VOLT = {"UPDATE param SET valnum = 12 WHERE cle = 'R2'",
			"UPDATE param SET valnum = 16 WHERE cle = 'R3'", "UPDATE param SET valnum = 20 WHERE cle = 'R4'",
			"UPDATE param SET valnum = 24 WHERE cle = 'R5'", "UPDATE param SET valnum = 28 WHERE cle = 'R6'",
			"UPDATE DisplayDash SET logged = 1, displayed = 1 WHERE cle = 'SpeedECU'",
			"UPDATE DisplayDash SET displayed = 1 WHERE cle = 'VOLT'", "UPDATE param SET valnum = 3300 WHERE cle = 'Red Zone'"};
	private Host h;

	private static SQLiteDatabase base() {
		// Opens a new read-write connection to the file each time; callers close it with
		// try-with-resources.
		return SQLiteDatabase.openDatabase(new File(Environment.getExternalStorageDirectory(), "ScanM5X/ScanDTC.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Flattens every column of every row into one comma-separated string: two rows of one column,
	 * 0 and 0, give "0,0", and no rows give "".
	 */
	private static String query(String sql) {
		try (SQLiteDatabase db = base(); Cursor c = db.rawQuery(sql, null)) {
			StringBuilder s = new StringBuilder();
			while (c.moveToNext())
				for (int i = 0; i < c.getColumnCount(); i++)
					s.append(s.length() == 0 ? "" : ",").append(c.getString(i));
			return s.toString();
		}
	}

	private static int background(ViewWrapper<?> v) {
		// The cast assumes a plain color background; any other drawable throws ClassCastException.
		return ((ColorDrawable) ((View) v.getObject()).getBackground()).getColor();
	}

	private static int textColor(ViewWrapper<?> v) {
		return ((TextView) v.getObject()).getCurrentTextColor();
	}

	private static int progress(ViewWrapper<?> v) {
		return ((ProgressBar) v.getObject()).getProgress();
	}

	/** Polls the ECU for a while longer: enough requests for each one of the command list to be answered. */
	private void poll() throws Exception {
		// Counts the requests heard before waiting, so only more than 8 new ones end the wait.
		// After that, run(300) lets the last replies reach the screen.
		int n = h.elm().heard.size();
		h.until(() -> h.elm().heard.size() > n + 8, 20000);
		h.run(300);
	}

	/** Connects to the ELM stand-in (its table with these lines in), runs the SQL on the base main built, opens the dashboard from the menu. */
	private dashboard open(Host host, String[] table, String... sql) throws Exception {
		// Reassigns h, so poll and the tests act on this host.
		h = host.preference("typeELM", "Bluetooth").table(table).pair("OBDII", ElmLinkTest.MAC);
		h.choose(0);
		h.start();
		// The awaited text depends on main._belmreduit: "Number of ELM" when it is set, "DTC"
		// otherwise, within 30 seconds.
		h.until(() -> ElmLinkTest.label().contains(main._belmreduit ? "Number of ELM" : "DTC"), 30000);
		// Runs after main has built the base and before the dashboard opens, so the dashboard
		// reads the edited values.
		try (SQLiteDatabase db = base()) {
			for (String s : sql)
				db.execSQL(s);
		}
		main.mostCurrent._btndash.getObject().performClick();
		h.idle();
		poll();
		return dashboard.mostCurrent;
	}

	private static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	@Test
	public void liveDashboardShowsTheEcuValuesTheGearAndTheConsumption() throws Exception {
		// The minute is taken before and after, so the time check still holds if the minute turns
		// during the test.
		String before = now("HH:mm");
		dashboard d = open(new Host().preference("UnitConso", "KPL").preference("UnitSpeed", "kmh"), HOT_COLD_FRAME, LEARNED_GEARS_ECU_SPEED_VOLT);
		assertEquals("3400", d._lbrpmarr.getText());
		assertEquals("80", d._lbspeed.getText());
		assertEquals("km/h", d._uspeed.getText());
		// 80 km/h at 3380 rpm: 23.7 per 1000 rpm, in fifth gear's range [22, 26); learning is off (black).
		assertEquals("5", d._lbrapport.getText());
		assertEquals(Color.BLACK, background(d._lbrapport));
		assertEquals("2", d._lbtair.getText());
		assertEquals(Color.rgb(170, 230, 250), background(d._lbtair));
		assertEquals("100", d._lbeau.getText());
		assertEquals(Color.YELLOW, background(d._lbeau));
		assertEquals("10", d._lbtps.getText());
		assertEquals("14.0", d._lblambda.getText());
		assertEquals("Volt", d._uafr.getText());
		assertTrue(Arrays.asList(before, now("HH:mm")).contains(d._lbtime.getText()));
		// Above the red zone of 3300 rpm: red, and the three bars full.
		assertEquals(Color.RED, background(d._lbrpmarr));
		assertEquals(Arrays.asList(100, 100, 100), Arrays.asList(progress(d._pbyellow), progress(d._pbgreen), progress(d._pbred)));
		// 0.33 cm3/ms injector, 2.0 ms, 3380 rpm: 0.0372 l per minute for 1.33 km.
		assertEquals("35.9", d._lbconsoinstant.getText());
		assertEquals("Km per Litre", d._uconso.getText());
		// With ConsoDist and ConsoVolume unset, the average shows "--". resetFuelConsumption sets
		// them to get a number.
		assertEquals("--", d._lbconsomoyenne.getText());
	}

	@Test
	public void shortCommandsDrawTheRpmGaugeFromTheRpmReply() throws Exception {
		// The empty array adds no reply lines, so the host's default replies are used.
		dashboard d = open(new Host().preference("sReduit", "Short"), new String[0]);
		// 3000 rpm on the red zone of 9000: yellow full, green at (3000 - 2700) / 3600.
		assertEquals(Arrays.asList(100, 8, 0), Arrays.asList(progress(d._pbyellow), progress(d._pbgreen), progress(d._pbred)));
	}

	@Test
	public void gpsGivesTheSpeedTheAltitudeAndTheAverageConsumption() throws Exception {
		dashboard d = open(new Host().preference("UnitConso", "LPK").preference("UnitSpeed", "mph"), new String[0],
				"UPDATE DisplayDash SET logged = 1, displayed = 1 WHERE cle = 'SpeedGPS'", "UPDATE DisplayDash SET displayed = 1 WHERE cle = 'ALTITUDE'");
		// 25 m/s is 90 km/h, 55 miles/h; without satellites in the fix the speed is gray.
		h.gps(45, 5, 312.6);
		// Speed 25 m/s with 0 satellites: the speed is shown but marked gray.
		h.gpsSpeed(25, 0);
		poll();
		assertEquals("55", d._lbspeed.getText());
		assertEquals("miles/h", d._uspeed.getText());
		assertEquals(Color.GRAY, textColor(d._lbspeed));
		// Altitude 312.6 shows as 312; the decimals are cut, not rounded.
		assertEquals("312", d._lblambda.getText());
		assertEquals("Altitude", d._uafr.getText());
		// No average yet, because the fix had no satellites; it appears once 4 satellites are
		// given.
		assertEquals("--", d._lbconsomoyenne.getText());
		h.gpsSpeed(25, 4);
		poll();
		assertEquals(Color.WHITE, textColor(d._lbspeed));
		// 0.33 cm3/ms injector, 2.0 ms, 3000 rpm at 55: 3.6 for 100, instant and averaged over the frames since the fix.
		assertEquals("3.6", d._lbconsoinstant.getText());
		assertEquals("3.6", d._lbconsomoyenne.getText());
	}

	@Test
	public void logWritesTheFramesToTheCsvFile() throws Exception {
		dashboard d = open(new Host(), new String[0]);
		// The file name carries the minute logging began; if it turned between this line and the
		// click, the current minute is tried next.
		String before = now("MMdd-HHmm");
		d._chlog.getObject().performClick();
		poll();
		// The volume-down key stops logging, as the unchecked box shows.
		h.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertFalse(d._chlog.getChecked());
		File dir = new File(Environment.getExternalStorageDirectory(), "ScanM5X");
		File log = new File(dir, "ScanLog-" + before + ".csv");
		if (!log.exists())
			log = new File(dir, "ScanLog-" + now("MMdd-HHmm") + ".csv");
		List<String> lines = Files.readAllLines(log.toPath());
		assertEquals("Time;LAMBDAO21;LAMBDAO22;AFRLC1;AFRLC2;RPM;TPS;Advance;Injection;Pressure;Tair;TEngine;Voltage;SpeedECU;SpeedGPS;Gear", lines.get(0));
		// The count in the label equals the file's line count, header included.
		assertEquals(lines.size() + " points", d._chlog.getText());
		assertTrue(lines.size() > 3);
		for (String row : lines.subList(1, lines.size()))
			assertTrue(row, row.matches("[0-9.]+;0;0;0;0;3000;10;10;2.0;1013;40;80;14.0;0;0;1"));
	}

	@Test
	public void selectSensorsSavesTheChoiceAndTheDashboardShowsIt() throws Exception {
		// The only extra table line answers 2145, the request that the LAMBDAO21 choice adds.
		dashboard d = open(new Host(), new String[] {"2145: 61 45 36 B0"});
		h.menu("Select Sensors");
		h.idle();
		assertEquals("choix", dashboard._frmfenetre);
		d._rdo21.getObject().performClick();
		assertTrue(d._chlambdao21.getChecked());
		assertFalse(d._chvisuvolt.getVisible());
		d._btnsave.getObject().performClick();
		h.idle();
		assertEquals("1,1", query("SELECT logged, displayed FROM DisplayDash WHERE cle = 'LAMBDAO21'"));
		int n = h.elm().heard.size();
		poll();
		// A 2145 heard after the count was taken shows the saved choice changed the polled
		// commands.
		assertTrue(h.elm().heard.lastIndexOf("2145") >= n);
		// 14000 thousandths: AFR 14.0, between the rich 13.2 and the lean 19.1.
		assertEquals("14.0", d._lblambda.getText());
		assertEquals("AFR", d._uafr.getText());
		assertEquals(Arrays.asList(100, 13, 0), Arrays.asList(progress(d._pbyellow), progress(d._pbgreen), progress(d._pbred)));
		// The red bar is back in the window once the selection screen closes.
		assertTrue(((View) d._pbred.getObject()).isAttachedToWindow());
	}

	@Test
	public void backFromSelectSensorsShowsTheBarsAndTheChosenUnits() throws Exception {
		dashboard d = open(new Host().preference("UnitSpeed", "mph").preference("UnitConso", "MPG").preference("UnitTemperature", "°F"),
				new String[] {"2145: 61 45 36 B0"}, "UPDATE DisplayDash SET logged = 1, displayed = 1 WHERE cle = 'LAMBDAO21'");
		h.menu("Select Sensors");
		h.idle();
		// Back from the selection screen returns to the dashboard, where the chosen units are
		// applied.
		h.key(KeyEvent.KEYCODE_BACK);
		poll();
		assertEquals("miles/h Gallon per miles Tp °F Air Tp °F Motor", String.join(" ", d._uspeed.getText(), d._uconso.getText(),
				d._utpair.getText(), d._utpeau.getText()));
		assertTrue(((View) d._pbyellow.getObject()).isAttachedToWindow());
		assertEquals(Arrays.asList(100, 13, 0), Arrays.asList(progress(d._pbyellow), progress(d._pbgreen), progress(d._pbred)));
	}

	@Test
	public void changeColorsTurnsTheScreenWhiteAndKeepsIt() throws Exception {
		dashboard d = open(new Host(), new String[0]);
		h.menu("Change Colors");
		h.idle();
		assertEquals(Color.WHITE, background(d._lbtair));
		assertEquals(Color.BLACK, textColor(d._lbtair));
		poll();
		assertEquals(Color.WHITE, background(d._lbrpmarr));
		h.key(KeyEvent.KEYCODE_BACK);
		assertTrue(h.front() instanceof main);
		// The color choice is kept in the default shared preferences, so it outlasts the screen.
		assertEquals("White", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("cCouleurFond", ""));
	}

	@Test
	public void setParametersOpensTheParameterEditor() throws Exception {
		open(new Host(), new String[0]);
		h.menu("Set Parameters");
		h.idle();
		assertTrue(h.front() instanceof updatebase);
		assertEquals("Param", main._appelbase);
		assertEquals("Default", updatebase.mostCurrent._spconfig.getSelectedItem());
		assertEquals("BarGraph", updatebase.mostCurrent._sptyp.GetItem(0));
		assertFalse(updatebase.mostCurrent._btndelete.getVisible());
	}

	@Test
	public void clearGearBoxRatioForgetsTheLearnedGears() throws Exception {
		dashboard d = open(new Host().preference("UnitSpeed", "kmh"), HOT_COLD_FRAME, LEARNED_GEARS_ECU_SPEED_VOLT);
		assertEquals("5", d._lbrapport.getText());
		h.menu("Clear GearBox ratio");
		h.idle();
		// Sorted by key, R1 keeps 8 and R2 to R6 go back to 100. With those, 23.7 per 1000 rpm
		// falls in gear 1, as the next check shows.
		assertEquals("8,100,100,100,100,100", query("SELECT valnum FROM param WHERE typ = 'Gear' AND stconfig = 'Default' ORDER BY cle"));
		poll();
		assertEquals("1", d._lbrapport.getText());
	}

	@Test
	public void resetFuelConsumptionZeroesTheTotals() throws Exception {
		dashboard d = open(new Host().preference("UnitConso", "LPK"), new String[0], "UPDATE param SET valnum = 120 WHERE cle = 'ConsoDist'",
				"UPDATE param SET valnum = 6 WHERE cle = 'ConsoVolume'");
		// 6 litres over 120 km gives 6 / 120 × 100 = 5.0 per 100 km.
		assertEquals("5.0", d._lbconsomoyenne.getText());
		h.menu("Reset Fuel Consumption");
		h.idle();
		poll();
		assertEquals("--", d._lbconsomoyenne.getText());
		h.key(KeyEvent.KEYCODE_BACK);
		// Sorted by key, ConsoDist comes before ConsoVolume, and both are 0 after the reset.
		assertEquals("0,0", query("SELECT valnum FROM param WHERE cle IN ('ConsoDist', 'ConsoVolume') ORDER BY cle"));
	}
}
