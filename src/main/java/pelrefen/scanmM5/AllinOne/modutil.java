/*
 * Static helper module that other modules call for shared chores. It smooths and rounds sample
 * buffers, reads hex values out of reply frames, picks the next command from a reply, and starts
 * the serial link to the address in main._listlm. It also keeps configuration files under ScanM5X
 * on external storage in step with the settings manager and the SQL param table, and writes CSV
 * and DIF headers and trace files. The methods reach other modules' state through the fields of
 * the single mostCurrent instance. They share static lists created in _process_globals, which must
 * run before any method clears or adds to them. _saveinit writes the key:value file that
 * _readinint reads back, and _listset drops settings whose file is gone through _purgebaseconfig.
 */
package pelrefen.scanmM5.AllinOne;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

public class modutil {
/**
 * Single instance whose fields (_main, _dashboard, _utilbase, _monitor, _mts) are how these static
 * methods reach other modules, so those fields must be set before any method that reads them is
 * called.
 */
private static modutil mostCurrent = new modutil();
/**
 * Set to a double-quote character by _initheadcomdb and wrapped around every DIF string value.
 */
public static String  _guil = "";
/**
 * Lines of the DIF header, rebuilt from scratch on each _initheadcomdb call.
 */
public static List  _ltcomdif = null;
/**
 * Trace lines; _connectdirectlm adds to it, and _savetrace writes it to file only when it is
 * non-empty and tracing is switched on.
 */
public static List  _lttrace = null;
/**
 * Lines of one configuration file in key:value form, shared by _readinint and _saveinit, each of
 * which empties it before use.
 */
public static List  _ltinit = null;
/**
 * Trace file path relative to external storage root, rebuilt on each _savetrace call.
 */
public static String  _nomtrace = "";
public static boolean  _bseriallm = false;
public static boolean  _ctest = false;
/**
 * Lines of the CSV log; _initcsvhead empties it and puts the header line first.
 */
public static List  _ltlog = null;
public Common __c = null;
public main _main = null;
public updatebase _updatebase = null;
public setting _setting = null;
public mapgoogle _mapgoogle = null;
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
public scale _scale = null;
public statuts _statuts = null;
public testsactifs _testsactifs = null;
public csv2dif _csv2dif = null;
public modgps _modgps = null;
public servicegps _servicegps = null;
public httputils2service _httputils2service = null;
public static Object getObject() {
		// A code module has no instance object to hand out, so this always throws.
		throw new RuntimeException("Code module does not support this method.");}
// Rounds the value to a multiple of 50; remainders of exactly 25, 75 or 99 and above are kept as they are
public static int  _arrondi50(BA _ba,int _nbr) throws Exception{
int _i = 0;
int _result = 0;
_i = 0;
_result = 0;
// Whole hundreds, truncated toward zero; the remainder below is then 0..99 for positive input, for
// example 1380 gives 13 and 80.
_i = (int) ((_nbr)/(double)100);
_result = (int) (_nbr-(_i*100));
// Remainder 76..98 rounds up to the next hundred: 1380 becomes 1400.
if (_result>75 && _result<99) { 
_result = (int) ((_i+1)*100);
 }else 
{ 
// Remainder 26..74 goes to the half hundred: 1330 becomes 1350.
if (_result>25 && _result<75) { 
_result = (int) ((_i*100)+50);
 }else {
// Remainder 0..24, or a negative remainder from negative input, drops to the hundred: 1310 becomes
// 1300, and -130 (hundreds -1, remainder -30) becomes -100.
if (_result<25) { 
_result = (int) (_i*100);}
else {
// Only remainders exactly 25, 75 or 99 reach here, so 1375 is returned unchanged.
_result = _nbr;};
 };
 };
return _result;
}
public static String  _cdesuivante(BA _ba,String _st,clsinitelm _initelm) throws Exception{
String _cde = "";
_cde = "";
// The tests run in this order and the first matching substring wins, so a reply holding both "OK"
// and "ERROR" still goes to _nextcdeelm.
if (_st.contains("OK")) { 
// "OK", "?" and "ELM" replies all let the _initelm sequencer choose the next step, using the
// current channel id from main.
_cde = _initelm._nextcdeelm(_st,mostCurrent._main._idcanal);
 }else 
{ 
if (_st.contains("?")) { 
_cde = _initelm._nextcdeelm(_st,mostCurrent._main._idcanal);
 }else 
{ 
if (_st.contains("ELM")) { 
_cde = _initelm._nextcdeelm(_st,mostCurrent._main._idcanal);
 }else 
{ 
// RESET, DATA, CONNECT and "61 " (with its trailing space) all answer "ATZ".
if (_st.contains("RESET")) { 
_cde = "ATZ";
 }else 
{ 
if (_st.contains("DATA")) { 
_cde = "ATZ";
 }else 
{ 
if (_st.contains("CONNECT")) { 
_cde = "ATZ";
 }else 
{ 
if (_st.contains("61 ")) { 
_cde = "ATZ";
 }else 
{ 
// INIT, STOPP and 8303 all answer "21A0".
if (_st.contains("INIT")) { 
_cde = "21A0";
 }else 
{ 
if (_st.contains("STOPP")) { 
_cde = "21A0";
 }else 
{ 
if (_st.contains("8303")) { 
_cde = "21A0";
 }else 
{ 
// An ERROR reply shows a toast and returns "END"; any reply that matched nothing before is handed
// to _nextcdeecu.
if (_st.contains("ERROR")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Try Contact OFF/ON, check your wires ??"),anywheresoftware.b4a.keywords.Common.False);
_cde = "END";
 }else {
_cde = _initelm._nextcdeecu(_st);
 }}}}}}}}}}}
;
return _cde;
}
public static String  _connectdirectlm(BA _ba) throws Exception{
// Does nothing while main reports the link as connected.
if (mostCurrent._main._connectedbtlm==anywheresoftware.b4a.keywords.Common.False) { 
// An entry holding ':' is treated as a stored device address; Get(0) needs _listlm to hold at
// least one entry or it throws.
if (BA.ObjectToString(mostCurrent._main._listlm.Get((int) (0))).contains(":")) { 
mostCurrent._main._idconnulm = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._main._connectedbtlmdevice.Initialize();
// Adds to _lttrace, so _process_globals must already have created that list.
_lttrace.Add((Object)("Trying to connect to (Idconnu): "+BA.ObjectToString(mostCurrent._main._listlm.Get((int) (0)))));
mostCurrent._main._connectedbtlmdevice.Mac /*String*/  = BA.ObjectToString(mostCurrent._main._listlm.Get((int) (0)));
mostCurrent._main._connectedbtlmdevice.Name /*String*/  = "My LM";
_connectserielm(_ba,BA.ObjectToString(mostCurrent._main._listlm.Get((int) (0))));
 }else {
// With no usable address, the saved SerialLM.txt is removed and the list emptied, so _lmregistre
// will ask for registration again.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/SerialLM.txt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/SerialLM.txt");
 };
mostCurrent._main._listlm.Clear();
mostCurrent._main._idconnulm = anywheresoftware.b4a.keywords.Common.False;
 };
 };
return "";
}
public static String  _connectserielm(BA _ba,String _adress) throws Exception{
// The connection events go to the process BA when there is one
mostCurrent._main._seriallm.ConnectInsecure(_ba.processBA != null ? _ba.processBA : _ba,mostCurrent._main._adminlm,_adress,(int) (1));
// The flag is cleared right after the connection attempt starts, so a later _connectdirectlm call
// would try again while it stays False.
mostCurrent._main._connectedbtlm = anywheresoftware.b4a.keywords.Common.False;
return "";
}
// Shifts the samples one place down and returns the spread between the highest and lowest
public static int  _getgap(BA _ba,int[] _data,int _nvaleur) throws Exception{
int _i = 0;
int _min = 0;
int _max = 0;
_i = 0;
_min = 0;
_max = 0;
// min starts at 10000 and max at 0, so the spread is exact for samples in 0..10000; with _nvaleur
// 0 the loop is skipped and -10000 is returned.
_min = (int) (10000);
_max = (int) (0);
{
// Each slot takes the value of the one above, so _data must hold at least _nvaleur+1 entries and
// slot _nvaleur keeps its old value for the caller to overwrite. For example, {5,8,3,9} with
// _nvaleur 3 becomes {8,3,9,9}, min 3, max 9, giving 6.
final int step6 = 1;
final int limit6 = (int) (_nvaleur-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_data[_i] = _data[(int) (_i+1)];
if (_data[_i]<_min) { 
_min = _data[_i];};
if (_data[_i]>_max) { 
_max = _data[_i];};
 }
};
return (int) (_max-_min);
}
// Reads the hexadecimal value of the given length that follows the command in the frame
public static long  _getvaleurecu(BA _ba,String _tr,String _cde,int _ideb) throws Exception{
long _result = 0L;
int _i = 0;
_result = 0L;
_i = 0;
_result = (long) (0);
// Skips four characters from where _cde starts. If _cde is absent, indexOf gives -1 and reading
// begins at index 3.
_i = (int) (_tr.indexOf(_cde)+4);
// Reads only when _ideb characters fit after that point; otherwise 0 is returned. For example, tr
// "6180AB12", cde "6180", _ideb 2 gives start 4, length 8 > 5, substring "AB", value 171.
if (_tr.length()>_i+_ideb-1==anywheresoftware.b4a.keywords.Common.True) { 
_result = (long) (anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_tr.substring((int) (_i),(int) (_i+_ideb)),(int) (16)));
 };
