package pelrefen.scanmM5.AllinOne;

import anywheresoftware.b4a.BA;

/**
 * Code module decoding a lambda sensor stream from circBuffer. A frame is a header word plus
 * headerWords data words of two bytes each. SerialProtocol 2 (PROTOCOL_LM1) and above reads the
 * word count from the header; 1 (PROTOCOL_LC1) uses a fixed count.
 */
public class mts
{
	private static mts mostCurrent = new mts();
    
    /**
     * Number of data words expected after the header. processmtsBuffer waits for
     * (expectedWords+1)*2 bytes, so the starting value 2 means 6 bytes.
     */
    public static int _expectedwords = 0;
public static boolean _discarddata = false;
public static circularbuffer _circbuffer = null;
public static byte _headerhi = (byte)0;
public static byte _headerlo = (byte)0;
public static int _headerwords = 0;
public static byte _bytehi = (byte)0;
public static byte _bytelo = (byte)0;
public static boolean _iscommandresponse = false;
public static int _serialprotocol = 0;
/**
 * Indexed by a 3-bit status, so it needs 8 entries before any lambda word is decoded. As created
 * here it is empty, and any lookup throws.
 */
public static String[] _lambdastatustext = null;
/**
 * LB1/StLB1 take the odd-numbered lambda words of a frame and LB2/StLB2 the even ones. LB1 and LB2
 * are reset to 0 at each data frame.
 */
public static float _lb1 = 0f;
public static float _lb2 = 0f;
public static String _stlb1 = "";
public static String _stlb2 = "";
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
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
/**
 * Builds an 8-bit value from bit 0 of byte1 (as bit 7) and the low 7 bits of byte2, range 0 to
 * 255. Example: 0x01, 0x05 gives 0x85 = 133.
 */
public static int  _getafrint(anywheresoftware.b4a.BA _ba,byte _byte1,byte _byte2) throws Exception{
 //BA.debugLineNum = 109;BA.debugLine="Private Sub GetAFRInt (byte1 As Byte, byte2 As Byt";
 //BA.debugLineNum = 110;BA.debugLine="Return Bit.Or(Bit.ShiftLeft(Bit.And(byte1,1),7),B";
if (true) return anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft(anywheresoftware.b4a.keywords.Common.Bit.And(_byte1,(int) (1)),(int) (7)),anywheresoftware.b4a.keywords.Common.Bit.And(_byte2,(int) (127)));
 //BA.debugLineNum = 112;BA.debugLine="End Sub";
return 0;
}
/**
 * Builds a 13-bit value from the low 6 bits of byte1 shifted up 7 and the low 7 bits of byte2,
 * range 0 to 8191. Example: 0x02, 0x10 gives 256 + 16 = 272.
 */
public static int  _getlambdaint(anywheresoftware.b4a.BA _ba,byte _byte1,byte _byte2) throws Exception{
 //BA.debugLineNum = 135;BA.debugLine="Private Sub GetLambdaInt (byte1 As Byte, byte2 As";
 //BA.debugLineNum = 136;BA.debugLine="Return Bit.Or(Bit.ShiftLeft(Bit.And(byte1,63),7),";
if (true) return anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft(anywheresoftware.b4a.keywords.Common.Bit.And(_byte1,(int) (63)),(int) (7)),anywheresoftware.b4a.keywords.Common.Bit.And(_byte2,(int) (127)));
 //BA.debugLineNum = 137;BA.debugLine="End Sub";
return 0;
}
/**
 * Extracts bits 2 to 4 of byte1, range 0 to 7. Example: 0x14 masks to 0x14 and shifts down to 5.
 */
public static int  _getstatusint(anywheresoftware.b4a.BA _ba,byte _byte1) throws Exception{
 //BA.debugLineNum = 114;BA.debugLine="Private Sub GetStatusInt (byte1 As Byte) As Int";
 //BA.debugLineNum = 115;BA.debugLine="Return Bit.ShiftRight(Bit.And(byte1,0x1c),2)";
if (true) return anywheresoftware.b4a.keywords.Common.Bit.ShiftRight(anywheresoftware.b4a.keywords.Common.Bit.And(_byte1,(int) (0x1c)),(int) (2));
 //BA.debugLineNum = 116;BA.debugLine="End Sub";
return 0;
}
/**
 * Starts in LM1 mode with expectedWords 2 and leaves lambdaStatusText empty.
 */
