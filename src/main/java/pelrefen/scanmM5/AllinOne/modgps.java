/*
 * Keeps a GPS track as a static list of _gpslocation points and converts it to and from KML text.
 * _loadpathkml parses the coordinates that follow the first LineString in a file into gpspath. It
 * gives each point its distance from the previous point and a running total, and returns that
 * total as formatted text. _savekml derives a .kml name from main's path filename and hands off to
 * _savekmlline, which writes start and finish pins and the track line from gpspath. The shared
 * static state (gpspath, the running distance, the last loaded point) is created by
 * _process_globals, which must run before either path.
 */
package pelrefen.scanmM5.AllinOne;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.gps.GPS;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

public class modgps
{
	private static modgps mostCurrent = new modgps();
    
    public static GPS _gps2 = null;
public static long _oldtime = 0L;
/**
 * Running path length in metres. It is reset to 0 at the start of each parse in _loadpathkml, and
 * afterwards equals the last point's DistTot.
 */
public static double _gpspathdisttotprev = 0;
/**
 * After _loadpathkml this refers to the LocationWrapper that held the last parsed point's latitude
 * and longitude; its speed is the one set from the first token.
 */
public static anywheresoftware.b4a.gps.LocationWrapper _gpspathpreviuous = null;
/**
 * Ordered track points (_gpslocation). _loadpathkml clears and refills it, and _savekmlline reads
 * it, expecting at least one entry.
 */
public static List _gpspath = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public pelrefen.scanmM5.AllinOne.main _main = null;
public pelrefen.scanmM5.AllinOne.updatebase _updatebase = null;
public pelrefen.scanmM5.AllinOne.setting _setting = null;
public pelrefen.scanmM5.AllinOne.mapgoogle _mapgoogle = null;
public pelrefen.scanmM5.AllinOne.modutil _modutil = null;
public pelrefen.scanmM5.AllinOne.monitor _monitor = null;
public pelrefen.scanmM5.AllinOne.graph _graph = null;
public pelrefen.scanmM5.AllinOne.dashboard _dashboard = null;
public pelrefen.scanmM5.AllinOne.utilbase _utilbase = null;
public pelrefen.scanmM5.AllinOne.servicestream _servicestream = null;
public pelrefen.scanmM5.AllinOne.mts _mts = null;
public pelrefen.scanmM5.AllinOne.help _help = null;
public pelrefen.scanmM5.AllinOne.wizardbt _wizardbt = null;
public pelrefen.scanmM5.AllinOne.mappingdata _mappingdata = null;
public pelrefen.scanmM5.AllinOne.readdtc _readdtc = null;
public pelrefen.scanmM5.AllinOne.trimmer _trimmer = null;
public pelrefen.scanmM5.AllinOne.servicestreamlm _servicestreamlm = null;
public pelrefen.scanmM5.AllinOne.scale _scale = null;
public pelrefen.scanmM5.AllinOne.statuts _statuts = null;
public pelrefen.scanmM5.AllinOne.testsactifs _testsactifs = null;
public pelrefen.scanmM5.AllinOne.csv2dif _csv2dif = null;
public pelrefen.scanmM5.AllinOne.servicegps _servicegps = null;
public pelrefen.scanmM5.AllinOne.httputils2service _httputils2service = null;
/**
 * A code module exposes only static members and has no instance object to return, so this always
 * throws.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
/**
 * Reads the whole file into a string. If it contains "<LineString>", it takes the text of the
 * first "<coordinates>" element after it, splits it on spaces into "lon,lat,speed" tokens and
 * appends one _gpslocation per token to gpspath. It returns the total distance, such as "12.3 Km".
 * Without a LineString the file is deleted and "0 km" is returned. A token with fewer than three
 * comma fields or a non-numeric field throws, and gpspath is left holding the points parsed so
 * far.
 */
public static String  _loadpathkml(anywheresoftware.b4a.BA _ba,String _fl,String _fn) throws Exception{
RandomAccessFile _r = null;
String _txt = "";
int _dobut = 0;
int _finbut = 0;
long _debt = 0L;
String[] _mat4 = null;
String[] _v2 = null;
String[] _v3 = null;
modgps._gpslocation _gpslocationobject = null;
anywheresoftware.b4a.gps.LocationWrapper _locationobject = null;
anywheresoftware.b4a.gps.LocationWrapper _pointlocation = null;
float _cd = 0f;
String _dist = "";
 //BA.debugLineNum = 251;BA.debugLine="Private Sub LoadPathKML(fl As String, fn As String";
 //BA.debugLineNum = 252;BA.debugLine="Dim r As RandomAccessFile,txt As String,DoBu As In";
_r = new RandomAccessFile();
// txt first holds the whole file and then only the coordinate text. Its start is the index of
// "<coordinates>" plus 14, one past the 13-character tag, so in files written by _savekmlline the
// line break after the tag is skipped too.
_txt = "";
// dobut is first the index of "<LineString>", then that of the first "<coordinates>" after it;
// finbut is the first "</coordinates>" after that.
_dobut = 0;
_finbut = 0;
_debt = 0L;
 //BA.debugLineNum = 253;BA.debugLine="Log(\"lecture :\" & fn)";
anywheresoftware.b4a.keywords.Common.LogImpl("339059461","lecture :"+_fn,0);
 //BA.debugLineNum = 255;BA.debugLine="r.Initialize(fl, fn, False)";
_r.Initialize(_fl,_fn,anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 258;BA.debugLine="gpspath.Initialize()";
_gpspath.Initialize();
 //BA.debugLineNum = 259;BA.debugLine="txt=File.ReadString(fl, fn)";
_txt = anywheresoftware.b4a.keywords.Common.File.ReadString(_fl,_fn);
 //BA.debugLineNum = 260;BA.debugLine="r.Close";
_r.Close();
 //BA.debugLineNum = 261;BA.debugLine="If txt.Contains(\"<LineString>\") Then";
if (_txt.contains("<LineString>")) { 
 //BA.debugLineNum = 262;BA.debugLine="DoBut=txt.IndexOf(\"<LineString>\")";
_dobut = (int) (_txt.indexOf("<LineString>"));
 //BA.debugLineNum = 263;BA.debugLine="DoBut=txt.IndexOf2(\"<coordinates>\",DoBut)";
_dobut = (int) (_txt.indexOf("<coordinates>",_dobut));
 //BA.debugLineNum = 264;BA.debugLine="FinBut=txt.IndexOf(\"</coordinates>\",DoBut)";
_finbut = (int) (_txt.indexOf("</coordinates>",_dobut));
 //BA.debugLineNum = 265;BA.debugLine="txt=txt.SubString2(DoBut+14,FinBut)";
_txt = _txt.substring((int) (_dobut+14),_finbut);
 //BA.debugLineNum = 266;BA.debugLine="Log(txt.Length & \" \" & txt)";
anywheresoftware.b4a.keywords.Common.LogImpl("339059479",BA.NumberToString(_txt.length())+" "+_txt,0);
 //BA.debugLineNum = 267;BA.debugLine="Dim mat4(1) As String, v2(1) As String,v3(1) As S";
_mat4 = new String[(int) (1)];
// These one-element arrays are replaced by the Regex.Split results below. mat4 holds the
// space-separated point tokens; v2 and v3 hold one token's comma-separated fields.
java.util.Arrays.fill(_mat4,"");
_v2 = new String[(int) (1)];
java.util.Arrays.fill(_v2,"");
_v3 = new String[(int) (1)];
java.util.Arrays.fill(_v3,"");
 //BA.debugLineNum = 268;BA.debugLine="gpspathdisttotprev=0";
_gpspathdisttotprev = 0;
 //BA.debugLineNum = 269;BA.debugLine="Dim gpslocationobject As gpslocation,locationobje";
_locationobject = new anywheresoftware.b4a.gps.LocationWrapper();
 //BA.debugLineNum = 270;BA.debugLine="locationobject.Initialize";
_locationobject.Initialize();
 //BA.debugLineNum = 271;BA.debugLine="mat4=Regex.Split(\" \",txt)";
_mat4 = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_txt);
 //BA.debugLineNum = 272;BA.debugLine="v2=Regex.Split(\",\",mat4(0))";
_v2 = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_mat4[(int) (0)]);
 //BA.debugLineNum = 273;BA.debugLine="locationobject.Longitude=v2(0)";
_locationobject.setLongitude(Double.parseDouble(_v2[(int) (0)]));
 //BA.debugLineNum = 274;BA.debugLine="locationobject.Latitude=v2(1)";
_locationobject.setLatitude(Double.parseDouble(_v2[(int) (1)]));
 //BA.debugLineNum = 275;BA.debugLine="locationobject.Speed=v2(2)";
_locationobject.setSpeed((float) (Double.parseDouble(_v2[(int) (2)])));
 //BA.debugLineNum = 276;BA.debugLine="For debt=0 To mat4.Length-2";
{
// The loop stops at Length-2, so the last token is never parsed. In files from _savekmlline every
// point is followed by a space, so the last token is the line break and indent before
// "</coordinates>". Example: "1,2,0 3,4,0 \n\t\t\t\t" splits into three tokens and indices 0 and 1
// are parsed. If the text holds a single point with no trailing space, the limit is -1 and gpspath
// stays empty.
final int step22 = 1;
final int limit22 = (int) (_mat4.length-2);
for (_debt = (long) (0); (step22 > 0 && _debt <= limit22) || (step22 < 0 && _debt >= limit22); _debt = ((long)(0 + _debt + step22))) {
 // each point gets its own objects; locationobject keeps the previous point
_gpslocationobject = new modgps._gpslocation();
// Only latitude and longitude are set on pointlocation, because it serves as the DistanceTo
// target. locationobject starts at token 0, so the first point gets Distance 0, and each later
// point gets its metres from the point before it.
_pointlocation = new anywheresoftware.b4a.gps.LocationWrapper();
 //BA.debugLineNum = 277;BA.debugLine="gpslocationobject.Initialize";
_gpslocationobject.Initialize();
 //BA.debugLineNum = 278;BA.debugLine="pointlocation.Initialize";
_pointlocation.Initialize();
 //BA.debugLineNum = 279;BA.debugLine="Log(mat4(debt))";
anywheresoftware.b4a.keywords.Common.LogImpl("339059499",_mat4[(int) (_debt)],0);
 //BA.debugLineNum = 280;BA.debugLine="v3=Regex.Split(\",\",mat4(debt))";
_v3 = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_mat4[(int) (_debt)]);
 //BA.debugLineNum = 281;BA.debugLine="gpslocationobject.Longitude=v3(0)";
_gpslocationobject.Longitude = Double.parseDouble(_v3[(int) (0)]);
 //BA.debugLineNum = 282;BA.debugLine="gpslocationobject.Latitude=v3(1)";
_gpslocationobject.Latitude = Double.parseDouble(_v3[(int) (1)]);
 //BA.debugLineNum = 283;BA.debugLine="gpslocationobject.Speed=v3(2)";
_gpslocationobject.Speed = (float) (Double.parseDouble(_v3[(int) (2)]));
 //BA.debugLineNum = 284;BA.debugLine="gpslocationobject.Marker=False";
_gpslocationobject.Marker = false;
 //BA.debugLineNum = 285;BA.debugLine="pointlocation.Longitude=v3(0)";
_pointlocation.setLongitude(Double.parseDouble(_v3[(int) (0)]));
 //BA.debugLineNum = 286;BA.debugLine="pointlocation.Latitude=v3(1)";
_pointlocation.setLatitude(Double.parseDouble(_v3[(int) (1)]));
 //BA.debugLineNum = 287;BA.debugLine="gpslocationobject.Distance=locationobject.Distan";
_gpslocationobject.Distance = _locationobject.DistanceTo((android.location.Location)(_pointlocation.getObject()));
 //BA.debugLineNum = 288;BA.debugLine="gpspathdisttotprev=gpspathdisttotprev+gpslocati";
_gpspathdisttotprev = _gpspathdisttotprev+_gpslocationobject.Distance;
 //BA.debugLineNum = 289;BA.debugLine="gpslocationobject.DistTot=gpspathdisttotprev";
_gpslocationobject.DistTot = _gpspathdisttotprev;
 //BA.debugLineNum = 290;BA.debugLine="locationobject.Latitude=gpslocationobject.Lati";
_locationobject.setLatitude(_gpslocationobject.Latitude);
 //BA.debugLineNum = 291;BA.debugLine="locationobject.Longitude=gpslocationobject.Lon";
_locationobject.setLongitude(_gpslocationobject.Longitude);
 //BA.debugLineNum = 292;BA.debugLine="gpspath.Add(gpslocationobject)";
_gpspath.Add((Object)(_gpslocationobject));
 }
};
 //BA.debugLineNum = 294;BA.debugLine="gpspathpreviuous.Initialize";
_gpspathpreviuous.Initialize();
 //BA.debugLineNum = 295;BA.debugLine="gpspathpreviuous=locationobject";
_gpspathpreviuous = _locationobject;
 //BA.debugLineNum = 296;BA.debugLine="Dim cd As Float=gpspathdisttotprev*main.coefmph/1";
_cd = (float) (_gpspathdisttotprev*main._coefmph/(double)1000);
 //BA.debugLineNum = 297;BA.debugLine="Dim dist As String=\"Km\"";
_dist = "Km";
 //BA.debugLineNum = 298;BA.debugLine="If main.coefmph<>1 Then dist=\"mil\"";
if (main._coefmph!=1) { 
// cd is total metres times main._coefmph divided by 1000. With 12345 m and coefmph 1 it is 12.345,
// and NumberFormat2 with exactly one decimal and no grouping gives "12.3 Km". Any coefmph other
// than 1 switches the label to "mil".
_dist = "mil";};
 //BA.debugLineNum = 299;BA.debugLine="Return NumberFormat2(cd,1,1,1,False) & \" \" & dis";
if (true) return anywheresoftware.b4a.keywords.Common.NumberFormat2(_cd,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)+" "+_dist;
 }else {
 //BA.debugLineNum = 302;BA.debugLine="File.Delete(fl, fn)";
anywheresoftware.b4a.keywords.Common.File.Delete(_fl,_fn);
 //BA.debugLineNum = 303;BA.debugLine="Return \"0 km\"";
if (true) return "0 km";
 };
 //BA.debugLineNum = 305;BA.debugLine="End Sub";
