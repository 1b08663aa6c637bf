/*
 * Holds three layout scripts for the map screen: one for each size variant and a general one that
 * only scales all views at 0.3. In both variants the map fragment takes 90% of the screen along
 * one axis. btnload then fills the rest of that axis and spans the whole of the other.
 */
package pelrefen.scanmM5.AllinOne.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmmap{

/**
 * Portrait variant: the map spans the full width and the top 90% of the height, and btnload sits
 * below it.
 */
public static void LS_320x480_1 (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
views.get("mapfragment1").vw.setLeft((int)((0 + 0)));
views.get("mapfragment1").vw.setWidth((int)((width * 1.000) - (0 + 0)));
views.get("mapfragment1").vw.setTop((int)((0 + 0)));
views.get("mapfragment1").vw.setHeight((int)((0.900 * height) - (0 + 0)));
views.get("btnload").vw.setLeft((int)((0 + 0)));
views.get("btnload").vw.setWidth((int)((width * 1.000) - (0 + 0)));
// btnload starts where the map ends. For a height of 480 the map is 432 high, so btnload's top is
// 432 and its height is 480 - 432 = 48.
views.get("btnload").vw.setTop((views.get("mapfragment1").vw.getTop()) + (views.get("mapfragment1").vw.getHeight()));
views.get("btnload").vw.setHeight((int)((height * 1.000) - ((views.get("mapfragment1").vw.getTop()) + (views.get("mapfragment1").vw.getHeight()))));
}

/**
 * Landscape variant: the map takes 90% of the width at full height, and btnload fills the strip on
 * its right.
 */
public static void LS_480x320_1 (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
views.get("mapfragment1").vw.setLeft((int)((0 + 0)));
views.get("mapfragment1").vw.setWidth((int)((0.900 * width) - (0 + 0)));
views.get("mapfragment1").vw.setTop((int)((0 + 0)));
views.get("mapfragment1").vw.setHeight((int)((height * 1.000) - (0 + 0)));
// For a width of 480 the map is 432 wide, so btnload covers x from 432 to 480 over the full
// height.
views.get("btnload").vw.setLeft((views.get("mapfragment1").vw.getLeft()) + (views.get("mapfragment1").vw.getWidth()));
views.get("btnload").vw.setWidth((int)((width * 1.000) - ((views.get("mapfragment1").vw.getLeft()) + (views.get("mapfragment1").vw.getWidth()))));
views.get("btnload").vw.setTop((int)((0 + 0)));
views.get("btnload").vw.setHeight((int)((height * 1.000) - (0 + 0)));
}

/**
 * Only scales every view. Unlike the two variants, it positions nothing.
 */
public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(views);
}
}
