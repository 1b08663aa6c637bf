/*
 * Creates, checks and versions the SQLite tables the app keeps on external storage, then reads and
 * writes per-configuration settings in them. _process_globals builds the two shared SQL handles,
 * and _baseexiste opens them, then creates or rebuilds the MAPdata, DisplayMonitor, DisplayDash,
 * param and ChampDif tables when a table is absent or its version row does not match. Seed rows
 * are built as one-entry lists of B4A Maps and sent through _insertmaps, which turns each map into
 * a parameterized INSERT inside one transaction. The _readbase* methods read param rows for
 * main._stconfig, prune duplicate keys and reseed missing keys from defaults, while the _save*
 * methods write values back through _updaterecord. The _execute* helpers turn a query result into
 * a map of the first row, a list of string arrays, or spinner items.
 */
package pelrefen.scanmM5.AllinOne;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.sql.SQL;

import java.util.Arrays;

public class utilbase {
	private static utilbase mostCurrent = new utilbase();

	public anywheresoftware.b4a.keywords.Common __c = null;
	public pelrefen.scanmM5.AllinOne.main _main = null;
	public pelrefen.scanmM5.AllinOne.updatebase _updatebase = null;
	public pelrefen.scanmM5.AllinOne.setting _setting = null;
	public pelrefen.scanmM5.AllinOne.mapgoogle _mapgoogle = null;
	public pelrefen.scanmM5.AllinOne.modutil _modutil = null;
	public pelrefen.scanmM5.AllinOne.monitor _monitor = null;
	public pelrefen.scanmM5.AllinOne.graph _graph = null;
	public pelrefen.scanmM5.AllinOne.dashboard _dashboard = null;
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
	 * Handle on ScanDTC.db. It is created empty by _process_globals and opened by _baseexiste, and
	 * every reader, saver and version check here goes through it, so both must run before any of
	 * those methods.
	 */
	public static anywheresoftware.b4a.sql.SQL _sql1 = null;
	/**
	 * Handle on ScanMAP.db, which holds only the MAPdata table. Like _sql1 it must be created by
	 * _process_globals and opened by _baseexiste before use.
	 */
	public static anywheresoftware.b4a.sql.SQL _sqlmap = null;