return "";
}
/**
 * Creates the module's static objects. gpspath and gpspathpreviuous are null until this runs, so
 * _loadpathkml and _savekmlline depend on it having been called first.
 */
public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 240;BA.debugLine="Sub Process_Globals";
 //BA.debugLineNum = 241;BA.debugLine="Dim gps As GPS";
_gps2 = new GPS();
 //BA.debugLineNum = 242;BA.debugLine="Dim oldtime As Long";
_oldtime = 0L;
 //BA.debugLineNum = 243;BA.debugLine="Dim gpspathdisttotprev As Double";
_gpspathdisttotprev = 0;
 //BA.debugLineNum = 244;BA.debugLine="Dim gpspathpreviuous As LocationWrapper";
_gpspathpreviuous = new anywheresoftware.b4a.gps.LocationWrapper();
 //BA.debugLineNum = 245;BA.debugLine="Dim gpspath As List";
_gpspath = new List();
 //BA.debugLineNum = 246;BA.debugLine="End Sub";
return "";
}
/**
 * Builds main._gpspathfilenamekml from main._gpspathfilename. It then writes gpspath through
 * _savekmlline as an 8-wide, half-transparent red line (alpha 127) with pins named "Start" and
 * "Finish".
 */
public static String  _savekml(anywheresoftware.b4a.BA _ba) throws Exception{
// p is the first dot, not the last. "run.a.csv" has p=3 and becomes "run.kml". A name without a
// dot gets ".kml" appended, so "run" becomes "run.kml".
int _p = 0;
 //BA.debugLineNum = 311;BA.debugLine="Private Sub SaveKML";
 //BA.debugLineNum = 312;BA.debugLine="Dim p As Int=main.gpspathfilename.IndexOf(\".\")";
_p = main._gpspathfilename.indexOf(".");
 //BA.debugLineNum = 313;BA.debugLine="If p>-1 Then";
if (_p>-1) { 
 //BA.debugLineNum = 314;BA.debugLine="main.gpspathfilenamekml=main.gpspathfilename.Sub";
main._gpspathfilenamekml = main._gpspathfilename.substring((int) (0),_p)+".kml";
 }else {
 //BA.debugLineNum = 316;BA.debugLine="main.gpspathfilenamekml=main.gpspathfilename&\".k";
main._gpspathfilenamekml = main._gpspathfilename+".kml";
 };
 //BA.debugLineNum = 318;BA.debugLine="Log(\"Fichier GPS:\" & main.gpspathfilenamekml)";
anywheresoftware.b4a.keywords.Common.LogImpl("338928392","Fichier GPS:"+main._gpspathfilenamekml,0);
 //BA.debugLineNum = 321;BA.debugLine="SaveKMLLine(8, Colors.argb(127, 255, 0, 0), True,";
_savekmlline(_ba,(int) (8),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (127),(int) (255),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.Common.True,"Start",anywheresoftware.b4a.keywords.Common.True,"Finish");
 //BA.debugLineNum = 323;BA.debugLine="End Sub";
return "";
}
/**
 * Builds the whole KML document in one string and then writes it to main._gpsdir under
 * main._gpspathfilenamekml. w is the line width and color an Android ARGB value; the flags add the
 * start and finish pins with the given names. On an empty gpspath, Get(0) throws before the output
 * file is opened, so an existing file is left as it was.
 */
