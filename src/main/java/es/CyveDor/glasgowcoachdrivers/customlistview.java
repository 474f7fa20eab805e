/*
 * Scrollable list of caller-supplied panels that stacks each panel below the last and reports taps
 * by index and stored value. _initialize must come first, since it creates ba and resets every
 * field through class_globals. _designercreateview then puts the scroll view inside the designer's
 * base panel. _add wraps each panel in one whose click and long-click events arrive at
 * _panel_click and _panel_longclick, which hand off to _raiseitemevent.
 */
package es.CyveDor.glasgowcoachdrivers;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A designer view that scrolls a column of panels. A click on a panel raises
 * &lt;EventName&gt;_ItemClick (Index, Value) in the module that holds the view, a long click
 * &lt;EventName&gt;_ItemLongClick.
 */
public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances; filled from the first instance's class and reused after that.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "es.CyveDor.glasgowcoachdrivers.customlistview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // class_globals runs on every initialize, resetting the fields to new empty objects.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _mbase = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _sv = null;
public anywheresoftware.b4a.objects.collections.List _items = null;
public Object _callback = null;
public String _eventname = "";
/**
 * Sum of the heights added so far; it is the top of the next panel and the inner panel's height.
 */
public int _totalheight = 0;
public String  _class_globals() throws Exception{
_mbase = new anywheresoftware.b4a.objects.PanelWrapper();
_sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_items = new anywheresoftware.b4a.objects.collections.List();
_callback = new Object();
_eventname = "";
_totalheight = 0;
return "";
}
/**
 * Each panel fills the width, below the ones added before it. Value is what the item events pass.
 */
public String  _add(anywheresoftware.b4a.objects.PanelWrapper _pnl,int _height,Object _value) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
// The event prefix "panel" routes this wrapper's clicks to _panel_click and _panel_longclick.
_p.Initialize(ba,"panel");
// The tag is the count before adding, which is the index _value will get in _items: with two items
// already, the new panel gets 2.
_p.setTag((Object)(_items.getSize()));
_p.AddView((android.view.View)(_pnl.getObject()),(int) (0),(int) (0),(int) (-1),_height);
// -1 is Android's MATCH_PARENT width. Example: heights 50 then 80 put panels at tops 0 and 50,
// giving a total of 130.
_sv.getPanel().AddView((android.view.View)(_p.getObject()),(int) (0),_totalheight,(int) (-1),_height);
_totalheight = (int) (_totalheight+_height);
_sv.getPanel().setHeight(_totalheight);
_items.Add(_value);
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _asview() throws Exception{
return _mbase;
}
public String  _clear() throws Exception{
_sv.getPanel().RemoveAllViews();
_totalheight = (int) (0);
_sv.getPanel().setHeight(_totalheight);
// Items are cleared together with the panels, so tags start at 0 again and stay in step with
// _items.
_items.Clear();
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
// The base panel's view becomes mBase, and the scroll view fills it.
_mbase.setObject((android.view.ViewGroup)(((anywheresoftware.b4a.objects.PanelWrapper) _base).getObject()));
_mbase.AddView((android.view.View)(_sv.getObject()),(int) (0),(int) (0),(int) (-1),(int) (-1));
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _vcallback,String _veventname) throws Exception{
// innerInitialize must run before the fields are set, as its class_globals call would overwrite
// them.
innerInitialize(_ba);
_callback = _vcallback;
_eventname = _veventname;
_sv.Initialize(ba,(int) (0));
_items.Initialize();
return "";
}
public String  _panel_click() throws Exception{
_raiseitemevent("_ItemClick");
return "";
}
public String  _panel_longclick() throws Exception{
_raiseitemevent("_ItemLongClick");
return "";
}
/**
 * The panel that raised the event carries its index in its Tag.
 */
public String  _raiseitemevent(String _suffix) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
int _index = 0;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.setObject((android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_index = (int)(BA.ObjectToNumber(_p.getTag()));
// Calls the callback's sub named EventName plus the suffix, passing the index and the value stored
// for it.
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_callback,_eventname+_suffix,(Object)(_index),_items.Get(_index));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
