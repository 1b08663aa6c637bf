package pelrefen.scanmM5.AllinOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import anywheresoftware.b4a.objects.LabelWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The Monitor screen's jobs, run from main's start through the ELM327 stand-in, or in the app's test mode. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
	/** Starts the app on the ELM327 stand-in and waits for the end of the menu screen's ECU reading (DTC count, or short commands). */
	private static Host connect(Host h) throws Exception {
		h.preference("typeELM", "Bluetooth").pair("OBDII", ElmLinkTest.MAC);
		// Index 0 is given beforehand for the device list that start may open.
		h.choose(0);
		h.start();
		// The reading ends either with a DTC count or with the short-commands notice, depending on
		// the sReduit preference.
		h.until(() -> ElmLinkTest.label().contains("DTC") || ElmLinkTest.label().contains("You have selected Short Commands"), 30000);
		return h;
	}

	/** Opens the monitor from the menu screen; connected, it starts polling. */
	private monitor open(Host h) throws Exception {
		// This must be counted before the click, because polling can start as soon as the monitor
		// opens.
		opened = h.elm().heard.size();
		main.mostCurrent._btnmonitor.getObject().performClick();
		h.idle();
		return monitor.mostCurrent;
	}

	/** Changes the app's database as the user's earlier choices did. */
	private static void db(String sql, Object... args) {
		anywheresoftware.b4a.objects.collections.List l = new anywheresoftware.b4a.objects.collections.List();
		l.Initialize();
		for (Object a : args)
			l.Add(a);
		// Arguments are bound to the statement's ? marks in the order given.
		utilbase._sql1.ExecNonQuery2(sql, l);
	}

	/** The texts of the labels, one space between. */
	private static String texts(LabelWrapper... labels) {
		StringBuilder s = new StringBuilder();
		for (LabelWrapper l : labels)
			s.append(s.length() > 0 ? " " : "").append(l.getText());
		return s.toString();
	}

	/** How many requests the ECU had heard when the monitor opened. */
	private int opened;

	/** The requests the ECU heard from the monitor. */
	private List<String> polled(Host h) {
		List<String> heard = new ArrayList<>(h.elm().heard);
		// The sublist is taken from a copy, so requests heard later do not change a list already
		// returned.
		return heard.subList(opened, heard.size());
	}

	/** The requests the ECU heard from the first of that one on. */
	private static String heardFrom(Host h, String request) {
		List<String> heard = new ArrayList<>(h.elm().heard);
		// The request must already have been heard, or indexOf gives -1 and subList throws
		// IndexOutOfBoundsException.
		return heard.subList(heard.indexOf(request), heard.size()).toString();
	}

	/** Stops the polling as the user does, and lets the last request's answer come in. */
	private void stop(Host h, monitor m) throws Exception {
		// The button toggles Start and Stop. Waiting for a first request makes the press stop a
		// running poll rather than start one.
		h.until(() -> !polled(h).isEmpty(), 20000);
		m._btnsend.getObject().performClick();
		// The loop ends only when the request count is unchanged across 200 ms of real time and
		// 500 ms of run time; starting at -1 forces at least one pass.
		for (int heard = -1; heard != h.elm().heard.size();) {
			heard = h.elm().heard.size();
			Thread.sleep(200);
			h.run(500);
		}
	}

	/** The map's cell in the RPM column of that header (hundreds) and on the row of that TPS label. */
	private static TextView cell(monitor m, String rpm, String tps) {
		ViewGroup grid = (ViewGroup) m._panel1.getObject();
		ViewGroup tpsColumn = (ViewGroup) grid.getChildAt(0);
		// Column 0 holds the TPS labels. Each other column has its RPM header in row 0, so TPS row
		// r matches that column's child r + 1. For example, "30" with "10" is the cell for 3000
		// rpm and TPS 10.
		for (int j = 1; j < grid.getChildCount(); j++) {
			ViewGroup column = (ViewGroup) grid.getChildAt(j);
			for (int r = 0; r < tpsColumn.getChildCount(); r++)
				if (((TextView) column.getChildAt(0)).getText().toString().equals(rpm)
						&& ((TextView) tpsColumn.getChildAt(r)).getText().toString().equals(tps))
					return (TextView) column.getChildAt(r + 1);
		}
		// If no cell matches, the test fails naming the header and label it looked for.
		throw new AssertionError("No cell " + rpm + " x " + tps);
	}

	/** In test mode: lets the test frames fill the table, presses the view of that id and lets four frames (one each 500 ms) come. */
	private static Host fourFramesAfterPressing(int id) throws Exception {
		Host h = ScreensOpenTest.open(m -> m._btnmonitor);
		// 600 ms lets the first test frame fill the table before the press; the 2000 ms after it
		// bring four more frames.
		h.run(600);
		h.front().findViewById(id).performClick();
		h.run(2000);
		return h;
	}

	private static int background(monitor m) {
		return ((ColorDrawable) m._activity.getObject().getBackground()).getColor();
	}

	@Test
	public void startPollsTheFullFrameAndTheChosenSensorsInTheChosenUnits() throws Exception {
		Host h = connect(new Host().preference("UnitTemperature", "°F").preference("UnitPres", "mmHg").preference("UnitSpeed", "kmh")
				.table("2146: 61 46 03 84"));
		// Four extra rows are turned on so their requests and values join the poll.
		db("UPDATE DisplayMonitor SET Displayed = 'OUI' WHERE cle IN (?, ?, ?, ?)", "LAMBDAO21", "LAMBDAO22", "SpeedECU", "MotorPaP");
		db("UPDATE param SET valnum = ? WHERE cle = ?", 2, "Coef A");
		db("UPDATE param SET valnum = ? WHERE cle = ?", 10, "Coef B");
		monitor m = open(h);
		h.until(() -> polled(h).size() > 5, 20000);
		// The poll sends the full frame first, then one request per extra sensor, then returns to
		// the full frame.
		assertEquals("[21A0, 2145, 2146, 2153, 216C, 21A0]", polled(h).subList(0, 6).toString());
		assertEquals("3000 10 104 176 761 14 2 10 10.900 11.800 80 32", texts(m._lbrpm, m._lbtps, m._lbtair, m._lbeau, m._lbpression,
				m._lbvolt, m._lbinj, m._lbavance, m._lblambda, m._lblambdao22, m._lbspeedecu, m._lbmotpap));
		// The unit labels follow the chosen preferences.
		assertEquals("Air Temp.°F Engine Temp.°F Pres. mHg", texts(m._lair, m._leau, m._lpressure));

		stop(h, m);
		assertEquals("Start", m._btnsend.getText());
		int heard = h.elm().heard.size();
		// After Stop, three seconds pass with no new request.
		h.run(3000);
		assertEquals(heard, h.elm().heard.size());
		m._btnsend.getObject().performClick();
		h.until(() -> h.elm().heard.size() > heard + 2, 20000);
		assertEquals("Stop", m._btnsend.getText());
		// Start begins the poll again from the full frame.
		assertEquals("21A0", h.elm().heard.get(heard));
	}

	@Test
	public void shortCommandModePollsOneCommandPerShownSensor() throws Exception {
		Host h = connect(new Host().preference("sReduit", "Short").preference("UnitTemperature", "°F").preference("UnitPres", "mmHg"));
		monitor m = open(h);
		h.until(() -> polled(h).size() > 8, 20000);
		// In short mode each shown sensor has its own request, and the cycle starts again at the
		// first.
		assertEquals("[2130, 2134, 2132, 2133, 2160, 213C, 2139, 2135, 2130]", polled(h).subList(0, 9).toString());
		assertEquals("3000 10 104 176 761 14 2 10", texts(m._lbrpm, m._lbtps, m._lbtair, m._lbeau, m._lbpression, m._lbvolt, m._lbinj,
				m._lbavance));
		assertEquals("Monitor 1.39 Short commands", h.front().getTitle().toString());
	}

	@Test
	public void withoutALinkTheTestFramesFillTheTable() throws Exception {
		ScreensOpenTest.open(m -> m._btnmonitor).run(600);
		monitor m = monitor.mostCurrent;
		assertEquals("2000 4.1 21 17 1010 13.7 3.356 26.8", texts(m._lbrpm,
				m._lbtps, m._lbtair, m._lbeau, m._lbpression, m._lbvolt, m._lbinj, m._lbavance));
	}

	@Test
	public void logWritesItsHeaderAndOneRowPerFrame() throws Exception {
		Host h = fourFramesAfterPressing(R.id.chlog);
		monitor m = monitor.mostCurrent;
		// The point count equals the file's line count, header included: one header and four rows
		// give 5.
		assertEquals("5 points", m._chlog.getText());
		m._chlog.getObject().performClick();
		h.idle();
		File dir = new File(Environment.getExternalStorageDirectory(), "ScanM5X");
		File[] logs = dir.listFiles((d, n) -> n.matches("ScanLog-\\d{4}-\\d{4}\\.csv"));
		assertEquals(1, logs.length);
		List<String> rows = Files.readAllLines(logs[0].toPath());
		assertEquals(5, rows.size());
		assertEquals("Time;LAMBDAO21;LAMBDAO22;AFRLC1;AFRLC2;RPM;TPS;Advance;Injection;Pressure;Tair;TEngine;Voltage;SpeedECU;SpeedGPS;Gear", rows.get(0));
		// The last row holds the test frame's values in the header's column order, with 0 for
		// sensors the frame does not carry.
		assertTrue(rows.get(4), rows.get(4).endsWith(
				";0;0;0;0;2000;4.1;26.8;3.356;1010;21;17;13.7;0;0;0"));
	}

	@Test
	public void logKeepsTheRowsWrittenBeforeTheSettingScreenOpened() throws Exception {
		Host h = fourFramesAfterPressing(R.id.chlog);
		monitor m = monitor.mostCurrent;
		h.menu("Setting");
		h.idle();
		h.key(KeyEvent.KEYCODE_BACK);
		// One more second of run time adds two more frames to the log after returning from
		// Setting.
		h.run(1000);
		m._chlog.getObject().performClick();
		h.idle();
		File[] logs = new File(Environment.getExternalStorageDirectory(), "ScanM5X").listFiles((d, n) -> n.matches("ScanLog-\\d{4}-\\d{4}\\.csv"));
		List<String> rows = Files.readAllLines(logs[0].toPath());
		assertTrue(rows.get(0).startsWith("Time;"));
		// More than six lines means the five written before Setting were kept and new rows were
		// added after them.
		assertTrue(rows.size() > 6);
		assertEquals(rows.size() + " points", m._chlog.getText());
	}

	@Test
	public void mapCountsTheFramesInTheirRpmTpsCell() throws Exception {
		fourFramesAfterPressing(R.id.btnmap);
		monitor m = monitor.mostCurrent;
		assertFalse(m._btngraph.getVisible());
		// All four frames fall into the cell for 2000 rpm (header "20") and TPS 4.1 (row "4"), and
		// the title shows that position.
		assertEquals("4", cell(m, "20", "4").getText().toString());
		assertEquals("RPM= 2,000 TPS= 4.1", m.getTitle().toString());
		// A second press hides the map and brings the graph button back.
		m._btnmap.getObject().performClick();
		assertFalse(m._panel1.getVisible());
		assertTrue(m._btngraph.getVisible());
	}

	@Test
	public void selectSensorsSavesTheChoiceAndShowsOnlyTheChosenRows() throws Exception {
		Host h = ScreensOpenTest.open(m -> m._btnmonitor);
		h.menu("Select Sensors");
		h.idle();
		monitor m = monitor.mostCurrent;
		assertEquals("Select sensors to display", h.front().getTitle().toString());
		// The selection list has one checkbox per row of DisplayMonitor.
		assertEquals(15, m._listcheckboxselect.getSize());
		for (int i = 0; i < m._listcheckboxselect.getSize(); i++) {
			CheckBox c = (CheckBox) m._listcheckboxselect.Get(i);
			// Clicking toggles a box: Temp AIR is turned off and Speed ECU on.
			if (c.getText().toString().equals("Temp AIR") || c.getText().toString().equals("Speed ECU"))
				c.performClick();
		}
		m._btnsave.getObject().performClick();
		h.idle();
		StringBuilder shown = new StringBuilder();
		try (android.database.Cursor c = utilbase._sql1.ExecQuery("SELECT cle FROM DisplayMonitor WHERE Displayed = 'OUI' ORDER BY ID")) {
			while (c.moveToNext())
				shown.append(c.getString(0)).append(' ');
		}
		assertEquals("RPM TPS TEngine Pressure Voltage Injection Advance SpeedECU ", shown.toString());
		assertFalse(m._lbtair.getVisible());
		assertTrue(m._lbspeedecu.getVisible());
		// Hidden rows leave no gap. SpeedECU, the eighth shown row, sits seven row pitches down,
		// the pitch being the gap between the first two rows.
		assertEquals(7 * (m._lbtps.getTop() - m._lbrpm.getTop()), m._lbspeedecu.getTop());
		// After saving, the next poll requests only what the chosen rows need.
		assertEquals("21A0,2153", m._nextcde._listcde);
	}

	@Test
	public void afterSelectSensorsTheMapCountsTheFramesAgain() throws Exception {
		Host h = connect(new Host());
		monitor m = open(h);
		stop(h, m);
		h.menu("Select Sensors");
		h.idle();
		m._btnsave.getObject().performClick();
		h.idle();
		assertEquals("Monitor 1.39", h.front().getTitle().toString());
		m._btnmap.getObject().performClick();
		m._btnsend.getObject().performClick();
		// several frames counted in the cell of 3000 rpm and TPS 10: the frames go on after the map is drawn
		h.until(() -> cell(m, "30", "10").getText().toString().matches("[3-9]|[1-9]\\d+"), 20000);
		assertEquals("RPM= 3,000 TPS= 10", h.front().getTitle().toString());
	}

	@Test
	public void rowsShowTheDecimalsAsTheEcuSendsThem() throws Exception {
		Host h = connect(new Host().table("21A0: 61 A0 0B B8 03 F5 00 50 00 78 00 ED 00 64 00 8B 00 00 03 E8 00 00 00"));
		monitor m = open(h);
		h.until(() -> polled(h).size() > 2, 20000);
		// Each value keeps the decimals the ECU sends.
		assertEquals("3000 23.7 13.9", texts(m._lbrpm, m._lbtps, m._lbvolt));
	}

	@Test
	public void colorsSwitchTheThemeWhichIsKeptWhenLeaving() throws Exception {
		Host h = ScreensOpenTest.open(m -> m._btnmonitor);
		monitor m = monitor.mostCurrent;
		assertEquals(Color.BLACK, background(m));
		h.menu("Colors");
		h.idle();
		assertEquals(Color.WHITE, background(m));
		assertEquals(Color.BLACK, ((TextView) m._lbrpm.getObject()).getCurrentTextColor());
		h.key(KeyEvent.KEYCODE_BACK);
		assertTrue(h.front() instanceof main);
		// The theme chosen through Colors is stored in cCouleurFond when the screen closes.
		assertEquals("White", PreferenceManager.getDefaultSharedPreferences(h.app).getString("cCouleurFond", ""));
	}

	@Test
	public void settingGraphAndHelpOpenTheirScreens() throws Exception {
		Host h = ScreensOpenTest.open(m -> m._btnmonitor);
		monitor m = monitor.mostCurrent;
		h.menu("Setting");
		h.idle();
		assertTrue(h.front() instanceof updatebase);
		// Setting opens updatebase on its "Param" part.
		assertEquals("Param", main._appelbase);
		h.key(KeyEvent.KEYCODE_BACK);
		m._btngraph.getObject().performClick();
		h.idle();
		assertTrue(h.front() instanceof graph);
		h.key(KeyEvent.KEYCODE_BACK);
		assertTrue(h.front() instanceof monitor);
		h.menu("Select Sensors");
		h.idle();
		m._btnhelp.getObject().performClick();
		h.idle();
		assertTrue(h.front() instanceof help);
		// Help opened from the selection screen starts at page 1.
		assertEquals(1, help._helpindex);
	}

	@Test
	public void resetTpsAndServiceWithTheEngineStopped() throws Exception {
		Host h = connect(new Host().table("2157: 61 57 02"));
		monitor m = open(h);
		stop(h, m);
		// This answers the confirmation that the reset asks for.
		h.answer(DialogInterface.BUTTON_POSITIVE);
		h.menu("Reset TPS");
		// Reset TPS reports OK both in the subtitle and in a toast.
		h.until(() -> "Reset TPS OK".equals(String.valueOf(h.front().getActionBar().getSubtitle())), 20000);
		assertTrue(ShadowToast.showedToast("Reset TPS OK"));
		h.menu("Reset Service");
		h.until(() -> "Reset Service OK".equals(h.front().getTitle().toString()), 20000);
		// Each reset first sends 2157, and goes on to its own command only when the table's answer
		// allows it.
		assertEquals("[2157, 3121, 2157, 302007]", heardFrom(h, "2157"));
	}

	@Test
	public void resetIsRefusedWhileTheEngineRuns() throws Exception {
		Host h = connect(new Host());
		monitor m = open(h);
		stop(h, m);
		h.answer(DialogInterface.BUTTON_POSITIVE);
		h.menu("Reset TPS");
		// Without a table entry for 2157, the reset is refused.
		h.until(() -> ShadowToast.showedToast("Turn the Motor OFF "), 20000);
		h.run(500);
		// After the refusal only the check request was heard, so no reset command was sent.
		assertEquals("[2157]", heardFrom(h, "2157"));
	}
}
