/*
 * Runs the whole app for a set time instead of asserting anything. It sets the adapter-type
 * preference and makes the adapter reachable over Wi-Fi or paired Bluetooth, queuing the user's
 * answers before start. It then keeps the app working until a deadline and reports the status
 * label and a screenshot file.
 */
package pelrefen.scanmM5.AllinOne;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command of the README (not one of the tests): launches main through the host as Android would, with
 * the ELM327 stand-in reached by Bluetooth (-Delm=bluetooth, the default) or Wi-Fi (-Delm=wifi), the user
 * choosing the device or network and giving the adapter's address when the app asks; runs the app for a while
 * (-Dseconds, 20 by default), prints the status label and saves a screenshot in target/screen-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Host h = new Host();
		// Only the exact value "wifi" takes this branch; an absent or misspelt property falls to
		// Bluetooth.
		if (System.getProperty("elm", "bluetooth").equals("wifi")) {
			// wifi returns the port to connect to; choose(0) picks the first network, then the two
			// typed answers give host and port in the order the app asks.
			int port = h.preference("typeELM", "WIFI").wifi("WiFi_OBDII");
			h.choose(0);
			h.type("127.0.0.1");
			h.type(String.valueOf(port));
		} else {
			h.preference("typeELM", "Bluetooth").pair("OBDII", "00:1D:A5:68:98:8B");
			h.choose(0);
		}
		h.start();
		// Deadline in milliseconds: 20 seconds by default gives now + 20000.
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 20);
		while (System.currentTimeMillis() < end) {
			h.run(100);
			Thread.sleep(20);
		}
		System.out.println("label1: " + main.mostCurrent._label1.getText());
		File shot = h.screenshot("screen-main.png");
		System.out.println("screenshot: " + shot.getAbsolutePath());
	}
}