public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 39;BA.debugLine="Sub Process_Globals";
 //BA.debugLineNum = 42;BA.debugLine="Public expectedWords As Int";
_expectedwords = 0;
 //BA.debugLineNum = 47;BA.debugLine="Public discardData As Boolean";
_discarddata = false;
 //BA.debugLineNum = 48;BA.debugLine="Public circBuffer As CircularBuffer";
_circbuffer = new circularbuffer();
 //BA.debugLineNum = 49;BA.debugLine="Private headerHi, headerLo As Byte";
_headerhi = (byte)(0);
_headerlo = (byte)(0);
 //BA.debugLineNum = 50;BA.debugLine="Private headerWords As Int";
_headerwords = 0;
 //BA.debugLineNum = 51;BA.debugLine="Private byteHi, byteLo As Byte";
_bytehi = (byte)(0);
_bytelo = (byte)(0);
 //BA.debugLineNum = 52;BA.debugLine="Public isCommandResponse As Boolean";
_iscommandresponse = false;
 //BA.debugLineNum = 55;BA.debugLine="Public SerialProtocol As Int";
_serialprotocol = 0;
 //BA.debugLineNum = 71;BA.debugLine="SerialProtocol = PROTOCOL_LM1";
_serialprotocol = (int) (2);
 //BA.debugLineNum = 72;BA.debugLine="expectedWords = 2";
_expectedwords = (int) (2);
 //BA.debugLineNum = 74;BA.debugLine="Public lambdaStatusText() As String";
_lambdastatustext = new String[(int) (0)];
java.util.Arrays.fill(_lambdastatustext,"");
 //BA.debugLineNum = 77;BA.debugLine="Public LB1 As Float, LB2 As Float";
_lb1 = 0f;
_lb2 = 0f;
 //BA.debugLineNum = 78;BA.debugLine="Public StLB1 As String, StLB2 As String";
_stlb1 = "";
_stlb2 = "";
 //BA.debugLineNum = 82;BA.debugLine="End Sub";
return "";
}
/**
 * Decodes one sensor reading. byteHi/byteLo must hold the status word at the front of circBuffer;
 * after advance(2), the next two bytes are read as the 13-bit Dl. The status selects the scaling,
 * and because sl is masked to 0..7, every case assigns NLL.
 */
