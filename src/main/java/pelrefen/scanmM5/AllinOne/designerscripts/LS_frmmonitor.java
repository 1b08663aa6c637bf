/*
 * Scales views at 0.3 and builds the monitor screen from the bottom up. btnsend sits 2% above the
 * bottom, and btngraph and btnmap line up their bottom edges with it. chlog goes just above
 * btnsend, and panel1 fills the full width from the top down to chlog.
 */
package pelrefen.scanmM5.AllinOne.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmmonitor{

public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(views);
views.get("btnsend").vw.setTop((int)((0.980 * height - views.get("btnsend").vw.getHeight())));
// Lining up bottom edges gives buttons of different heights a shared baseline. btnsend at top 700
// with height 60, and btngraph with height 40, give btngraph a top of 720.
views.get("btngraph").vw.setTop((views.get("btnsend").vw.getTop()) + (views.get("btnsend").vw.getHeight()) - (views.get("btngraph").vw.getHeight()));
views.get("btnmap").vw.setTop((views.get("btnsend").vw.getTop()) + (views.get("btnsend").vw.getHeight()) - (views.get("btnmap").vw.getHeight()));
views.get("chlog").vw.setTop((views.get("btnsend").vw.getTop() - views.get("chlog").vw.getHeight()));
views.get("panel1").vw.setLeft((int)((0 + 0)));
views.get("panel1").vw.setWidth((int)((1.000 * width) - (0 + 0)));
views.get("panel1").vw.setTop((int)((0 + 0)));
// panel1's height equals chlog's top, so panel1 ends exactly where chlog begins.
views.get("panel1").vw.setHeight((int)((views.get("chlog").vw.getTop()) - (0 + 0)));
}
}
