/*
 * Pins the update and return buttons to the bottom edge and stacks the label directly above the
 * update button. The scroll view fills the full width and the vertical gap between the bottom of
 * spconfig and the label. spconfig takes the left 45% of the width and sptyp fills the rest. Each
 * statement reads positions set by earlier ones, so their order matters.
 */
package pelrefen.scanmM5.AllinOne.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_frmupdateparam {

public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, 
	int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
	views.get("btnupdate").vw.setTop((int)(height * 1.0) - views.get("btnupdate").vw.getHeight());
	views.get("btnreturn").vw.setTop((int)(height * 1.0) - views.get("btnreturn").vw.getHeight());
	// This relies on btnupdate having just been moved to the bottom.
	views.get("lbtext").vw.setTop(views.get("btnupdate").vw.getTop() - views.get("lbtext").vw.getHeight());
	views.get("scrollview1").vw.setTop(views.get("spconfig").vw.getTop() + views.get("spconfig").vw.getHeight());
	// With height 800, a 60-high btnupdate and a 40-high label, the label top is 700. If spconfig
	// has top 0 and height 50, the scroll view gets top 50 and height 650.
	views.get("scrollview1").vw.setHeight((views.get("lbtext").vw.getTop()) - (views.get("spconfig").vw.getTop() + views.get("spconfig").vw.getHeight()));
	
	views.get("scrollview1").vw.setLeft(0);
	views.get("scrollview1").vw.setWidth((int)(width * 1.0) - 0);
	
	
	views.get("spconfig").vw.setLeft(0);
	views.get("spconfig").vw.setWidth((int)(width * 0.45) - 0);
	
	
	views.get("sptyp").vw.setLeft(views.get("spconfig").vw.getLeft() + views.get("spconfig").vw.getWidth());
	// With width 400, spconfig is 180 wide, so sptyp starts at 180 and is 220 wide.
	views.get("sptyp").vw.setWidth((int)(width * 1.0) - (views.get("spconfig").vw.getLeft() + views.get("spconfig").vw.getWidth()));


}
}
