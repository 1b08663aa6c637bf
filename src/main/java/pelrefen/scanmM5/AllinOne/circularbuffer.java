/*
 * Holds a fixed-capacity byte ring buffer of 500 bytes: _write appends at the end index, and
 * _read, _peek and _advance consume from the start index. A wrap flag on each index flips every
 * time that index rolls over to 0, which lets equal indices mean either empty or full. _getlength,
 * _isempty and _isfull read these flags, and _get and _set use them for random access relative to
 * the oldest byte. When full, a write drops the oldest byte rather than failing.
 */
package pelrefen.scanmM5.AllinOne;

import anywheresoftware.b4a.BA;

import java.lang.reflect.InvocationTargetException;

public class circularbuffer extends
        anywheresoftware.b4a.B4AClass.ImplB4AClass implements
        anywheresoftware.b4a.BA.SubDelegator {

    /**
     * Shared by all instances; filled from the first instance's class the first time any instance
     * initializes.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

    public anywheresoftware.b4a.keywords.Common __c = null;
    public byte[] _circbuffer = null;
    /**
     * Capacity used for wrapping. It is 0 after _class_globals and becomes 500 only when
     * _initialize finishes.
     */
    public int _buffersize = 0;
    public int _startindex = 0;
    public int _endindex = 0;
    // Wrap flags: start and end differ in wrap count when these differ
    public boolean _s_msb = false;
    public boolean _e_msb = false;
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
    public pelrefen.scanmM5.AllinOne.modgps _modgps = null;
    public pelrefen.scanmM5.AllinOne.servicegps _servicegps = null;
    public pelrefen.scanmM5.AllinOne.httputils2service _httputils2service = null;

    private void innerInitialize(anywheresoftware.b4a.BA _ba)
            throws IllegalArgumentException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        if (ba == null) {
            // The BA context is created once per instance, so repeated initialization reuses it.
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "pelrefen.scanmM5.AllinOne.circularbuffer");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        // Either path runs _class_globals, which reallocates the array and zeroes the indices
        // before _initialize sets the capacity.
        if (anywheresoftware.b4a.BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", circularbuffer.class).invoke(this, new Object[]{null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Discards n bytes by stepping the start index n times, so each step gets _incrstart's wrap
     * and flag handling.
     */
    public String _advance(int _n) throws Exception {
        for (int _i = 1; _i <= _n; _i++) {
            _incrstart();
        }
        return "";
    }

    /**
     * Copies b[l..u] inclusive and reports 0 if everything fit, 1 if older bytes were overwritten,
     * or 2 if the input alone exceeds capacity. For example, with 490 bytes stored and 20
     * appended, free space is 10, so the result is 1 and the 10 oldest bytes are lost.
     */
    public int _appendbuffer(byte[] _b, int _l, int _u) throws Exception {
        int _overflow = 0;
        // The overflow level is computed before writing, because the writes themselves change
        // _getlength.
        if (((_u - _l + 1) > (_getbufferwidth() - _getlength()))) {
            _overflow = 1;
            if (((_u - _l + 1) > _getbufferwidth())) {
                _overflow = 2;
            }
        }
        for (int _i = _l; _i <= _u; _i++) {
            _write(_b[_i]);
        }
        return _overflow;
    }

    public String _class_globals() throws Exception {
        _circbuffer = new byte[(int) (0 + 500)];
        _buffersize = 0;
        _startindex = 0;
        _endindex = 0;
        _s_msb = false;
        _e_msb = false;
        return "";
    }

    public String _clear() throws Exception {
        _startindex = _endindex;
        _s_msb = _e_msb;
        return "";
    }

    /**
     * Reads the n-th byte counted from the oldest without consuming it. An index past the stored
     * length yields 1 rather than an exception.
     */
    public byte _get(int _n) throws Exception {
        if (_n > _getlength() - 1) {
            return 1;
        } else {
            _n = _startindex + _n;
            // Wraps past the array end, for example start 498 and n 3 give 501 % 500 = 1.
            if ((_n > _buffersize - 1)) {
                _n = _n % _circbuffer.length;
            }
            return _circbuffer[_n];
        }
    }

    public int _getbufferwidth() throws Exception {
        return _buffersize;
    }

    public int _getlength() throws Exception {
        // When the wrap flags differ, the end is counted one lap ahead. For example, start 498 and
        // end 2 give 2 + 500 - 498 = 4.
        return (int) (((_s_msb == _e_msb) ? (_endindex) : (_endindex + _buffersize)) - _startindex);
    }

    public String _incrend() throws Exception {
        _endindex += 1;
        // Rolling over flips the end flag, so the end index is marked one lap ahead of the start
        // index.
        if ((_endindex == _buffersize)) {
            _e_msb = anywheresoftware.b4a.keywords.Common.Not(_e_msb);
            _endindex = 0;
        }
        return "";
    }

    public String _incrstart() throws Exception {
        _startindex = (int) (_startindex + 1);
        if ((_startindex == _buffersize)) {
            _s_msb = anywheresoftware.b4a.keywords.Common.Not(_s_msb);
            _startindex = (int) (0);
        }
        return "";
    }

    public String _initialize(anywheresoftware.b4a.BA _ba) throws Exception {
        innerInitialize(_ba);
        _startindex = (int) (0);
        _endindex = (int) (0);
        _s_msb = false;
        _e_msb = false;
        _buffersize = (int) (500);
        return "";
    }

    public boolean _isempty() throws Exception {
        // Equal indices with equal flags mean the end has not lapped the start.
        return ((_startindex == _endindex) && (_s_msb == _e_msb));
    }

    public boolean _isfull() throws Exception {
        return ((_startindex == _endindex) && (_s_msb != _e_msb));
    }

    /**
     * Returns 0 when empty, so a stored zero and an empty buffer look the same; _isempty tells
     * them apart.
     */
    public byte _peek() throws Exception {
        if (_isempty()) {
            return (byte) (0);
        } else {
            return _circbuffer[_startindex];
        }
    }

    public byte _read() throws Exception {
        int _cur_index = 0;
        _cur_index = 0;
        if (_isempty()) {
            return (byte) (0);
        } else {
            // The index is saved first because _incrstart may reset the start to 0.
            _cur_index = _startindex;
            _incrstart();
            return _circbuffer[_cur_index];
        }
    }

    /**
     * Overwrites the i-th stored byte relative to the oldest, with the same wrapping as _get. An
     * out-of-range index changes nothing.
     */
    public String _set(int _i, byte _b) throws Exception {
        int _n = 0;
        _n = 0;
        if (_i > _getlength() - 1) {
        } else {
            _n = (int) (_startindex + _i);
            if ((_n > _buffersize - 1)) {
                _n = (int) (_n % _circbuffer.length);
            }
            _circbuffer[_n] = _b;
        }
        return "";
    }

    public String _write(byte _dataword) throws Exception {
        _circbuffer[_endindex] = _dataword;
        // When full, drop the oldest byte
        if (_isfull()) {
            _incrstart();
        }
        _incrend();
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {

        // Records the sender, then reports every sub name as not found, so no sub is dispatched
        // through this path.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
