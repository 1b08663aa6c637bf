/*
 * Writes CSV logs with the shared header into the ScanM5X folder, opens csv2dif in test mode and
 * picks files into its merge list by position. Each test then drives a menu item or buttons and
 * checks the screen widgets, the ChampDif or MAPdata rows read through Host.rows, and the files
 * written. Logs are always written before open, so they exist when the file list is filled.
 */
package pelrefen.scanmM5.AllinOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.TextView;

import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The CSV tools (csv2dif) and the CSV map screen, on logs written as the Monitor and Dashboard logs write them. */
@RunWith(RobolectricTestRunner.class)
public class CsvToolsTest {
	/** The header of modutil._initcsvhead, which both logs write; their points follow, ";" between the fields. */
	static final String HEAD = "Time;LAMBDAO21;LAMBDAO22;AFRLC1;AFRLC2;RPM;TPS;Advance;Injection;Pressure;Tair;TEngine;Voltage;SpeedECU;SpeedGPS;Gear";
	/**
	 * Sixteen fields each, one per header column; P1 and P2 sit close in RPM and TPS, while P3 is
	 * far from both, so the map test gets one shared cell and one separate cell.
	 */
	static final String P1 = "0.5;0;0;14.0;0;2000;10.3;12;3.2;1013;25;80;13.8;35;0;2";
	static final String P2 = "1;0;0;15.0;0;2100;11;13;3.4;1013;25;81;13.9;36;0;2";
	static final String P3 = "1.5;0;0;12.5;0;5000;50;30;8.1;1012;26;85;13.7;90;0;4";
	final File dir = new File(Environment.getExternalStorageDirectory(), "ScanM5X");

