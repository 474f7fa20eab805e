/*
 * Wraps one internal-storage file name and parses that file's contents as a JSON object on demand.
 * _initialize must be called first: it creates ba, resets the name through class_globals, then
 * stores the given name.
 */
package es.CyveDor.glasgowcoachdrivers;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A JSON object file in internal storage, such as data.json or a translation file.
 */
public class jsonfile extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Loaded once from the first instance and shared by all instances.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "es.CyveDor.glasgowcoachdrivers.jsonfile");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Runs on every initialize, so _filename is reset to empty before the new name is stored.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _filename = "";
public String  _class_globals() throws Exception{
_filename = "";
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _name) throws Exception{
innerInitialize(_ba);
_filename = _name;
return "";
}
/**
 * The file is read again on every call.
 */
public anywheresoftware.b4a.objects.collections.Map  _read() throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_filename));
// The top level of the file must be a JSON object.
return _parser.NextObject();
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
