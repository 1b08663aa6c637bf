package pelrefen.scanmM5.AllinOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The lambda meter behind an HC-06, paired beside the ELM327, on the live screens: run from main's start. */
@RunWith(RobolectricTestRunner.class)
public class LambdaMeterTest {
	/**
	 * Both addresses are written into the files main reads and paired through Host, so the stored
	 * and paired addresses must agree.
	 */
	static final String ELM = "00:1D:A5:68:98:8B", HC06 = "98:D3:31:00:00:01";
	/**
	 * The app's folder on Robolectric's external storage; the tests write their input files into
	 * it and read the app's output files from it.
	 */
	private final File dir = new File(Environment.getExternalStorageDirectory(), "ScanM5X");

	/**
	 * main connected to the known ELM327, the meter sending its default values (lambda 0.9 and 1.1 on a fuel of
	 * stoichiometric AFR 14.7: AFR 13.23 and 16.17); with the HC-06 registered, "Serial data from Innovate BT" ticked.
	 */
	private Host start(boolean registered) throws Exception {
		// Files.write does not create missing parent folders, so the folder must exist before the
		// files below are written.
		dir.mkdirs();
		Files.write(new File(dir, "ScanELM.txt").toPath(), (ELM + ";01\n").getBytes());
		if (registered) {
			Files.write(new File(dir, "SerialLM.txt").toPath(), (HC06 + "\n").getBytes());
			// commit() stores the flag synchronously, so it is already set when Host starts main
			// on the next line.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("mLambLM", true).commit();
		}
		Host h = new Host().preference("typeELM", "Bluetooth").pair("OBDII", ELM).pairMeter("HC-06", HC06).start();
		// "DTC" in the menu label marks the end of main's first ECU reading, after which the live
		// screens can be opened.
		h.until(() -> main.mostCurrent._label1.getText().contains("DTC"), 30000);
		return h;
	}

	/**
	 * Waits for 13.23, the first sensor's default lambda 0.9 times 14.7, so every caller starts
	 * with the meter stream already parsed on the monitor.
	 */
	private static Host monitor(Host h) throws Exception {
		main.mostCurrent._btnmonitor.getObject().performClick();
		h.until(() -> "13.23".equals(monitor.mostCurrent._llambdalc1.getText()), 30000);
		return h;
	}

	@Test
	public void registeringTheHc06StoresItsAddressAndRestarts() throws Exception {
		Host h = start(false);
		// The HC-06's position among the paired devices, so that choose picks it from the device
		// list by index.
		int hc06 = new ArrayList<>(main._serial1.GetPairedDevices().getObject().values()).indexOf(HC06);
		// Given before the button is pressed, these answer, in order, the dialogs that the HC-06
		// button brings up.
		h.answer(DialogInterface.BUTTON_POSITIVE);
		h.choose(hc06);
		h.answer(DialogInterface.BUTTON_POSITIVE);
		h.menu("Setting");
		h.idle();
		setting.mostCurrent._btnhc06.getObject().performClick();
		h.idle();
		// The stored address is compared after trimming the line end that follows it in the file.
		assertEquals(HC06, new String(Files.readAllBytes(new File(dir, "SerialLM.txt").toPath())).trim());
		assertTrue(h.killed);
		// After main ends itself, a fresh start must read SerialLM.txt back into _listlm.
		h.restart();
		assertEquals(HC06, main._listlm.Get(0));
	}

	@Test
	public void monitorShowsTheAfrOfBothSensors() throws Exception {
		monitor(start(true));
		// The second sensor shows its default lambda 1.1 times 14.7, which is 16.17.
		assertEquals("16.17", monitor.mostCurrent._llambdalc2.getText());
	}

