/*
 * Starts the app's screens, background services and device features, and loads saved values into
 * the shared globals module c, where every other method reads them. Start-up needs an order:
 * _initfiles copies the bundled files into internal storage, _initdb then opens the database, and
 * _fillregistrationglobals then reads data.json and the preferences row. Only after that may
 * _inittranslations and _initvr run, because both read the language code that
 * _fillregistrationglobals stores in c._language. Voice results reach _executevrcommand, which
 * maps a spoken word to a screen, and _speaknavigate flags main so that the next result is taken
 * as a destination.
 */
package es.CyveDor.glasgowcoachdrivers;

import anywheresoftware.b4a.BA;

public class appfunctions{

/**
 * Always throws, because a code module has no instance object to hand out.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}

/**
 * Single holder through which every static method reaches the other modules; its module fields
 * start null here and must be filled before any method runs.
 */
private static appfunctions mostCurrent = new appfunctions();

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public es.CyveDor.glasgowcoachdrivers.main _main = null;
public es.CyveDor.glasgowcoachdrivers.locationservice _locationservice = null;
public es.CyveDor.glasgowcoachdrivers.map _map = null;
public es.CyveDor.glasgowcoachdrivers.functions _functions = null;
public es.CyveDor.glasgowcoachdrivers.registration _registration = null;
public es.CyveDor.glasgowcoachdrivers.c _c = null;
public es.CyveDor.glasgowcoachdrivers.pushservice _pushservice = null;
public es.CyveDor.glasgowcoachdrivers.jobs _jobs = null;
public es.CyveDor.glasgowcoachdrivers.booking _booking = null;
public es.CyveDor.glasgowcoachdrivers.preferences _preferences = null;
public es.CyveDor.glasgowcoachdrivers.communications _communications = null;
public es.CyveDor.glasgowcoachdrivers.bookingrouteac _bookingrouteac = null;
public es.CyveDor.glasgowcoachdrivers.languageactivity _languageactivity = null;
/**
 * Does nothing and returns "" when _success is false. Otherwise it shows and speaks the first
 * result, then matches it in full against one word list. For example, "Jobs" lowercases to "jobs",
 * which is index 4 in the English list, and _openbookings runs. A phrase such as "open jobs", or a
 * language code other than "en" or "es", opens nothing.
 */
public static String  _executevrcommand(anywheresoftware.b4a.BA _ba,boolean _success,anywheresoftware.b4a.objects.collections.List _resultslist,anywheresoftware.b4a.objects.ActivityWrapper _activity) throws Exception{
String _vrcommand = "";
if (_success) { 
// Only the first, most likely result is used, so the list must hold at least one entry whenever
// _success is true.
_vrcommand = BA.ObjectToString(_resultslist.Get((int) (0)));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_vrcommand),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._functions._speak(_ba,mostCurrent._c._tts1,_vrcommand);
// The recognized word is matched against the command list of the current language
switch (BA.switchObjectToInt(mostCurrent._c._language[(int) (0)],"en","es")) {
case 0:
anywheresoftware.b4a.keywords.Common.Log(mostCurrent._c._language[(int) (0)]);
anywheresoftware.b4a.keywords.Common.Log(_vrcommand);
// "back" finishes only the activity that was passed in, while "hide" stops both services and ends
// the process.
switch (BA.switchObjectToInt(_vrcommand.toLowerCase(),"location","messages","message","job","jobs","navigate","preferences","preference","registration","back","hide")) {
case 0:
_openmylocation(_ba);
 break;
case 1:
case 2:
_opencommunications(_ba);
 break;
case 3:
case 4:
_openbookings(_ba);
 break;
case 5:
_speaknavigate(_ba);
 break;
case 6:
case 7:
_openpreferences(_ba);
 break;
case 8:
_openregistration(_ba);
 break;
case 9:
_activity.Finish();
 break;
case 10:
_exitapp(_ba);
 break;
}
;
 break;
case 1:
// Accented and plain spellings sit side by side, so both "atrás" and "atras" reach the same case.
switch (BA.switchObjectToInt(_vrcommand.toLowerCase(),"ubicacion","ubicación","mensajes","mensaje","trabajos","trabajo","navegar","navega","preferencias","preferencia","registro","atras","atrás","ocultar")) {
case 0:
case 1:
_openmylocation(_ba);
 break;
case 2:
case 3:
_opencommunications(_ba);
 break;
case 4:
case 5:
_openbookings(_ba);
 break;
case 6:
case 7:
_speaknavigate(_ba);
 break;
case 8:
case 9:
_openpreferences(_ba);
 break;
case 10:
_openregistration(_ba);
 break;
case 11:
case 12:
_activity.Finish();
 break;
case 13:
_exitapp(_ba);
 break;
}
;
 break;
}
;
 };
return "";
}
/**
 * Stops the push and location services and then ends the process.
 */