return _result;
}
public static String  _initcsvhead(BA _ba,String _nomlog) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _texte = null;
_texte = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
// Raises the discard flag in mts before the log is reset.
mostCurrent._mts._discarddata = anywheresoftware.b4a.keywords.Common.True;
// Emptying the list first means the file written below holds only the header line, replacing any
// earlier content.
_ltlog.Clear();
_texte.Initialize();
// Sixteen ';'-separated columns, Time first; rows added to _ltlog later must follow this order.
_texte.Append("Time");
_texte.Append(";").Append("LAMBDAO21");
_texte.Append(";").Append("LAMBDAO22");
_texte.Append(";").Append("AFRLC1");
_texte.Append(";").Append("AFRLC2");
_texte.Append(";").Append("RPM");
_texte.Append(";").Append("TPS");
_texte.Append(";").Append("Advance");
_texte.Append(";").Append("Injection");
_texte.Append(";").Append("Pressure");
_texte.Append(";").Append("Tair");
_texte.Append(";").Append("TEngine");
_texte.Append(";").Append("Voltage");
_texte.Append(";").Append("SpeedECU");
_texte.Append(";").Append("SpeedGPS");
_texte.Append(";").Append("Gear");
_ltlog.Add((Object)(_texte.ToString()));
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_nomlog,_ltlog);
return "";
}
// Builds the DIF header from the fields marked as displayed
public static String  _initheadcomdb(BA _ba,List _ltindex) throws Exception{
int _i = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _c1 = null;
_i = 0;
// Chr(34) is the double quote that DIF requires around string values.
_guil = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34)));
_c1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_ltcomdif.Initialize();
_ltcomdif.Clear();
// Only fields whose displayed column is like 'OUI', in ordre order; each row becomes one DIF
// column, and the cursor is closed at the end.
_c1.setObject((android.database.Cursor)(mostCurrent._utilbase._sql1.ExecQuery("SELECT * FROM ChampDif WHERE displayed LIKE 'OUI' ORDER BY ordre")));
int _nbrea = _c1.getRowCount();
_ltcomdif.Add((Object)("TABLE"));
_ltcomdif.Add((Object)("0,1"));
_ltcomdif.Add((Object)(_guil+"EXCEL"+_guil));
_ltcomdif.Add((Object)("VECTORS"));
// Column count written to the header is the size of _ltindex plus 11, not the number of database
// rows.
_ltcomdif.Add((Object)("0,"+BA.NumberToString((_ltindex.getSize()+11))));
_ltcomdif.Add((Object)(_guil+"LMTR"+_guil));
_ltcomdif.Add((Object)("TUPLES"));
_ltcomdif.Add((Object)("0,"+BA.NumberToString(_nbrea)));
// Header value paired with the TUPLES count, stored as a literal.
_ltcomdif.Add((Object)(_guil+"1222222000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"+_guil));
_ltcomdif.Add((Object)("Data"));
_ltcomdif.Add((Object)("0,0"));
_ltcomdif.Add((Object)(_guil+_guil));
// In DIF, "-1,0" followed by "BOT" starts a new row, "1,0" plus a quoted string is a text cell,
// and "0,n" plus "V" is a numeric cell.
_ltcomdif.Add((Object)("-1,0"));
_ltcomdif.Add((Object)("BOT"));
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+"Input Description"+_guil));
{
final int step32 = 1;
final int limit32 = (int) (_nbrea-1);
_i = (int) (1) ;
for (;_i <= limit32 ;_i = _i + step32 ) {
// Label cell plus _nbrea-1 blank cells gives _nbrea cells per row; with _nbrea 0 or 1 only the
// label is written.
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+_guil));
 }
};
_ltcomdif.Add((Object)("-1,0"));
_ltcomdif.Add((Object)("BOT"));
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+"Stochiometric:"+_guil));
// The number 14.7 takes the second cell, so the blank loop below runs to _nbrea-2 to keep the row
// at _nbrea cells.
_ltcomdif.Add((Object)("0,14.70000"));
_ltcomdif.Add((Object)("V"));
{
final int step41 = 1;
final int limit41 = (int) (_nbrea-2);
_i = (int) (1) ;
for (;_i <= limit41 ;_i = _i + step41 ) {
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+_guil));
 }
};
_ltcomdif.Add((Object)("-1,0"));
_ltcomdif.Add((Object)("BOT"));
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+"From device:"+_guil));
{
final int step45 = 1;
final int limit45 = (int) (_nbrea-1);
_i = (int) (1) ;
for (;_i <= limit45 ;_i = _i + step45 ) {
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+" (ScanM5X)"+_guil));
 }
};
_ltcomdif.Add((Object)("-1,0"));
_ltcomdif.Add((Object)("BOT"));
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+"Name:"+_guil));
{
final int step49 = 1;
// Rows 1.._nbrea-1 of the cursor fill the cells after the label, so cursor row 0 appears only in
// the last row, which has no label.
final int limit49 = (int) (_c1.getRowCount()-1);
_i = (int) (1) ;
for (;_i <= limit49 ;_i = _i + step49 ) {
_c1.setPosition(_i);
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+_c1.GetString("name")+_guil));
 }
};
_ltcomdif.Add((Object)("-1,0"));
_ltcomdif.Add((Object)("BOT"));
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+"Unit:"+_guil));
{
final int step57 = 1;
final int limit57 = (int) (_c1.getRowCount()-1);
_i = (int) (1) ;
for (;_i <= limit57 ;_i = _i + step57 ) {
_c1.setPosition(_i);
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+_c1.GetString("unit")+_guil));
 }
};
_ltcomdif.Add((Object)("-1,0"));
_ltcomdif.Add((Object)("BOT"));
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+"Range:"+_guil));
{
final int step65 = 1;
final int limit65 = (int) (_c1.getRowCount()-1);
_i = (int) (1) ;
for (;_i <= limit65 ;_i = _i + step65 ) {
_c1.setPosition(_i);
// Minimum gets ".0" appended here, while the "to:" row writes rangemax as stored.
_ltcomdif.Add((Object)("0,"+_c1.GetString("rangemin")+".0"));
_ltcomdif.Add((Object)("V"));
 }
};
_ltcomdif.Add((Object)("-1,0"));
_ltcomdif.Add((Object)("BOT"));
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+"equiv(Sample):"+_guil));
{
final int step73 = 1;
final int limit73 = (int) (_c1.getRowCount()-1);
_i = (int) (1) ;
for (;_i <= limit73 ;_i = _i + step73 ) {
_ltcomdif.Add((Object)("0,0"));
_ltcomdif.Add((Object)("V"));
 }
};
_ltcomdif.Add((Object)("-1,0"));
_ltcomdif.Add((Object)("BOT"));
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+"to:"+_guil));
{
final int step81 = 1;
final int limit81 = (int) (_c1.getRowCount()-1);
_i = (int) (1) ;
for (;_i <= limit81 ;_i = _i + step81 ) {
_c1.setPosition(_i);
_ltcomdif.Add((Object)("0,"+_c1.GetString("rangemax")));
_ltcomdif.Add((Object)("V"));
 }
};
_ltcomdif.Add((Object)("-1,0"));
_ltcomdif.Add((Object)("BOT"));
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+"equiv(Sample):"+_guil));
{
final int step89 = 1;
final int limit89 = (int) (_c1.getRowCount()-1);
_i = (int) (1) ;
for (;_i <= limit89 ;_i = _i + step89 ) {
_c1.setPosition(_i);
// Every field gets the same fixed value 4096 in this row.
_ltcomdif.Add((Object)("0,4096"));
_ltcomdif.Add((Object)("V"));
 }
};
_ltcomdif.Add((Object)("-1,0"));
_ltcomdif.Add((Object)("BOT"));
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+"-End-"+_guil));
{
final int step97 = 1;
final int limit97 = (int) (_c1.getRowCount()-1);
_i = (int) (1) ;
for (;_i <= limit97 ;_i = _i + step97 ) {
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+_guil));
 }
};
_ltcomdif.Add((Object)("-1,0"));
_ltcomdif.Add((Object)("BOT"));
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+"Session 1"+_guil));
{
final int step101 = 1;
final int limit101 = (int) (_c1.getRowCount()-1);
_i = (int) (1) ;
for (;_i <= limit101 ;_i = _i + step101 ) {
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+_guil));
 }
};
_ltcomdif.Add((Object)("-1,0"));
_ltcomdif.Add((Object)("BOT"));
{
final int step105 = 1;
final int limit105 = (int) (_c1.getRowCount()-1);
// This last row starts at cursor row 0 with no label cell, listing every selected field name in
// ordre order.
_i = (int) (0) ;
for (;_i <= limit105 ;_i = _i + step105 ) {
_c1.setPosition(_i);
_ltcomdif.Add((Object)("1,0"));
_ltcomdif.Add((Object)(_guil+_c1.GetString("name")+_guil));
 }
};
_ltcomdif.Add((Object)("-1,0"));
// The cursor is released only here, so an exception in a loop above leaves it open.
_c1.Close();
return "";
}
public static String  _lecturecibletexttohex(BA _ba,String _texte) throws Exception{
int _valuecible = 0;
_valuecible = 0;
// Parses base-10 text; negatives from -256 to -1 map to 0..255 by adding 256, so -1 becomes 255
// and "FF".
_valuecible = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_texte,(int) (10));
if (_valuecible<0) { 
_valuecible = (int) (_valuecible+256);};
_texte = anywheresoftware.b4a.keywords.Common.Bit.ToHexString(_valuecible).toUpperCase();
// Pads to two digits: 10 gives "A" then "0A". Values above 255 come out with more digits.
if (_valuecible<16) { 
_texte = "0"+_texte;};
return _texte;
}
public static String  _left(BA _ba,String _source,long _nbrcaract) throws Exception{
long _nbcar = 0L;
_nbcar = 0L;
// A count past the end is clamped to the whole string; a negative count makes substring throw.
if (_nbrcaract>_source.length()) { 
_nbcar = (long) (_source.length());}
else {
_nbcar = _nbrcaract;};
return _source.substring((int) (0),(int) (_nbcar));
}
public static List  _listset(BA _ba,String _strech) throws Exception{
List _result = null;
List _lt1 = null;
int _i = 0;
String _s = "";
boolean _flrecup = false;
_result = new List();
_lt1 = new List();
_i = 0;
_flrecup = false;
_flrecup = anywheresoftware.b4a.keywords.Common.False;
// With no default file, the manager is set to Default and _saveinit writes CfgDefault.txt, so the
// listing below always has at least that file.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/CfgDefault.txt")==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._main._manager.SetString("Config","Default");
mostCurrent._main._manager.SetString("ConfigText","Default Config");
_saveinit(_ba,"Default");
 };