	/**
	 * Always throws, because the class is used only through its static members and has no wrapped
	 * object to return.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}

	//addmaps
	public static String _adddif(
			anywheresoftware.b4a.BA ba,
	SQL db,
	int id, int ordre, String cle, String name, String unit, String title,
	int rangemin, int rangemax, int rangeSampleMin,
	int rangeSampleMax, String displayed) throws Exception {
		// The list holds a single map, and _insertmaps derives the column list from the map keys
		// in insertion order. Keys such as RangeMin differ in case from the CREATE statement's
		// rangemin, which SQLite accepts because column names are case-insensitive.
		anywheresoftware.b4a.objects.collections.List data = new anywheresoftware.b4a.objects.collections.List();
		data.Initialize();
		anywheresoftware.b4a.objects.collections.Map map = new anywheresoftware.b4a.objects.collections.Map();
		map.Initialize();
		// The id is passed in and lands in ChampDif's INTEGER PRIMARY KEY, so calling this twice
		// with the same id makes that insert fail. _insertmaps catches the failure and shows it as
		// a toast instead of throwing.
		map.Put("id", id);
		map.Put("cle", cle);
		map.Put("ordre", ordre);
		map.Put("name", name);
		map.Put("unit", unit);
		map.Put("title", title);
		map.Put("RangeMin", rangemin);
		map.Put("RangeMax", rangemax);
		map.Put("RangeSampleMin", rangeSampleMin);
		map.Put("RangeSampleMax", rangeSampleMax);
		map.Put("Displayed", displayed);
		data.Add(map.getObject());
		_insertmaps(ba, db, "ChampDif", data);
		return "";
	}
	public static String _addparam(
			anywheresoftware.b4a.BA ba,
	SQL db,
	String Table, String stconfig, String typ, String cle, String valTxt, float ValNum) throws Exception {
		// No id key is put, so the param table's INTEGER PRIMARY KEY assigns a fresh id to each
		// row. The _readbase* methods later use those ids to delete duplicate keys one row at a
		// time.
		anywheresoftware.b4a.objects.collections.List data = new anywheresoftware.b4a.objects.collections.List();
		data.Initialize();
		anywheresoftware.b4a.objects.collections.Map map = new anywheresoftware.b4a.objects.collections.Map();
		map.Initialize();
		map.Put("typ", typ);
		map.Put("cle", cle);
		map.Put("valtext", valTxt);
		map.Put("valnum", ValNum);
		map.Put("stconfig", stconfig);
		data.Add(map.getObject());
		_insertmaps(ba, db, Table, data);
		return "";
	}
	public static String _addsensor(
			anywheresoftware.b4a.BA ba,
	SQL db,
	String table, int id, String cle, String name, String displayed) throws Exception {
		// The map keys must match the columns of the target table, so this works only for tables
		// laid out like DisplayMonitor (ID, cle, Name, Displayed), where Displayed holds the text
		// flags "OUI" or "NON".
		anywheresoftware.b4a.objects.collections.List data = new anywheresoftware.b4a.objects.collections.List();
		data.Initialize();
		anywheresoftware.b4a.objects.collections.Map map = new anywheresoftware.b4a.objects.collections.Map();
		map.Initialize();
		map.Put("Id", id);
		map.Put("cle", cle);
		map.Put("Name", name);
		map.Put("Displayed", displayed);
		data.Add(map.getObject());
		_insertmaps(ba, db, table, data);
		return "";
	}
	public static String _addsensordash(
			anywheresoftware.b4a.BA ba,
	SQL db,
	String table, int id, String cle, String name, int logged, int displayed, String cde) throws Exception {
			// Unlike _addsensor, logged and displayed are stored as integers here, matching the
			// INTEGER columns of DisplayDash.
			anywheresoftware.b4a.objects.collections.List data = new anywheresoftware.b4a.objects.collections.List();
			data.Initialize();
			anywheresoftware.b4a.objects.collections.Map map = new anywheresoftware.b4a.objects.collections.Map();
			map.Initialize();
			map.Put("Id", id);
			map.Put("cle", cle);
			map.Put("Name", name);
			map.Put("logged", logged);
			map.Put("Displayed", displayed);
			map.Put("cde", cde);
			data.Add(map.getObject());
			_insertmaps(ba, db, table, data);
		return "";
	}
	//addtables
	public static String _addtabledash(anywheresoftware.b4a.BA ba,
	SQL db) throws Exception {
		// Dropping first means any display or logging choices stored in DisplayDash are lost each
		// time the table is rebuilt. _baseexiste calls this on a missing table and also on a
		// version mismatch.
		db.ExecNonQuery("DROP TABLE If EXISTS DisplayDash");
		db.ExecNonQuery(
				"CREATE TABLE DisplayDash(ID INTEGER, cle TEXT,Name TEXT, logged INTEGER, displayed INTEGER, cde TEXT)");
		// Row ID 0 with cle VERSION keeps the table version in its Name column. _baseexiste reads
		// Name of the ID 0 row and rebuilds the table when it is not "3", so this value and that
		// check must change together.
		_addsensordash(ba, db, "DisplayDash", 0, "VERSION", "3", 0, 0, "");
		_addsensordash(ba, db, "DisplayDash", 1, "ALL", "All Sensors", 1, 1, "21A0");
		_addsensordash(ba, db, "DisplayDash", 2, "RPM-TPS", "RPM-TPS Only", 0, 0, "21302134");
		_addsensordash(ba, db, "DisplayDash", 3, "STATUS", "Status (Sidestand, neutral)", 1, 0, "21A6");
		_addsensordash(ba, db, "DisplayDash", 8, "VOLT", "Volt", 0, 0, "");
		_addsensordash(ba, db, "DisplayDash", 10, "ALTITUDE", "Altitude", 0, 0, "");
		_addsensordash(ba, db, "DisplayDash", 11, "LAMBDAO21", "Sensor1 O2 ECU", 0, 0, "2145");
		_addsensordash(ba, db, "DisplayDash", 12, "LAMBDAO22", "Sensor2 O2 ECU", 0, 0, "2146");
		_addsensordash(ba, db, "DisplayDash", 13, "AFRLC1", "Sensor1 Innovate", 0, 0, "");
		_addsensordash(ba, db, "DisplayDash", 14, "AFRLC2", "Sensor2 Innovate", 0, 0, "");
		_addsensordash(ba, db, "DisplayDash", 15, "SpeedECU", "Speed ECU", 0, 0, "2153");
		_addsensordash(ba, db, "DisplayDash", 16, "SpeedGPS", "Speed GPS", 0, 0, "");
		 
		return "";
	}
	public static String _addtabledif(
			anywheresoftware.b4a.BA ba,
	SQL db) throws Exception {
		// ChampDif keeps its version in the name column of row id 0, which _baseexiste compares
		// with "1". Rebuilding drops the whole table and reseeds all seventeen rows.
		db.ExecNonQuery("DROP TABLE If EXISTS ChampDif");
		db.ExecNonQuery(
				"CREATE TABLE ChampDif(id INTEGER PRIMARY KEY, ordre INTEGER, cle TEXT,name TEXT,unit TEXT,title TEXT, rangemin INTEGER, rangemax INTEGER, rangesamplemin INTEGER,rangesamplemax INTEGER, displayed TEXT)");
		// Each row gives a display range (rangemin..rangemax) and a sample range. Every seeded row
		// uses 0..4096 as its sample range, ordre 1 and displayed "NON". Only rangemin, rangemax
		// and the text fields change from row to row.
		_adddif(ba, db, 0, 1, "VERSION", "1", "unit", "title", 0, 12000, 0, 4096, "NON");
		_adddif(ba, db, 1, 1, "Time", "Time", "Time (ms)", "Time", 0, 12000, 0, 4096, "NON");
		_adddif(ba, db, 2, 1, "RPM", "RPM", "rpm", "RPM", 0, 12000, 0, 4096, "NON");
		_adddif(ba, db, 3, 1, "TPS", "TPS", "deg", "TPS", 0, 90, 0, 4096, "NON");
		_adddif(ba, db, 4, 1, "Tair", "Temp AIR", "deg", "T air", -20, 50, 0, 4096, "NON");
		_adddif(ba, db, 5, 1, "TEngine", "Temp Engine", "deg", "title", 0, 120, 0, 4096, "NON");
		_adddif(ba, db, 6, 1, "Pressure", "Pressure", "Pres", "Pressure", 900, 1100, 0, 4096, "NON");
		_adddif(ba, db, 7, 1, "Voltage", "Volt", "Volt", "Volt", 10, 15, 0, 4096, "NON");
		_adddif(ba, db, 8, 1, "Injection", "Injection", "Inj(ms)", "title", 0, 15, 0, 4096, "NON");
		_adddif(ba, db, 9, 1, "Advance", "Advance", "unit", "deg", 0, 40, 0, 4096, "NON");
		_adddif(ba, db, 10, 1, "LAMBDAO21", "Sensor1 O2 ECU", "AFRO21", "AFR", 0, 23, 0, 4096, "NON");
		_adddif(ba, db, 11, 1, "LAMBDAO22", "Sensor2 O2 ECU", "AFRO22", "AFR", 0, 23, 0, 4096, "NON");
		_adddif(ba, db, 12, 1, "AFRLC1", "Sensor1 Innovate", "LC 1", "AFR", 7, 23, 0, 4096, "NON");
		_adddif(ba, db, 13, 1, "AFRLC2","Sensor2 Innovate", "LC 2", "title", 7, 23, 0, 4096, "NON");
		_adddif(ba, db, 14, 1, "SpeedECU", "Speed ECU", "Km/h ECU", "Km/h", 0, 250, 0, 4096, "NON");
		_adddif(ba, db, 15, 1, "SpeedGPS", "Speed GPS", "KM/H GPS", "Km/h", 0, 250, 0, 4096, "NON");
		 _adddif(ba, db, 16,1, "Gear", "Gear", "-", "Gear", 0, 7, 0, 4096, "NON");
		return "";
	}
	public static String _addtablemap(
			anywheresoftware.b4a.BA ba,
	SQL db) throws Exception {
		// MAPdata lives in ScanMAP.db through _sqlmap, not in ScanDTC.db. It is created with no
		// rows, and the DROP clears any data already stored there.
		db.ExecNonQuery("DROP TABLE If EXISTS MAPdata");
		db.ExecNonQuery("CREATE TABLE MAPdata(" + "RPM INTEGER," + "TPS INTEGER," + "AFR REAL," + "INJ REAL)");
		return "";
	}
	public static String _addtablemonitor(
			anywheresoftware.b4a.BA ba,
	SQL db) throws Exception {
		// The version row (ID 0) carries "1" in Name. Of the sensor rows, IDs 1 to 8 start with
		// Displayed "OUI" and IDs 9 to 15 start with "NON".
		db.ExecNonQuery("DROP TABLE If EXISTS DisplayMonitor");
		db.ExecNonQuery(
				"CREATE TABLE DisplayMonitor(ID INTEGER PRIMARY KEY, cle TEXT,Name TEXT, Displayed TEXT)");
		_addsensor(ba, db, "DisplayMonitor", 0, "VERSION", "1", "NON");
		_addsensor(ba, db, "DisplayMonitor", 1, "RPM", "RPM", "OUI");
		_addsensor(ba, db, "DisplayMonitor", 2, "TPS", "TPS", "OUI");
		_addsensor(ba, db, "DisplayMonitor", 3, "Tair", "Temp AIR", "OUI");
		_addsensor(ba, db, "DisplayMonitor", 4, "TEngine", "Temp Engine", "OUI");
		_addsensor(ba, db, "DisplayMonitor", 5, "Pressure", "Pressure", "OUI");
		_addsensor(ba, db, "DisplayMonitor", 6, "Voltage", "Volt", "OUI");
		_addsensor(ba, db, "DisplayMonitor", 7, "Injection", "Injection", "OUI");
		_addsensor(ba, db, "DisplayMonitor", 8, "Advance", "Advance", "OUI");
		_addsensor(ba, db, "DisplayMonitor", 9, "LAMBDAO21", "Sensor1 O2 ECU", "NON");
		_addsensor(ba, db, "DisplayMonitor", 10, "LAMBDAO22", "Sensor2 O2 ECU", "NON");
		_addsensor(ba, db, "DisplayMonitor", 11, "AFRLC1", "Sensor1 Innovate", "NON");
		_addsensor(ba, db, "DisplayMonitor", 12, "AFRLC2", "Sensor2 Innovate", "NON");
		_addsensor(ba, db, "DisplayMonitor", 13, "SpeedECU", "Speed ECU", "NON");
		_addsensor(ba, db, "DisplayMonitor", 14, "SpeedGPS", "Speed GPS", "NON");
		_addsensor(ba, db, "DisplayMonitor", 15, "MotorPaP", "Stepper", "NON");
		return "";
	}
	public static String _addtableparam(
			anywheresoftware.b4a.BA ba,
	SQL db) throws Exception {
		// The version row is recognised by typ 'VERSION', and its valnum of 1 is what _baseexiste
		// checks. The other seed rows are filed under stconfig "Default". The readers query by
		// main._stconfig, so any other configuration name gets its own rows seeded on first read.
		db.ExecNonQuery("DROP TABLE If EXISTS param");
		db.ExecNonQuery(
				"CREATE TABLE param(id INTEGER PRIMARY KEY,stconfig TEXT,typ TEXT,cle TEXT,valtext TEXT, valnum REAL)");
		_addparam(ba, db, "param", "VERSION", "VERSION", "VERSION", "08/06/2015", (float) (1));
		// Gear seeds are R1 = 8 and R2..R6 = 100. _readbaseboite treats a 100 in any of the first
		// six positions as the default pattern. No R7 row is seeded here, although _readbaseboite
		// writes one when it reseeds.
		_addparam(ba, db, "param", "Default", "Gear", "R1", "0", (float) (8));
		_addparam(ba, db, "param", "Default", "Gear", "R2", "0", (float) (100));
		_addparam(ba, db, "param", "Default", "Gear", "R3", "0", (float) (100));
		_addparam(ba, db, "param", "Default", "Gear", "R4", "0", (float) (100));
		_addparam(ba, db, "param", "Default", "Gear", "R5", "0", (float) (100));
		_addparam(ba, db, "param", "Default", "Gear", "R6", "0", (float) (100));
		_addparam(ba, db, "param", "Default", "Conso", "ConsoDist", "0", (float) (0));
		_addparam(ba, db, "param", "Default", "Conso", "ConsoVolume", "0", (float) (0));
		_addparam(ba, db, "param", "Default", "Conso", "FlowRateInjector", "0", (float) (0.33));
		_addparam(ba, db, "param", "Default", "DashBoard", "Red Zone", "0", (float) (9000));
		_addparam(ba, db, "param", "Default", "BarGraph", "Lean Zone", "0", (float) (19.1));
		_addparam(ba, db, "param", "Default", "BarGraph", "Rich Zone", "0", (float) (13.2));
		_addparam(ba, db, "param", "Default", "Lambda", "Coef A", "0", (float) (1));
		_addparam(ba, db, "param", "Default", "Lambda", "Coef B", "0", (float) (0));
		_addparam(ba, db, "param", "Default", "Path GPS", "GPSTime", "0", (float) (20));
		_addparam(ba, db, "param", "Default", "Path GPS", "LineWidth", "0", (float) (8));
		return "";
	}
	public static boolean _baseexiste(anywheresoftware.b4a.BA ba) throws Exception {
		// Returns true when ScanDTC.db was already present (after checking and, if needed,
		// rebuilding its tables). Returns false when the file had to be created, and in that
		// branch no tables are created.
		String stto = "";
		String s = "";
		int i = 0;
		boolean res = true;
		 // The third argument asks SQLite to create ScanMAP.db if it is missing. This throws if
		 // _process_globals has not run, because _sqlmap would still be null.
		 _sqlmap.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanMAP.db", true);
		 stto = "SELECT count(name) FROM sqlite_master WHERE type='table' AND name ='MAPdata'";
		 s = _sqlmap.ExecQuerySingleResult(stto);
		// count(name) comes back as a string, so it is compared with the text form of zero. Any
		// other count means the table exists.
		if (s.equals(BA.NumberToString(0))) {
			anywheresoftware.b4a.keywords.Common.LogImpl("318022403", "Table does not exist", 0);
			_addtablemap(ba, _sqlmap);
		} 
		// Existence is tested before _sql1.Initialize because opening with create set to true
		// would make the file, and afterwards an old base could no longer be told apart from a new
		// one.
		if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanDTC.db")) {
			anywheresoftware.b4a.keywords.Common.LogImpl("318022408", "Base exists", 0);

			///////////////////// initialisation//////////////////////////////
			_sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanDTC.db", true);
			stto = "SELECT count(name) FROM sqlite_master WHERE type='table' AND name ='DisplayMonitor'";
			s = _sql1.ExecQuerySingleResult(stto);
			if (s.equals(BA.NumberToString(0))) {
				anywheresoftware.b4a.keywords.Common.LogImpl("318022414", "Table does not exist", 0);
				_addtablemonitor(ba, _sql1);
			} else {
				anywheresoftware.b4a.keywords.Common.LogImpl("318022418", "Table DisplayMonitor exists", 0);
			// Recreate the table if its version row is missing or outdated
				_sql1.Close();
				_sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanDTC.db", true);
				anywheresoftware.b4a.sql.SQL.CursorWrapper c2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
				// Reads the version row. No row, or a Name other than "1", drops and reseeds the
				// whole table.
				c2.setObject(_sql1.ExecQuery("SELECT ID,cle,Name,Displayed FROM DisplayMonitor WHERE Id = 0"));
				if (c2.getRowCount() == 0) {
					_addtablemonitor(ba, _sql1);
				}else {
					c2.setPosition(0);
					if (!(c2.GetString("Name")).equals("1"))
					{_addtablemonitor(ba, _sql1);}
				}
				c2.Close();
			}
				 // This check runs whatever happened to DisplayMonitor above, so each table is
				 // versioned on its own and rebuilding one leaves the others untouched.
				 stto = "SELECT count(name) FROM sqlite_master WHERE type='table' AND name ='DisplayDash'";
				s = _sql1.ExecQuerySingleResult(stto);
				if (s.equals(BA.NumberToString(0))) {
					anywheresoftware.b4a.keywords.Common.LogImpl("318022436", "Table does not exist", 0);
					_addtabledash(ba, _sql1);
				} else {
					anywheresoftware.b4a.keywords.Common.LogImpl("318022440", "Table DisplayDash exists", 0);
					// Recreate the table if its version row is missing or outdated
					_sql1.Close();
					_sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanDTC.db", true);
					anywheresoftware.b4a.sql.SQL.CursorWrapper c2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
					c2.setObject(_sql1.ExecQuery("SELECT ID,cle,Name,Displayed FROM DisplayDash WHERE Id = 0"));
					if (c2.getRowCount() == 0) {
						_addtabledash(ba, _sql1);
					}else {
						c2.setPosition(0);
						if (!(c2.GetString("Name")).equals("3"))
						{_addtabledash(ba, _sql1);}
					}
					c2.Close();
				}
			stto = "SELECT count(name) FROM sqlite_master WHERE type='table' AND name ='param'";
			s = _sql1.ExecQuerySingleResult(stto);
			if (s.equals(BA.NumberToString(0))) {
				anywheresoftware.b4a.keywords.Common.LogImpl("318022458", "Table param does not exist", 0);
				_addtableparam(ba, _sql1);
			} else {
				anywheresoftware.b4a.keywords.Common.LogImpl("318022462", "Table param exists", 0);
		// Recreate the table if its version row is missing or outdated
				_sql1.Close();
				_sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanDTC.db", true);
				anywheresoftware.b4a.sql.SQL.CursorWrapper c2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
				// The version row is looked up by typ alone, across every stconfig. Only the first
				// matching row is examined.
				stto = "SELECT * FROM param WHERE typ = 'VERSION'";
				c2.setObject(_sql1.ExecQuery(stto));
				if (c2.getRowCount() == 0) {
					_addtableparam(ba, _sql1);
				}else {
					c2.setPosition(0);
					// valnum is a REAL column read back as text, so it is parsed as a double and
					// truncated. Example: "1.0" gives 1 and keeps the table, while "2.0" gives 2
					// and rebuilds it. Text that is not a number throws NumberFormatException out
					// of this method.
					i = (int) Double.parseDouble(c2.GetString("valnum"));
				if (!((i == 1))) {
					_addtableparam(ba, _sql1);
				}
				}
				c2.Close();
			}
			stto = "SELECT count(name) FROM sqlite_master WHERE type='table' AND name ='ChampDif'";
			s = _sql1.ExecQuerySingleResult(stto);

			if (s.equals(BA.NumberToString(0))) {
				anywheresoftware.b4a.keywords.Common.LogImpl("318022481", "Table does not exist", 0);
				_addtabledif(ba, _sql1);
			} else {
				anywheresoftware.b4a.keywords.Common.LogImpl("318022485", "Table ChampDif exists", 0);
			// Recreate the table if its version row is missing or outdated
				_sql1.Close();
				_sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanDTC.db", true);
				anywheresoftware.b4a.sql.SQL.CursorWrapper c2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
				// The query names Name and Displayed, while ChampDif declares name and displayed.
				// SQLite resolves these without regard to case, and GetString("name") at the check
				// reads the same column.
				c2.setObject(_sql1.ExecQuery("SELECT ID,cle,Name,Displayed FROM ChampDif WHERE Id = 0"));
				if (c2.getRowCount() == 0) {
					_addtabledif(ba, _sql1);
				}else {
					c2.setPosition(0);
				if (!(c2.GetString("name")).equals("1")) {
					_addtabledif(ba, _sql1);
				}
				}
				c2.Close();
			}

		} else {
			anywheresoftware.b4a.keywords.Common.LogImpl("318022506", "Base does not exists", 0);
			// File.Exists with an empty file name tests the ScanM5X folder itself. The folder is
			// made first because SQLite cannot create the database file inside a directory that
			// does not exist.
			if (!(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/"+"ScanM5X",""))){
			anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X");
			}
			// Opening here creates an empty ScanDTC.db, so on the next call the file exists and
			// the table checks above run.
			_sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ScanM5X/ScanDTC.db", true);
			res = false;

		}
		return res;
	}

	public static anywheresoftware.b4a.objects.collections.Map _executemap(
			anywheresoftware.b4a.BA ba,
	SQL db,
	String query, String[] args) throws Exception {
		anywheresoftware.b4a.sql.SQL.CursorWrapper cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
		anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
		anywheresoftware.b4a.objects.collections.Map m1 = new anywheresoftware.b4a.objects.collections.Map();
		String value1 = "";
		String value2 = "";
		int icol = 0;
		// A null args array runs the query without bound parameters. Otherwise each '?' in the
		// query takes the next element of args.
		if ((args!= null)) {
			cursor.setObject(db.ExecQuery2(query, args));
		} else {
			cursor.setObject(db.ExecQuery(query));
		}
		if (cursor.getRowCount() == 0)  {
			anywheresoftware.b4a.keywords.Common.LogImpl("318808841", "No records found.", 0);
			cursor.Close();
			// An uninitialized map signals that nothing was found
			return (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(m1,
					(anywheresoftware.b4a.objects.collections.Map.MyMap) Common.Null);
		
		} else {
			// Only the first row is used, and any further rows are ignored. Every column becomes
			// an entry keyed by its lower-cased name with the value as a string. Example: "SELECT
			// ID, Name FROM DisplayMonitor WHERE Id = 3" gives {"id": "3", "name": "Temp AIR"}. If
			// two columns lower-case to the same key, the later one wins.
			m.Initialize();
			cursor.setPosition(0);
			{
				final int step2 = 1;
				final int limit2 = (int) (cursor.getColumnCount() - 1);
				for (icol = 0; icol <= limit2 ; icol += step2 ) {
					value1 = cursor.GetColumnName(icol).toLowerCase();
					value2 = cursor.GetString2(icol);
					m.Put(value1, value2);
						}
			}
			cursor.Close();
			return m;
		}
	}

	public static anywheresoftware.b4a.objects.collections.List _executememorytable(
			anywheresoftware.b4a.BA ba,
	SQL db,
	String query, String[] args, int limit) throws Exception {
		anywheresoftware.b4a.sql.SQL.CursorWrapper cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
		anywheresoftware.b4a.objects.collections.List rowCollection = new anywheresoftware.b4a.objects.collections.List();
		String[] buffer = null;
		if ((args != null)) {
			cursor.setObject(db.ExecQuery2(query, args));
		} else {
			cursor.setObject(db.ExecQuery(query));
		}
		rowCollection.Initialize();
		int count = 0;
		// A positive limit caps the row count, and zero or a negative limit means every row.
		// Example: limit 5 with 3 matching rows gives count 3; limit 2 gives 2.
		if (limit > 0) {
			count = (int) anywheresoftware.b4a.keywords.Common.Min(limit, cursor.getRowCount());}
		else {count = (int) cursor.getRowCount();};
		for (int j = 0; j <= (int) (count - 1); j++) {
			cursor.setPosition(j);
			// A new array is made for each row, so the list entries do not share storage. The
			// empty-string fill is overwritten by each column's value, and columns keep query
			// order.
			buffer = new String[(int) (cursor.getColumnCount())];
			Arrays.fill(buffer,"");
			for (int icol = 0; icol <= (int) (cursor.getColumnCount() - 1); icol++) {
				String value2 = cursor.GetString2(icol);
				buffer[(int) (icol)] = value2;
			}
			rowCollection.Add((Object) buffer);
		}

		cursor.Close();
		return rowCollection;
	}

	public static String _executespinner(
			anywheresoftware.b4a.BA ba,
	SQL db,
	String query, String[] args, int limit, anywheresoftware.b4a.objects.SpinnerWrapper spinnerwr) throws Exception {
		// The spinner is cleared first, so repeated calls replace its items instead of appending
		// to them.
		spinnerwr.Clear();
		anywheresoftware.b4a.objects.collections.List rowcollection = new anywheresoftware.b4a.objects.collections.List();
	rowcollection = 	_executememorytable(ba, db,
				query,
				args,
				limit);
		int i2 = 0;
		String value1 = "";
		String[] buffer = null;
		int count = rowcollection.getSize();
		// Only the first column of each row becomes a spinner item, so the query should put the
		// display text first. The limit passed in caps the number of items in the same way as in
		// _executememorytable.
		for (i2 = 0; i2 <= (int) (count - 1); i2++) {
			buffer = (String[]) rowcollection.Get(i2);
			value1 = buffer[0];
			spinnerwr.Add(value1);
		}
		return "";
	}

	public static String _insertmaps(
			anywheresoftware.b4a.BA ba,
	SQL db, String table, anywheresoftware.b4a.objects.collections.List data) throws Exception {
		anywheresoftware.b4a.keywords.StringBuilderWrapper sql = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
		anywheresoftware.b4a.keywords.StringBuilderWrapper columns = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
		anywheresoftware.b4a.keywords.StringBuilderWrapper values = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
		String name = "";
		Object value = null;

		// Guards against a list filled by reusing one map object, but it compares only entries 0
		// and 1. When it triggers, nothing is inserted, no transaction is opened, and the problem
		// is shown as a log line and a toast.
		if ((data.getSize() > 1 && data.Get((int) (0)).equals(data.Get((int) (1))))) {
			anywheresoftware.b4a.keywords.Common.LogImpl("318743300",
					"Same Map found twice in list. Each item in the list should include a different map object.", 0);
			anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA
					.ObjectToCharSequence(
							"Same Map found twice in list. Each item in the list should include a different map object."),
					true);
		} else {
			// Every row goes into one transaction. TransactionSuccessful is reached only if all
			// inserts succeed, so EndTransaction below either commits the whole list or rolls all
			// of it back.
			db.BeginTransaction();
			try {
				{
					final int step2 = 1;
					final int limit2 = (data.getSize() - 1);
					for (int i = 0; i <= limit2; i += step2) {
						// The builders and the argument list are reset for each row, so the maps
						// in one list may carry different keys.
						sql.Initialize();
						columns.Initialize();
						values.Initialize();
						anywheresoftware.b4a.objects.collections.List args = new anywheresoftware.b4a.objects.collections.List();
						args.Initialize();
						// The table name is pasted into the SQL inside brackets rather than bound,
						// because SQLite parameters can stand only for values. The column names
						// are handled the same way.
						sql.Append("INSERT INTO [" + table + "] (");
						anywheresoftware.b4a.objects.collections.Map curValue = new anywheresoftware.b4a.objects.collections.Map();
						curValue.setObject(
								(anywheresoftware.b4a.objects.collections.Map.MyMap) data.Get((int) (i)));
						{
							final int step7 = 1;
							final int limit7 = (int) (curValue.getSize() - 1);
							// Columns follow the map's key order. Example: the map built by
							// _addsensor for DisplayMonitor yields "INSERT INTO [DisplayMonitor]
							// ([Id], [cle], [Name], [Displayed]) VALUES (?, ?, ?, ?)" with args
							// [id, cle, name, displayed].
							for (int j = 0; j <= limit7; j += step7) {
								value = curValue.GetKeyAt((int) (j));
								name = BA.ObjectToString(value);
								value = curValue.GetValueAt((int) (j));
								if (j > 0) {
									columns.Append(", ");
									values.Append(", ");
								}
								columns.Append("[").Append(name).Append("]");
								values.Append("?");
								args.Add(value);
							}
						}
						sql.Append(columns.ToString()).Append(") VALUES (").Append(values.ToString()).Append(")");
						// Only the first statement is logged, together with the total, so
						// inserting a long list does not flood the log.
						if (i == 0) {
							anywheresoftware.b4a.keywords.Common.LogImpl("318743329", "InsertMaps (first query out of "
									+ BA.NumberToString(data.getSize()) + "): " + sql.ToString(), 0);
						}
						;
						db.ExecNonQuery2(sql.ToString(), args);
					}
				}
			// Skipped when an insert throws. The exception is stored as the last exception, shown
			// in a toast and logged, but it is not rethrown, so callers carry on and return "".
			db.TransactionSuccessful();
			} catch (Exception e) {
				(ba.processBA == null ? ba : ba.processBA).setLastException(e);anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(
						anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()), true);
				anywheresoftware.b4a.keywords.Common.LogImpl("318743335", BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)), 0);
				
			}
			// Runs on both the success and the failure path, so the transaction is always closed:
			// committed if it was marked successful, rolled back otherwise.
			db.EndTransaction();
		}
		return "";
	}

	/**
	 * Packs any number of values into an initialized B4A List, the argument form that
	 * ExecNonQuery2 expects for its '?' placeholders.
	 */
	private static anywheresoftware.b4a.objects.collections.List _sqlargs(Object... values) {
		anywheresoftware.b4a.objects.collections.List args = new anywheresoftware.b4a.objects.collections.List();
		args.Initialize();
		for (Object v : values) {
			args.Add(v);
		}
		return args;
	}

