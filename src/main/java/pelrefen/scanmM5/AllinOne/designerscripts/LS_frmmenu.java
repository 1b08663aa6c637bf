/*
 * Scales all views at 0.3 and stretches btnconfig to full width. It then places chkml under
 * btnstatuts, spanning as far as btndtc's right edge, and places label1 under chkml.
 */
package pelrefen.scanmM5.AllinOne.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmmenu{

public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(views);
views.get("btnconfig").vw.setLeft((int)((0 + 0)));
views.get("btnconfig").vw.setWidth((int)((width * 1.000) - (0 + 0)));
views.get("label1").vw.setTop((int)((height * 1.000) - (views.get("label1").vw.getHeight())));
// chkml reads btnstatuts's position after scaleAll, so it follows any scaling of that button.
views.get("chkml").vw.setTop((views.get("btnstatuts").vw.getTop()) + (views.get("btnstatuts").vw.getHeight()));
views.get("chkml").vw.setLeft((views.get("btnstatuts").vw.getLeft()));
// The width runs from btnstatuts's left edge to btndtc's right edge. For example, btnstatuts left
// 20 and btndtc left 200 with width 100 give 300 - 20 = 280.
views.get("chkml").vw.setWidth((views.get("btndtc").vw.getLeft()) + (views.get("btndtc").vw.getWidth()) - (views.get("btnstatuts").vw.getLeft()));
// This top replaces the one given to label1 above, so label1 ends up directly under chkml.
views.get("label1").vw.setTop((views.get("chkml").vw.getTop()) + (views.get("chkml").vw.getHeight()));
}
}