_s = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/CfgDefault.txt");
anywheresoftware.b4a.keywords.Common.LogImpl("36422540",_s,0);
// Cuts the path at the first occurrence of _strech in the whole path, leaving the folder. _strech
// must occur in it, or the -1 index makes _left throw.
_s = _left(_ba,_s,_s.indexOf(_strech));
anywheresoftware.b4a.keywords.Common.LogImpl("36422543",_s,0);
_lt1.Initialize();
_result.Initialize();
_lt1 = anywheresoftware.b4a.keywords.Common.File.ListFiles(_s);
{
final int step11 = 1;
final int limit11 = (int) (_lt1.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit11 ;_i = _i + step11 ) {
// Only the first three characters of each name are compared, so only a three-character _strech can
// match anything.
if ((_left(_ba,BA.ObjectToString(_lt1.Get(_i)),(long) (3))).equals(_strech)) { 
anywheresoftware.b4a.keywords.Common.LogImpl("36422551",BA.ObjectToString(_lt1.Get(_i)),0);
_result.Add(_lt1.Get(_i));
// Notes whether the active configuration still has its file among the matches.
if ((_lt1.Get(_i)).equals(("Cfg"+mostCurrent._main._stconfig+".txt"))) { 
_flrecup = anywheresoftware.b4a.keywords.Common.True;};
 };
 }
};
// Drops param rows of any other configuration whose file is no longer listed.
_purgebaseconfig(_ba,_result);
// If the active configuration's file is gone, its rows are deleted and both the manager and main
// fall back to Default.
if (_flrecup==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{mostCurrent._main._stconfig}));
mostCurrent._main._manager.SetString("Config","Default");
mostCurrent._main._stconfig = "Default";
 };