public static float  _processlambda(anywheresoftware.b4a.BA _ba) throws Exception{
int _ro = 0;
int _dl = 0;
int _sl = 0;
float _nll = 0f;
 //BA.debugLineNum = 141;BA.debugLine="Private Sub ProcessLambda As Float";
 //BA.debugLineNum = 143;BA.debugLine="Dim Ro, Dl, sl As Int";
_ro = 0;
_dl = 0;
_sl = 0;
 //BA.debugLineNum = 148;BA.debugLine="Ro = Bit.And(GetAFRInt(byteHi,byteLo),0xFF)";
_ro = anywheresoftware.b4a.keywords.Common.Bit.And(_getafrint(_ba,_bytehi,_bytelo),(int) (0xff));
 //BA.debugLineNum = 149;BA.debugLine="sl = Bit.And(GetStatusInt(byteHi),7)";
_sl = anywheresoftware.b4a.keywords.Common.Bit.And(_getstatusint(_ba,_bytehi),(int) (7));
 //BA.debugLineNum = 151;BA.debugLine="circBuffer.advance(2)  'Advance by two bytes: on";
_circbuffer._advance((int) (2));
 //BA.debugLineNum = 152;BA.debugLine="byteHi = circBuffer.read 'Get the next two bytes,";
_bytehi = _circbuffer._read();
 //BA.debugLineNum = 153;BA.debugLine="byteLo = circBuffer.read";
_bytelo = _circbuffer._read();
 //BA.debugLineNum = 155;BA.debugLine="Dl = Bit.And(GetLambdaInt(byteHi,byteLo),8191)";
_dl = anywheresoftware.b4a.keywords.Common.Bit.And(_getlambdaint(_ba,_bytehi,_bytelo),(int) (8191));
 //BA.debugLineNum = 157;BA.debugLine="Select sl";
switch (BA.switchObjectToInt(_sl,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7))) {
// Example: Dl 500 and Ro 147 give (1000/1000)*147/10 = 14.7. The division is done in floating
// point.
case 0: {
 //BA.debugLineNum = 160;BA.debugLine="NLL = Round2((Dl + 500) / 1000 * Ro / 10, 2)";
_nll = (float) (anywheresoftware.b4a.keywords.Common.Round2((float) ((float) ((_dl+500)/(double)1000)*_ro/(double)10),(int) (2)));
break;
 }
case 1: {
 //BA.debugLineNum = 163;BA.debugLine="NLL = Round2(Dl / 10, 1)";
_nll = (float) (anywheresoftware.b4a.keywords.Common.Round2(_dl/(double)10,(int) (1)));
break;
 }
// Example: Dl 0 gives 0.5, and Dl 8191 gives 8.691.
case 2: {
 //BA.debugLineNum = 165;BA.debugLine="NLL = Round2((Dl + 500) / 1000, 3)";
_nll = (float) (anywheresoftware.b4a.keywords.Common.Round2((_dl+500)/(double)1000,(int) (3)));
break;
 }
case 3: {
 //BA.debugLineNum = 168;BA.debugLine="NLL = Round2((Dl + 500) / 1000, 3)";
_nll = (float) (anywheresoftware.b4a.keywords.Common.Round2((_dl+500)/(double)1000,(int) (3)));
break;
 }
case 4: {
 //BA.debugLineNum = 170;BA.debugLine="NLL = Round2(Dl / 10, 1)";
_nll = (float) (anywheresoftware.b4a.keywords.Common.Round2(_dl/(double)10,(int) (1)));
break;
 }
case 5: {
 //BA.debugLineNum = 172;BA.debugLine="NLL = Dl";
_nll = (float) (_dl);
break;
 }
case 6: {
 //BA.debugLineNum = 174;BA.debugLine="NLL = Dl";
_nll = (float) (_dl);
break;
 }
case 7: {
 //BA.debugLineNum = 177;BA.debugLine="NLL = Round2(Dl / 10, 1)";
_nll = (float) (anywheresoftware.b4a.keywords.Common.Round2(_dl/(double)10,(int) (1)));
break;
 //BA.debugLineNum = 179;BA.debugLine="End Select";
}
}
;
 //BA.debugLineNum = 183;BA.debugLine="Log(DateTime.Now & \" : Lambda = \" & NLL)";
anywheresoftware.b4a.keywords.Common.LogImpl("320447291",BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" : Lambda = "+BA.NumberToString(_nll),0);
 //BA.debugLineNum = 185;BA.debugLine="Return NLL";
if (true) return _nll;
 //BA.debugLineNum = 187;BA.debugLine="End Sub";
return 0f;
}
/**
 * Waits until a header plus expectedWords words are buffered. processMTSChunk's result is
 * discarded. A frame longer than expected only raises expectedWords for the next call.
 */
public static String  _processmtsbuffer(anywheresoftware.b4a.BA _ba) throws Exception{
 //BA.debugLineNum = 90;BA.debugLine="Public Sub processmtsBuffer";
 //BA.debugLineNum = 92;BA.debugLine="If circBuffer.getLength >= (expectedWords+1)*2 Th";
if (_circbuffer._getlength()>=(_expectedwords+1)*2) { 
 //BA.debugLineNum = 93;BA.debugLine="processMTSChunk";
_processmtschunk(_ba);
 };
 //BA.debugLineNum = 95;BA.debugLine="End Sub";
return "";
}
/**
 * Returns -2 when no header is found, after seekToMTSHeader has dropped the scanned bytes. Returns
 * -1 when the frame is incomplete, leaving the header in the buffer, or is a command response,
 * which is dropped from the buffer.
 * Otherwise returns the bytessProcessed tally. After a data frame the whole buffer is cleared,
 * including bytes beyond the frame.
 */
