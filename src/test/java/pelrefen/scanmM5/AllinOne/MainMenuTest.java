/*
 * Launches the app under Robolectric with nothing paired and checks main's first screen: its
 * title, its button texts, its options menu entries, and the two databases that its start leaves
 * in the ScanM5X folder. The count helper runs SELECT COUNT(*) on one table. Every table listed
 * must hold rows, which shows that ScanDTC.db was filled and not only created.
 */
package pelrefen.scanmM5.AllinOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * The aggregate query always returns exactly one row, so the cursor is moved to it and its
	 * first column is read. The table name is concatenated into the SQL, so it must be a plain
	 * identifier.
	 */
	private static int count(SQLiteDatabase db, String table) {
		try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	@Test
	public void mainStartsOnTheMenuScreen() throws Exception {
		Host h = Host.launch();
		// Half a second of run time lets start's queued work finish before the screen is read.
		h.run(500);
		main m = h.front();
		assertEquals("ScanM5X 1.39", m.getTitle().toString());
		assertEquals("Monitor", main.mostCurrent._btnmonitor.getText());
		assertEquals("DTC", main.mostCurrent._btndtc.getText());
		assertEquals("Trimmer", main.mostCurrent._btntrimmer.getText());
		assertEquals("Active tests", main.mostCurrent._btntest.getText());
		assertEquals("Status", main.mostCurrent._btnstatuts.getText());
		assertEquals("Dashboard", main.mostCurrent._btndash.getText());
		assertEquals("Default", main.mostCurrent._btnconfig.getText());
		assertEquals("GPS track to KML", main.mostCurrent._chkml.getText());

		// onCreateOptionsMenu fills a RoboMenu, whose items keep the order they were added in.
		RoboMenu menu = new RoboMenu(m);
		m.onCreateOptionsMenu(menu);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++)
			titles.add(menu.getItem(i).getTitle().toString());
		assertEquals(Arrays.asList("Setting", "Connect ELM", "Draw KLM on MAP", "Convert CSV to DIF", "Help", "Exit"), titles);

		File dir = new File(Environment.getExternalStorageDirectory(), "ScanM5X");
		assertTrue(new File(dir, "ScanMAP.db").exists());
		// The database is opened read-only, so these checks cannot change what the app created.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "ScanDTC.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
			assertTrue(count(db, "DisplayMonitor") > 0);
			assertTrue(count(db, "DisplayDash") > 0);
			assertTrue(count(db, "param") > 0);
			assertTrue(count(db, "ChampDif") > 0);
		}
	}
}
