/*
 * Static helpers that resize a view tree in proportion to the screen. _scaleall walks a layout
 * recursively, including the inner panels of standard and two-dimensional scroll views, and hands
 * each view to _scaleview. _scaleview multiplies position, size and, for text views, text size by
 * one factor. That factor comes from the screen size in dips and the shared damping rate _rate,
 * which _process_globals sets to 0.3 and _setscalerate can change.
 */
package pelrefen.scanmM5.AllinOne;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutValues;

public class scale 
{
    /**
     * At 0, every view keeps its size (factor 1); at 1, views scale fully with the screen ratio.
     */
    public static double _rate = 0.0;


    private static scale mostCurrent = new scale();
    public Common __c = null;
    public main _main = null;
    public updatebase _updatebase = null;
    public setting _setting = null;
    public mapgoogle _mapgoogle = null;
    public modutil _modutil = null;
    public monitor _monitor = null;
    public graph _graph = null;
    public dashboard _dashboard = null;
    public utilbase _utilbase = null;
    public servicestream _servicestream = null;
    public mts _mts = null;
    public help _help = null;
    public wizardbt _wizardbt = null;
    public mappingdata _mappingdata = null;
    public readdtc _readdtc = null;
    public trimmer _trimmer = null;
    public servicestreamlm _servicestreamlm = null;
    public statuts _statuts = null;
    public testsactifs _testsactifs = null;
    public csv2dif _csv2dif = null;
    public modgps _modgps = null;
    public servicegps _servicegps = null;
    public httputils2service _httputils2service = null;
    /**
     * A code module has no instance object, so this method always throws.
     */
    public static Object getObject() {throw new RuntimeException("Code module does not support this method.");}
public static float  _getdevicephysicalsize(anywheresoftware.b4a.BA _ba) throws Exception{
LayoutValues _p = null;
double _x = 0;
double _y = 0;
_p = new LayoutValues();
_p = Common.GetDeviceLayoutValues(_ba);
 // Screen diagonal in inches
_x = Common.Power((_p.Height/(double)_p.Scale)/(double)160,2);
// Pixels divided by Scale give dips, and 160 dips make one inch; e.g. 480 x 800 px at scale 1.5 is
// 2 x 3.33 in, so the result is about 3.89.
_y = Common.Power((_p.Width/(double)_p.Scale)/(double)160,2);
return (float) (Common.Sqrt(_x+_y));
}
public static String  _process_globals() throws Exception{
_rate = 0;
_rate = 0.3;
return "";
}
/**
 * Each call multiplies the current sizes, so running it twice on the same layout scales that
 * layout twice.
 */
public static String  _scaleall(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _root) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _cv = null;
int _i = 0;
anywheresoftware.b4a.objects.ScrollViewWrapper _scr = null;
flm.b4a.scrollview2d.ScrollView2DWrapper _scr2d = null;
// This scales each panel reached by recursion, the inner panel of a scroll view as well.
if ((Common.GetType(_root.getObject())).equals("anywheresoftware.b4a.BALayout")) { 
_scaleview(_ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_root.getObject())));
 };
{
final int step6 = 1;
// A root with no views gives a limit of -1, so the loop does not run.
final int limit6 = (int) (_root.getNumberOfViews()-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_cv = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_cv = _root.GetView(_i);
// A panel is scaled at the top of the recursive call below, so it is not scaled here.
if ((Common.GetType(_cv.getObject())).equals("anywheresoftware.b4a.BALayout")==Common.False) { 
_scaleview(_ba,_cv);};
 // Recurse into panels and the panels of scroll views
if ((Common.GetType(_cv.getObject())).equals("anywheresoftware.b4a.BALayout")) { 
_scaleall(_ba,(anywheresoftware.b4a.objects.ActivityWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(), (anywheresoftware.b4a.BALayout)(_cv.getObject())));
 }else if((Common.GetType(_cv.getObject())).equals("anywheresoftware.b4a.objects.ScrollViewWrapper$MyScrollView")) { 
// The scroll view itself was already scaled above as a plain view; its inner panel gets scaled at
// the top of the recursive call.
_scr = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_scr.setObject((android.widget.ScrollView)(_cv.getObject()));
_scaleall(_ba,(anywheresoftware.b4a.objects.ActivityWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(), (anywheresoftware.b4a.BALayout)(_scr.getPanel().getObject())));
 }else if((Common.GetType(_cv.getObject())).equals("flm.b4a.scrollview2d.ScrollView2DWrapper$MyScrollView")) { 
_scr2d = new flm.b4a.scrollview2d.ScrollView2DWrapper();
_scr2d.setObject((flm.b4a.scrollview2d.TwoDScrollView)(_cv.getObject()));
_scaleall(_ba,(anywheresoftware.b4a.objects.ActivityWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(), (anywheresoftware.b4a.BALayout)(_scr2d.getPanel().getObject())));
 };
 }
};
return "";
}
public static String  _scaleview(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _cv) throws Exception{
double _scale = 0;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_scale = 0;
 // Factor relative to a 320 x 430 dip reference screen, damped by _rate
_scale = 1+_rate*(((Common.PerXToCurrent((float) (100),_ba)+Common.PerYToCurrent((float) (100),_ba))/(double)(Common.DipToCurrent((int) (320))+Common.DipToCurrent((int) (430))))-1);
// The results are truncated to whole pixels, so repeated scaling loses the fractions.
_cv.SetLayout((int) (_cv.getLeft()*_scale),(int) (_cv.getTop()*_scale),(int) (_cv.getWidth()*_scale),(int) (_cv.getHeight()*_scale));
// TextView also covers widgets derived from it, such as buttons and edit texts, so their text
// grows too.
if (_cv.getObjectOrNull() instanceof android.widget.TextView) { 
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.setObject((android.widget.TextView)(_cv.getObject()));
_lbl.setTextSize((float) (_lbl.getTextSize()*_scale));
 };
return "";
}
public static String  _setscalerate(anywheresoftware.b4a.BA _ba,double _i) throws Exception{
// A new rate affects only later _scaleview calls; views already scaled are not redone.
_rate = _i;
return "";
}
}