public static int  _processmtschunk(anywheresoftware.b4a.BA _ba) throws Exception{
int _statusindex = 0;
int _wordsprocessed = 0;
int _bytessprocessed = 0;
// Counts lambda words in this frame only, so the first one always goes to LB1.
int _i = 0;
 //BA.debugLineNum = 100;BA.debugLine="Private Sub processMTSChunk As Int";
 //BA.debugLineNum = 102;BA.debugLine="Private statusIndex As Int";
_statusindex = 0;
 //BA.debugLineNum = 103;BA.debugLine="Dim wordsProcessed, bytessProcessed As Int";
_wordsprocessed = 0;
_bytessprocessed = 0;
 //BA.debugLineNum = 105;BA.debugLine="If seekToMTSHeader = False Then Return -2";
if (_seektomtsheader(_ba)==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return (int) (-2);};
 //BA.debugLineNum = 106;BA.debugLine="If SerialProtocol >= PROTOCOL_LM1 Then 'if this i";
if (_serialprotocol>=2) { 
 //BA.debugLineNum = 107;BA.debugLine="headerWords = Bit.And(GetAFRInt(headerHi,headerL";
_headerwords = anywheresoftware.b4a.keywords.Common.Bit.And(_getafrint(_ba,_headerhi,_headerlo),(int) (255));
 //BA.debugLineNum = 108;BA.debugLine="isCommandResponse = Bit.And(headerHi,0x10) = 0";
_iscommandresponse = anywheresoftware.b4a.keywords.Common.Bit.And(_headerhi,(int) (0x10))==0;
 }else 
{ //BA.debugLineNum = 118;BA.debugLine="Else if SerialProtocol = PROTOCOL_LC1 Then";
// LC1 frames use a fixed 7 data words and leave isCommandResponse as it was.
if (_serialprotocol==1) { 
 //BA.debugLineNum = 119;BA.debugLine="headerWords = 7";
_headerwords = (int) (7);
 }}
;
 //BA.debugLineNum = 121;BA.debugLine="expectedWords = headerWords";
_expectedwords = _headerwords;
 //BA.debugLineNum = 122;BA.debugLine="If circBuffer.getLength < (headerWords+1) * 2 The";
if (_circbuffer._getlength()<(_headerwords+1)*2) { 
 //BA.debugLineNum = 123;BA.debugLine="Return -1 'not enough data yet - return and tell";
if (true) return (int) (-1);
 }else if(_iscommandresponse) { 
// The whole response frame is buffered: it is skipped so the next call seeks the next header.
_circbuffer._advance((int) ((_headerwords+1)*2));
 //BA.debugLineNum = 125;BA.debugLine="Return -1 'not implemented - return and tell the";
if (true) return (int) (-1);
 }else {
 //BA.debugLineNum = 127;BA.debugLine="If SerialProtocol >= PROTOCOL_LM1 Then circBuffe";
if (_serialprotocol>=2) { 
// Only LM1 skips its header word here. An LC1 header matches the first lambda pattern below, so
// for LC1 the header word itself is decoded as the first lambda word.
_circbuffer._advance((int) (2));};
 //BA.debugLineNum = 130;BA.debugLine="LB1 = 0 : LB2 = 0";
_lb1 = (float) (0);
_lb2 = (float) (0);
 //BA.debugLineNum = 131;BA.debugLine="bytessProcessed = 0";
_bytessprocessed = (int) (0);
 //BA.debugLineNum = 132;BA.debugLine="Do While wordsProcessed < expectedWords";
while (_wordsprocessed<_expectedwords) {
 //BA.debugLineNum = 133;BA.debugLine="wordsProcessed = wordsProcessed + 1";
_wordsprocessed = (int) (_wordsprocessed+1);
 //BA.debugLineNum = 134;BA.debugLine="bytessProcessed = bytessProcessed + 1";
_bytessprocessed = (int) (_bytessprocessed+1);
 //BA.debugLineNum = 135;BA.debugLine="byteHi = circBuffer.peek";
_bytehi = _circbuffer._peek();
 //BA.debugLineNum = 136;BA.debugLine="byteLo = circBuffer.get(1)";
_bytelo = _circbuffer._get((int) (1));
 //BA.debugLineNum = 137;BA.debugLine="If Bit.And(byteHi,0xA2) = 0x80 And Bit.And(byte";
if (anywheresoftware.b4a.keywords.Common.Bit.And(_bytehi,(int) (0xa2))==0x80 && anywheresoftware.b4a.keywords.Common.Bit.And(_bytelo,(int) (0x80))==0) { 
 //BA.debugLineNum = 142;BA.debugLine="i = i + 1";
_i = (int) (_i+1);
 //BA.debugLineNum = 144;BA.debugLine="statusIndex = Bit.And(GetStatusInt(byteHi),7)";
_statusindex = anywheresoftware.b4a.keywords.Common.Bit.And(_getstatusint(_ba,_bytehi),(int) (7));
 //BA.debugLineNum = 145;BA.debugLine="If i Mod 2 = 0 Then";
if (_i%2==0) { 
 //BA.debugLineNum = 147;BA.debugLine="LB2 = processLambda";
_lb2 = _processlambda(_ba);
 //BA.debugLineNum = 148;BA.debugLine="stLB2 = lambdaStatustext(statusindex)";
_stlb2 = _lambdastatustext[_statusindex];
 }else {
 //BA.debugLineNum = 151;BA.debugLine="Else";
 //BA.debugLineNum = 153;BA.debugLine="LB1 = processLambda";
_lb1 = _processlambda(_ba);
 //BA.debugLineNum = 154;BA.debugLine="stLB1 = lambdaStatustext(statusindex)";
_stlb1 = _lambdastatustext[_statusindex];
 };
 //BA.debugLineNum = 157;BA.debugLine="wordsProcessed = wordsProcessed + 1";
_wordsprocessed = (int) (_wordsprocessed+1);
 //BA.debugLineNum = 158;BA.debugLine="bytessProcessed = bytessProcessed + 1";
_bytessprocessed = (int) (_bytessprocessed+1);
 //BA.debugLineNum = 161;BA.debugLine="circBuffer.advance(2)";
_circbuffer._advance((int) (2));
 }else 
{ //BA.debugLineNum = 164;BA.debugLine="Else If Bit.And(byteHi,0xE2) = 0x42 And Bit.And";
// Same decode as the branch above, except the word is not advanced past afterwards and
// bytessProcessed rises by one instead of two; wordsProcessed still rises by two.
if (anywheresoftware.b4a.keywords.Common.Bit.And(_bytehi,(int) (0xe2))==0x42 && anywheresoftware.b4a.keywords.Common.Bit.And(_bytelo,(int) (0x80))==0) { 
_i = (int) (_i+1);
_statusindex = anywheresoftware.b4a.keywords.Common.Bit.And(_getstatusint(_ba,_bytehi),(int) (7));
if (_i%2==0) { 
_lb2 = _processlambda(_ba);
_stlb2 = _lambdastatustext[_statusindex];
 }else {
_lb1 = _processlambda(_ba);
_stlb1 = _lambdastatustext[_statusindex];
 };
_wordsprocessed = (int) (_wordsprocessed+1);
 }else 
{ //BA.debugLineNum = 165;BA.debugLine="ElseIf Bit.And(byteHi,0xc0) = 0 And Bit.And(byt";
// A word with the top two bits of byteHi and bit 7 of byteLo clear is skipped as one word. Any
// other word is logged and skipped, leaving bytessProcessed unchanged. Every path raises
// wordsProcessed, so the loop ends after at most expectedWords passes.
if (anywheresoftware.b4a.keywords.Common.Bit.And(_bytehi,(int) (0xc0))==0 && anywheresoftware.b4a.keywords.Common.Bit.And(_bytelo,(int) (0x80))==0) { 
 //BA.debugLineNum = 167;BA.debugLine="circBuffer.advance(2)";
_circbuffer._advance((int) (2));
 }else {
 //BA.debugLineNum = 169;BA.debugLine="Log(\"Something very weird happened\")";
anywheresoftware.b4a.keywords.Common.LogImpl("320185189","Something very weird happened",0);
 //BA.debugLineNum = 170;BA.debugLine="bytessProcessed = bytessProcessed - 1";
_bytessprocessed = (int) (_bytessprocessed-1);
 //BA.debugLineNum = 171;BA.debugLine="circBuffer.advance(2)";
_circbuffer._advance((int) (2));
 }}};
 }
;
 //BA.debugLineNum = 175;BA.debugLine="circBuffer.clear";
_circbuffer._clear();
 };
 //BA.debugLineNum = 177;BA.debugLine="Return bytessProcessed";
if (true) return _bytessprocessed;
 //BA.debugLineNum = 179;BA.debugLine="End Sub";
return 0;
}
/**
 * Drops bytes one at a time until a header sits at the front; the header is only peeked, so it
 * stays in the buffer. LM1 needs headerHi bits 7, 5 and 1 set and headerLo bit 7 set. LC1 needs
 * headerHi bit 7 set, bits 5 and 1 clear, and headerLo bit 7 clear. With SerialProtocol 0 nothing
 * matches and the buffer is drained to under 2 bytes.
 */