public static String  _savekmlline(anywheresoftware.b4a.BA _ba,int _w,long _color,boolean _placestartname,String _startname,boolean _placefinishname,String _zfinishname) throws Exception{
// gps and gpsf are the first and last points; for a one-point path both are the same entry. gps is
// re-read from index 0 inside the start-pin block, so it is still the first point when the date
// lines test gps.Time.
modgps._gpslocation _gps = null;
modgps._gpslocation _gpsf = null;
// kml accumulates the full document. Only the XML header uses a literal "\n"; every later line
// ends with CRLF.
String _kml = "";
// Indent strings for nesting depth: t is three tabs, and t1, t2 and t3 add one tab each (four,
// five and six).
String _t = "";
String _t1 = "";
String _t2 = "";
String _t3 = "";
// KML wants aabbggrr while Android gives AARRGGBB. The color is turned into 8 bytes, and the last
// 8 hex digits are its low 32 bits, which also drops any sign extension of a negative int. For
// ARGB(127,255,0,0) the digits are "7fff0000", and swapping the red and blue pairs yields
// "7f0000ff".
ByteConverter _bc = null;
byte[] _mcolor = null;
String _scolor = "";
// Index over every gpspath entry in the coordinate loop.
int _z = 0;
// OpenOutput is called with append False, so each save replaces the previous file of the same
// name.
File.TextWriterWrapper _out = null;
 //BA.debugLineNum = 325;BA.debugLine="Private Sub SaveKMLLine(w As Int, color As Long, p";
 //BA.debugLineNum = 326;BA.debugLine="Dim gps,gpsf As gpslocation";
_gps = new modgps._gpslocation();
_gpsf = new modgps._gpslocation();
 //BA.debugLineNum = 327;BA.debugLine="Dim kml,t,t1,t2,t3 As String";
_kml = "";
_t = "";
_t1 = "";
_t2 = "";
_t3 = "";
 //BA.debugLineNum = 328;BA.debugLine="Dim bc As ByteConverter,mcolor() As Byte,scolor A";
_bc = new ByteConverter();
_mcolor = new byte[(int) (0)];
java.util.Arrays.fill(_mcolor,(byte)(0));
_scolor = "";
 //BA.debugLineNum = 331;BA.debugLine="t=\"\t\t\"&\"\t\"";
_t = "\t\t"+"\t";
 //BA.debugLineNum = 332;BA.debugLine="t1=t&\"\t\"";
_t1 = _t+"\t";
 //BA.debugLineNum = 333;BA.debugLine="t2=t1&\"\t\"";
_t2 = _t1+"\t";
 //BA.debugLineNum = 334;BA.debugLine="t3=t2&\"\t\"";
_t3 = _t2+"\t";
 //BA.debugLineNum = 338;BA.debugLine="gps=gpspath.Get(0)";
_gps = (modgps._gpslocation)(_gpspath.Get((int) (0)));
 //BA.debugLineNum = 339;BA.debugLine="gpsf=gpspath.Get(gpspath.Size - 1)";
_gpsf = (modgps._gpslocation)(_gpspath.Get((int) (_gpspath.getSize()-1)));
 //BA.debugLineNum = 341;BA.debugLine="kml=\"<?xml version='1.0' encoding='UTF-8'?>\" & CR";
_kml = "<?xml version='1.0' encoding='UTF-8'?>\n<kml xmlns='http://earth.google.com/kml/2.2'>"+anywheresoftware.b4a.keywords.Common.CRLF+"\t<Folder>\n";
 //BA.debugLineNum = 347;BA.debugLine="If placestartname=True Then";
if (_placestartname==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 348;BA.debugLine="kml=kml&\"\t\"&\"\t\"&\"<Placemark>\"&CRLF";
_kml = _kml+"\t"+"\t"+"<Placemark>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 349;BA.debugLine="kml=kml&t&\"<name>\"&startname&\"</name>\"&CRLF";
_kml = _kml+_t+"<name>"+_startname+"</name>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 350;BA.debugLine="kml=kml&t&\"<Style>\"&CRLF";
_kml = _kml+_t+"<Style>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 351;BA.debugLine="kml=kml&t1&\"<IconStyle>\"&CRLF";
_kml = _kml+_t1+"<IconStyle>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 352;BA.debugLine="kml=kml&t2&\"<Icon>\"&CRLF";
_kml = _kml+_t2+"<Icon>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 353;BA.debugLine="kml=kml&t3&\"<href>http://maps.google.com/mapfile";
_kml = _kml+_t3+"<href>http://maps.google.com/mapfiles/kml/pushpin/grn-pushpin.png</href>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 354;BA.debugLine="kml=kml&t2&\"</Icon>\"&CRLF";
_kml = _kml+_t2+"</Icon>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 355;BA.debugLine="kml=kml&t1&\"</IconStyle>\"&CRLF";
_kml = _kml+_t1+"</IconStyle>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 356;BA.debugLine="kml=kml&t&\"</Style>\"&CRLF";
_kml = _kml+_t+"</Style>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 358;BA.debugLine="kml=kml&t&\"<Point>\"&CRLF";
_kml = _kml+_t+"<Point>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 359;BA.debugLine="kml=kml&t1&\"<coordinates>\"&CRLF";
_kml = _kml+_t1+"<coordinates>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 360;BA.debugLine="gps=gpspath.Get(0)";
_gps = (modgps._gpslocation)(_gpspath.Get((int) (0)));
 //BA.debugLineNum = 361;BA.debugLine="kml=kml&t2&gps.Longitude&\",\"&gps.Latitude&\",\"&g";
_kml = _kml+_t2+BA.NumberToString(_gps.Longitude)+","+BA.NumberToString(_gps.Latitude)+","+BA.NumberToString(_gps.Altitude)+" "+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 362;BA.debugLine="kml=kml&t1&\"</coordinates>\"&CRLF";
_kml = _kml+_t1+"</coordinates>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 363;BA.debugLine="kml=kml&t&\"</Point>\"&CRLF";
_kml = _kml+_t+"</Point>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 364;BA.debugLine="kml=kml&\"\t\"&\"\t\"&\"</Placemark>\"&CRLF";
_kml = _kml+"\t"+"\t"+"</Placemark>"+anywheresoftware.b4a.keywords.Common.CRLF;
 };
 //BA.debugLineNum = 367;BA.debugLine="If placefinishname=True Then";
if (_placefinishname==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 368;BA.debugLine="kml=kml&\"\t\"&\"\t\"&\"<Placemark>\"&CRLF";
_kml = _kml+"\t"+"\t"+"<Placemark>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 369;BA.debugLine="kml=kml&t&\"<name>\"&zfinishname&\"</name>\"&CRLF";
_kml = _kml+_t+"<name>"+_zfinishname+"</name>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 370;BA.debugLine="kml=kml&t&\"<Style>\"&CRLF";
_kml = _kml+_t+"<Style>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 371;BA.debugLine="kml=kml&t1&\"<IconStyle>\"&CRLF";
_kml = _kml+_t1+"<IconStyle>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 372;BA.debugLine="kml=kml&t2&\"<Icon>\"&CRLF";
_kml = _kml+_t2+"<Icon>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 373;BA.debugLine="kml=kml&t3&\"<href>http://maps.google.com/mapfile";
_kml = _kml+_t3+"<href>http://maps.google.com/mapfiles/kml/pushpin/red-pushpin.png</href>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 374;BA.debugLine="kml=kml&t2&\"</Icon>\"&CRLF";
_kml = _kml+_t2+"</Icon>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 375;BA.debugLine="kml=kml&t1&\"</IconStyle>\"&CRLF";
_kml = _kml+_t1+"</IconStyle>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 376;BA.debugLine="kml=kml&t&\"</Style>\"&CRLF";
_kml = _kml+_t+"</Style>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 377;BA.debugLine="kml=kml&t&\"<Point>\"&CRLF";
_kml = _kml+_t+"<Point>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 378;BA.debugLine="kml=kml&t1&\"<coordinates>\"&CRLF";
_kml = _kml+_t1+"<coordinates>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 379;BA.debugLine="gpsf=gpspath.Get(gpspath.Size - 1)";
_gpsf = (modgps._gpslocation)(_gpspath.Get((int) (_gpspath.getSize()-1)));
 //BA.debugLineNum = 380;BA.debugLine="kml=kml&t2&gpsf.Longitude&\",\"&gpsf.Latitude&\",\"&g";
_kml = _kml+_t2+BA.NumberToString(_gpsf.Longitude)+","+BA.NumberToString(_gpsf.Latitude)+","+BA.NumberToString(_gpsf.Altitude)+" "+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 381;BA.debugLine="kml=kml&t1&\"</coordinates>\"&CRLF";
_kml = _kml+_t1+"</coordinates>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 382;BA.debugLine="kml=kml&t&\"</Point>\"&CRLF";
_kml = _kml+_t+"</Point>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 383;BA.debugLine="kml=kml&\"\t\"&\"\t\"&\"</Placemark>\"&CRLF";
_kml = _kml+"\t"+"\t"+"</Placemark>"+anywheresoftware.b4a.keywords.Common.CRLF;
 };
 //BA.debugLineNum = 386;BA.debugLine="kml=kml&\"\t\"&\"\t\"&\"<Placemark>\"&CRLF";
_kml = _kml+"\t"+"\t"+"<Placemark>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 387;BA.debugLine="kml=kml&t&\"<name>\"&main.gpspathfilenamekml&\"</na";
_kml = _kml+_t+"<name>"+main._gpspathfilenamekml+"</name>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 388;BA.debugLine="kml=kml&t1&\"<description>\"&CRLF";
_kml = _kml+_t1+"<description>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 389;BA.debugLine="If main.gpspathcomment<>\"\" Then kml=kml&t1&main.g";
if (!main._gpspathcomment.equals("")) { 
// The comment is escaped before being placed inside the description element. "&" is replaced first
// so that the "&" in the "&lt;" and "&gt;" added next is not escaped again: "A&B<C" becomes
// "A&amp;B&lt;C".
_kml = _kml+_t1+main._gpspathcomment.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")+anywheresoftware.b4a.keywords.Common.CRLF;};
 //BA.debugLineNum = 390;BA.debugLine="If gps.Time>0 Then";
if (_gps.Time>0) { 
 //BA.debugLineNum = 391;BA.debugLine="kml=kml&t1&\"Date: \"&DateTime.Date(gps.Time)&CRL";
_kml = _kml+_t1+"Date: "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_gps.Time)+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 392;BA.debugLine="kml=kml&t1&\"Start Time: \"&DateTime.Time(gps.Time";
_kml = _kml+_t1+"Start Time: "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_gps.Time)+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 393;BA.debugLine="kml=kml&t1&\"End Time: \"&DateTime.Time(gpsf.Time)";
_kml = _kml+_t1+"End Time: "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_gpsf.Time)+anywheresoftware.b4a.keywords.Common.CRLF;
 };
 //BA.debugLineNum = 395;BA.debugLine="kml=kml&t&\"</description>\"&CRLF";
