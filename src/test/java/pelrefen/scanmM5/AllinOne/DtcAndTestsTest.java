/*
 * Drives the DTC reading screen and the actuator tests screen through Host, each test first
 * starting main over Bluetooth and waiting for the ECU's code count. Clicks on the activities'
 * button wrappers stand for the user, and Host.until then runs the main looper with time passing
 * until the screen shows the expected lines. The Elm327's heard list records every command the app
 * sent, so the tests check its last entries to show which requests a button issued and in what
 * order.
 */
package pelrefen.scanmM5.AllinOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** The DTC screen and the actuator tests screen, from main's start with the ELM327 stand-in paired. */
@RunWith(RobolectricTestRunner.class)
public class DtcAndTestsTest {
	/**
	 * Starts main with the ELM327 paired, its table given these extra lines, and waits for the ECU's DTC count (or for the
	 * DTC screen that AutoOpen opens then).
	 */
	private static Host connected(Host h, String... lines) throws Exception {
		// Pairing must come before start. choose(0) queues the pick of the first listed device, so
		// the user thread answers the device dialog once main shows it.
		h.table(lines).preference("typeELM", "Bluetooth").pair("OBDII", ElmLinkTest.MAC);
		h.choose(0);
		h.start();
		// Either ending counts: with AutoOpen set to DTC, main moves on to readdtc; otherwise the
		// count stays on main's label.
		h.until(() -> h.front() instanceof readdtc || main.mostCurrent._label1.getText().contains("DTC"), 30000);
		return h;
	}

	/** The lines that svhistory shows. */
	private static List<String> history() {
		// Reads the scroll panel's child views in order, each taken to be a TextView; an empty
		// panel gives an empty list.
		PanelWrapper p = readdtc.mostCurrent._svhistory.getPanel();
		List<String> l = new ArrayList<>();
		for (int i = 0; i < p.getNumberOfViews(); i++)
			l.add(((TextView) p.GetView(i).getObject()).getText().toString());
		return l;
	}

	/**
	 * The last n commands the app sent, in sending order; an n larger than the number heard makes
	 * subList throw.
	 */
	private static List<String> lastHeard(Host h, int n) {
		List<String> heard = h.elm().heard;
		return heard.subList(heard.size() - n, heard.size());
	}

	@Test
	public void readDtcListsTheCodesWithTheirDescriptions() throws Exception {
		Host h = connected(new Host());
		// The description table is created after connecting, so readdtc can find names for the
		// codes; P0234 has no row and is listed by its code alone.
		utilbase._sql1.ExecNonQuery("CREATE TABLE DTCTable(code TEXT, Name TEXT, Erreur TEXT)");
		utilbase._sql1.ExecNonQuery2("INSERT INTO DTCTable VALUES (?, ?, ?), (?, ?, ?)", Common.ArrayToList(new Object[] {"P0000",
				"No fault", "1", "P0123", "Throttle position sensor high", "TPS"}));
		main.mostCurrent._btndtc.getObject().performClick();
		List<String> codes = Arrays.asList("P0123 Throttle position sensor high", "P0234");
		h.until(() -> h.front() instanceof readdtc && history().equals(codes), 10000);
		// No dialog may still be showing once the list is filled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Keeping the first row's view lets the wait below see that a second read rebuilt the
		// panel, rather than seeing the old rows.
		View first = readdtc.mostCurrent._svhistory.getPanel().GetView(0).getObject();
		readdtc.mostCurrent._btnreaddtc.getObject().performClick();
		h.until(() -> readdtc.mostCurrent._svhistory.getPanel().GetView(0).getObject() != first, 10000);
		assertEquals(codes, history());
		// The read button sends the DTC request again, as the very last command heard.
		assertEquals("1800FF00", lastHeard(h, 1).get(0));
	}

	@Test
	public void eraseClearsTheCodesAndReadsThemAgain() throws Exception {
		Host h = connected(new Host().preference("AutoOpen", "DTC"));
		h.until(() -> h.front() instanceof readdtc && history().equals(Arrays.asList("P0123", "P0234")), 10000);
		readdtc.mostCurrent._btnerase.getObject().performClick();
		// Erasing leaves a single No DTC row.
		h.until(() -> history().equals(Arrays.asList("No DTC")), 10000);
		// The erase request goes out first, followed by a fresh read of the codes.
		assertEquals(Arrays.asList("14FF00", "1800FF00"), lastHeard(h, 2));
	}

	/** Opens the tests screen, with the engine stopped, and checks that only the resets can be pressed. */
	private static testsactifs tests(Host h) throws Exception {
		// The extra line replaces the reply to 2157, giving the tests screen a stopped engine;
		// noResetWhileTheEngineRuns uses the shipped reply instead.
		connected(h, "2157: 61 57 02");
		main.mostCurrent._btntest.getObject().performClick();
		// idle runs the start request that the click queued, so front() is the tests screen
		// afterwards.
		h.idle();
		testsactifs t = h.front();
		// The assertion message is the button's text, so a failure names the button that was
		// enabled.
		for (anywheresoftware.b4a.objects.ButtonWrapper b : Arrays.asList(t._btnct, t._btnfan1, t._btnfan2, t._btninj1, t._btninj2,
				t._btncoil1, t._btncoil2, t._btnpump))
			assertFalse(b.getText(), b.getEnabled());
		assertTrue(t._btnresettps.getEnabled() && t._btnmaintenance.getEnabled());
		return t;
	}

	@Test
	public void resetTpsAsksThenResetsWithTheEngineStopped() throws Exception {
		Host h = new Host();
		testsactifs t = tests(h);
		// The answer is queued before the click, so the user thread confirms the dialog the reset
		// shows.
		h.answer(DialogInterface.BUTTON_POSITIVE);
		t._btnresettps.getObject().performClick();
		h.until(() -> t.getTitle().toString().equals("Reset TPS OK"), 10000);
		// The engine state is queried again just before the reset command goes out.
		assertEquals(Arrays.asList("2157", "3121"), lastHeard(h, 2));
	}

	@Test
	public void resetServiceWithTheEngineStopped() throws Exception {
		Host h = new Host();
		testsactifs t = tests(h);
		// Unlike the TPS reset, no dialog answer is queued before this click.
		t._btnmaintenance.getObject().performClick();
		h.until(() -> t.getTitle().toString().equals("Reset Service OK"), 10000);
		assertEquals(Arrays.asList("2157", "302007"), lastHeard(h, 2));
	}

	@Test
	public void noResetWhileTheEngineRuns() throws Exception {
		Host h = connected(new Host());
		main.mostCurrent._btntest.getObject().performClick();
		h.idle();
		// With the shipped reply to 2157 the service reset is refused with a toast, and nothing is
		// sent after the state query.
		testsactifs.mostCurrent._btnmaintenance.getObject().performClick();
		h.until(() -> "Turn the Motor OFF ".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("2157", lastHeard(h, 1).get(0));
	}
}