public static boolean  _seektomtsheader(anywheresoftware.b4a.BA _ba) throws Exception{
boolean _foundheader = false;
 //BA.debugLineNum = 189;BA.debugLine="Private Sub seekToMTSHeader As Boolean";
 //BA.debugLineNum = 191;BA.debugLine="Private foundHeader As Boolean = False";
_foundheader = false;
 //BA.debugLineNum = 192;BA.debugLine="Do While circBuffer.getLength >= 2     'look fo";
while (_circbuffer._getlength()>=2) {
 //BA.debugLineNum = 193;BA.debugLine="headerHi = circBuffer.peek  'peek two bytes: on";
_headerhi = _circbuffer._peek();
 //BA.debugLineNum = 194;BA.debugLine="headerLo = circBuffer.get(1)";
_headerlo = _circbuffer._get((int) (1));
 //BA.debugLineNum = 195;BA.debugLine="If SerialProtocol >= PROTOCOL_LM1 Then 'if this";
if (_serialprotocol>=2) { 
 //BA.debugLineNum = 196;BA.debugLine="If Bit.And(headerHi, 0xA2) = 0xA2 And Bit.And(h";
if (anywheresoftware.b4a.keywords.Common.Bit.And(_headerhi,(int) (0xa2))==0xa2 && anywheresoftware.b4a.keywords.Common.Bit.And(_headerlo,(int) (0x80))==0x80) { 
 //BA.debugLineNum = 198;BA.debugLine="foundHeader = True";
_foundheader = anywheresoftware.b4a.keywords.Common.True;
 }}
else if(_serialprotocol==1) { 
 //BA.debugLineNum = 201;BA.debugLine="If Bit.And(headerHi,0xA2) = 0x80 And Bit.And(he";
if (anywheresoftware.b4a.keywords.Common.Bit.And(_headerhi,(int) (0xa2))==0x80 && anywheresoftware.b4a.keywords.Common.Bit.And(_headerlo,(int) (0x80))==0) { 
 //BA.debugLineNum = 203;BA.debugLine="foundHeader = True";
_foundheader = anywheresoftware.b4a.keywords.Common.True;
 }};
 //BA.debugLineNum = 207;BA.debugLine="If foundHeader Then Return True";
if (_foundheader) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;};
 //BA.debugLineNum = 208;BA.debugLine="circBuffer.advance(1)";
_circbuffer._advance((int) (1));
 }
;
 //BA.debugLineNum = 210;BA.debugLine="Return False";
if (true) return anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 211;BA.debugLine="End Sub";
return false;
}
}