_kml = _kml+_t+"</description>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 396;BA.debugLine="kml=kml&t&\"<Style>\"&CRLF";
_kml = _kml+_t+"<Style>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 397;BA.debugLine="kml=kml&t1&\"<LineStyle>\"&CRLF";
_kml = _kml+_t1+"<LineStyle>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 398;BA.debugLine="mcolor=bc.LongsToBytes(Array As Long(color)) ' t";
_mcolor = _bc.LongsToBytes(new long[]{_color});
 //BA.debugLineNum = 399;BA.debugLine="scolor=bc.HexFromBytes(mcolor).SubString2(bc.Hex";
_scolor = _bc.HexFromBytes(_mcolor).substring((int) (_bc.HexFromBytes(_mcolor).length()-8),_bc.HexFromBytes(_mcolor).length());
 //BA.debugLineNum = 400;BA.debugLine="scolor=scolor.ToLowerCase";
_scolor = _scolor.toLowerCase();
 //BA.debugLineNum = 401;BA.debugLine="scolor=scolor.SubString2(0,2)&scolor.SubString2(6";
_scolor = _scolor.substring((int) (0),(int) (2))+_scolor.substring((int) (6),(int) (8))+_scolor.substring((int) (4),(int) (6))+_scolor.substring((int) (2),(int) (4));
 //BA.debugLineNum = 402;BA.debugLine="kml=kml&t2&\"<color>\"&scolor&\"</color>\"&CRLF";
