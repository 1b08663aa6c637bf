/*
 * Drives the Setting screen and Help from main's start, and checks the files, preferences and
 * fields that result. Most tests open Setting from the menu, press one of its buttons through
 * press, which looks the button up on the setting instance in front at that moment, and then wait
 * on a label, a file or the screen in front. The ELM tests use the ScanELM.txt file under dir and
 * paired devices set up on the Host before start. The readme test starts an FTP server that
 * stopFtp shuts down after the test. Help text is compared with the asset files in the source
 * tree.
 */
package pelrefen.scanmM5.AllinOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;

import anywheresoftware.b4a.objects.ButtonWrapper;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Function;

/** The Setting screen's buttons (the Wi-Fi point and HC-06 ones in ParamEditorTest and LambdaMeterTest), the preference screen, Help from each caller and the readme download, from main's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingHelpTest {
	/**
	 * The address of the paired device, and what ScanELM.txt should hold once that device is
	 * registered.
	 */
	static final String MAC = "00:1D:A5:68:98:8B";
	/**
	 * The app's folder on external storage, which holds ScanELM.txt and readme.txt.
	 */
	private final File dir = new File(Environment.getExternalStorageDirectory(), "ScanM5X");
	/**
	 * Set only by the readme test, so the null check in stopFtp skips every other test.
	 */
	private FtpServer ftp;

	@After
	public void stopFtp() {
		if (ftp != null)
			ftp.stop();
	}

	/** Opens Setting from the menu of the app. */
	private static Host setting(Host h) throws Exception {
		h.menu("Setting");
		h.idle();
		assertTrue(h.front() instanceof setting);
		return h;
	}

	private static void press(Host h, Function<setting, ButtonWrapper> button) throws Exception {
		// The function runs on setting.mostCurrent at the moment of the press, so it reaches the
		// Setting instance that is in front then.
		button.apply(setting.mostCurrent).getObject().performClick();
		h.idle();
	}

	private static String label() {
		return main.mostCurrent._label1.getText();
	}

	/** The text that Help shows, once it is in front. */
	private static String help(Host h) throws Exception {
		h.until(() -> h.front() instanceof help, 10000);
		return help.mostCurrent._lbhelp.getText();
	}

	private static String asset(String name) throws Exception {
		// Read from the working directory's source tree as UTF-8, the same text Help is expected
		// to show.
		return new String(Files.readAllBytes(new File("src/main/assets", name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void registerElmStoresThePairedDeviceAndConnectsToIt() throws Exception {
		Host h = new Host().preference("typeELM", "Bluetooth");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		h.start();
		// With Bluetooth chosen but nothing registered, the label ends with the hint to connect;
		// the pairing is added only after that.
		h.until(() -> label().endsWith("Try Menu/Connect ELM"), 20000);
		h.pair("OBDII", MAC);
		setting(h);
		// The dialog answer and the list choice are given before the press that opens the dialog
		// and the list.
		h.answer(DialogInterface.BUTTON_POSITIVE);
		h.choose(0);
		press(h, s -> s._btnregistrebt);
		h.until(() -> label().contains("DTC"), 30000);
		// The file holds only the registered address, once trimmed.
		assertEquals(MAC, new String(Files.readAllBytes(new File(dir, "ScanELM.txt").toPath())).trim());
		assertTrue(main._idunique);
	}

	@Test
	public void registerElmOnANewInstallStoresThePairedDevice() throws Exception {
		Host h = setting(new Host().pair("OBDII", MAC).start());
		h.answer(DialogInterface.BUTTON_POSITIVE);
		h.choose(0);
		press(h, s -> s._btnregistrebt);
		h.until(() -> new File(dir, "ScanELM.txt").exists(), 10000);
		assertEquals(MAC, new String(Files.readAllBytes(new File(dir, "ScanELM.txt").toPath())).trim());
	}

	@Test
	public void addNewElmKeepsTheElmsAlreadyRegistered() throws Exception {
		dir.mkdirs();
		// One device is already registered, with ;01 after its address.
		Files.write(new File(dir, "ScanELM.txt").toPath(), (MAC + ";01\n").getBytes());
		Host h = new Host().preference("typeELM", "Bluetooth").pair("OBDII", MAC).pair("OBDII 2", "00:1D:A5:00:00:02").start();
		h.until(() -> label().contains("DTC"), 30000);
		setting(h);
		// Here the answer is negative, where the first test's is positive; the check below shows
		// the new address added on its own line, with the earlier line and its ;01 kept.
		h.answer(DialogInterface.BUTTON_NEGATIVE);
		// The choice is the index of the second address among the paired devices' values, so it
		// follows whatever order that map gives.
		h.choose(new java.util.ArrayList<>(main._serial1.GetPairedDevices().getObject().values()).indexOf("00:1D:A5:00:00:02"));
		press(h, s -> s._btnregistrebt);
		assertEquals(MAC + ";01\n00:1D:A5:00:00:02", new String(Files.readAllBytes(new File(dir, "ScanELM.txt").toPath())).trim());
	}

	@Test
	public void clearElmForgetsTheKnownElmsAndQuits() throws Exception {
		dir.mkdirs();
		Files.write(new File(dir, "ScanELM.txt").toPath(), (MAC + ";01\n").getBytes());
		Host h = new Host().preference("typeELM", "Bluetooth").pair("OBDII", MAC);
		h.start();
		h.until(() -> label().contains("DTC"), 30000);
		setting(h);
		h.answer(DialogInterface.BUTTON_POSITIVE);
		// Two confirmations are needed; the test then waits until the host reports the app killed,
		// and the file is gone.
		h.answer(DialogInterface.BUTTON_POSITIVE);
		press(h, s -> s._btnclearelm);
		h.until(() -> h.killed, 5000);
		assertFalse(new File(dir, "ScanELM.txt").exists());
	}

	@Test
	public void parametersOpenTheParameterScreen() throws Exception {
		Host h = setting(Host.testMode());
		press(h, s -> s._btnparam);
		h.until(() -> h.front() instanceof updatebase, 5000);
		assertEquals("Param", main._appelbase);
	}

	@Test
	public void preferenceScreenChoiceIsWhatMainReadsBack() throws Exception {
		Host h = setting(Host.testMode());
		assertEquals("C", main._unittemp);
		press(h, s -> s._btnsetting);
		android.preference.PreferenceActivity p = h.front();
		ListView list = p.getListView();
		// The preference list is searched by title rather than taking a fixed row.
		int row = 0;
		while (!"Temperature".equals(String.valueOf(((android.preference.Preference) list.getItemAtPosition(row)).getTitle())))
			row++;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		h.run(100); // the list of values shows, then the user picks
		// The second value of the temperature list; main reads it back as F once Setting returns
		// to it.
		h.choose(1);
		h.until(() -> Host.openDialog() == null, 5000);
		h.key(KeyEvent.KEYCODE_BACK);
		assertTrue(h.front() instanceof setting);
		press(h, s -> s._btnreturn);
		assertTrue(h.front() instanceof main);
		assertEquals("F", main._unittemp);
	}

	@Test
	public void helpFromTheMenuAndFromSettingShowsTheGeneralPage() throws Exception {
		Host h = setting(Host.testMode());
		press(h, s -> s._btnhelp);
		assertEquals(asset("help0.txt"), help(h));
		h.key(KeyEvent.KEYCODE_BACK);
		press(h, s -> s._btnreturn);
		h.menu("Help");
		assertEquals(asset("help0.txt"), help(h));
	}

	@Test
	public void helpFromMonitorsSensorChoiceShowsTheLiveScreensPage() throws Exception {
		Host h = Host.testMode();
		main.mostCurrent._btnmonitor.getObject().performClick();
		h.idle();
		h.menu("Select Sensors");
		h.idle();
		monitor.mostCurrent._btnhelp.getObject().performClick();
		assertEquals(asset("help1.txt"), help(h));
		h.key(KeyEvent.KEYCODE_BACK);
		assertTrue(h.front() instanceof monitor);
		// Back from Help returns to the monitor, and the page index is 0 again.
		assertEquals(0, help._helpindex);
	}

	@Test
	public void helpFromDashboardShowsTheLiveScreensPage() throws Exception {
		Host h = Host.testMode();
		main.mostCurrent._btndash.getObject().performClick();
		h.idle();
		h.menu("Help");
		assertEquals(asset("help1.txt"), help(h));
	}

	@Test
	public void helpFromCsvToDifShowsItsPage() throws Exception {
		Host h = Host.testMode();
		// Calls main's click sub directly instead of going through a button.
		main._btnconvert_click();
		h.idle();
		h.menu("Help");
		assertEquals(asset("help4.txt"), help(h));
	}

	@Test
	public void readmeWithANewDateIsDownloadedAndShownOnce() throws Exception {
		// The first line carries the date after Modified:, which the app keeps under the readme
		// key.
		String readme = "Modified:06/01/2024\nVersion 1.39: the trimmer screen saves its target.\n";
		ftp = Host.ftp(readme);
		Host h = new Host().preference("typeELM", "Not").start();
		assertEquals(readme, help(h));
		assertEquals(readme, new String(Files.readAllBytes(new File(dir, "readme.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("06/01/2024", main._manager.GetString("readme"));
		// After a restart the stored date matches, so the app is expected to wait until
		// modutil._ctest is set and keep main in front, without showing Help again.
		h.restart();
		h.until(() -> modutil._ctest, 10000);
		assertTrue(h.front() instanceof main);
	}
}