	/**
	 * Creates both handles without opening them. _baseexiste must run next to attach them to their
	 * database files.
	 */
	public static String _process_globals() throws Exception {
		_sql1 = new anywheresoftware.b4a.sql.SQL();
		_sqlmap = new anywheresoftware.b4a.sql.SQL();
		return "";
	}

	public static float[] _readbaseboite(
			anywheresoftware.b4a.BA ba) throws Exception {
		// Returns gear values in slots 1..7 of an 8-slot array, with slot 0 unused. Slot n holds
		// the value of key "Rn".
		String klcle = "";
		anywheresoftware.b4a.sql.SQL.CursorWrapper c1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
		anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
		float[] Boite = new float[8];
		boolean boxbase = false;

		int ivit;
		for (int it = 1; it <= 6; it++) {
			klcle = BA.NumberToString(it);
			// Keys R1..R6 are checked one by one for the current configuration. Sorting by valnum
			// DESC puts the row with the largest value first, and that row is the one kept.
			c1.setObject(_sql1.ExecQuery2(
					"SELECT * FROM param WHERE cle = ? AND stconfig = ? ORDER BY cle,valnum DESC", new String[]{"R" + klcle, main._stconfig}));
			
			// Duplicates: every row after position 0 is deleted by its id. The typ = 'Gear'
			// condition keeps the delete from reaching rows of another kind.
			if (c1.getRowCount() > 1) {
				{
					final int step7 = 1;
					final int limit7 = c1.getRowCount() - 1;
					for (ivit = 1; ivit <= limit7; ivit += step7) {
						c1.setPosition(ivit);
						_sql1.ExecNonQuery(
								"DELETE FROM param WHERE typ = 'Gear' AND id = " + BA.NumberToString(c1.GetInt("id")));
					}
				}
			} else if (c1.getRowCount() == 0) {
				// Raising it past 6 ends the loop after this pass. A single missing key removes
				// every Gear row of this configuration and writes R1..R7 fresh from
				// dashboard._boit[1..7].
				it = it + 9;/* sortie de boucle */
				_sql1.ExecNonQuery2("DELETE FROM param WHERE typ = 'Gear' AND stconfig = ?", _sqlargs(main._stconfig));
				_addparam(ba, _sql1, "param", main._stconfig, "Gear", "R1", "0", (float) (dashboard._boit[1]));
				_addparam(ba, _sql1, "param", main._stconfig, "Gear", "R2", "0", (float) (dashboard._boit[2]));
				_addparam(ba, _sql1, "param", main._stconfig, "Gear", "R3", "0", (float) (dashboard._boit[3]));
				_addparam(ba, _sql1, "param", main._stconfig, "Gear", "R4", "0", (float) (dashboard._boit[4]));
				_addparam(ba, _sql1, "param", main._stconfig, "Gear", "R5", "0", (float) (dashboard._boit[5]));
				_addparam(ba, _sql1, "param", main._stconfig, "Gear", "R6", "0", (float) (dashboard._boit[6]));
				_addparam(ba, _sql1, "param", main._stconfig, "Gear", "R7", "0", (float) (dashboard._boit[7]));
			}
			c1.Close();
		}
		// The cle values sort as text. With single-digit suffixes R1..R7 that order matches the
		// gear order, so row ivit fills slot ivit + 1.
		c1.setObject(_sql1.ExecQuery2("SELECT * FROM param WHERE typ = 'Gear' AND stconfig = ? ORDER BY cle", new String[]{main._stconfig}));
		if (c1.getRowCount() > 0) {
			{
				final int step2 = 1;
				final int limit2 = c1.getRowCount() - 1;
				for (ivit = 0; ivit <= limit2; ivit += step2) {
					c1.setPosition(ivit);
					m.Initialize();
					m.Put("Cle", c1.GetString("cle"));
					m.Put("valnum", c1.GetString("valnum"));
					// valnum goes through a map as a string and back to a number, so a stored 8.0
					// becomes 8f in the array.
					Boite[(int) (ivit + 1)] = (float) (BA.ObjectToNumber(m.Get("valnum")));
					// Only slots 1..6 are tested. A 100 in any of them marks the stored set as the
					// default pattern.
					if ((Boite[(int) (ivit + 1)] == 100) && (ivit < 6)) {
						boxbase = true;
					}
				}
			}
		}
		// Replaces everything read, slot 7 included, with 8 followed by six 100s. Example: stored
		// R1 = 8, R2 = 100, R3..R7 = 3 returns [0, 8, 100, 100, 100, 100, 100, 100]. The database
		// itself is not changed.
		if (boxbase) {
			Boite[1] = (float) (8);
			{
				final int step13 = 1;
				final int limit13 = 7;
				for (ivit = 2; ivit <= limit13; ivit += step13) {
					Boite[(int) (ivit)] = (float) (100);
				}
			}
		}
		c1.Close();
		return Boite;
	}
	
