/*
 * Screen that loads the communications layout, translates it and fills a two-line list with one
 * row per stored message. onCreate sets up the process-wide BA once, replaces any earlier instance
 * and polls until the layout has a size. afterFirstLayout then builds the activity BA and raises
 * globals, activity_create and activity_resume in that order. onPause and onResume keep the static
 * mostCurrent pointing at the visible instance, and every event handler reaches its views through
 * it. _activity_create calls _getdata, which reads the messages table through c's connection.
 */
package es.CyveDor.glasgowcoachdrivers;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * Lists the messages that arrived by push (sender and text), as the messages table holds them.
 */
public class communications extends Activity{
	public static communications mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    public static WeakReference<Activity> previousOne;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is static, so it is built only for the first instance in the process; later
		// instances reuse it and instead finish the instance that onPause left in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "es.CyveDor.glasgowcoachdrivers", "es.CyveDor.glasgowcoachdrivers.communications");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (communications).");
				p.finish();
			}
		}
        // Events stay paused until afterFirstLayout has run, and the shared activity BA reference
        // is cleared until afterFirstLayout sets a new one.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first poll is posted here only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls every 5 ms until the layout reports a non-zero width, then fixes its layout params to
	 * the measured size and runs afterFirstLayout once; the static afterFirstLayout flag stops
	 * repeated runs.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs only for the current instance, since a newer one may have replaced mostCurrent while
	 * the poll was waiting.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "es.CyveDor.glasgowcoachdrivers", "es.CyveDor.glasgowcoachdrivers.communications");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart at 0 for each new layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (communications) Create, isFirst = " + isFirst + " **");
        // isFirst is true only for the first create in the process, and it is what
        // _activity_create receives as its first-time flag.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If the create handler left this instance no longer current, for example because onPause
		// cleared mostCurrent, resume is not raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (communications) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
    public static Class<?> getObject() {
		return communications.class;
	}
	@Override
	public void onPause() {
		super.onPause();
        // _activity is null while the first layout is still pending, so no pause event is raised
        // for an instance that never got its create.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (communications) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
	@Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // While activityBA is still null, afterFirstLayout raises the resume itself; otherwise
        // resume is posted to the handler and rechecked there.
        if (activityBA != null) {
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Drops the resume if another instance became current, or none is, between posting and
			// running.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (communications) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

	public static void initializeProcessGlobals() {
		try {
			// Looks main up by package name and runs its initializeProcessGlobals; any failure is
			// rethrown unchecked.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ListViewWrapper _messageslistview = null;
public es.CyveDor.glasgowcoachdrivers.c _c = null;
public es.CyveDor.glasgowcoachdrivers.functions _functions = null;
/**
 * Runs on every create, not only the first, so the list is rebuilt from the table each time the
 * screen is created.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("communications",mostCurrent.activityBA);
mostCurrent._functions._applytranslations(mostCurrent.activityBA,mostCurrent._activity);
_getdata();
return "";
}
/**
 * Fills the list from the messages table, one row per message. The sizes in c are pixel values
 * kept as text.
 */
public static String  _getdata() throws Exception{
anywheresoftware.b4a.objects.collections.List _messages = null;
anywheresoftware.b4a.objects.collections.Map _row = null;
_messages = mostCurrent._c._conn._getall("messages","");
// One Map wrapper is reused; setObject points it at each row's map in turn.
_row = new anywheresoftware.b4a.objects.collections.Map();
// Clearing first keeps rows from piling up across calls.
mostCurrent._messageslistview.Clear();
// Item height and both text sizes come from c as text and are converted with ObjectToNumber, so
// each must hold a number.
mostCurrent._messageslistview.getTwoLinesLayout().setItemHeight((int)(BA.ObjectToNumber(mostCurrent._c._comlistitemsize)));
mostCurrent._messageslistview.getTwoLinesLayout().Label.setTextSize((float)(BA.ObjectToNumber(mostCurrent._c._comlistitemtextsize1)));
mostCurrent._messageslistview.getTwoLinesLayout().SecondLabel.setTextSize((float)(BA.ObjectToNumber(mostCurrent._c._comlistitemtextsize2)));
for (int _i = 0; _i <= _messages.getSize()-1; _i++) {
_row.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_messages.Get(_i)));
// Each row shows its from field over its msg field and carries bookingId as the item's value.
mostCurrent._messageslistview.AddTwoLines2(BA.ObjectToCharSequence(_row.Get((Object)("from"))),BA.ObjectToCharSequence(_row.Get((Object)("msg"))),_row.Get((Object)("bookingId")));
 }
;
return "";
}
/**
 * Raised by afterFirstLayout before activity_create, so the list wrapper exists before
 * _activity_create runs.
 */
public static String  _globals() throws Exception{
mostCurrent._messageslistview = new anywheresoftware.b4a.objects.ListViewWrapper();
return "";
}
}
