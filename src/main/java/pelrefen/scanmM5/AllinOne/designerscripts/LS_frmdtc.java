/*
 * Scales all views, then builds the DTC screen from the bottom up. btnerase is centred near the
 * bottom, btnreaddtc sits just above it, and svhistory fills the full width from the top down to
 * btnreaddtc.
 */
package pelrefen.scanmM5.AllinOne.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmdtc{

public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
// This second rate replaces the 0.3 set on the line above before scaleAll runs, so the views are
// scaled at 0.5.
LayoutBuilder.setScaleRate(0.500);
LayoutBuilder.scaleAll(views);
views.get("btnerase").vw.setLeft((int)((0.500 * width - views.get("btnerase").vw.getWidth() / 2)));
// For a height of 800 and a button 60 high, the top is 784 - 60 = 724, which leaves a 2% gap below
// the button. btnreaddtc and svhistory read this position, so btnerase must be placed first.
views.get("btnerase").vw.setTop((int)((0.980 * height - views.get("btnerase").vw.getHeight())));
views.get("btnreaddtc").vw.setTop((int)((views.get("btnerase").vw.getTop() - views.get("btnreaddtc").vw.getHeight())));
views.get("btnreaddtc").vw.setLeft((int)((0.500 * width - views.get("btnreaddtc").vw.getWidth() / 2)));
views.get("svhistory").vw.setLeft((int)((0 + 0)));
views.get("svhistory").vw.setWidth((int)((1.000 * width) - (0 + 0)));
views.get("svhistory").vw.setTop((int)((0 + 0)));
views.get("svhistory").vw.setHeight((int)((views.get("btnreaddtc").vw.getTop()) - (0 + 0)));
}
}
