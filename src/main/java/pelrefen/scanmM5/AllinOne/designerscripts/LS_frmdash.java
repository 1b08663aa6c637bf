/*
 * Lays out the dashboard as a two-column grid. Each pair of views gets one view on the left half,
 * starting at 0, and one on the right half, starting at 0.5 of the width. Only left edges and
 * widths are set, so tops and heights keep their designer values, and scaleAll is never called
 * here.
 */
package pelrefen.scanmM5.AllinOne.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmdash{

public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
views.get("lbtps").vw.setLeft((int)((0 + 0)));
// The left column width is cast down to an int: for a width of 481, 0.5 * 481 = 240.5 becomes 240.
views.get("lbtps").vw.setWidth((int)((0.500 * width) - (0 + 0)));
views.get("lblambda").vw.setLeft((int)((0.500 * width)));
// The right width is width minus half the width, worked out in double before the cast. For a width
// of 481 this is 240.5, so the right view starts at 240 and is 240 wide.
views.get("lblambda").vw.setWidth((int)((1.000 * width) - (0.500 * width)));
views.get("lbeau").vw.setLeft((int)((0 + 0)));
views.get("lbeau").vw.setWidth((int)((0.500 * width) - (0 + 0)));
views.get("lbtair").vw.setLeft((int)((0.500 * width)));
views.get("lbtair").vw.setWidth((int)((1.000 * width) - (0.500 * width)));
views.get("lbconsoinstant").vw.setLeft((int)((0 + 0)));
views.get("lbconsoinstant").vw.setWidth((int)((0.500 * width) - (0 + 0)));
views.get("lbconsomoyenne").vw.setLeft((int)((0.500 * width)));
views.get("lbconsomoyenne").vw.setWidth((int)((1.000 * width) - (0.500 * width)));
views.get("utps").vw.setLeft((int)((0 + 0)));
views.get("utps").vw.setWidth((int)((0.500 * width) - (0 + 0)));
views.get("uafr").vw.setLeft((int)((0.500 * width)));
views.get("uafr").vw.setWidth((int)((1.000 * width) - (0.500 * width)));
views.get("utpeau").vw.setLeft((int)((0 + 0)));
views.get("utpeau").vw.setWidth((int)((0.500 * width) - (0 + 0)));
views.get("utpair").vw.setLeft((int)((0.500 * width)));
views.get("utpair").vw.setWidth((int)((1.000 * width) - (0.500 * width)));
}
}