	/**
	 * Reads the 16 RPM breakpoints for main._stconfig. Duplicate rows are removed first, and a
	 * missing key makes all sixteen be rewritten from DefBreaks.
	 */
	public static int[] _readbasebreakrpm(
			anywheresoftware.b4a.BA ba) throws Exception {
		String klcle = "";
		anywheresoftware.b4a.sql.SQL.CursorWrapper c1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
		anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
		// DefBreaks has 17 entries so it can be indexed directly by the key number 1..16.
		int[] Breaks = new int[17];
		int[] DefBreaks = new int[]{0,1000,1500,2000,2600,3000,3600,3800,4000,4400,4800,5000,5400,5600,6800,7600,8800};

		int ivit;
		for (int it = 1; it <= 15; it++) {
			// The number is zero-padded to two digits ("BreakPRM01".."BreakPRM15") so that the
			// text ORDER BY cle used below keeps numeric order: "BreakPRM09" sorts before
			// "BreakPRM10", which an unpadded "BreakPRM9" would not.
			if (it<=9) klcle = BA.NumberToString(0)+BA.NumberToString(it);
			else klcle = BA.NumberToString(it);
			c1.setObject(_sql1.ExecQuery2(
					"SELECT * FROM param WHERE cle = ? AND stconfig = ? ORDER BY cle,valnum DESC", new String[]{"BreakPRM" + klcle, main._stconfig}));
			
			if (c1.getRowCount() > 1) {
				{
					final int step7 = 1;
					final int limit7 = c1.getRowCount() - 1;
					// Every row after the first one for a duplicated key is deleted by id, which
					// keeps the row with the largest valnum. The delete is also limited to typ
					// 'BreakPoint RPM'.
					for (ivit = 1; ivit <= limit7; ivit += step7) {
						c1.setPosition(ivit);
						anywheresoftware.b4a.keywords.Common.LogImpl("319005457", "efface: "+ BA.NumberToString(c1.GetInt("id")) + "   "+ c1.GetString("cle"), 0);
						_sql1.ExecNonQuery(
								"DELETE FROM param WHERE typ = 'BreakPoint RPM' AND id = " + BA.NumberToString(c1.GetInt("id")));
					}
				}
			} else if (c1.getRowCount() == 0) {
				// Pushes it past 15 so the loop ends after this pass. One missing breakpoint
				// rebuilds all sixteen rows for this config from DefBreaks.
				it = 20;/* sortie de boucle */
				_sql1.ExecNonQuery2("DELETE FROM param WHERE typ = 'BreakPoint RPM' AND stconfig = ?", _sqlargs(main._stconfig));
				// Writes sixteen rows (keys 01..16), while the check loop above only looks at keys
				// 01..15. DefBreaks[0] is never stored.
				for (ivit=1;ivit<=16;ivit++){
					if (ivit<=9) klcle = BA.NumberToString(0)+BA.NumberToString(ivit);
					else klcle = BA.NumberToString(ivit);
				_addparam(ba, _sql1, "param", main._stconfig, "BreakPoint RPM", "BreakPRM" + klcle, "0", (float) (DefBreaks[ivit]));
				}
			}
			c1.Close();
		}
		// Reads every RPM breakpoint row of the configuration in key order.
		c1.setObject(_sql1.ExecQuery2("SELECT * FROM param WHERE typ = 'BreakPoint RPM' AND stconfig = ? ORDER BY cle", new String[]{main._stconfig}));
		if (c1.getRowCount() > 0) {
			{
				final int step2 = 1;
				final int limit2 = c1.getRowCount() - 1;
				for (ivit = 0; ivit <= limit2; ivit += step2) {
					c1.setPosition(ivit);
					m.Initialize();
					m.Put("Cle", c1.GetString("cle"));
					m.Put("valnum", c1.GetString("valnum"));
					// Unlike the gear array, this one fills from index 0. After a fresh rebuild,
					// Breaks[0] = 1000 and Breaks[15] = 8800, Breaks[16] = 0 is left unused, and
					// DefBreaks[0] never shows up.
					Breaks[ivit+0] = (int) (BA.ObjectToNumber(m.Get("valnum")));
				}
			}
		}
		c1.Close();
		return Breaks;
	}
	
	
	public static float[] _readbasebreaktps(
			anywheresoftware.b4a.BA ba) throws Exception {
		String klcle = "";
		anywheresoftware.b4a.sql.SQL.CursorWrapper c1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
		anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
		// Float version of _readbasebreakrpm. It uses keys "BreakTPS01".."BreakTPS16" with typ
		// 'BreakPoint TPS' and follows the same steps: check keys, prune duplicates, reseed, then
		// read.
		float[] Breaks = new float[17];
		float[] DefBreaks = new float[]{0,2f,3f,4f,5f,6.8f,7.7f,9.59f,12.49f,15.27f,20.2f,24.7f,32.8f,40.3f,50f,60f,80f};

		int ivit;
		// Only keys 01..15 are checked for presence or duplicates, so a duplicated or missing
		// BreakTPS16 row is not caught here.
		for (int it = 1; it <= 15; it++) {
			if (it<=9) klcle = BA.NumberToString(0)+BA.NumberToString(it);
			else klcle = BA.NumberToString(it);
			c1.setObject(_sql1.ExecQuery2(
					"SELECT * FROM param WHERE cle = ? AND stconfig = ? ORDER BY cle,valnum DESC", new String[]{"BreakTPS" + klcle, main._stconfig}));
			
			if (c1.getRowCount() > 1) {
				{
					final int step7 = 1;
					final int limit7 = c1.getRowCount() - 1;
					for (ivit = 1; ivit <= limit7; ivit += step7) {
						c1.setPosition(ivit);
						_sql1.ExecNonQuery(
								"DELETE FROM param WHERE typ = 'BreakPoint TPS' AND id = " + BA.NumberToString(c1.GetInt("id")));
					}
				}
			} else if (c1.getRowCount() == 0) {
				// Setting it to 20 ends the check loop after this pass, because one missing key
				// rebuilds all sixteen TPS rows for this configuration.
				it = 20;/* sortie de boucle */
				_sql1.ExecNonQuery2("DELETE FROM param WHERE typ = 'BreakPoint TPS' AND stconfig = ?", _sqlargs(main._stconfig));
				// DefBreaks[1..16] are written, and DefBreaks[0] is never stored. Example: key
				// "BreakTPS05" gets 5.0 and "BreakTPS16" gets 80.0.
				for (ivit=1;ivit<=16;ivit++){
					if (ivit<=9) klcle = BA.NumberToString(0)+BA.NumberToString(ivit);
					else klcle = BA.NumberToString(ivit);
					
				_addparam(ba, _sql1, "param", main._stconfig, "BreakPoint TPS", "BreakTPS" + klcle, "0", (float) (DefBreaks[ivit]));
				}
			}
			c1.Close();
		}
		// Rows come back in zero-padded key order, so Breaks[0] holds BreakTPS01.
		c1.setObject(_sql1.ExecQuery2("SELECT * FROM param WHERE typ = 'BreakPoint TPS' AND stconfig = ? ORDER BY cle", new String[]{main._stconfig}));
		if (c1.getRowCount() > 0) {
			{
				final int step2 = 1;
				final int limit2 = c1.getRowCount() - 1;
				for (ivit = 0; ivit <= limit2; ivit += step2) {
					c1.setPosition(ivit);
					m.Initialize();
					m.Put("Cle", c1.GetString("cle"));
					m.Put("valnum", c1.GetString("valnum"));
					// Fills from index 0. After a fresh rebuild, Breaks[0] = 2 and Breaks[15] = 80.
					Breaks[ivit+0] = (float) (BA.ObjectToNumber(m.Get("valnum")));
				}
			}
		}
		c1.Close();
		return Breaks;
	}
	
	
	
	
	public static dashboard._paramdash _readbaseconso(
			anywheresoftware.b4a.BA ba) throws Exception {
		// Collects several settings of the current configuration into one _paramdash. Each key
		// must have exactly one row, and zero or several rows trigger a reseed from
		// dashboard._dashconst.
		anywheresoftware.b4a.sql.SQL.CursorWrapper c1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
		dashboard._paramdash Conso = new dashboard._paramdash();
		Conso.Initialize();

		// Fixes a zero RedZone in the shared dashboard._dashconst before it is used as a fallback
		// further down. The change stays in that shared object after this call.
		if (dashboard._dashconst.RedZone == 0) dashboard._dashconst.RedZone = 9000;
		///////// prise Conso /////////////
		c1.setObject(_sql1.ExecQuery2("SELECT * FROM param WHERE cle = 'ConsoDist' AND stconfig = ?", new String[]{main._stconfig}));
		if (c1.getRowCount() == 1) {
			c1.setPosition(0);
			// GetDouble reads valnum as a number directly, unlike the gear and breakpoint readers,
			// which go through a string.
			Conso.Distance = (c1.GetDouble("valnum"));
		}else{
			_sql1.ExecNonQuery2("DELETE FROM param WHERE typ = 'Conso' AND stconfig = ?", _sqlargs(main._stconfig));
			_addparam(ba, _sql1, "param", main._stconfig, "Conso", "ConsoDist", "0", (float) (dashboard._dashconst.Distance));
			_addparam(ba, _sql1, "param", main._stconfig, "Conso", "ConsoVolume", "0", (float) (dashboard._dashconst.Volume));
			_addparam(ba, _sql1, "param", main._stconfig, "Conso", "FlowRateInjector", "0", (float) (dashboard._dashconst.DebitInj));
		
			Conso.Distance = (dashboard._dashconst.Distance);
			Conso.Volume = (dashboard._dashconst.Volume);
			Conso.DebitInj = (dashboard._dashconst.DebitInj);
		
		}
		c1.Close();
		c1.setObject(_sql1.ExecQuery2("SELECT * FROM param WHERE cle = 'ConsoVolume' AND stconfig = ?", new String[]{main._stconfig}));
		if (c1.getRowCount() == 1) {
			c1.setPosition(0);
			Conso.Volume = (c1.GetDouble("valnum"));
		}else{
			_sql1.ExecNonQuery2("DELETE FROM param WHERE typ = 'Conso' AND stconfig = ?", _sqlargs(main._stconfig));
			_addparam(ba, _sql1, "param", main._stconfig, "Conso", "ConsoDist", "0", (float) (dashboard._dashconst.Distance));
			_addparam(ba, _sql1, "param", main._stconfig, "Conso", "ConsoVolume", "0", (float) (dashboard._dashconst.Volume));
			_addparam(ba, _sql1, "param", main._stconfig, "Conso", "FlowRateInjector", "0", (float) (dashboard._dashconst.DebitInj));
		
			Conso.Distance = (dashboard._dashconst.Distance);
			Conso.Volume = (dashboard._dashconst.Volume);
			Conso.DebitInj = (dashboard._dashconst.DebitInj);
		}
		c1.Close();
		c1.setObject(_sql1.ExecQuery2("SELECT * FROM param WHERE cle = 'FlowRateInjector' AND stconfig = ?", new String[]{main._stconfig}));
		if (c1.getRowCount() == 1) {
			c1.setPosition(0);
			Conso.DebitInj = (c1.GetDouble("valnum"));
		}else{
			_sql1.ExecNonQuery2("DELETE FROM param WHERE typ = 'Conso' AND stconfig = ?", _sqlargs(main._stconfig));
			_addparam(ba, _sql1, "param", main._stconfig, "Conso", "ConsoDist", "0", (float) (dashboard._dashconst.Distance));
			_addparam(ba, _sql1, "param", main._stconfig, "Conso", "ConsoVolume", "0", (float) (dashboard._dashconst.Volume));
			_addparam(ba, _sql1, "param", main._stconfig, "Conso", "FlowRateInjector", "0", (float) (dashboard._dashconst.DebitInj));
		
			Conso.Distance = (dashboard._dashconst.Distance);
			Conso.Volume = (dashboard._dashconst.Volume);
			Conso.DebitInj = (dashboard._dashconst.DebitInj);
		}
		// A zero injector flow rate is replaced by 0.33 in the returned object only, and the
		// stored row keeps its zero.
		if (Conso.DebitInj == 0) Conso.DebitInj = 0.33;
		c1.Close();
		// Red Zone forms a group of one: it is deleted by cle alone and rewritten under typ
		// "DashBoard".
		c1.setObject(_sql1.ExecQuery2("SELECT * FROM param WHERE cle = 'Red Zone' AND stconfig = ?", new String[]{main._stconfig}));
		if (c1.getRowCount() == 1) {
			c1.setPosition(0);
			Conso.RedZone = (c1.GetDouble("valnum"));
		}else{
			_sql1.ExecNonQuery2("DELETE FROM param WHERE cle = 'Red Zone' AND stconfig = ?", _sqlargs(main._stconfig));
			_addparam(ba, _sql1, "param", main._stconfig, "DashBoard", "Red Zone", "0", (float) (dashboard._dashconst.RedZone));
			Conso.RedZone= dashboard._dashconst.RedZone;
		}
		c1.Close();
		// A stored zero is replaced in the result only. Example: a Red Zone row holding 0 returns
		// 9000 while the row stays 0.
		if (Conso.RedZone == 0) Conso.RedZone = 9000;
		
		// Lean Zone and Rich Zone form the BarGraph group. A bad count for either one rewrites
		// both rows from _dashconst.
		c1.setObject(_sql1.ExecQuery2("SELECT * FROM param WHERE cle = 'Lean Zone' AND stconfig = ?", new String[]{main._stconfig}));
		if (c1.getRowCount() == 1) {
			c1.setPosition(0);
			Conso.AFRLean = (c1.GetDouble("valnum"));
		}else{
			_sql1.ExecNonQuery2("DELETE FROM param WHERE typ = 'BarGraph' AND stconfig = ?", _sqlargs(main._stconfig));
			_addparam(ba, _sql1, "param", main._stconfig, "BarGraph", "Lean Zone", "0", (float) (dashboard._dashconst.AFRLean));
			_addparam(ba, _sql1, "param", main._stconfig, "BarGraph", "Rich Zone", "0", (float) (dashboard._dashconst.AFRRich));
			
			Conso.AFRLean = (dashboard._dashconst.AFRLean);
			Conso.AFRRich = (dashboard._dashconst.AFRRich);
		}
		c1.Close();
		c1.setObject(_sql1.ExecQuery2("SELECT * FROM param WHERE cle = 'Rich Zone' AND stconfig = ?", new String[]{main._stconfig}));
		if (c1.getRowCount() == 1) {
			c1.setPosition(0);
			Conso.AFRRich = (c1.GetDouble("valnum"));
		}else{
			_sql1.ExecNonQuery2("DELETE FROM param WHERE typ = 'BarGraph' AND stconfig = ?", _sqlargs(main._stconfig));
			_addparam(ba, _sql1, "param", main._stconfig, "BarGraph", "Lean Zone", "0", (float) (dashboard._dashconst.AFRLean));
			_addparam(ba, _sql1, "param", main._stconfig, "BarGraph", "Rich Zone", "0", (float) (dashboard._dashconst.AFRRich));
			
			Conso.AFRLean = (dashboard._dashconst.AFRLean);
			Conso.AFRRich = (dashboard._dashconst.AFRRich);
		}
		c1.Close();
		// Zero AFR limits fall back to 19.1 (lean) and 13.2 (rich) in the result only, the same
		// values that _addtableparam seeds under "Default".
		if (Conso.AFRLean == 0) Conso.AFRLean = 19.1;
		if (Conso.AFRRich == 0) Conso.AFRRich = 13.2;
		
		
		
		// Coef A and Coef B are handled one at a time, so rewriting one leaves the other alone.
		c1.setObject(_sql1.ExecQuery2("SELECT * FROM param WHERE cle = 'Coef A' AND stconfig = ?", new String[]{main._stconfig}));
		if (c1.getRowCount() == 1) {
			c1.setPosition(0);
			Conso.CoefA = (c1.GetDouble("valnum"));
		}else{
			_sql1.ExecNonQuery2("DELETE FROM param WHERE cle = 'Coef A' AND stconfig = ?", _sqlargs(main._stconfig));
			// A zero CoefA in the shared _dashconst is changed to 1 before it is stored, so a
			// multiplier of zero is never written from here. CoefB below is stored as it is, zero
			// included.
			if (dashboard._dashconst.CoefA==0) dashboard._dashconst.CoefA = 1;
			Conso.CoefA=dashboard._dashconst.CoefA;
			
			_addparam(ba, _sql1, "param", main._stconfig, "Lambda", "Coef A", "0", (float) (dashboard._dashconst.CoefA));
		}
		c1.Close();
		
		c1.setObject(_sql1.ExecQuery2("SELECT * FROM param WHERE cle = 'Coef B' AND stconfig = ?", new String[]{main._stconfig}));
		if (c1.getRowCount() == 1) {
			c1.setPosition(0);
			Conso.CoefB = (c1.GetDouble("valnum"));
		}else{
			_sql1.ExecNonQuery2("DELETE FROM param WHERE cle = 'Coef B' AND stconfig = ?", _sqlargs(main._stconfig));
			Conso.CoefB = dashboard._dashconst.CoefB;
			_addparam(ba, _sql1, "param", main._stconfig, "Lambda", "Coef B", "0", (float) (dashboard._dashconst.CoefB));
		}
		c1.Close();
		
		// LineWidth is matched on typ as well as cle, but the delete uses cle and stconfig only,
		// so it also removes a LineWidth row filed under another typ.
		c1.setObject(_sql1.ExecQuery2("SELECT * FROM param WHERE typ = 'Path GPS' AND cle = 'LineWidth' AND stconfig = ?", new String[]{main._stconfig}));
		if (c1.getRowCount() == 1) {
			c1.setPosition(0);
			Conso.LineWidth = (c1.GetDouble("valnum"));
		}else{
			_sql1.ExecNonQuery2("DELETE FROM param WHERE cle = 'LineWidth' AND stconfig = ?", _sqlargs(main._stconfig));
			// Widths under 2 become 8 in the shared _dashconst and in the stored row. Example: a
			// width of 1 is saved and returned as 8.
			if (dashboard._dashconst.LineWidth < 2) dashboard._dashconst.LineWidth =8;
			Conso.LineWidth = dashboard._dashconst.LineWidth;
			_addparam(ba, _sql1, "param", main._stconfig, "Path GPS", "LineWidth", "0", (float) (dashboard._dashconst.LineWidth));
		}
		c1.Close();
		
		c1.setObject(_sql1.ExecQuery2("SELECT * FROM param WHERE typ = 'Path GPS' AND cle = 'GPSTime' AND stconfig = ?", new String[]{main._stconfig}));
		if (c1.getRowCount() == 1) {
			c1.setPosition(0);
			Conso.GPSTime = (c1.GetDouble("valnum"));
		}else{
			_sql1.ExecNonQuery2("DELETE FROM param WHERE cle = 'GPSTime' AND stconfig = ?", _sqlargs(main._stconfig));
			// GPSTime values under 1 become 20, both in _dashconst and in the new row.
			if (dashboard._dashconst.GPSTime < 1) dashboard._dashconst.GPSTime =20;
			Conso.GPSTime = dashboard._dashconst.GPSTime;
			_addparam(ba, _sql1, "param", main._stconfig, "Path GPS", "GPSTime", "0", (float) (dashboard._dashconst.GPSTime));
		}
		c1.Close();

		// Remove obsolete GPSDistance entries
		c1.setObject(_sql1.ExecQuery("SELECT * FROM param WHERE cle = 'GPSDistance'"));
		if (c1.getRowCount() > 0) {
			_sql1.ExecNonQuery("DELETE FROM param WHERE cle = 'GPSDistance'");
		}
		c1.Close();
		
		return Conso;
	}
	
	
	public static String _saveboitedb(
			anywheresoftware.b4a.BA ba,
	float[] boite) throws Exception {
		// Writes slots 1..7 of boite to keys R1..R7 of the current configuration, so boite needs
		// at least 8 entries. An UPDATE changes nothing where the row is missing, and running
		// _readbaseboite first creates the rows.
		int i=0;
		anywheresoftware.b4a.objects.collections.Map wherevals = new anywheresoftware.b4a.objects.collections.Map();
		{
			final int step3 = 1;
			final int limit3 = 7;
			for (i = 1; i <= limit3; i += step3) {
				wherevals.Initialize();
				wherevals.Put("stconfig", main._stconfig);
				wherevals.Put("cle", "R" + BA.NumberToString(i));
				// With stconfig put before cle, _updaterecord builds "UPDATE [param] SET [valnum]
				// = ? WHERE [stconfig] = ? AND [cle] = ?".
				_updaterecord(ba, _sql1, "param", "valnum", boite[i], wherevals);
			}
		}
		return "";}
	
