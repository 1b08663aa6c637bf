/*
 * Tests the chart screen that graph draws from the ECU's replies: its curves, the per-curve check
 * boxes, the bounds kept in param, the trimmer control and the Set Parameters menu. connected
 * starts main; chart then opens monitor and graph and waits until graph has read the trimmer. The
 * tests read graph's static fields (_ii, _xx, _dx, _gridh, _maxgraph) to learn where the sweep is,
 * and sample the drawing panel's background bitmap for colours. Saved settings are checked in the
 * param table under main's current stconfig.
 */
package pelrefen.scanmM5.AllinOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The chart screen, opened from the monitor's Graph button, with the ECU behind the ELM327 stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphTest {
	/** Starts the app on the host's ELM327 stand-in and waits until main has read the ECU (with short commands it reads no DTC). */
	static Host connected(Host h) throws Exception {
		h.preference("typeELM", "Bluetooth").pair("OBDII", ElmLinkTest.MAC);
		h.choose(0);
		h.start();
		// When _belmreduit is set the label never reaches a DTC count, so the wait looks for the
		// ELM count text instead.
		h.until(() -> ElmLinkTest.label().contains(main._belmreduit ? "Number of ELM" : "DTC"), 30000);
		return h;
	}

	/** Opens the monitor and its chart, which reads the trimmer first. */
	private static Host chart(Host h) throws Exception {
		main.mostCurrent._btnmonitor.getObject().performClick();
		h.idle();
		monitor.mostCurrent._btngraph.getObject().performClick();
		h.idle();
		// Until _bpremiertrim is cleared, the first trimmer read is still running and the tests
		// would race with it.
		assertTrue(h.front() instanceof graph);
		h.until(() -> !graph._bpremiertrim, 10000);
		return h;
	}

	private static CheckBox box(int curve) {
		// Check boxes are the control panel's children in curve order; index 0 is the RPM curve,
		// as unchecking it hides _lbrpm below.
		return (CheckBox) graph.mostCurrent._pnlcontrol.getObject().getChildAt(curve);
	}

	private static double param(String typ, String cle) {
		try (android.database.Cursor c = utilbase._sql1.ExecQuery2("SELECT valnum FROM param WHERE typ = ? AND cle = ? AND stconfig = ?",
				new String[] {typ, cle, main._stconfig})) {
			// Expects a matching row and reads only the first.
			c.moveToFirst();
			return c.getDouble(0);
		}
	}

	/** The colour drawn on the grid at x, at the height of that fraction of a curve's span. */
	private static int drawn(int x, double fraction) {
		Bitmap b = ((BitmapDrawable) graph.mostCurrent._pnlgraph.getObject().getBackground()).getBitmap();
		// Row 0 is the top of the grid, so the fraction is counted up from the bottom: with a
		// _gridh of 400, fraction 0.5 gives row 200, and fraction 0 gives 400, which is clamped to
		// 399.
		return b.getPixel(x, (int) Math.min(graph._gridh - 1, Math.round(graph._gridh * (1 - fraction))));
	}

	@Test
	public void curvesAreDrawnFromTheRepliesEachSwitchedByItsBoxKeptInParam() throws Exception {
		Host h = connected(new Host());
		// The user's bounds: RPM 2000..2100, a span under 200 that the chart widens to 1200; AFR 0..0.9.
		for (String[] p : new String[][] {{"RPMMin", "2000"}, {"RPMMax", "2100"}, {"AFRMin", "0"}, {"AFRMax", "0.9"}})
			utilbase._sql1.ExecNonQuery2("INSERT INTO param (stconfig, typ, cle, valnum) VALUES (?, 'GraphMinMax', ?, ?)",
					anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {main._stconfig, p[0], p[1]}));
		chart(h);
		// Commands heard before the boxes are clicked are skipped when the frame requests are
		// counted below.
		int asked = h.elm().heard.size();
		for (int i = 0; i < 4; i++) {
			assertFalse(box(i).isChecked());
			box(i).performClick();
		}
		// Checking a box stores 1 under its curve name.
		assertEquals(1, param("Graph", "AFR"), 0);
		// The saved RPM maximum is already widened: 2000 plus the 1200 span gives 3200.
		assertEquals(3200, param("GraphMinMax", "RPMMax"), 0);
		// Twelve full frames asked: the last points drawn are steady, the spread of the last eight being 0.
		h.until(() -> h.elm().heard.stream().skip(asked).filter("21A0"::equals).count() >= 12 && graph._ii >= 1, 20000);
		graph g = graph.mostCurrent;
		assertEquals("3000", g._lbrpm.getText());
		assertEquals("10", g._lbtps.getText());
		assertEquals("0", g._lbgap.getText());
		assertEquals("0.45", g._lbafr.getText());
		// RPM 3000 at 5/6 of 2000..3200, TPS 10 at 1/9 of 0..90, GAP 0 at the bottom of 0..300, AFR 0.45 at half of 0..0.9.
		int x = (int) (graph._xx - graph._dx / 2);
		// x is the middle of the last column drawn, half a step before the sweep's current x.
		assertEquals(Color.RED, drawn(x, 5 / 6.0));
		assertEquals(Color.CYAN, drawn(x, 1 / 9.0));
		assertEquals(Color.BLACK, drawn(x, 0));
		assertEquals(Color.MAGENTA, drawn(x, 0.5));

		// Unchecking box 0 hides the RPM label and stores 0 at once.
		box(0).performClick();
		assertFalse(g._lbrpm.getVisible());
		assertEquals(0, param("Graph", "RPM"), 0);
		// The next sweep erases the RPM curve where the last one drew it.
		int[] last = {graph._ii, 0};
		// last[0] holds the previous _ii and last[1] counts the times _ii fell, that is, the sweep
		// wrapped to the start; the wait ends after a wrap, once the sweep has passed x.
		h.until(() -> {
			last[1] += graph._ii < last[0] ? 1 : 0;
			last[0] = graph._ii;
			return last[1] > 0 && graph._xx > x + graph._dx;
		}, 20000);
		// Where red was drawn the pixel is now fully transparent, while TPS is still drawn in the
		// same column.
		assertEquals(0, drawn(x, 5 / 6.0));
		assertEquals(Color.CYAN, drawn(x, 1 / 9.0));
		// Back returns to monitor; reopening the chart restores the boxes and the widened maximum
		// from param.
		h.key(KeyEvent.KEYCODE_BACK);
		h.run(100);
		assertTrue(h.front() instanceof monitor);
		monitor.mostCurrent._btngraph.getObject().performClick();
		h.idle();
		assertFalse(box(0).isChecked());
		assertTrue(box(1).isChecked() && box(2).isChecked() && box(3).isChecked());
		assertEquals(3200, graph._maxgraph[0], 0);
	}

	@Test
	public void arrowsAndVolumeKeysSetTheTrimmerWhichSaveStores() throws Exception {
		Host h = chart(connected(new Host()));
		graph g = graph.mostCurrent;
		// The up arrow raises the target at once, but the trim label follows only after the ECU
		// answered the write, which the heard list then holds.
		assertEquals("0", g._lbtrim.getText());
		g.findViewById(R.id.imflechehaut).performClick();
		assertEquals("1", g._lbcible.getText());
		h.until(() -> "1".equals(g._lbtrim.getText()), 10000);
		assertTrue(h.elm().heard.contains("30150701"));

		// Two volume-down presses take the target from 1 to -1.
		h.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		h.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals("-1", g._lbcible.getText());
		h.until(() -> "-1".equals(g._lbtrim.getText()), 10000);
		// Save reads Waiting until the saved-trimmer toast, then Save again.
		g._btnsave.getObject().performClick();
		assertEquals("Waiting", g._btnsave.getText());
		h.until(() -> ShadowToast.showedToast("New Trimmer Saved"), 10000);
		assertEquals("Save", g._btnsave.getText());
		assertTrue(h.elm().heard.contains("301505FF"));
	}

	@Test
	public void aRejectedTrimmerWriteIsShownAndTheTargetGoesBack() throws Exception {
		// With this reply to the write, the ECU rejects the target of 1 and the target falls back
		// to the trim value 0.
		Host h = chart(connected(new Host().table("30150701: 7F 30 22")));
		graph g = graph.mostCurrent;
		g.findViewById(R.id.imflechehaut).performClick();
		assertEquals("1", g._lbcible.getText());
		h.until(() -> ShadowToast.showedToast("Error set Trimmer"), 10000);
		assertEquals("0", g._lbcible.getText());
		assertEquals("0", g._lbtrim.getText());
	}

	@Test
	public void setParametersOpensTheEditorOnTheChartBounds() throws Exception {
		Host h = chart(connected(new Host()));
		h.menu("Set Parameters");
		h.idle();
		// The menu item leaves the chart for updatebase, ends graph's measures, records Graph as
		// the caller and puts GraphMinMax first in the type spinner.
		assertTrue(h.front() instanceof updatebase);
		assertFalse(graph._mesuresencours);
		assertEquals("Graph", main._appelbase);
		assertEquals("GraphMinMax", updatebase.mostCurrent._sptyp.GetItem(0));
	}
}