_kml = _kml+_t2+"<color>"+_scolor+"</color>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 403;BA.debugLine="kml=kml&t2&\"<width>\"&w&\"</width>\"&CRLF";
_kml = _kml+_t2+"<width>"+BA.NumberToString(_w)+"</width>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 404;BA.debugLine="kml=kml&t1&\"</LineStyle>\"&CRLF";
_kml = _kml+_t1+"</LineStyle>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 405;BA.debugLine="kml=kml&t&\"</Style>\"&CRLF";
_kml = _kml+_t+"</Style>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 406;BA.debugLine="kml=kml&t&\"<LineString>\"&CRLF";
_kml = _kml+_t+"<LineString>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 407;BA.debugLine="kml=kml&t1&\"<coordinates>\"&CRLF";
_kml = _kml+_t1+"<coordinates>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 408;BA.debugLine="kml=kml&t1";
_kml = _kml+_t1;
 //BA.debugLineNum = 409;BA.debugLine="For z=0 To gpspath.Size - 1";
{
// Each point is written as "lon,lat,Speed" followed by a space, with Speed as the third value,
// where the pins use Altitude. _loadpathkml reads that third value back into Speed. The trailing
// space together with the CRLF and indent that follow it forms the last token that _loadpathkml
// skips.
final int step107 = 1;
final int limit107 = (int) (_gpspath.getSize()-1);
for (_z = (int) (0) ; (step107 > 0 && _z <= limit107) || (step107 < 0 && _z >= limit107); _z = ((int)(0 + _z + step107)) ) {
 //BA.debugLineNum = 410;BA.debugLine="gps=gpspath.Get(z)";
_gps = (modgps._gpslocation)(_gpspath.Get(_z));
 //BA.debugLineNum = 411;BA.debugLine="kml=kml&gps.Longitude&\",\"&gps.Latitude&\",\"&gps.S";
_kml = _kml+BA.NumberToString(_gps.Longitude)+","+BA.NumberToString(_gps.Latitude)+","+BA.NumberToString(_gps.Speed)+" ";
 }
};
 //BA.debugLineNum = 413;BA.debugLine="kml=kml&CRLF&t1&\"</coordinates>\"&CRLF";