public static String  _exitapp(anywheresoftware.b4a.BA _ba) throws Exception{
// Passes the process-level BA when the caller has one, and _ba itself otherwise; every launcher in
// this module uses the same pattern.
anywheresoftware.b4a.keywords.Common.StopService(_ba.processBA == null ? _ba : _ba.processBA,mostCurrent._pushservice.getObject());
anywheresoftware.b4a.keywords.Common.StopService(_ba.processBA == null ? _ba : _ba.processBA,mostCurrent._locationservice.getObject());
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
/**
 * Registration values in c change only when data.json marks the device as registered, and they
 * otherwise keep their defaults. The preference values are always reloaded from the first row of
 * the preferences table.
 */
public static String  _fillregistrationglobals(anywheresoftware.b4a.BA _ba) throws Exception{
es.CyveDor.glasgowcoachdrivers.jsonfile _sjson = null;
anywheresoftware.b4a.objects.collections.List _registration_data = null;
anywheresoftware.b4a.objects.collections.Map _pref_row = null;
_sjson = new es.CyveDor.glasgowcoachdrivers.jsonfile();
_sjson._initialize(_ba.processBA == null ? _ba : _ba.processBA,"data.json");
anywheresoftware.b4a.keywords.Common.Log("Registered: "+BA.ObjectToString(_sjson._read().Get((Object)("registered"))));
// The equals test matches only an Integer equal to 1, so a stored "1" string or 1.0 double leaves
// c._registered false.
if (_sjson._read().Get((Object)("registered")).equals((Object)(1))) { 
mostCurrent._c._registered = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._c._driver_id = BA.ObjectToString(_sjson._read().Get((Object)("driverId")));
mostCurrent._c._company_id = BA.ObjectToString(_sjson._read().Get((Object)("companyId")));
mostCurrent._c._company_key = BA.ObjectToString(_sjson._read().Get((Object)("companyKey")));
mostCurrent._c._company_phone = BA.ObjectToString(_sjson._read().Get((Object)("companyPhone")));
 };
_registration_data = new anywheresoftware.b4a.objects.collections.List();
_registration_data.Initialize();
_pref_row = new anywheresoftware.b4a.objects.collections.Map();
_pref_row.Initialize();
// Needs at least one row in the preferences table, and any later rows are ignored.
_pref_row.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(mostCurrent._c._conn._getall("preferences","").Get((int) (0))));
// _getall returns every column as text, so "1" is parsed to the number 1 before _int2bool turns it
// into a boolean.
mostCurrent._c._voice_assist = mostCurrent._functions._int2bool(_ba,(int)(BA.ObjectToNumber(_pref_row.Get((Object)("voiceAssist")))));
mostCurrent._c._voice_recognition = mostCurrent._functions._int2bool(_ba,(int)(BA.ObjectToNumber(_pref_row.Get((Object)("voiceRecognition")))));
// The stored language code has the form "en_GB"
mostCurrent._c._language = anywheresoftware.b4a.keywords.Common.Regex.Split("_",BA.ObjectToString(_pref_row.Get((Object)("languageCode"))));
return "";
}
/**
 * The connection stored in c._conn is the one that every later query in the app goes through.
 */
