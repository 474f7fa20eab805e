/*
 * Static helpers shared by the activities: translating a view tree through c.t, copying and
 * loading asset files, JSON conversion, UDP packet decoding, label marquee setup and guarded
 * speech. Each helper stands on its own. The shared state is the _c reference on the static
 * instance and the weak map of translation keys, which lets _applytranslations run again after the
 * language changes.
 */
package es.CyveDor.glasgowcoachdrivers;

import anywheresoftware.b4a.BA;

/**
 * Code module of general helpers: translations, files, bitmaps, JSON and speech.
 */
public class functions{

/**
 * There is no object to return for a code module, so this always throws.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}

/**
 * Static instance that carries the _c field the helpers read.
 */
private static functions mostCurrent = new functions();

public anywheresoftware.b4a.keywords.Common __c = null;
public es.CyveDor.glasgowcoachdrivers.c _c = null;
/**
 * The c.t key that each translated view was loaded with, so that a later call, after a language
 * change, translates it again.
 */
private static final java.util.WeakHashMap<android.widget.TextView,String> _translationkeys = new java.util.WeakHashMap<android.widget.TextView,String>();
/**
 * Every label and button of the activity whose text is a c.t key shows that key's words.
 */
public static String  _applytranslations(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity) throws Exception{
// Starts at the activity's root view and walks every descendant.
_translateview(_activity.getObject());
return "";
}
/**
 * Recursive: a TextView is translated, and a ViewGroup's children are visited in turn.
 */
private static void _translateview(android.view.View _v) {
if (_v instanceof android.widget.TextView) {
final android.widget.TextView _tv = (android.widget.TextView) _v;
// A view seen before keeps its first key, because its text is now the translation and would no
// longer match. Example: a label loaded with text _ok, present in c.t, is stored under _ok and
// shows c.t(_ok); a later call finds _ok again in the map.
String _key = _translationkeys.get(_tv);
if (_key == null && mostCurrent._c._t.ContainsKey((Object)(_tv.getText().toString()))) {
_key = _tv.getText().toString();
_translationkeys.put(_tv,_key);
 };
// Views whose text was never a key are left as they are.
if (_key != null) {
_tv.setText(BA.ObjectToCharSequence(mostCurrent._c._t.Get((Object)(_key))));};
 };
if (_v instanceof android.view.ViewGroup) {
for (int _i = 0; _i < ((android.view.ViewGroup) _v).getChildCount(); _i++) {
_translateview(((android.view.ViewGroup) _v).getChildAt(_i));
 }
 };
}
/**
 * Copies a file from the assets to internal storage unless it is there already, so that data
 * changed on the phone is kept.
 */
public static String  _copyinternal(anywheresoftware.b4a.BA _ba,String _filename) throws Exception{
// Existing files are never overwritten.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_filename)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_filename);
 };
return "";
}
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getbitmap(anywheresoftware.b4a.BA _ba,String _filename) throws Exception{
return anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename);
}
public static anywheresoftware.b4a.objects.drawable.BitmapDrawable  _getbitmapdrawable(anywheresoftware.b4a.BA _ba,String _filename) throws Exception{
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bd = null;
_bd = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
// Loads the bitmap from the assets and wraps it in a drawable.
_bd.Initialize((android.graphics.Bitmap)(_getbitmap(_ba,_filename).getObject()));
return _bd;
}
/**
 * The device's Android id, as the telemetry server knows the phone by it.
 */
public static String  _getdeviceid(anywheresoftware.b4a.BA _ba) throws Exception{
return BA.ObjectToString(android.provider.Settings.Secure.getString(BA.applicationContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
}
/**
 * The value of one top-level key of a JSON object, as text.
 */
public static String  _getjsonparam(anywheresoftware.b4a.BA _ba,String _json,String _key) throws Exception{
// Parses the whole JSON text again on every call.
return BA.ObjectToString(_parsejson2map(_ba,_json).Get((Object)(_key)));
}
/**
 * 1 is True, any other value False.
 */
public static boolean  _int2bool(anywheresoftware.b4a.BA _ba,int _value) throws Exception{
// Example: 1 gives True, while 0, 2 and -1 give False.
if (_value==1) { 
return anywheresoftware.b4a.keywords.Common.True;};
return anywheresoftware.b4a.keywords.Common.False;
}
public static String  _map2json(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.Map _m) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _gen = null;
_gen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_gen.Initialize(_m);
return _gen.ToString();
}
public static anywheresoftware.b4a.objects.collections.List  _parsejson2list(anywheresoftware.b4a.BA _ba,String _json) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_json);
// The top level must be a JSON array.
return _parser.NextArray();
}
public static anywheresoftware.b4a.objects.collections.Map  _parsejson2map(anywheresoftware.b4a.BA _ba,String _json) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_json);
// The top level must be a JSON object.
return _parser.NextObject();
}
/**
 * A packet that is not a JSON object gives an empty map, so its action matches nothing.
 */
public static anywheresoftware.b4a.objects.collections.Map  _parsejsonpacket(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
String _text = "";
_m = new anywheresoftware.b4a.objects.collections.Map();
// Only getLength bytes from getOffset are decoded as UTF-8, so bytes past the packet's length are
// ignored.
_text = new String(_packet.getData(),_packet.getOffset(),_packet.getLength(),"UTF8");
try {
_m = _parsejson2map(_ba,_text);
 } 
catch (Exception e) {
_ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log("Not a JSON packet: "+_text);
// The fresh map is initialized only here, on the failure path; on success the parser's map
// replaces it.
_m.Initialize();
 };
return _m;
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Mode is a TextUtils.TruncateAt name, such as "MARQUEE". The label is kept to one line.
 */
public static String  _setellipsize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.LabelWrapper _label,String _mode) throws Exception{
// Single line and selected state are set because a marquee only scrolls on a single-line view that
// is selected.
_label.getObject().setSingleLine(anywheresoftware.b4a.keywords.Common.True);
// valueOf throws IllegalArgumentException for a name that is not a TruncateAt constant.
_label.getObject().setEllipsize(android.text.TextUtils.TruncateAt.valueOf(_mode));
_label.getObject().setSelected(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Speaks only when voice assistance is on.
 */
public static String  _speak(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.obejcts.TTS _tts,String _text) throws Exception{
// c's voice_assist flag is read on each call.
if (mostCurrent._c._voice_assist) { 
_tts.Speak(_text,anywheresoftware.b4a.keywords.Common.True);};
return "";
}
}
