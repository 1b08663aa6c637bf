/*
 * Supplies the next command in two initialization sequences. One is a fixed ELM command list set
 * in _initialize and stepped by a counter in _nextcdeelm. The other is an ECU command list loaded
 * by _setcdeecu and advanced by matching the last reply in _nextcdeecu. _gettruecde checks whether
 * a reply starts with a known ECU command. _setcdeecu must run with at least one entry before
 * _nextcdeecu is called.
 */
package pelrefen.scanmM5.AllinOne;

import anywheresoftware.b4a.BA;

import java.lang.reflect.InvocationTargetException;

public class clsinitelm extends
        anywheresoftware.b4a.B4AClass.ImplB4AClass implements
        anywheresoftware.b4a.BA.SubDelegator {

    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

    public anywheresoftware.b4a.keywords.Common __c = null;
    public String[] _tcdeelm = null;
    public String[] _tcdeecu = null;
    public String _listcde = "";
    /**
     * Index into _tcdeelm of the last ELM command returned; it persists between calls to
     * _nextcdeelm.
     */
    public int _lastelm = 0;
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
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "pelrefen.scanmM5.AllinOne.clsinitelm");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        if (anywheresoftware.b4a.BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", clsinitelm.class).invoke(this, new Object[]{null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _tcdeelm = new String[(int) (0)];
        java.util.Arrays.fill(_tcdeelm, "");
        _tcdeecu = new String[(int) (0)];
        java.util.Arrays.fill(_tcdeecu, "");
        _listcde = "";
        _lastelm = 0;
        return "";
    }

    /**
     * Matches exactly on four characters, so ECU list entries of any other length never match.
     */
    public boolean _gettruecde(String _tmpcde) throws Exception {
        int _i = 0;
        if (_tmpcde.length() < 4) {
            return false;
        }
        // Only the first four characters identify the command
        _tmpcde = _tmpcde.substring((int) (0), (int) (4));
        {
            final int step3 = 1;
            final int limit3 = (int) (_tcdeecu.length - 1);
            _i = (int) (0);
            for (; _i <= limit3; _i = _i + step3) {
                if ((_tcdeecu[_i]).equals(_tmpcde)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String _initialize(anywheresoftware.b4a.BA _ba) throws Exception {
        innerInitialize(_ba);
        // Nine commands at indices 0 to 8. _nextcdeelm never returns index 0, because a reset
        // restarts at index 1.
        _tcdeelm = anywheresoftware.b4a.keywords.Common.Regex.Split(",", "ATZ,ATE1,ATL0,ATAL,ATS0,ATSPA5,ATST0E,ATAT,2130");
        return "";
    }

    /**
     * Finds the first list entry contained in the reply and returns the entry after it. A match on
     * the last entry, or no match at all, returns the first entry, so the sequence cycles.
     */
    public String _nextcdeecu(String _substr) throws Exception {
        int _i = 0;
        // The last entry is checked first so that the i + 1 lookup below never runs past the end.
        // With the empty array left by _class_globals, this index is -1 and throws.
        if (_substr.contains(_tcdeecu[(int) (_tcdeecu.length - 1)])) {
            return _tcdeecu[(int) (0)];
        } else {
            {
                final int step3 = 1;
                final int limit3 = (int) (_tcdeecu.length - 2);
                _i = (int) (0);
                for (; _i <= limit3; _i = _i + step3) {
                    if (_substr.contains(_tcdeecu[_i])) {
                        return _tcdeecu[(int) (_i + 1)];
                    }
                }
            }
            return _tcdeecu[(int) (0)];
        }
    }

    // Returns the next ELM init command not yet sent
    public String _nextcdeelm(String _compare, int _typelm) throws Exception {
        String _thecde = "";
        _thecde = _tcdeelm[(int) (1)];
        int _lastindice = 0;
        _lastindice = (int) (_tcdeelm.length - 1);
        // A reply containing "ELM" restarts the sequence at index 1 ("ATE1"); any other reply
        // moves to the next index.
        if (_compare.contains("ELM")) {
            _lastelm = (int) (1);
        } else {
            _lastelm = (int) (_lastelm + 1);
        }
        // The counter keeps growing past 8, and every later call returns "2130", the same as index
        // 8.
        if (_lastelm > _lastindice) {
            _thecde = "2130";
        } else {
            _thecde = _tcdeelm[_lastelm];
        }
        // The list entry "ATAT" is sent as "ATAT2" when typelm is 1, and as "ATAT1" for any other
        // value.
        if (_thecde.contains("ATAT")) {
            if (_typelm == 1) {
                _thecde = "ATAT2";
            } else {
                _thecde = "ATAT1";
            }
        }
        // The 100 ms pause blocks the calling thread before the command is returned.
        _wait((int) (100));
        anywheresoftware.b4a.keywords.Common.LogImpl("327656224", "send : " + _thecde, 0);
        return _thecde;
    }

    public String _setcdeecu(String _strinit) throws Exception {
        // The raw string is kept in _listcde alongside the split array.
        _tcdeecu = anywheresoftware.b4a.keywords.Common.Regex.Split(",", _strinit);
        _listcde = _strinit;
        return "";
    }

    /**
     * Spins on the clock until the given milliseconds have passed, keeping the thread busy instead
     * of yielding; a value of 0 or less returns at once.
     */
    public String _wait(int _mywait) throws Exception {
        long _endtime = 0L;
        _endtime = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow() + _mywait * anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMillisecond);
        // Busy-wait until the delay in milliseconds has elapsed
        while (anywheresoftware.b4a.keywords.Common.DateTime.getNow() < _endtime) {
        }
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {

        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