public static String  _initdb(anywheresoftware.b4a.BA _ba) throws Exception{
es.CyveDor.glasgowcoachdrivers.conn _conn = null;
_conn = new es.CyveDor.glasgowcoachdrivers.conn();
_conn._initialize(_ba.processBA == null ? _ba : _ba.processBA);
mostCurrent._c._conn = _conn;
return "";
}
/**
 * The two translation files are copied with File.Copy on each call, and the other files go through
 * _copyinternal.
 */
public static String  _initfiles(anywheresoftware.b4a.BA _ba) throws Exception{
mostCurrent._functions._copyinternal(_ba,"data.json");
mostCurrent._functions._copyinternal(_ba,"driverPanelDb.db");
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"en_GB.json",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"en_GB.json");
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"es_ES.json",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"es_ES.json");
mostCurrent._functions._copyinternal(_ba,"back_button.png");
mostCurrent._functions._copyinternal(_ba,"trash.png");
return "";
}
public static String  _initps(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneSensors _ps1 = null;
_ps1 = new anywheresoftware.b4a.phone.Phone.PhoneSensors();
_ps1.Initialize(anywheresoftware.b4a.phone.Phone.PhoneSensors.TYPE_PROXIMITY);
mostCurrent._c._ps1 = _ps1;
// Readings from the proximity sensor arrive as events with the PS1 prefix.
mostCurrent._c._ps1.StartListening(_ba.processBA == null ? _ba : _ba.processBA,"PS1");
return "";
}
/**
 * Builds the file name from both parts of c._language: {"es","ES"} gives "es_ES.json", one of the
 * two files _initfiles copies. The parsed map then replaces c._t.
 */
public static String  _inittranslations(anywheresoftware.b4a.BA _ba) throws Exception{
es.CyveDor.glasgowcoachdrivers.jsonfile _trans_file = null;
_trans_file = new es.CyveDor.glasgowcoachdrivers.jsonfile();
_trans_file._initialize(_ba.processBA == null ? _ba : _ba.processBA,mostCurrent._c._language[(int) (0)]+"_"+mostCurrent._c._language[(int) (1)]+".json");
mostCurrent._c._t = _trans_file._read();
return "";
}
public static String  _inittts(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.obejcts.TTS _tts1 = null;
_tts1 = new anywheresoftware.b4a.obejcts.TTS();
_tts1.Initialize((_ba.processBA == null ? _ba : _ba.processBA),"TTS1");
mostCurrent._c._tts1 = _tts1;
return "";
}
/**
 * When the device has no recognizer, voice recognition is turned off and c._vr1 keeps the
 * uninitialized object set in c._process_globals.
 */