return _result;
}
public static String  _lmregistre(BA _ba) throws Exception{
// Only warns; nothing else depends on the file here.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/SerialLM.txt")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Register your HC06 in setting menu"),BA.ObjectToCharSequence("Innovate HC06"),_ba);
 };
return "";
}
public static String  _process_globals() throws Exception{
_guil = "";
// Creates every shared list; methods that call Clear or Add on them rely on this having run.
_ltcomdif = new List();
_lttrace = new List();
_ltinit = new List();
_nomtrace = "";
_bseriallm = false;
_ctest = false;
_ltcomdif = new List();
_ltlog = new List();
return "";
}
// Deletes the saved parameters of configurations that no longer have a file
public static String  _purgebaseconfig(BA _ba,List _ltfiles) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
String _st = "";
boolean _fl = false;
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_st = "";
_fl = false;
// SQL LIKE with a trailing % matches prefixes, so rows whose stconfig starts with WiFi or VERSION
// are never purged.
_c.setObject((android.database.Cursor)(mostCurrent._utilbase._sql1.ExecQuery("SELECT DISTINCT stconfig FROM param WHERE stconfig NOT LIKE 'WiFi%' AND stconfig NOT LIKE 'VERSION%'")));
{
final int step2 = 1;
final int limit2 = (int) (_c.getRowCount()-1);
int _i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_c.setPosition(_i);
anywheresoftware.b4a.keywords.Common.LogImpl("36488074",_c.GetString("stconfig"),0);
_st = _c.GetString("stconfig");
_fl = anywheresoftware.b4a.keywords.Common.False;
{
final int step7 = 1;
final int limit7 = (int) (_ltfiles.getSize()-1);
int _j = (int) (0) ;
for (;_j <= limit7 ;_j = _j + step7 ) {
// Looks for "Cfg" + name + ".txt" among the file names; for example, stconfig "Track" survives
// only if CfgTrack.txt is listed.
if ((_ltfiles.Get(_j)).equals(("Cfg"+_st+".txt"))) { 
_fl = anywheresoftware.b4a.keywords.Common.True;}
;
 }
};
// No matching file means every param row of that configuration is deleted.
if (_fl==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._utilbase._sql1.ExecNonQuery2("DELETE FROM param WHERE stconfig = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_st}));
 };
 }
};
_c.Close();
return "";
}
public static String  _readinint(BA _ba,String _config) throws Exception{
int _i = 0;
String _st = "";
int _pos = 0;
String _value = "";
_i = 0;
_st = "";
// The bare configuration name becomes its file name, so "Default" reads ScanM5X/CfgDefault.txt.
_config = "Cfg"+_config+".txt";
_pos = 0;
_value = "";
_ltinit.Clear();
anywheresoftware.b4a.keywords.Common.LogImpl("36094854",anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/ScanM5X/"+_config,0);
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/"+_config)) { 
// The shared list is replaced by the file's lines; when the file is missing it stays empty and
// only the database reads below run.
_ltinit = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/"+_config);
{
final int step10 = 1;
final int limit10 = (int) (_ltinit.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit10 ;_i = _i + step10 ) {
// Each line is "key:value"
_st = BA.ObjectToString(_ltinit.Get(_i));
// Splits at the first ':'; "UnitPres:bar" gives key UnitPres and value bar. A line with no ':'
// gives -1 here and the substring below throws.
_pos = _st.indexOf(":");
_value = _right(_ba,_st,_st.length()-_pos-1);
_st = _st.substring((int) (0),(int) (_pos));
// An empty value renames the key to "Erreur", which matches no case, so the line is skipped and
// the stored setting is left as it was.
if ((_value).equals("")) { 
_st = "Erreur";}
;
// switchObjectToInt returns -1 for an unknown key, so unknown lines are ignored.
switch (BA.switchObjectToInt(_st,"Config","ConfigText","typeELM","ELMReduced","UnitPres","UnitTemperature","LambdaUnit","UnitSpeed","AutoOpen","CouleurFond","R1","R2","R3","R4","R5","R6","UnitConso","Debit","ConsoVolume","ConsoDist")) {
case 0: {
mostCurrent._main._manager.SetString("Config",_value);
 break; }
case 1: {
mostCurrent._main._manager.SetString("ConfigText",_value);
 break; }
case 2: {
mostCurrent._main._manager.SetString("typeELM",_value);
 break; }
// The file key ELMReduced is stored under manager key sReduit, the same pairing _saveinit writes
// back.
case 3: {
mostCurrent._main._manager.SetString("sReduit",_value);
 break; }
case 4: {
mostCurrent._main._manager.SetString("UnitPres",_value);
 break; }
case 5: {
mostCurrent._main._manager.SetString("UnitTemperature",_value);
 break; }
case 6: {
mostCurrent._main._manager.SetString("LambdaUnit",_value);
 break; }
case 7: {
mostCurrent._main._manager.SetString("UnitSpeed",_value);
 break; }
case 8: {
mostCurrent._main._manager.SetString("AutoOpen",_value);
 break; }
// File key CouleurFond is stored as cCouleurFond in the manager.
case 9: {
mostCurrent._main._manager.SetString("cCouleurFond",_value);
 break; }
case 10: {
// R1..R6 go to slots 1..6 of _boit; a value that is not a number makes parseDouble throw.
mostCurrent._dashboard._boit[(int) (1)] = (float)(Double.parseDouble(_value));
 break; }
case 11: {
mostCurrent._dashboard._boit[(int) (2)] = (float)(Double.parseDouble(_value));
 break; }
case 12: {
mostCurrent._dashboard._boit[(int) (3)] = (float)(Double.parseDouble(_value));
 break; }
case 13: {
mostCurrent._dashboard._boit[(int) (4)] = (float)(Double.parseDouble(_value));
 break; }
case 14: {
mostCurrent._dashboard._boit[(int) (5)] = (float)(Double.parseDouble(_value));
 break; }
case 15: {
mostCurrent._dashboard._boit[(int) (6)] = (float)(Double.parseDouble(_value));
 break; }
case 16: {
mostCurrent._main._manager.SetString("UnitConso",_value);
 break; }
case 17: {
mostCurrent._dashboard._dashconst.DebitInj = Double.parseDouble(_value);
 break; }
case 18: {
mostCurrent._dashboard._dashconst.Volume = Double.parseDouble(_value);
 break; }
case 19: {
mostCurrent._dashboard._dashconst.Distance = Double.parseDouble(_value);
 break; }
}
;
 }
};
 };
// Runs whether or not the file existed, and replaces whatever the loop put into _boit and
// _dashconst with the values held in the database.
mostCurrent._dashboard._boit = mostCurrent._utilbase._readbaseboite(_ba);
mostCurrent._dashboard._dashconst = mostCurrent._utilbase._readbaseconso(_ba);
return "";
}
// Returns the index of the rpm breakpoint interval holding the value
public static int  _retourindexrpm(BA _ba,int _rpm) throws Exception{
int _result = 0;
int _i = 0;
_result = (int) (-1);
_i = 0;
{
final int step2 = 1;
final int limit2 = (int) (15);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
// At or above the last breakpoint the answer is 15. The breakpoints must ascend, and only indices
// 0..15 are read, because the i+1 test runs only when rpm is below entry 15.
if (_rpm>=mostCurrent._monitor._tbreakpointrpm[(int) (15)]) { 
_result = (int) (15);
 }else {
if (_rpm>=mostCurrent._monitor._tbreakpointrpm[_i]) { 
// Finds i where breakpoint i <= rpm < breakpoint i+1; with breakpoints 0, 500, 1000, 1500 and so
// on, rpm 1200 gives 2.
if (_rpm<mostCurrent._monitor._tbreakpointrpm[(int) (_i+1)]) { 
_result = _i;};
 };
 };
if (_result>=0) { 
// Setting i past the limit of 15 ends the loop once a match is found.
_i = (int) (20);};
 }
};
// A value below the first breakpoint matched nothing and is also given 15.
if (_result==-1) { 
_result = (int) (15);};
return _result;
}
// Returns the reversed index of the tps breakpoint interval holding the value
public static int  _retourindextps(BA _ba,int _tps) throws Exception{
int _result = 0;
int _i = 0;
_result = (int) (-1);
_i = 0;
{
final int step2 = 1;
final int limit2 = (int) (15);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
if (_tps>=mostCurrent._monitor._tbreakpointtps[(int) (15)]) { 
_result = (int) (0);
 }else {
if (_tps>=mostCurrent._monitor._tbreakpointtps[_i]) { 
if (_tps<mostCurrent._monitor._tbreakpointtps[(int) (_i+1)]) { 
// The index is mirrored: tps between breakpoints 2 and 3 gives 13, and at or above the last
// breakpoint gives 0.
_result = (int) (15-_i);};
 };
 };
if (_result>=0) { 
_i = (int) (20);};
 }
};
// Below the first breakpoint nothing matched, and the answer is 0.
if (_result==-1) { 
_result = (int) (0);};
return _result;
}
public static String  _right(BA _ba,String _source,long _nbrcaract) throws Exception{
long _nbcar = 0L;
_nbcar = 0L;
// Clamped like _left; the last n characters are kept, so "key:value" with 5 gives "value", and a
// negative count makes substring throw.
if (_nbrcaract>_source.length()) { 
_nbcar = (long) (_source.length());}
else {
_nbcar = _nbrcaract;};
return _source.substring((int) (_source.length()-_nbcar));
}
public static String  _saveinit(BA _ba,String _config) throws Exception{
// Writes the same key:value lines that _readinint reads. The R slots and consumption values are
// not in the file; they go to the database below.
_config = "Cfg"+_config+".txt";
_ltinit.Clear();
_ltinit.Add((Object)("Config:"+mostCurrent._main._manager.GetString("Config")));
_ltinit.Add((Object)("ConfigText:"+mostCurrent._main._manager.GetString("ConfigText")));
_ltinit.Add((Object)("AutoOpen:"+mostCurrent._main._manager.GetString("AutoOpen")));
_ltinit.Add((Object)("typeELM:"+mostCurrent._main._manager.GetString("typeELM")));
_ltinit.Add((Object)("ELMReduced:"+mostCurrent._main._manager.GetString("sReduit")));
_ltinit.Add((Object)("UnitPres:"+mostCurrent._main._manager.GetString("UnitPres")));
_ltinit.Add((Object)("UnitTemperature:"+mostCurrent._main._manager.GetString("UnitTemperature")));
_ltinit.Add((Object)("LambdaUnit:"+mostCurrent._main._manager.GetString("LambdaUnit")));
// The background colour comes from main's field, not from the manager like the other keys.
_ltinit.Add((Object)("CouleurFond:"+mostCurrent._main._couleurfond));
_ltinit.Add((Object)("UnitSpeed:"+mostCurrent._main._manager.GetString("UnitSpeed")));
_ltinit.Add((Object)("UnitConso:"+mostCurrent._main._manager.GetString("UnitConso")));
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/"+_config,_ltinit);
mostCurrent._utilbase._saveboitedb(_ba,mostCurrent._dashboard._boit);
mostCurrent._utilbase._saveconsodb(_ba,(float) (mostCurrent._dashboard._dashconst.Volume),(float) (mostCurrent._dashboard._dashconst.Distance),(int) (mostCurrent._dashboard._dashconst.RedZone));
return "";
}
public static String  _savetrace(BA _ba) throws Exception{
// TimeFormat is global in B4A, so later DateTime.Time calls anywhere also use this
// month-day-hour-minute pattern.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("MMdd-HHmm");
// The name has minute resolution, so two saves within the same minute write to the same file and
// the later one overwrites.
_nomtrace = "ScanM5X/ScanTrace"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+".txt";
if ((mostCurrent._main._manager.GetString("sTrace")).equals("")) { 
// An unset preference is stored as "No", so tracing stays off until set to "Yes".
mostCurrent._main._manager.SetString("sTrace","No");};
if (_lttrace.getSize()>0 && (mostCurrent._main._manager.GetString("sTrace")).equals("Yes")) { 
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_nomtrace,_lttrace);
 };