_kml = _kml+anywheresoftware.b4a.keywords.Common.CRLF+_t1+"</coordinates>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 414;BA.debugLine="kml=kml&t&\"</LineString>\"&CRLF";
_kml = _kml+_t+"</LineString>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 415;BA.debugLine="kml=kml&\"\t\"&\"\t\"&\"</Placemark>\"&CRLF";
_kml = _kml+"\t"+"\t"+"</Placemark>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 416;BA.debugLine="kml=kml&\"\t\"&\"</Folder>\"&CRLF";
_kml = _kml+"\t"+"</Folder>"+anywheresoftware.b4a.keywords.Common.CRLF;
 //BA.debugLineNum = 417;BA.debugLine="kml=kml&\"</kml>\"";
_kml = _kml+"</kml>";
 //BA.debugLineNum = 419;BA.debugLine="Dim out As TextWriter";
_out = new File.TextWriterWrapper();
 //BA.debugLineNum = 420;BA.debugLine="out.Initialize(File.OpenOutput(main.gpsdir,main.g";
_out.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(main._gpsdir,main._gpspathfilenamekml,anywheresoftware.b4a.keywords.Common.False).getObject()));
 //BA.debugLineNum = 421;BA.debugLine="out.Write(kml)";
_out.Write(_kml);
 //BA.debugLineNum = 422;BA.debugLine="out.Close";
