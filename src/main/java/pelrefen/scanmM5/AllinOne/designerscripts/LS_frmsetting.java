/*
 * Centres eight buttons in two columns, at a quarter and at three quarters of the width. It then
 * stretches spinelm across both columns. Tops and heights are left unchanged, and scaleAll is not
 * called.
 */
package pelrefen.scanmM5.AllinOne.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmsetting{

public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
// Centring subtracts half the button's width. For a width of 480 and a button 100 wide, left = 120
// - 50 = 70.
views.get("btnregistrebt").vw.setLeft((int)((0.250 * width - views.get("btnregistrebt").vw.getWidth() / 2)));
views.get("btnwifipoint").vw.setLeft((int)((0.750 * width - views.get("btnwifipoint").vw.getWidth() / 2)));
views.get("btnclearelm").vw.setLeft((int)((0.250 * width - views.get("btnclearelm").vw.getWidth() / 2)));
views.get("btnhc06").vw.setLeft((int)((0.750 * width - views.get("btnhc06").vw.getWidth() / 2)));
views.get("btnsetting").vw.setLeft((int)((0.250 * width - views.get("btnsetting").vw.getWidth() / 2)));
views.get("btnparam").vw.setLeft((int)((0.750 * width - views.get("btnparam").vw.getWidth() / 2)));
views.get("btnhelp").vw.setLeft((int)((0.250 * width - views.get("btnhelp").vw.getWidth() / 2)));
views.get("btnreturn").vw.setLeft((int)((0.750 * width - views.get("btnreturn").vw.getWidth() / 2)));
// spinelm reads the buttons' new left values, so the buttons must be placed first. It spans from
// btnregistrebt's left edge to btnwifipoint's right edge.
views.get("spinelm").vw.setLeft((views.get("btnregistrebt").vw.getLeft()));
views.get("spinelm").vw.setWidth((views.get("btnwifipoint").vw.getLeft()) + (views.get("btnwifipoint").vw.getWidth()) - (views.get("btnregistrebt").vw.getLeft()));
}
}