	@Test
	public void aCommandResponseInTheStreamIsPassedOver() throws Exception {
		Host h = monitor(start(true));
		h.meter().left = 0;
		// The pause lets a packet already on its way land, so the emptied buffer (start index
		// equal to end index) is really drained.
		Thread.sleep(200);
		h.until(() -> mts._circbuffer._startindex == mts._circbuffer._endindex, 10000);
		// Lambda 1 times 14.7 gives 14.70, a value the monitor cannot show from the packets sent
		// earlier.
		h.meter().lambda = new double[] {1, 1};
		// a header without bit 4 of its high byte, then its one data word; then one packet
		h.meter().once = new byte[] {(byte) 0xA2, (byte) 0x81, 0x00, 0x01};
		// One more send lets the injected bytes and then one packet through; 14.70 appears only if
		// the parser steps over the command response.
		h.meter().left = 1;
		h.until(() -> "14.70".equals(monitor.mostCurrent._llambdalc1.getText()), 10000);
	}

	@Test
	public void dashboardShowsTheLambdaOfTheChosenSensorInTheChosenUnit() throws Exception {
		// With the Lambda unit chosen, the dashboard must show 0.9 for sensor 1 rather than its
		// AFR of 13.23.
		Host h = start(true).preference("LambdaUnit", "Lambda");
		h.meter().afr = 1;
		main.mostCurrent._btndash.getObject().performClick();
		// The sensor chooser is opened only once main reports the meter connected.
		h.until(() -> main._connectedbtlm, 30000);
		dashboard._mnuchoixdb_click();
		h.idle();
		dashboard.mostCurrent._rdlc1.setChecked(true);
		dashboard.mostCurrent._btnsave.getObject().performClick();
		h.until(() -> "0.9".equals(dashboard.mostCurrent._lblambda.getText()), 30000);
		assertEquals("Lambda", dashboard.mostCurrent._uafr.getText());
	}

	@Test
	public void graphDrawsTheAfrCurveFromTheMeter() throws Exception {
		Host h = monitor(start(true));
		// Lambda 1.2 times 14.7 gives AFR 17.64; on the graph's label this shows with one decimal
		// as 17.6.
		h.meter().lambda = new double[] {1.2, 1.2};
		monitor.mostCurrent._btngraph.getObject().performClick();
		h.idle();
		((CheckBox) graph.mostCurrent._pnlcontrol.GetView(3).getObject()).performClick();
		// AFR 17.64 on the curve's default span 0..22, from the bottom of the grid
		h.until(() -> Math.abs(graph._gridh * (1 - 17.64 / 22) - graph._y2[3]) < 0.01, 30000);
		assertEquals("17.6", graph.mostCurrent._lbafr.getText());
	}

	@Test
	public void afterLosingTheLambdaStreamTheMonitorConnectsTheMeterAgain() throws Exception {
		Host h = monitor(start(true));
		// Dropping the link must make the monitor show the broken-connection toast.
		h.meter().cut();
		h.until(() -> ShadowToast.showedToast("Connection is broken."), 30000);
		// The new value is set before the monitor is reopened, so 14.70 can only come through a
		// new connection.
		h.meter().lambda = new double[] {1, 1};
		h.key(KeyEvent.KEYCODE_BACK);
		main.mostCurrent._btnmonitor.getObject().performClick();
		h.until(() -> "14.70".equals(monitor.mostCurrent._llambdalc1.getText()), 30000);
	}

	/** The trimmer connects the HC-06 and shows the AFR; the meter lost there, the graph opened from it connects it again. */
	@Test
	public void trimmerShowsTheAfrAndItsGraphConnectsTheMeterAgain() throws Exception {
		Host h = start(true);
		main.mostCurrent._btntrimmer.getObject().performClick();
		h.until(() -> "13.23".equals(trimmer.mostCurrent._lbafr.getText()), 30000);
		h.meter().cut();
		// The graph is opened only after main reports the meter lost, so 17.6 proves that the
		// graph itself reconnected it.
		h.until(() -> !main._connectedbtlm, 30000);
		h.meter().lambda = new double[] {1.2, 1.2};
		trimmer.mostCurrent._btngraph.getObject().performClick();
		h.idle();
		((CheckBox) graph.mostCurrent._pnlcontrol.GetView(3).getObject()).performClick();
		h.until(() -> "17.6".equals(graph.mostCurrent._lbafr.getText()), 30000);
	}
}
