/*
 * Checks the Trimmer and Vehicle Status screens against an ECU reached through
 * GraphTest.connected, by reading their labels and the commands the adapter has heard. open
 * connects, presses a button on main and waits for the screen's first figures. askedDuringASecond
 * measures polling: it waits half a second, notes how many commands have been heard, waits a full
 * second more and returns only the ones heard after that point, so an empty list means polling has
 * stopped. The Start/Stop, plus/minus, Save/abort and title taps are then checked against those
 * commands and labels.
 */
package pelrefen.scanmM5.AllinOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.KeyEvent;

import anywheresoftware.b4a.objects.ButtonWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** The Trimmer and Vehicle Status screens, opened from the menu with the ECU behind the ELM327 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrimmerStatusTest {
	/** Connects to the ECU, presses the menu's button and waits for the screen's first figures. */
	private static Host open(Host h, Function<main, ButtonWrapper> button, BooleanSupplier shown) throws Exception {
		GraphTest.connected(h);
		button.apply(main.mostCurrent).getObject().performClick();
		h.idle();
		// The condition is waited on for up to 10 seconds.
		h.until(shown, 10000);
		return h;
	}

	private static Host trimmerOpen() throws Exception {
		// The screen counts as ready once the first-trim flag is cleared, the average shows 3000
		// and the deviation shows 0.
		return open(new Host(), m -> m._btntrimmer, () -> !trimmer._bpremiertrim
				&& "3000".equals(trimmer.mostCurrent._lbrpmmoyen.getText()) && "0".equals(trimmer.mostCurrent._lbecart.getText()));
	}

	/** Lets the app and the adapter run for ms milliseconds of real time. */
	private static void pass(Host h, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// The timeout is 5 seconds longer than the wait itself, so in the normal case the clock
		// condition ends it, not the timeout.
		h.until(() -> System.currentTimeMillis() > end, ms + 5000);
	}

	/** What the ECU is asked during a second, once the answer already asked for is in. */
	private static List<String> askedDuringASecond(Host h) throws Exception {
		// The first half second lets an answer already asked for arrive, so it is not counted as a
		// new request.
		pass(h, 500);
		int n = h.elm().heard.size();
		pass(h, 1000);
		List<String> all = new ArrayList<>(h.elm().heard);
		// Only the commands heard after index n are returned; the list copy leaves the adapter's
		// own list as it was.
		return all.subList(n, all.size());
	}

	@Test
	public void trimmerShowsTheEngineUntilStoppedAndPollsAgainOnStart() throws Exception {
		Host h = trimmerOpen();
		trimmer t = trimmer.mostCurrent;
		assertEquals("3000", t._lbrpmreel.getText());
		assertEquals("3000", t._lbrpmmoyen.getText());
		assertEquals("0", t._lbtrimmeractuel.getText());
		assertEquals("0", t._lbtrimmercible.getText());
		assertEquals("0.450", t._lbafr.getText());
		assertEquals("Save", t._btnsave.getText());
		assertEquals("Stop", t._btnmesures.getText());

		t._btnmesures.getObject().performClick();
		assertEquals("Start", t._btnmesures.getText());
		assertTrue(askedDuringASecond(h).isEmpty());
		// n is taken just before Start, so the element at n is the first command asked after
		// polling starts again.
		int n = h.elm().heard.size();
		t._btnmesures.getObject().performClick();
		assertEquals("Stop", t._btnmesures.getText());
		List<String> asked = askedDuringASecond(h);
		assertTrue(asked.contains("21A0") && asked.contains("2145"));
		assertEquals("2130", h.elm().heard.get(n));
	}

	@Test
	public void plusAndMinusSetTheTargetThatSaveStoresUnlessAborted() throws Exception {
		Host h = trimmerOpen();
		trimmer t = trimmer.mostCurrent;
		// The plus and minus buttons are found by view id on the screen in front. The target label
		// changes at once, while the current value changes only after the ECU answers.
		h.front().findViewById(R.id.btplus).performClick();
		assertEquals("1", t._lbtrimmercible.getText());
		h.until(() -> "1".equals(t._lbtrimmeractuel.getText()), 10000);
		assertTrue(h.elm().heard.contains("30150701"));
		// Two presses from 1 take the target to -1.
		h.front().findViewById(R.id.btmoins).performClick();
		h.front().findViewById(R.id.btmoins).performClick();
		assertEquals("-1", t._lbtrimmercible.getText());
		h.until(() -> "-1".equals(t._lbtrimmeractuel.getText()), 10000);

		t._btnsave.getObject().performClick();
		// Save followed by abort sends no command starting with 301505 within the next second; the
		// second Save below is not aborted and ends with the toast.
		h.front().findViewById(R.id.btnabord).performClick();
		pass(h, 1000);
		assertFalse(h.elm().heard.stream().anyMatch(c -> c.startsWith("301505")));
		t._btnsave.getObject().performClick();
		h.until(() -> ShadowToast.showedToast("New Trimmer Saved"), 10000);
		assertTrue(h.elm().heard.contains("301505FF"));
	}

	@Test
	public void lambdaTitleStopsTheLambdaGraphOpensTheChartAndATitleLongClickCloses() throws Exception {
		Host h = trimmerOpen();
		trimmer t = trimmer.mostCurrent;
		t._tafr.getObject().performClick();
		// The tapped lambda title turns red with tag NON, and from then on 21A0 is still asked but
		// 2145 is not.
		assertEquals("NON", t._tafr.getTag());
		assertEquals(Color.RED, t._tafr.getObject().getCurrentTextColor());
		List<String> asked = askedDuringASecond(h);
		assertTrue(asked.contains("21A0") && !asked.contains("2145"));

		t._btngraph.getObject().performClick();
		h.idle();
		assertTrue(h.front() instanceof graph);
		h.key(KeyEvent.KEYCODE_BACK);
		// Running 100 ms after Back gives the trimmer time to come back to front.
		h.run(100);
		assertTrue(h.front() instanceof trimmer);
		// A long click on the average-rpm title closes the trimmer and clears the measuring flag.
		t._trpmmoy.getObject().performLongClick();
		h.idle();
		assertTrue(h.front() instanceof main);
		assertFalse(trimmer._mesuresencours);
	}

	private static statuts status(Host h) throws Exception {
		// The status screen counts as shown once its start label reads Yes.
		open(h, m -> m._btnstatuts, () -> "Yes".equals(statuts.mostCurrent._lbdemarrage.getText()));
		return statuts.mostCurrent;
	}

	@Test
	public void statusShowsTheStatusFrameUntilStopped() throws Exception {
		Host h = new Host();
		statuts s = status(h);
		assertEquals("Vehicle Status - Connected", h.front().getTitle().toString());
		assertEquals("Engine ON", s._lbstatutmotor.getText());
		assertEquals("In", s._lbbequille.getText());
		assertEquals("Pulled", s._lbclutch.getText());
		assertEquals("Minimum", s._lbtps.getText());
		assertEquals("Engaged", s._lbneutral.getText());
		assertEquals("Active", s._lbrunstop.getText());
		assertEquals("Stop", s._btnsend.getText());
		s._btnsend.getObject().performClick();
		assertEquals("Start", s._btnsend.getText());
		assertTrue(askedDuringASecond(h).isEmpty());
		s._btnsend.getObject().performClick();
		// With the default setting, polling asks 21A6.
		assertTrue(askedDuringASecond(h).contains("21A6"));
	}

	@Test
	public void statusWithShortCommandsAsksEachValue() throws Exception {
		// With the Short setting the values are asked one command each, and the labels come out
		// the same.
		Host h = new Host().preference("sReduit", "Short");
		statuts s = status(h);
		assertEquals("Engine ON", s._lbstatutmotor.getText());
		assertEquals("Minimum", s._lbtps.getText());
		assertEquals("Engaged", s._lbneutral.getText());
		assertTrue(askedDuringASecond(h).containsAll(Arrays.asList("2158", "215C", "2161", "2175")));
	}
}