	/** Writes a log of that name: the header, then one line per point. */
	void log(String name, String... points) throws Exception {
		dir.mkdirs();
		// Every line, the last included, ends with "\n", so lines() reads back exactly the header
		// and the points.
		Files.write(new File(dir, name).toPath(), (HEAD + "\n" + String.join("\n", points) + "\n").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reads a file from the same folder with any "\r" removed, so files written with CRLF endings
	 * still compare equal to plain strings.
	 */
	List<String> lines(String name) throws Exception {
		List<String> l = new ArrayList<>();
		for (String s : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8))
			l.add(s.replace("\r", ""));
		return l;
	}

	/** Starts the app in test mode, opens the CSV tools from the menu and picks the files of the list by position. */
	static Host open(int... picks) throws Exception {
		Host h = Host.testMode();
		h.menu("Convert CSV to DIF");
		h.idle();
		for (int i : picks)
			pick(csv2dif.mostCurrent._listview1, i);
		return h;
	}

	static void pick(ListViewWrapper l, int position) {
		// A null view with the position also used as the id fires the list's item-click handler as
		// a tap on that row would.
		l.getObject().performItemClick(null, position, position);
	}

	@Test
	public void theLogsAreListedAndPickedForTheTools() throws Exception {
		log("ScanLog-0101-1200.csv", P1);
		log("ScanLog-0101-1300.csv", P2);
		// Picking position 1 and then 0 shows that the merge list keeps the order of the picks:
		// the 1300 log comes first although it is second in the file list.
		open(1, 0);
		csv2dif c = csv2dif.mostCurrent;
		assertEquals(2, c._listview1.getSize());
		assertEquals(Arrays.asList("ScanLog-0101-1300.csv", "ScanLog-0101-1200.csv"), Arrays.asList(c._listmerge.GetItem(0), c._listmerge.GetItem(1)));
		assertTrue(c._btnmenu.getVisible());
		// Each tap on row 0 removes that entry, so two taps empty the list, and an empty merge
		// list hides the menu button.
		pick(c._listmerge, 0);
		pick(c._listmerge, 0);
		assertEquals(0, c._listmerge.getSize());
		assertFalse(c._btnmenu.getVisible());
	}

	@Test
	public void csvToDifRegistersAnUnknownColumnThenWritesTheDif() throws Exception {
		log("ScanLog-0101-1200.csv", P1, P3);
		Host h = open(0);
		// A ChampDif made before the logs had their Gear column.
		utilbase._sql1.ExecNonQuery("DELETE FROM ChampDif WHERE cle = 'Gear'");
		h.menu("CSV to DIF");
		h.idle();
		csv2dif c = csv2dif.mostCurrent;
		// The conversion stops on the column missing from ChampDif and shows a blank form for it:
		// Save is offered and Next is hidden.
		assertEquals("Gear", c._lbchampcsv.getText());
		assertEquals("Unit Gear", c._txunit.getText());
		assertTrue(c._btnsave.getVisible());
		assertFalse(c._btnnext.getVisible());
		c._txnomdif.setText("Gear box");
		c._txrangemax.setText("6");
		c._btnsave.getObject().performClick();
		h.idle();
		assertEquals("ScanM5X/ScanLog-0101-1200.dif Created", h.front().getTitle().toString());
		// The saved row takes id 17 and order 16, the name and maximum from the form, and 0 as the
		// minimum that was left untouched.
		assertEquals("17 16 Gear box 0 6 OUI\n", Host.rows(utilbase._sql1, "SELECT id, ordre, name, rangemin, rangemax, displayed FROM ChampDif WHERE cle = 'Gear'"));
		List<String> dif = lines("ScanLog-0101-1200.dif");
		// The first eight lines are the fixed DIF heading with the counts the tool writes for this
		// log.
		assertEquals(Arrays.asList("TABLE", "0,1", "\"EXCEL\"", "VECTORS", "0,14", "\"LMTR\"", "TUPLES", "0,16"), dif.subList(0, 8));
		List<String> data = new ArrayList<>();
		// Builds the expected data: for each point, BOT, then "0,value" and "V" per field, except
		// Time, which always becomes "0,1", then "-1,0". For P1, RPM gives "0,2000" and "V". EOD
		// ends the file.
		for (String p : new String[] {P1, P3}) {
			data.add("BOT");
			String[] f = p.split(";");
			for (int i = 0; i < f.length; i++)
				data.addAll(Arrays.asList(i == 0 ? "0,1" : "0," + f[i], "V"));
			data.add("-1,0");
		}
		data.add("EOD");
		assertEquals(data, dif.subList(dif.size() - data.size(), dif.size()));
		// The line two above the data is the last column label, the name just saved for Gear.
		assertEquals("\"Gear box\"", dif.get(dif.size() - data.size() - 2));
	}

	@Test
	public void updateFieldsEditsTheDisplayedRows() throws Exception {
		log("ScanLog-0101-1200.csv", P1);
		Host h = open(0);
		h.menu("CSV to DIF");
		h.idle();
		h.menu("Update fields");
		h.idle();
		csv2dif c = csv2dif.mostCurrent;
		assertEquals("Time", c._lbchampcsv.getText());
		assertTrue(c._btnupdate.getVisible());
		assertFalse(c._btnsave.getVisible());
		// Two Next steps from Time reach the third column, whose stored unit AFRO22 fills the
		// form.
		c._btnnext.getObject().performClick();
		c._btnnext.getObject().performClick();
		assertEquals("LAMBDAO22", c._lbchampcsv.getText());
		assertEquals("AFRO22", c._txunit.getText());
		c._txunit.setText("AFR");
		c._txrangemax.setText("20");
		c._btnupdate.getObject().performClick();
		// Going back and forward reloads the row, so "AFR" showing again proves Update saved it,
		// as the SQL check confirms.
		c._btnprevious.getObject().performClick();
		assertEquals("LAMBDAO21", c._lbchampcsv.getText());
		c._btnnext.getObject().performClick();
		assertEquals("AFR", c._txunit.getText());
		assertEquals("Sensor2 O2 ECU AFR 0 20\n", Host.rows(utilbase._sql1, "SELECT name, unit, rangemin, rangemax FROM ChampDif WHERE cle = 'LAMBDAO22'"));
	}

	@Test
	public void nCsvToOneMergesTheLogsOfOneHeader() throws Exception {
		log("ScanLog-0101-1200.csv", P1, P2);
		log("ScanLog-0101-1300.csv", P3);
		Host h = open(0, 1);
		// Cancelling the name dialog writes nothing.
		h.cancel();
		// The cancel was queued before the menu, so the name dialog is dismissed and no file named
		// Exit appears.
		h.menu("n CSV to 1 CSV");
		h.idle();
		assertFalse(new File(dir, "Exit").exists());
		// This queued answer names the merged file for the second try.
		h.type("Ride.csv");
		h.menu("n CSV to 1 CSV");
		h.idle();
		assertEquals("ScanM5X/Ride.csv Created", h.front().getTitle().toString());
		// One header, then the points of the picked logs in pick order.
		assertEquals(Arrays.asList(HEAD, P1, P2, P3), lines("Ride.csv"));
		// The merged file joins the file list, so it now has three entries.
		assertEquals(3, csv2dif.mostCurrent._listview1.getSize());
	}

	@Test
	public void logsOfAnotherHeaderAreNotMerged() throws Exception {
		log("ScanLog-0101-1200.csv", P1);
		// A log from before the Gear column.
		Files.write(new File(dir, "ScanLog-0101-1300.csv").toPath(), (HEAD.replace(";Gear", "") + "\n" + P2.substring(0, P2.length() - 2) + "\n").getBytes());
		Host h = open(0, 1);
		// The positive answer is queued for the dialog the merge raises.
		h.answer(DialogInterface.BUTTON_POSITIVE);
		h.menu("n CSV to 1 CSV");
		h.idle();
		assertEquals("Sensors in CSV are Differents, use Excel", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// Still the two original logs: the refused merge wrote no CSV.
		assertEquals(2, dir.list((d, n) -> n.endsWith(".csv")).length);
	}

	@Test
	public void drawCsvShowsTheMeanOfAColumnPerCellOfTheMap() throws Exception {
		log("ScanLog-0101-1200.csv", P1, P2, P3);
		Host h = open(0);
		h.menu("Draw CSV");
		h.idle();
		assertTrue(h.front() instanceof mappingdata);
		// RPM 2000 and 2100 fall at breakpoint 2 (2000); TPS 10.3 and 11 at breakpoint 6 (9.59), row 15 - 6 from the top.
		assertEquals("2 9 14\n2 9 15\n10 2 12.5\n", Host.rows(utilbase._sqlmap, "SELECT CAST(RPM AS INTEGER), CAST(TPS AS INTEGER), AFRLC1 FROM MAPdata"));
		mappingdata m = mappingdata.mostCurrent;
		assertEquals("LAMBDAO21", m._spchamp.getSelectedItem());
		// LAMBDAO21 is 0 in both points of the cell, so their mean is 0.
		assertEquals("0", cell(m, 2, 9));
		m._spchamp.getObject().setSelection(3);
		h.idle();
		assertEquals("AFRLC1", m._spchamp.getSelectedItem());
		// Mean of P1's 14.0 and P2's 15.0 in the shared cell: (14.0 + 15.0) / 2 = 14.5.
		assertEquals("14.5", cell(m, 2, 9));
		assertEquals("12.5", cell(m, 10, 2));
		// A cell with no points holds a single space, not an empty string.
		assertEquals(" ", cell(m, 3, 9));
		// The header row of RPM column 2 reads 20.
		assertEquals("20", cell(m, 2, -1));
		assertEquals("MAP ScanLog-0101-1200.csv : AFRLC1", h.front().getTitle().toString());
	}

	/** The text of the map's cell at that RPM index (column) and TPS row, or of the header row for -1. */
	static String cell(mappingdata m, int rpm, int tps) {
		PanelWrapper p = new PanelWrapper();
		// Child rpm + 1 of panel1 is the column panel, and inside it child tps + 1 is the cell.
		// Child 0 of each level is skipped, so tps -1 gives that column's header.
		p.setObject((android.view.ViewGroup) m._panel1.GetView(rpm + 1).getObject());
		return ((TextView) p.GetView(tps + 1).getObject()).getText().toString();
	}
}
