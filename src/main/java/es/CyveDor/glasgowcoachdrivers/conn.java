/*
 * Wraps one SQLite file in internal storage and builds SQL text from a table name, a map and a
 * clause supplied by the caller. _initialize must run first: it sets up the BA, which runs
 * _class_globals to create _msql, and then opens driverPanelDb.db, creating the file if it is
 * missing. Reads return a list of maps whose values are all strings. Inserts and updates bind the
 * map values as arguments, while keys and table names go into the query text.
 */
package es.CyveDor.glasgowcoachdrivers;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class conn extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Cache of the sub lookup table, loaded once by the first instance and reused by every later
     * one.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only once per instance, then runs _class_globals, by reflection in shell mode
     * and through raiseEvent otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "es.CyveDor.glasgowcoachdrivers.conn");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
             
        }
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", es.CyveDor.glasgowcoachdrivers.conn.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.sql.SQL _msql = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public es.CyveDor.glasgowcoachdrivers.main _main = null;
public es.CyveDor.glasgowcoachdrivers.locationservice _locationservice = null;
public es.CyveDor.glasgowcoachdrivers.map _map = null;
public es.CyveDor.glasgowcoachdrivers.functions _functions = null;
public es.CyveDor.glasgowcoachdrivers.registration _registration = null;
public es.CyveDor.glasgowcoachdrivers.c _c = null;
public es.CyveDor.glasgowcoachdrivers.pushservice _pushservice = null;
public es.CyveDor.glasgowcoachdrivers.appfunctions _appfunctions = null;
public es.CyveDor.glasgowcoachdrivers.jobs _jobs = null;
public es.CyveDor.glasgowcoachdrivers.booking _booking = null;
public es.CyveDor.glasgowcoachdrivers.preferences _preferences = null;
public es.CyveDor.glasgowcoachdrivers.communications _communications = null;
public es.CyveDor.glasgowcoachdrivers.bookingrouteac _bookingrouteac = null;
public es.CyveDor.glasgowcoachdrivers.languageactivity _languageactivity = null;
public String  _class_globals() throws Exception{
_msql = new anywheresoftware.b4a.sql.SQL();
return "";
}
/**
 * A space is inserted before _where, so "" deletes every row and "WHERE id = 1" deletes one.
 */
public String  _delete(String _table,String _where) throws Exception{
String _deletequery = "";
_deletequery = "";
// The second argument is the complete clause following the table name
_deletequery = "DELETE from "+_table+" "+_where;
anywheresoftware.b4a.keywords.Common.Log(_deletequery);
_msql.ExecNonQuery(_deletequery);
return "";
}
/**
 * _where is joined to the table name with no space, so it must start with one, for example " WHERE
 * id = 1". An empty string returns every row.
 */
public anywheresoftware.b4a.objects.collections.List  _getall(String _table,String _where) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.List _rows = null;
String _selectquery = "";
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_m = new anywheresoftware.b4a.objects.collections.Map();
_rows = new anywheresoftware.b4a.objects.collections.List();
_selectquery = "";
_selectquery = "SELECT * from "+_table+_where;
anywheresoftware.b4a.keywords.Common.Log(_selectquery);
_rows.Initialize();
_cursor.setObject(_msql.ExecQuery(_selectquery));
// Each row becomes a map of column name to string value
{
final int step3 = 1;
// With zero rows the limit is -1, the loop never runs, and an empty list is returned.
final int limit3 = (int) (_cursor.getRowCount()-1);
for (int i = (int) (0); (step3 > 0 && i <= limit3) || (step3 < 0 && i >= limit3); i = ((int)(0 + i + step3)) ) {
_cursor.setPosition(i);
// Initialize gives the wrapper a fresh inner map, so each row added below is a separate map
// object.
_m.Initialize();
{
final int step5 = 1;
final int limit5 = (int) (_cursor.getColumnCount()-1);
for (int j = (int) (0); (step5 > 0 && j <= limit5) || (step5 < 0 && j >= limit5); j = ((int)(0 + j + step5)) ) {
final String _colname = _cursor.GetColumnName(j);
// GetString reads every column as text, so a stored 1 comes back as "1".
_m.Put((Object)(_colname),(Object)(_cursor.GetString(_colname)));
anywheresoftware.b4a.keywords.Common.Log("colname: "+_colname+"  -->  value: "+_cursor.GetString(_colname));
 }
};
_rows.Add((Object)(_m.getObject()));
 }
};
// The cursor is closed only after every row has been copied out into maps.
_cursor.Close();
return _rows;
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// True makes SQLite create the file when it does not exist yet.
_msql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"driverPanelDb.db",anywheresoftware.b4a.keywords.Common.True);
return "";
}
public anywheresoftware.b4a.sql.SQL.CursorWrapper  _insertjson(String _table,String _json) throws Exception{
// Parses the JSON into a map and inserts it as one row through _insertmap.
return _insertmap(_table,_functions._parsejson2map(getActivityBA(),_json));
}
/**
 * For {a=1, b=x} it builds INSERT INTO t ('a','b') VALUES (?,?) with the arguments ["1","x"].
 * Single quotes in keys are doubled. The returned cursor is a new wrapper and holds no query
 * result.
 */
