package pelrefen.scanmM5.AllinOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ElmLinkTest {
	static final String MAC = "00:1D:A5:68:98:8B";

	static String label() {
		return main.mostCurrent._label1.getText();
	}

	@Test
	public void bluetoothFirstTimeFindsConnectsAndReadsTheEcu() throws Exception {
		Host h = new Host().preference("typeELM", "Bluetooth").pair("OBDII", MAC);
		h.choose(0);
		h.start();
		h.until(() -> label().contains("DTC"), 30000);
		assertTrue(label(), label().contains("IAW5AM HW4 0012"));
		assertTrue(label(), label().contains("There is(are) : 2 DTC"));
		assertTrue(main.mostCurrent._btnmonitor.getEnabled());
		File elm = new File(Environment.getExternalStorageDirectory(), "ScanM5X/ScanELM.txt");
		assertEquals(MAC + ";01", new String(Files.readAllBytes(elm.toPath())).trim());
	}
}