public static String  _initvr(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.phone.Phone.VoiceRecognition _vr1 = null;
_vr1 = new anywheresoftware.b4a.phone.Phone.VoiceRecognition();
if (_vr1.IsSupported()) { 
_vr1.Initialize("VR1");
mostCurrent._c._vr1 = _vr1;
// The recognizer takes only the language part, such as "en", and not the country.
mostCurrent._c._vr1.setLanguage(mostCurrent._c._language[(int) (0)]);
 }else {
mostCurrent._c._voice_recognition = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Voice recognition is not supported."),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * For "insert", the bookingId and msg from the JSON become one map entry, which is written to
 * _filename and then read back. For example, bookingId "42" with msg "hi" gives {42=hi}. "extract"
 * and any other action return null.
 */
public static anywheresoftware.b4a.objects.collections.Map  _mapfileprocessor(anywheresoftware.b4a.BA _ba,String _json,String _action,String _filename) throws Exception{
anywheresoftware.b4a.objects.collections.Map _booking_messages = null;
anywheresoftware.b4a.objects.collections.Map _result = null;
String _booking_id = "";
_booking_messages = new anywheresoftware.b4a.objects.collections.Map();
_booking_messages.Initialize();
switch (BA.switchObjectToInt(_action,"insert","extract")) {
case 0:
_booking_id = mostCurrent._functions._getjsonparam(_ba,_json,"bookingId");
_booking_messages.Put((Object)(_booking_id),(Object)(mostCurrent._functions._getjsonparam(_ba,_json,"msg")));
// WriteMap writes only this one-entry map, so the file afterwards holds just the latest booking
// message.
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_filename,_booking_messages);
_result = anywheresoftware.b4a.keywords.Common.File.ReadMap2(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_filename,_booking_messages);
return _result;
case 1:
return null;
}
;
return null;
}
/**
 * Opens the jobs screen, which the "job", "jobs", "trabajo" and "trabajos" commands reach.
 */
public static String  _openbookings(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,(Object)(mostCurrent._jobs.getObject()));
return "";
}
public static String  _opencommunications(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,(Object)(mostCurrent._communications.getObject()));
return "";
}
/**
 * Opens the map screen, which the location commands reach.
 */
public static String  _openmylocation(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,(Object)(mostCurrent._map.getObject()));
return "";
}
public static String  _openpreferences(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,(Object)(mostCurrent._preferences.getObject()));
return "";
}
public static String  _openregistration(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,(Object)(mostCurrent._registration.getObject()));
return "";
}
/**
 * ACTION_CALL places the call directly without showing the dialer, and Android allows it only when
 * the app holds the call-phone permission.
 */
public static String  _phonecall(anywheresoftware.b4a.BA _ba,String _number) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i.Initialize("android.intent.action.CALL","tel:"+_number);
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,(Object)(_i.getObject()));
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _shownavigation(anywheresoftware.b4a.BA _ba,String _destination) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _nav = null;
_nav = new anywheresoftware.b4a.objects.IntentWrapper();
// The destination is appended as given, without URI encoding.
_nav.Initialize("android.intent.action.VIEW","google.navigation:q="+_destination);
_nav.SetComponent("googlemaps");
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,(Object)(_nav.getObject()));
// Clears the flag that _speaknavigate set, so later recognition results are treated as commands
// again.
mostCurrent._main._voicetarget = "";
return "";
}
public static String  _speaknavigate(anywheresoftware.b4a.BA _ba) throws Exception{
// The next recognition result is taken as the navigation destination
mostCurrent._main._voicetarget = "askDestination";
mostCurrent._c._vr1.Listen((_ba.processBA == null ? _ba : _ba.processBA));
return "";
}
/**
 * Persists the current c._language, reloads the translations and switches both voice engines.
 * Because it calls c._vr1.setLanguage, it expects _initvr to have found a recognizer.
 */
public static String  _updatelanguage(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.collections.Map _lang_map = null;
_lang_map = new anywheresoftware.b4a.objects.collections.Map();
_lang_map.Initialize();
// Joins the two parts back into the stored form: {"es","ES"} gives "es_ES".
_lang_map.Put((Object)("languageCode"),(Object)(mostCurrent._c._language[(int) (0)]+"_"+mostCurrent._c._language[(int) (1)]));
// An empty clause leaves the UPDATE without a WHERE, so every row of preferences gets the new
// code.
mostCurrent._c._conn._updatemap("preferences",_lang_map,"");
_inittranslations(_ba);
// Speech output takes both language and country, while recognition below takes only the language.
mostCurrent._c._tts1.SetLanguage(mostCurrent._c._language[(int) (0)],mostCurrent._c._language[(int) (1)]);
mostCurrent._c._vr1.setLanguage(mostCurrent._c._language[(int) (0)]);
return "";
}
}