		public static String _saveconsodb(
				anywheresoftware.b4a.BA ba,
		float Volume, float Distance, int RedZone) throws Exception {
			// Saves three values for the current configuration. FlowRateInjector is not written
			// here. Each update changes only rows that already exist.
			anywheresoftware.b4a.objects.collections.Map wherevals = new anywheresoftware.b4a.objects.collections.Map();
			wherevals.Initialize();
			wherevals.Put("cle", "ConsoVolume");
			wherevals.Put("stconfig", main._stconfig);
			_updaterecord(ba, _sql1, "param", "valnum", Volume, wherevals);
			// Initialize empties the map, so the next update filters on only the two keys put
			// after it and not on the previous cle.
			wherevals.Initialize();
			wherevals.Put("cle", "ConsoDist");
			wherevals.Put("stconfig", main._stconfig);
			_updaterecord(ba, _sql1, "param", "valnum", Distance, wherevals);
			wherevals.Initialize();
			wherevals.Put("cle", "Red Zone");
			wherevals.Put("stconfig", main._stconfig);
			// RedZone arrives as an int and is stored in the REAL valnum column.
			_updaterecord(ba, _sql1, "param", "valnum", RedZone, wherevals);

			return "";}
		
		public static String _savegps2kml(
				anywheresoftware.b4a.BA ba,
		float Gps2kml) throws Exception {
			// Updates only an existing GPS2KML row of the current configuration. None of the
			// seeding methods in this class inserts that key, so the row must already be there for
			// the value to change.
			anywheresoftware.b4a.objects.collections.Map wherevals = new anywheresoftware.b4a.objects.collections.Map();
			wherevals.Initialize();
			wherevals.Put("cle", "GPS2KML");
			wherevals.Put("stconfig", main._stconfig);
			_updaterecord(ba, _sql1, "param", "valnum", Gps2kml, wherevals);
			return "";}
		
		
	public static boolean _tabledtcexist(
			anywheresoftware.b4a.BA ba,
	String tto) throws Exception {
		// Returns true only when DTCTable exists and its first row with code 'P0000' has an Erreur
		// equal to tto. A missing table, a missing row or a different text all give false.
		anywheresoftware.b4a.sql.SQL.CursorWrapper c2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
		String stto = "", s = "";
		boolean stat = true;
		stat = true;
		stto = "SELECT count(name) FROM sqlite_master WHERE type='table' AND name ='DTCTable'";
		s = _sql1.ExecQuerySingleResult(stto);
		if (!(s.equals(BA.NumberToString(0)))) {
			c2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
			// LIKE without wildcards matches the code as a whole string, and in SQLite it ignores
			// ASCII case. Only the first matching row is compared.
			c2.setObject(_sql1.ExecQuery("SELECT Name,Erreur FROM DTCTable WHERE code LIKE 'P0000'"));
			if (c2.getRowCount() > 0)  {
				c2.setPosition(0);
				if (!((c2.GetString("Erreur")).equals(tto))) {
					stat = false;

				}
			}else
				stat = false;
			c2.Close();
		}else
			stat = false;
		return stat;
	}
	public static String _updaterecord(
			anywheresoftware.b4a.BA ba,
	SQL db, String tablename, String fieldName, Object val,
			anywheresoftware.b4a.objects.collections.Map wherevals) throws Exception {
		// Sets one column to val on every row that matches all the key = value pairs in wherevals,
		// joined with AND.
		Object value = null;
		// An empty map only logs and returns, because an UPDATE without a WHERE clause would
		// change every row of the table.
		if (wherevals.getSize() == 0) {
			anywheresoftware.b4a.keywords.Common.LogImpl("318677766", "WhereFieldEquals map empty!", 0);
		} else {
			anywheresoftware.b4a.keywords.StringBuilderWrapper sql = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
			sql.Initialize();
			// The table and field names go into the SQL text inside brackets, because placeholders
			// can bind only values. val is bound to the first '?'.
			sql.Append("UPDATE [").Append(tablename).Append("] SET [").Append(fieldName).Append("] = ? WHERE ");
			anywheresoftware.b4a.objects.collections.List args = new anywheresoftware.b4a.objects.collections.List();
			args.Initialize();
			// val is added first and the where values follow in key order, matching the order of
			// the placeholders. Example: val 8 with {stconfig: "Default", cle: "R1"} binds [8,
			// "Default", "R1"].
			args.Add(val);
			{
				final int step2 = 1;
				final int limit2 = (int) (wherevals.getSize() - 1);
				for (int i = 0; i <= limit2; i += step2) {
					if (i > 0) {
						sql.Append(" AND ");
					}
					sql.Append("[").Append(BA.ObjectToString(wherevals.GetKeyAt((int) (i)))).Append("] = ?");
					value = wherevals.GetValueAt((int) (i));
					args.Add(value);
				}
			}
			// Unlike _insertmaps this runs without a transaction or catch block, so a failing
			// statement throws to the caller.
			db.ExecNonQuery2(sql.ToString(), args);
		}
		return "";
	}
}