_out.Close();
 //BA.debugLineNum = 428;BA.debugLine="End Sub";
return "";
}
/**
 * One track point. _loadpathkml sets Latitude, Longitude, Speed, Distance, DistTot and Marker
 * only. A reloaded path therefore has Altitude and Time of 0, so resaving it writes altitude 0 in
 * the pins and leaves out the date and time lines.
 */
public static class _gpslocation{
/**
 * Set to true by Initialize.
 */
public boolean IsInitialized;
public double Latitude;
public double Longitude;
public double Altitude;
/**
 * Metres from the previous point in gpspath; 0 for the first point.
 */
public double Distance;
/**
 * Cumulative metres from the first point up to and including this one.
 */
public double DistTot;
/**
 * Tick value formatted by DateTime.Date and DateTime.Time in _savekmlline. Only a value above 0 in
 * the first point makes the description include the date and times.
 */
public long Time;
public float Speed;
public float Bearing;
public boolean Marker;
/**
 * Marks the record initialized and resets every field to zero or false. _loadpathkml calls it on
 * each new point before filling it.
 */
public void Initialize() {
IsInitialized = true;
Latitude = 0;
Longitude = 0;
Altitude = 0;
Distance = 0;
DistTot = 0;
Time = 0L;
Speed = 0f;
Bearing = 0f;
Marker = false;
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
}
