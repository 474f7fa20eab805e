/*
 * Holds the globals shared by the app's modules: server addresses and ports, list sizes and
 * colours, registration ids, the database connection, the voice and sensor objects, and the
 * language with its translation map. _process_globals first resets each field and then assigns the
 * configured values, so for a field set twice the later value wins. appfunctions later overwrites
 * the registration, preference, language, translation and device fields at run time.
 */
package es.CyveDor.glasgowcoachdrivers;

import anywheresoftware.b4a.BA;

public class c{

private static c mostCurrent = new c();
public static String _product_version = "";
public static String _mode = "";
public static int _udp_port = 0;
public static String _server = "";
public static String _tcp_server = "";
public static String _udp_server = "";
public static String _server_functions_file = "";
public static int _tcp_port = 0;
public static String _device_board_password = "";
public static String _gcm_register_url = "";
public static String _gcm_sender_id = "";
/**
 * Sizes and colours are kept as decimal strings and must be parsed back into numbers before use.
 */
public static String _comlistitemtextsize1 = "";
public static String _comlistitemtextsize2 = "";
public static String _comlistitemsize = "";
public static String _inboxbuttoncolor = "";
public static String _outboxbuttoncolor = "";
/**
 * Filled from data.json by appfunctions._fillregistrationglobals, and only when the file marks the
 * device as registered.
 */
public static boolean _registered = false;
public static String _company_id = "";
public static String _driver_id = "";
public static String _company_key = "";
public static String _company_phone = "";
public static es.CyveDor.glasgowcoachdrivers.conn _conn = null;
public static boolean _voice_assist = false;
public static boolean _voice_recognition = false;
/**
 * Holds two slots, language then country, such as {"en","GB"}, and both stay empty strings until
 * the preferences are loaded.
 */
public static String[] _language = null;
public static anywheresoftware.b4a.obejcts.TTS _tts1 = null;
public static anywheresoftware.b4a.phone.Phone.VoiceRecognition _vr1 = null;
public static anywheresoftware.b4a.phone.Phone.PhoneSensors _ps1 = null;
public static String _source_activity = "";
/**
 * Translation strings read from the language JSON file that matches _language.
 */
public static anywheresoftware.b4a.objects.collections.Map _t = null;
public static anywheresoftware.b4a.phone.Phone.PhoneSms _phonesms = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public es.CyveDor.glasgowcoachdrivers.main _main = null;
public es.CyveDor.glasgowcoachdrivers.locationservice _locationservice = null;
public es.CyveDor.glasgowcoachdrivers.map _map = null;
public es.CyveDor.glasgowcoachdrivers.functions _functions = null;
public es.CyveDor.glasgowcoachdrivers.registration _registration = null;
public es.CyveDor.glasgowcoachdrivers.pushservice _pushservice = null;
public es.CyveDor.glasgowcoachdrivers.appfunctions _appfunctions = null;
public es.CyveDor.glasgowcoachdrivers.jobs _jobs = null;
public es.CyveDor.glasgowcoachdrivers.booking _booking = null;
public es.CyveDor.glasgowcoachdrivers.preferences _preferences = null;
public es.CyveDor.glasgowcoachdrivers.communications _communications = null;
public es.CyveDor.glasgowcoachdrivers.bookingrouteac _bookingrouteac = null;
public es.CyveDor.glasgowcoachdrivers.languageactivity _languageactivity = null;

public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}

/**
 * Must run before any other module reads these fields, because every object field is null until it
 * is created here.
 */
public static String  _process_globals() throws Exception{
_conn = new es.CyveDor.glasgowcoachdrivers.conn();
_voice_assist = false;
_voice_recognition = false;
_language = new String[(int) (2)];
java.util.Arrays.fill(_language,"");
_tts1 = new anywheresoftware.b4a.obejcts.TTS();
_vr1 = new anywheresoftware.b4a.phone.Phone.VoiceRecognition();
_ps1 = new anywheresoftware.b4a.phone.Phone.PhoneSensors();
_source_activity = "";
_product_version = "";
_mode = "";
_server = "";
_tcp_server = "";
_udp_server = "";
_server_functions_file = "";
_udp_port = 0;
_tcp_port = 0;
_device_board_password = "";
_gcm_register_url = "";
_gcm_sender_id = "";
_comlistitemtextsize1 = "";
_comlistitemtextsize2 = "";
_comlistitemsize = "";
_inboxbuttoncolor = "";
_outboxbuttoncolor = "";
_registered = false;
_company_id = "";
_driver_id = "";
_company_key = "";
_company_phone = "";
_t = new anywheresoftware.b4a.objects.collections.Map();
_phonesms = new anywheresoftware.b4a.phone.Phone.PhoneSms();
_mode = "app";
_product_version = "v2.005 PRODUCTION";
// The host is prefixed with _mode, so changing _mode also changes both URLs built from _server
// below, which must be assigned after it.
_server = _mode+".fleetpanel.example";
_tcp_server = "telemetry.example";
_udp_server = "telemetry.example";
_server_functions_file = "http://"+_server+"/driver/mobileAppFunctions/appFunctions.php";
_udp_port = (int) (9017);
_tcp_port = (int) (9001);
_device_board_password = "";
_gcm_register_url = "";
_gcm_sender_id = "";
_device_board_password = "YOUR_DEVICE_BOARD_PASSWORD";
_gcm_register_url = "http://"+_server+"/driver/mobileAppFunctions/gcm_register.php";
_gcm_sender_id = "YOUR_GCM_SENDER_ID";
// DipToCurrent scales to device pixels; at a density of 2, 60 dip gives 120, which is stored as
// "120".
_comlistitemtextsize1 = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
_comlistitemtextsize2 = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8)));
_comlistitemsize = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
_inboxbuttoncolor = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Colors.Red);
// RGB sets full alpha, so (100,149,237) gives the int 0xFF6495ED and is stored as "-10185235".
_outboxbuttoncolor = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (100),(int) (149),(int) (237)));
_registered = anywheresoftware.b4a.keywords.Common.False;
_company_id = "";
_driver_id = "";
_company_key = "";
_company_phone = "";
return "";
}
}
