/*
 * Opens the parameter editor (updatebase) in each of its modes and checks what its Update button
 * writes to the param table. Each test reaches the editor through the app's own screens, edits
 * value fields found by their key tag, clicks Update and reads back each key's stored type, text
 * and number. The helpers read updatebase.mostCurrent, so they need the editor to be the screen in
 * front.
 */
package pelrefen.scanmM5.AllinOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parameters editor (updatebase) in its Param, Graph and WIFI modes, saving into the table param. */
@RunWith(RobolectricTestRunner.class)
public class ParamEditorTest {
	/** The value field of that key on the editor's scroll view. */
	static EditText field(String key) {
		// Each value field carries its key as its view tag, so the key finds it anywhere in the
		// panel; an unknown key gives null and the caller's getText then fails.
		return updatebase.mostCurrent._scrollview1.getPanel().getObject().findViewWithTag(key);
	}

	static void update(Host h) throws Exception {
		// Lets queued work run after the click, so the rows are written before param is queried.
		updatebase.mostCurrent._btnupdate.getObject().performClick();
		h.idle();
	}

	static String param(String config, String key) {
		// Going by the assertions, each matching row comes back as its three columns joined by
		// spaces and ended by a newline, as in Gear 0 15.5.
		return Host.rows(utilbase._sql1, "SELECT typ, valtext, valnum FROM param WHERE stconfig = ? AND cle = ?", config, key);
	}

	@Test
	public void paramModeSavesTheValuesOfTheChosenConfigAndType() throws Exception {
		Host h = Host.testMode();
		// Another configuration, listed before the one in use, holds only a gear ratio.
		utilbase._sql1.ExecNonQuery("INSERT INTO param (stconfig, typ, cle, valtext, valnum) VALUES ('A', 'Gear', 'R1', '0', 9)");
		// The editor is opened from the CSV to DIF screen, which is why Return later brings
		// csv2dif back to front.
		h.menu("Convert CSV to DIF");
		h.idle();
		h.menu("Parameters");
		h.idle();
		updatebase u = updatebase.mostCurrent;
		// The configuration in use (Default) is chosen, and the types listed are its own.
		assertEquals(main._stconfig, u._spconfig.getSelectedItem());
		assertEquals("BarGraph", u._sptyp.GetItem(0));
		// The spinner is set by position, so the loop looks for the index of Gear; selecting it
		// refills the fields with that type's keys.
		for (int i = 0; i < u._sptyp.getSize(); i++)
			if (u._sptyp.GetItem(i).equals("Gear"))
				u._sptyp.getObject().setSelection(i);
		h.idle();
		// The stored 100 shows with three decimals; R3 is never edited and is still stored as 100
		// after Update.
		assertEquals("100.000", field("R2").getText().toString());
		field("R2").setText("15.5");
		update(h);
		assertEquals("Gear 0 15.5\n", param(main._stconfig, "R2"));
		assertEquals("Gear 0 100\n", param(main._stconfig, "R3"));
		u._btnreturn.getObject().performClick();
		h.idle();
		assertTrue(h.front() instanceof csv2dif);
	}

	@Test
	public void graphModeEditsTheChartBounds() throws Exception {
		Host h = Host.testMode();
		main.mostCurrent._btnmonitor.getObject().performClick();
		h.idle();
		monitor.mostCurrent._btngraph.getObject().performClick();
		h.idle();
		h.menu("Set Parameters");
		h.idle();
		updatebase u = updatebase.mostCurrent;
		// In Graph mode the type list holds only GraphMinMax, already selected.
		assertEquals(1, u._sptyp.getSize());
		assertEquals("GraphMinMax", u._sptyp.getSelectedItem());
		assertEquals("1400", field("RPMMax").getText().toString());
		field("RPMMax").setText("2500");
		update(h);
		assertEquals("GraphMinMax 0 2500\n", param(main._stconfig, "RPMMax"));
	}

	@Test
	public void wifiModeWithNoWifiLinkKeepsTheParameters() throws Exception {
		Host h = Host.testMode();
		utilbase._sql1.ExecNonQuery("INSERT INTO param (stconfig, typ, cle, valtext, valnum) VALUES ('A', 'Gear', 'R1', '0', 9)");
		h.menu("Setting");
		h.idle();
		setting.mostCurrent._btnwifipoint.getObject().performClick();
		h.idle();
		// With no Wi-Fi link, the other configuration's row is left as it was and the editor still
		// comes to front.
		assertEquals("Gear 0 9\n", param("A", "R1"));
		assertTrue(h.front() instanceof updatebase);
	}

	@Test
	public void wifiModeEditsTheElmAddressAndPort() throws Exception {
		Host h = new Host();
		int port = ElmLinkTest.wifiConnected(h);
		h.menu("Setting");
		h.idle();
		setting.mostCurrent._btnwifipoint.getObject().performClick();
		h.until(() -> h.front() instanceof updatebase, 5000);
		assertEquals("WIFI", main._appelbase);
		updatebase u = updatebase.mostCurrent;
		// WIFI mode shows four fields, and SSID is saved on Update too, although only IP and PORT
		// were edited.
		assertEquals(4, u._scrollview1.getPanel().getNumberOfViews());
		assertEquals("127.0.0.1", field("IP").getText().toString());
		assertEquals(String.valueOf(port), field("PORT").getText().toString());
		field("IP").setText("127.0.0.2");
		field("PORT").setText("35001");
		update(h);
		assertEquals("WIFI 127.0.0.2 0\n", param(main._stconfig, "IP"));
		assertEquals("WIFI 35001 0\n", param(main._stconfig, "PORT"));
		assertEquals("WIFI WiFi_OBDII 0\n", param(main._stconfig, "SSID"));
	}
}
