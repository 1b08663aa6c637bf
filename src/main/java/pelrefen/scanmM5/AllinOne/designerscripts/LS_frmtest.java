/*
 * Centers ten buttons in two columns: five around a quarter of the layout width and five around
 * three quarters. Each button's left edge is its column center minus half its own width. Tops,
 * sizes, height and scale are left as they are.
 */
package pelrefen.scanmM5.AllinOne.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_frmtest {

public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, 
		int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);

	// With width 400 and a 100-wide button, the left edge is 400 * 0.25 - 50 = 50. A missing key
	// makes get return null, so the .vw access fails.
	views.get("btnct").vw.setLeft((int)(width * 0.25 - views.get("btnct").vw.getWidth() / 2));
	views.get("btnfan1").vw.setLeft((int)(width * 0.25 - views.get("btnfan1").vw.getWidth() / 2));
	views.get("btninj1").vw.setLeft((int)(width * 0.25 - views.get("btninj1").vw.getWidth() / 2));
	views.get("btncoil1").vw.setLeft((int)(width * 0.25 - views.get("btncoil1").vw.getWidth() / 2));
	
	views.get("btnmaintenance").vw.setLeft((int)(width * 0.25 - views.get("btnmaintenance").vw.getWidth() / 2));
	// The right column uses 0.75, so the same button gets 300 - 50 = 250.
	views.get("btnpump").vw.setLeft((int)(width * 0.75 - views.get("btnpump").vw.getWidth() / 2));
	views.get("btnfan2").vw.setLeft((int)(width * 0.75 - views.get("btnfan2").vw.getWidth() / 2));
	views.get("btninj2").vw.setLeft((int)(width * 0.75 - views.get("btninj2").vw.getWidth() / 2));
	views.get("btncoil2").vw.setLeft((int)(width * 0.75 - views.get("btncoil2").vw.getWidth() / 2));
	views.get("btnresettps").vw.setLeft((int)(width * 0.75 - views.get("btnresettps").vw.getWidth() / 2));
	


}
}