return "";
}
// Sets the button tint for the enabled and disabled states
public static String  _setbuttontintlist(BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _c,int _enable,int _disable) throws Exception{
int[][] _states = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _sld = null;
int[] _colors = null;
anywheresoftware.b4j.object.JavaObject _csl = null;
anywheresoftware.b4j.object.JavaObject _button = null;
_states = new int[(int) (2)][];
{
int d0 = _states.length;
int d1 = (int) (1);
for (int i0 = 0;i0 < d0;i0++) {
_states[i0] = new int[d1];
}
}
;
_sld = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
// Each state array holds one attribute: the first row is enabled, and the negated id in the second
// row matches any not-enabled state.
_states[(int) (0)][(int) (0)] = android.R.attr.state_enabled;
_states[(int) (1)][(int) (0)] = -android.R.attr.state_enabled;
_colors = new int[]{_enable,_disable};
_csl = new anywheresoftware.b4j.object.JavaObject();
// ColorStateList uses the first row that matches, so enabled buttons get _enable and all others
// _disable.
_csl.InitializeNewInstance("android.content.res.ColorStateList",new Object[]{(Object)(_states),(Object)(_colors)});
_button = new anywheresoftware.b4j.object.JavaObject();
_button.InitializeStatic("android.support.v4.widget.CompoundButtonCompat");
// Calls the support library's CompoundButtonCompat by reflection, so the view passed in must be a
// compound button such as a check box.
_button.RunMethod("setButtonTintList",new Object[]{(Object)(_c.getObject()),(Object)(_csl.getObject())});
return "";
}
// Shrinks the text size until the text fits the label height or the lower limit is reached
public static String  _setlabeltextsize(BA _ba,anywheresoftware.b4a.objects.LabelWrapper _lbl,String _myText,float _size,float _limite) throws Exception{
anywheresoftware.b4a.objects.StringUtils _sut = null;
int _measuredheight = 0;
_sut = new anywheresoftware.b4a.objects.StringUtils();
_measuredheight = 0;
_lbl.setTextSize(_size);
_measuredheight = (int) (_sut.MeasureMultilineTextHeight((android.widget.TextView)(_lbl.getObject()),BA.ObjectToCharSequence(_myText)));
// Steps down one unit while the text is too tall; it stops at _limite when the gap is a whole
// number, else up to one step below it. A label not yet laid out has height 0 and drops straight
// to the limit.
while (_measuredheight>_lbl.getHeight() && _size>_limite) {
_size = (float) (_size-1);
_lbl.setTextSize(_size);
_measuredheight = (int) (_sut.MeasureMultilineTextHeight((android.widget.TextView)(_lbl.getObject()),BA.ObjectToCharSequence(_myText)));
 }
;
return "";
}
// Shifts the samples one place down and returns their average rounded to 50
public static long  _setmoyenne(BA _ba,int[] _data,int _nvaleur) throws Exception{
long _result = 0L;
int _i = 0;
_result = 0L;
_i = 0;
{
final int step3 = 1;
final int limit3 = (int) (_nvaleur-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
// Same one-place shift as _getgap, so _data needs _nvaleur+1 entries. The sum covers slots
// 0.._nvaleur-1 after the shift.
_data[_i] = _data[(int) (_i+1)];
_result = _result+_data[_i];
 }
};
// Mean truncated to int and then rounded by _arrondi50. For example, 1210, 1290 and 1330 average
// to 1276, remainder 76, giving 1300. With _nvaleur 0 the division gives NaN, which casts to 0.
return (long) (_arrondi50(_ba,(int) (float) ((double) _result/_nvaleur)));
}
}
