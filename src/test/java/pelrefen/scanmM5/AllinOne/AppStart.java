package pelrefen.scanmM5.AllinOne;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command of the README (not one of the tests): launches main through the host as Android would,
 * runs the app for a while (-Dseconds, 20 by default), prints the status label and saves a screenshot in
 * target/screen-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Host h = Host.launch();
		h.run(1000L * Integer.getInteger("seconds", 20));
		System.out.println("label1: " + main.mostCurrent._label1.getText());
		File shot = h.screenshot("screen-main.png");
		System.out.println("screenshot: " + shot.getAbsolutePath());
	}
}