public anywheresoftware.b4a.sql.SQL.CursorWrapper  _insertmap(String _table,anywheresoftware.b4a.objects.collections.Map _m) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _result = null;
int _i = 0;
String _placeholders = "";
anywheresoftware.b4a.objects.collections.List _values = null;
String _key = "";
String _insertquery = "";
_result = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_i = 0;
_insertquery = "";
_placeholders = "";
_key = "";
_values = new anywheresoftware.b4a.objects.collections.List();
_values.Initialize();
{
final int step7 = 1;
final int limit7 = (int) (_m.getSize()-1);
for (_i = (int) (0) ; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
// The last key gets no "','" separator, so the quotes that wrap the list close it correctly.
if (_i==_m.getSize()-1) { 
_key = _key+BA.ObjectToString(_m.GetKeyAt(_i)).replace("'","''");
_placeholders = _placeholders+"?";
 }else {
_key = _key+BA.ObjectToString(_m.GetKeyAt(_i)).replace("'","''")+"','";
_placeholders = _placeholders+"?,";
 };
// Every value is bound as a string, whatever its type in the map.
_values.Add((Object)(BA.ObjectToString(_m.GetValueAt(_i))));
 }
};
// Values are bound as statement arguments
_insertquery = "INSERT INTO "+_table+" ('"+_key+"') VALUES ("+_placeholders+")";
anywheresoftware.b4a.keywords.Common.Log(_insertquery);
_msql.ExecNonQuery2(_insertquery,_values);
return _result;
}
/**
 * For {languageCode="es_ES"} and an empty clause it builds UPDATE preferences SET "languageCode" =
 * ? with ["es_ES"]. A non-empty _where is appended with no space, so it must begin with one, as in
 * " WHERE id = 1".
 */
public anywheresoftware.b4a.sql.SQL.CursorWrapper  _updatemap(String _table,anywheresoftware.b4a.objects.collections.Map _m,String _where) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _result = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.List _values = null;
String _key = "";
String _updatequery = "";
_result = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_i = 0;
_updatequery = "";
_key = "";
_values = new anywheresoftware.b4a.objects.collections.List();
_values.Initialize();
{
final int step7 = 1;
final int limit7 = (int) (_m.getSize()-1);
for (_i = (int) (0) ; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
if (_i==_m.getSize()-1) { 
// Keys are wrapped in double quotes, and any double quote inside a key is doubled.
_key = _key+"\""+BA.ObjectToString(_m.GetKeyAt(_i)).replace("\"","\"\"")+"\" = ?";
 }else {
_key = _key+"\""+BA.ObjectToString(_m.GetKeyAt(_i)).replace("\"","\"\"")+"\" = ?, ";
 };
_values.Add((Object)(BA.ObjectToString(_m.GetValueAt(_i))));
 }
};
// Values are bound as statement arguments; the last argument is the clause appended after SET
_updatequery = "UPDATE "+_table+" SET "+_key+_where;
anywheresoftware.b4a.keywords.Common.Log(_updatequery);
_msql.ExecNonQuery2(_updatequery,_values);
return _result;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
