/*
 * Launcher screen and process entry point. The Activity lifecycle code polls for the first layout,
 * then raises globals, activity_create and activity_resume through processBA, keeping the static
 * mostCurrent on the visible instance. initializeProcessGlobals runs every module's process
 * globals once, and the other activities call it by reflection. On the first create,
 * _activity_create runs appfunctions' setup steps, starts locationservice and, when registered,
 * asks pushservice to register the device. Each button click hands off to an appfunctions opener,
 * and translations are applied on create and again on every resume.
 */
package es.CyveDor.glasgowcoachdrivers;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * The start: the home screen, with one button per screen that AppFunctions opens. Its first creation loads the files, the database, the registration, the translations and the speech, starts the location service and registers for push messages.
 */
public class main extends Activity{
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    /**
     * Set before the globals run, so initializeProcessGlobals runs them only once per process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    public static WeakReference<Activity> previousOne;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is static and built only for the first instance; a later onCreate instead
		// finishes the instance that onPause left in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "es.CyveDor.glasgowcoachdrivers", "es.CyveDor.glasgowcoachdrivers.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Events are paused until afterFirstLayout, and the shared activity BA reference stays
        // cleared until it sets a new one.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout poll is posted here only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Re-posts itself every 5 ms while the layout width is 0, then fixes the layout params to the
	 * measured size and runs afterFirstLayout once.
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
	 * Skipped if a newer instance became current while the poll waited.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "es.CyveDor.glasgowcoachdrivers", "es.CyveDor.glasgowcoachdrivers.main");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Process globals come before this activity's globals, and both come before
        // activity_create, so the create handler finds every field set.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        // isFirst becomes the first-time flag in _activity_create, so the init chain there runs
        // only once per process.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Resume is not raised if the create handler left this instance no longer current, for
		// example after onPause cleared mostCurrent.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
    public static Class<?> getObject() {
		return main.class;
	}
	@Override
	public void onPause() {
		super.onPause();
        // No pause event is raised for an instance whose first layout never finished, since
        // _activity is still null.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an unfinished instance is remembered, so the next onCreate can finish it.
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
        // Before the first layout, activityBA is null and afterFirstLayout raises resume itself;
        // after it, resume is posted and rechecked in ResumeMessage.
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
			// Dropped if another instance, or none, became current after posting.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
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

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Process-wide, so its value survives across activity instances.
 */
public static String _voicetarget = "";
public anywheresoftware.b4a.objects.ButtonWrapper _jobsbutton = null;
public anywheresoftware.b4a.objects.ButtonWrapper _messagesbutton = null;
public anywheresoftware.b4a.objects.ButtonWrapper _mylocationbutton = null;
public anywheresoftware.b4a.objects.ButtonWrapper _preferencesbutton = null;
public anywheresoftware.b4a.objects.ButtonWrapper _registrationbutton = null;
public es.CyveDor.glasgowcoachdrivers.c _c = null;
public es.CyveDor.glasgowcoachdrivers.functions _functions = null;
public es.CyveDor.glasgowcoachdrivers.appfunctions _appfunctions = null;
public es.CyveDor.glasgowcoachdrivers.locationservice _locationservice = null;
public es.CyveDor.glasgowcoachdrivers.pushservice _pushservice = null;

	/**
	 * Runs every module's Process_Globals once per process, whichever module starts first.
	 */
	public static void initializeProcessGlobals() {
		if (main.processGlobalsRun == false) {
			main.processGlobalsRun = true;
			try {
				main._process_globals();
				c._process_globals();
				appfunctions._process_globals();
				functions._process_globals();
				jobs._process_globals();
				locationservice._process_globals();
				pushservice._process_globals();
			} catch (Exception e) {
				// A failure in any module's globals is rethrown unchecked and stops the remaining
				// ones.
				throw new RuntimeException(e);
			}
		}
	}
/**
 * The first creation runs the init chain in its order: the database needs the copied files, the
 * registration globals read the database, and the translations need the language it holds.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// The layout is loaded on every create, since a new instance needs its views even when the init
// chain is skipped.
mostCurrent._activity.LoadLayout("Main",mostCurrent.activityBA);
if (_firsttime) { 
mostCurrent._appfunctions._initfiles(mostCurrent.activityBA);
mostCurrent._appfunctions._initdb(mostCurrent.activityBA);
mostCurrent._appfunctions._fillregistrationglobals(mostCurrent.activityBA);
mostCurrent._appfunctions._inittranslations(mostCurrent.activityBA);
mostCurrent._appfunctions._inittts(mostCurrent.activityBA);
mostCurrent._appfunctions._initvr(mostCurrent.activityBA);
// The location service is started on every first create, whether or not the driver is registered.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._locationservice.getObject()));
if (mostCurrent._c._registered) { 
// CallSubDelayed2 runs pushservice's RegisterDevice with the argument False later, not inline, and
// only when c marks the driver as registered.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._pushservice.getObject()),"RegisterDevice",(Object)(anywheresoftware.b4a.keywords.Common.False));};
 };
// Runs after the init chain, so the translations it uses are already loaded.
mostCurrent._functions._applytranslations(mostCurrent.activityBA,mostCurrent._activity);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// Translating again on each resume shows a language changed on another screen; _translateview
// remembers each view's key, so repeated calls still work.
mostCurrent._functions._applytranslations(mostCurrent.activityBA,mostCurrent._activity);
return "";
}
/**
 * Colours the messages button: the inbox colour when messages came in, else the outbox colour.
 */
public static String  _communicationsincoming(boolean _incoming) throws Exception{
if (_incoming) { 
// The colours are held in c as text and converted with ObjectToNumber to an int colour.
mostCurrent._messagesbutton.setColor((int)(BA.ObjectToNumber(mostCurrent._c._inboxbuttoncolor)));
 }else {
mostCurrent._messagesbutton.setColor((int)(BA.ObjectToNumber(mostCurrent._c._outboxbuttoncolor)));
 };
return "";
}
public static String  _globals() throws Exception{
mostCurrent._jobsbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._messagesbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._mylocationbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._preferencesbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._registrationbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _jobsbutton_click() throws Exception{
// Each click only delegates to the matching appfunctions opener with this activity's BA.
mostCurrent._appfunctions._openbookings(mostCurrent.activityBA);
return "";
}
public static String  _messagesbutton_click() throws Exception{
mostCurrent._appfunctions._opencommunications(mostCurrent.activityBA);
return "";
}
public static String  _mylocationbutton_click() throws Exception{
mostCurrent._appfunctions._openmylocation(mostCurrent.activityBA);
return "";
}
public static String  _preferencesbutton_click() throws Exception{
mostCurrent._appfunctions._openpreferences(mostCurrent.activityBA);
return "";
}
/**
 * voiceTarget is "askDestination" while the next recognition result is a navigation destination.
 */
public static String  _process_globals() throws Exception{
_voicetarget = "";
return "";
}
public static String  _registrationbutton_click() throws Exception{
mostCurrent._appfunctions._openregistration(mostCurrent.activityBA);
return "";
}
}
