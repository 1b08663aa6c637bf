/*
 * Checks how main finds, connects to and reads the ELM327 adapter over Bluetooth and Wi-Fi,
 * driving each start through Host. Each test first sets preferences and paired devices or Wi-Fi
 * state, then queues the user's dialog answers, calls start and waits on main's label, which ends
 * with the ECU's DTC count once the link works. Some tests also inspect what the app stored: the
 * ScanELM.txt file of known devices under external storage, and the WIFI rows of the param table.
 * label, MAC and wifiConnected are shared with other test classes in the package.
 */
package pelrefen.scanmM5.AllinOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ElmLinkTest {
	/**
	 * Address of the paired ELM327, reused by other test classes when they pair it.
	 */
	static final String MAC = "00:1D:A5:68:98:8B";

	/**
	 * Reads the label of whichever main instance is current, so it follows main across a restart.
	 */
	static String label() {
		return main.mostCurrent._label1.getText();
	}

	@Test
	public void bluetoothFirstTimeFindsConnectsAndReadsTheEcu() throws Exception {
		Host h = new Host().preference("typeELM", "Bluetooth").pair("OBDII", MAC);
		h.choose(0);
		h.start();
		h.until(() -> label().contains("DTC"), 30000);
		// The assertion message is the label itself, showing what main displayed when the check
		// fails.
		assertTrue(label(), label().contains("IAW5AM HW4 0012"));
		assertTrue(label(), label().contains("There is(are) : 2 DTC"));
		assertTrue(main.mostCurrent._btnmonitor.getEnabled());
		File elm = new File(Environment.getExternalStorageDirectory(), "ScanM5X/ScanELM.txt");
		// After a first successful link, the known-devices file holds exactly one line: the
		// address followed by ;01.
		assertEquals(MAC + ";01", new String(Files.readAllBytes(elm.toPath())).trim());
	}

	@Test
	public void severalDevicesNoneKnownCancellingTheChoiceGivesTestMode() throws Exception {
		Host h = new Host().preference("typeELM", "Bluetooth").pair("JBL Flip", "00:1D:A5:00:00:01").pair("OBDII", MAC);
		// Cancelling the device choice instead of picking one leads to test mode, which still
		// enables the menu buttons.
		h.cancel();
		h.start();
		h.until(() -> modutil._ctest, 20000);
		assertTrue(main.mostCurrent._btnmonitor.getEnabled());
		assertTrue(main.mostCurrent._btndtc.getEnabled());
		// One discovery ran, and no device was recorded in the known-devices file.
		assertEquals(1, h.discoveries);
		assertTrue(!new File(Environment.getExternalStorageDirectory(), "ScanM5X/ScanELM.txt").exists());
	}

	@Test
	public void anEcuThatAsksToWaitBeforeItsRepliesIsReadInFull() throws Exception {
		// These lines replace the replies to the identification and DTC requests with ones that
		// start with the wait answers the test name refers to; the label must come out the same as
		// with plain replies.
		Host h = new Host().table("1A92: 7F 1A 78 5A 92 49 41 57 35 41 4D 20 48 57 34 20 30 30 31 32",
				"1800FF00: 7F 18 78 7F 18 78 7F 18 78 58 02 01 23 E1 02 34 E1").preference("typeELM", "Bluetooth").pair("OBDII", MAC);
		h.choose(0);
		h.start();
		h.until(() -> label().contains("DTC"), 30000);
		assertTrue(label(), label().contains("IAW5AM HW4 0012"));
		assertTrue(label(), label().contains("There is(are) : 2 DTC"));
	}

	@Test
	public void knownDeviceNextStartConnectsWithoutDiscovery() throws Exception {
		Host h = new Host().preference("typeELM", "Bluetooth").pair("OBDII", MAC);
		h.choose(0);
		h.start();
		h.until(() -> label().contains("DTC"), 30000);
		// restart destroys every activity and service and resets the modules' statics, but the
		// known-devices file stays, so the second start needs no discovery.
		h.restart();
		h.until(() -> label().contains("DTC"), 30000);
		assertEquals(1, h.discoveries);
		// The discovery count stays at one across both starts.
		assertTrue(label(), label().startsWith("Number of ELM registred : 1"));
	}

	/** Starts main by Wi-Fi, the user picking the network and giving the ELM327's address and port, until the DTC count shows; the port. */
	static int wifiConnected(Host h) throws Exception {
		// wifi returns the port on which the Elm327 listens. The user then picks the network from
		// the list and types the address and then the port into two input dialogs, in that order.
		int port = h.preference("typeELM", "WIFI").wifi("WiFi_OBDII");
		h.choose(0);
		h.type("127.0.0.1");
		h.type(String.valueOf(port));
		h.start();
		h.until(() -> label().contains("DTC"), 30000);
		return port;
	}

	@Test
	public void wifiAsksTheNetworkOnceThenConnectsDirectly() throws Exception {
		Host h = new Host();
		int port = wifiConnected(h);
		assertTrue(label(), label().contains("IAW5AM HW4 0012"));
		h.restart();
		h.until(() -> label().contains("DTC"), 30000);
		// The three saved values come back ordered by key, which is why the expected string lists
		// IP, PORT and SSID.
		try (Cursor c = utilbase._sql1.ExecQuery2("SELECT cle, valtext FROM param WHERE typ = 'WIFI' AND stconfig = ? ORDER BY cle",
				new String[] {main._stconfig})) {
			StringBuilder rows = new StringBuilder();
			while (c.moveToNext())
				rows.append(c.getString(0)).append('=').append(c.getString(1)).append(' ');
			assertEquals("IP=127.0.0.1 PORT=" + port + " SSID=WiFi_OBDII ", rows.toString());
		}
	}

	@Test
	public void wifiPortThatIsNotANumberLeavesTheAppToConnectFromTheMenu() throws Exception {
		Host h = new Host();
		int port = h.preference("typeELM", "WIFI").wifi("WiFi_OBDII");
		h.choose(0);
		h.type("127.0.0.1");
		// A port that is not a number leaves the app unconnected. The second set of answers serves
		// the dialogs that the Connect ELM menu item shows.
		h.type("port");
		h.start();
		h.choose(0);
		h.type("127.0.0.1");
		h.type(String.valueOf(port));
		h.menu("Connect ELM");
		h.until(() -> label().contains("DTC"), 30000);
	}

	@Test
	public void lostLinkIsReportedThenTheAppConnectsAgain() throws Exception {
		Host h = new Host().preference("typeELM", "Bluetooth").pair("OBDII", MAC);
		h.choose(0);
		h.start();
		h.until(() -> label().contains("DTC"), 30000);
		// Queued before the links break, so that a device list shown while reconnecting gets
		// answered.
		h.choose(0);
		h.elm().breakLinks();
		h.until(() -> ShadowToast.showedToast("Connection is broken."), 20000);
		// A linkCount of 2 means the app opened a second link to the Elm327 after the first one
		// broke.
		h.until(() -> h.elm().linkCount == 2 && main._connectecu, 30000);
	}

	@Test
	public void theWatchdogRepeatsAnUnansweredReset() throws Exception {
		Host h = new Host().preference("typeELM", "Bluetooth").pair("OBDII", MAC);
		// While deaf, the first ATZ stays unanswered.
		h.elm().deaf = true;
		h.choose(0);
		h.start();
		h.until(() -> h.elm().heard.contains("ATZ"), 30000);
		h.elm().deaf = false;
		// After 7 seconds of app time only one ATZ has gone out; one more second, plus the wait
		// for the DTC count, lets the watchdog send it again, and that one is answered.
		h.run(7000);
		assertEquals(1, java.util.Collections.frequency(h.elm().heard, "ATZ"));
		h.run(1000);
		h.until(() -> label().contains("DTC"), 30000);
		assertEquals(2, java.util.Collections.frequency(h.elm().heard, "ATZ"));
	}

	@Test
	public void noDeviceFoundThenConnectElmFromTheMenu() throws Exception {
		Host h = new Host().preference("typeELM", "Bluetooth");
		// Bluetooth is on but nothing is paired, so main reports that no device was found.
		shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		h.start();
		h.until(() -> label().endsWith("Try Menu/Connect ELM"), 20000);
		assertTrue(ShadowToast.showedToast("No device found."));
		// Pairing only after start, then using the menu, shows that Connect ELM runs the search
		// again.
		h.pair("OBDII", MAC);
		h.choose(0);
		h.menu("Connect ELM");
		h.until(() -> label().contains("DTC"), 30000);
	}

	@Test
	public void duplicateEntriesOfTheKnownDeviceAreMergedAndItConnectsDirectly() throws Exception {
		File elm = new File(Environment.getExternalStorageDirectory(), "ScanM5X/ScanELM.txt");
		elm.getParentFile().mkdirs();
		// The same device is listed twice in the known-devices file.
		Files.write(elm.toPath(), (MAC + ";01\n" + MAC + ";01\n").getBytes());
		Host h = new Host().preference("typeELM", "Bluetooth").pair("OBDII", MAC);
		h.start();
		h.until(() -> label().contains("DTC"), 30000);
		// The known device is connected with no discovery, and the file is rewritten down to a
		// single line.
		assertEquals(0, h.discoveries);
		assertEquals(MAC + ";01", new String(Files.readAllBytes(elm.toPath())).trim());
	}

	@Test
	public void aSerialModuleThatIsNotAnElmIsLeftWhenTheUserStops() throws Exception {
		// The paired device's name is not an ELM one; the negative answer declines the dialog the
		// app shows about it.
		Host h = new Host().preference("typeELM", "Bluetooth").pair("HC-06", "98:D3:31:00:00:01");
		h.choose(0);
		h.answer(DialogInterface.BUTTON_NEGATIVE);
		h.start();
		// Waits until the dialog titled with the device name has been shown and no modal dialog is
		// open any more.
		h.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
				&& "Device Name: HC-06".equals(shadowOf((AlertDialog) d).getTitle().toString())) && Host.openDialog() == null, 20000);
		h.run(1000);
		// A second later there is no stream service instance, and the Elm327 has heard nothing.
		assertEquals(null, servicestream.mostCurrent);
		assertTrue(h.elm().heard.isEmpty());
	}

	@Test
	public void autoOpenShowsTheChosenScreenAfterTheDtcCount() throws Exception {
		Host h = new Host().preference("typeELM", "Bluetooth").preference("AutoOpen", "Monitor").pair("OBDII", MAC);
		h.choose(0);
		h.start();
		main menu = h.front();
		// With AutoOpen set to Monitor, the app moves on to the monitor after the count, and the
		// rpm label shows the ECU's value.
		h.until(() -> h.front() instanceof monitor && "3000".equals(monitor.mostCurrent._lbrpm.getText()), 30000);
		// The main instance kept from before still holds the DTC count on its label.
		assertTrue(menu._label1.getText().contains("There is(are) : 2 DTC"));
	}
}
