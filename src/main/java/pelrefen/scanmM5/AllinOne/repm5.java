/*
 * Decodes one diagnostic reply, held as a hex text string, into engine readings. _append must run
 * first: it cuts the reply from the "61A0" marker to the ">" prompt, keeps the result in _repecu,
 * and returns 0 only when at least 32 characters remain. Each reading method then takes four hex
 * digits at a fixed position minus the _d offset, parses them in base 16 and scales them.
 * _stcodes, _ivaleur and _flvaleur are scratch fields that every reading overwrites.
 */
package pelrefen.scanmM5.AllinOne;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class repm5 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub table shared by every instance; it is filled by reflection for the first instance and
     * passed to each later BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public Common __c = null;
public String  _repecu = "";
public String  _stcodes = "";
public int _ivaleur = 0;
/**
 * With _d at 4, each field starts at a multiple of four, and the first field starts just after the
 * four "61A0" characters.
 */
public int _d = 0;
public float _flvaleur = 0f;
public main _main = null;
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
public pelrefen.scanmM5.AllinOne.modgps _modgps = null;
public pelrefen.scanmM5.AllinOne.servicegps _servicegps = null;
public pelrefen.scanmM5.AllinOne.httputils2service _httputils2service = null;
/**
 * Builds the BA once per instance, then resets the globals through _class_globals, by reflection
 * in shell mode or as an event otherwise, so _d is 4 before any reading.
 */
private void innerInitialize(BA _ba) throws Exception {
      if (ba == null) {
          ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "pelrefen.scanmM5.AllinOne.repm5");
          if (htSubs == null) {
              ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
          
      }
      if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", pelrefen.scanmM5.AllinOne.repm5.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 /**
  * Records the sender and returns SubNotFound for every name, so no sub is dispatched through this
  * method.
  */
 public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public int  _air() throws Exception{
// Reads characters 12 to 15; e.g. "0050" is 80, which gives 40, and raw values under 40 give
// negative results.
_stcodes = _repecu.substring((int) (16-_d),(int) (20-_d));
_ivaleur = __c.Bit.ParseInt(_stcodes,(int) (16));
 // Raw value carries a 40 degree offset
_ivaleur = (int) (_ivaleur-40);
return _ivaleur;
}
public int  _append(String _sreponse) throws Exception{
 // Keep the response from "61A0" up to the ">" prompt
int _deb = _sreponse.indexOf("61A0");
// When "61A0" is missing, _repecu keeps the previous reply.
if (_deb<0) return -1;
_repecu = _sreponse.substring(_deb);
int _fin = _repecu.indexOf(">");
// By this point _repecu already holds the text from "61A0" onward, so a missing prompt leaves that
// uncut text in place.
if (_fin<0) return -1;
_repecu = _repecu.substring(0,_fin);
__c.LogImpl("325165831",_repecu+" Len= "+BA.NumberToString(_repecu.length()),0);
 // -1 when the response lacks "61A0" or the prompt after it, or is too short to hold all values
if (_repecu.length()<32) return -1;
return 0;
}
public float  _avance() throws Exception{
// Reads characters 24 to 27 in tenths; e.g. "00FA" is 250, which gives 25.0.
_stcodes = _repecu.substring((int) (28-_d),(int) (32-_d));
_ivaleur = __c.Bit.ParseInt(_stcodes,(int) (16));
_flvaleur = (float) ((_ivaleur/(double)10));
return _flvaleur;
}
public String  _class_globals() throws Exception{
_repecu = "";
_stcodes = "";
_ivaleur = 0;
 // Offset subtracted from every field position in the response
_d = (int) (4);
_flvaleur = 0f;
return "";
}
public int  _eau() throws Exception{
_stcodes = _repecu.substring((int) (20-_d),(int) (24-_d));
_ivaleur = __c.Bit.ParseInt(_stcodes,(int) (16));
 // Raw value carries a 40 degree offset
_ivaleur = (int) (_ivaleur-40);
return _ivaleur;
}
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
return "";
}
public float  _inj() throws Exception{
float _retour = 0f;
try {
// Reads characters 36 to 39, which the 32-character minimum does not guarantee; a shorter reply is
// caught below and 0 is returned.
_stcodes = _repecu.substring((int) (40-_d),(int) (44-_d));
_ivaleur = __c.Bit.ParseInt(_stcodes,(int) (16));
_flvaleur = (float) ((_ivaleur/(double)500));
_retour = _flvaleur;
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("325690120","Trop court",0);
 };
return _retour;
}
public int  _pression(String _varp) throws Exception{
// Reads characters 8 to 11; e.g. 100 with "H" gives 100 / 1.33 = 75.18, truncated to 75, and any
// other unit string returns the raw value.
_stcodes = _repecu.substring((int) (12-_d),(int) (16-_d));
_ivaleur = __c.Bit.ParseInt(_stcodes,(int) (16));
 // "H" selects mmHg
if ((_varp).equals("H")) { 
_ivaleur = (int) ((_ivaleur/(double)1.33));
 };
return _ivaleur;
}
public int  _rpm() throws Exception{
// Reads characters 4 to 7; e.g. "0C35" is 3125, /10 gives 312.5, truncated to 312, and ×10 gives
// 3120.
_stcodes = _repecu.substring((int) (8-_d),(int) (12-_d));
_ivaleur = __c.Bit.ParseInt(_stcodes,(int) (16));
 // Round down to a multiple of 10
_ivaleur = (int) ((_ivaleur/(double)10.0));
_ivaleur = (int) (_ivaleur*10);
return _ivaleur;
}
public float  _tps() throws Exception{
_stcodes = _repecu.substring((int) (24-_d),(int) (28-_d));
_ivaleur = __c.Bit.ParseInt(_stcodes,(int) (16));
_flvaleur = (float) ((_ivaleur/(double)10.0));
return _flvaleur;
}
public float  _volt() throws Exception{
// Reads characters 28 to 31 in tenths, the last field inside the 32-character minimum; e.g. "008C"
// is 140, which gives 14.0.
_stcodes = _repecu.substring((int) (32-_d),(int) (36-_d));
_ivaleur = __c.Bit.ParseInt(_stcodes,(int) (16));
_flvaleur = (float) ((_ivaleur/(double)10.0));
return _flvaleur;
}
}
