/*
 * Runs the registration-status screen on the BA runtime. onCreate builds one process-wide BA,
 * finishes any older instance that was left paused, and holds back real setup until the layout has
 * a width. afterFirstLayout then raises globals, activity_create and activity_resume in that
 * order, and activity_create loads the layout and calls _showstatus. _showstatus picks the label
 * text from the shared _c._registered flag, and _registrationok and _registrationfail set that
 * flag and redraw. Every static sub reaches the screen through mostCurrent, which onCreate and
 * onResume set and onPause clears, while the static fields live on across instances.
 */
package es.CyveDor.glasgowcoachdrivers;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * Shows whether the phone is registered for push messages; PushService reports the server's answer here.
 */
public class registration extends Activity{
	/**
	 * The instance that the static subs act on; it is null between onPause and the next onCreate
	 * or onResume, and subs such as _showstatus dereference it without a check.
	 */
	public static registration mostCurrent;
	/**
	 * Set only when WaitForLayout has finished setup for the current onCreate; every onCreate sets
	 * it back to false, so a new instance waits for its layout again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; it is passed to that
	 * event as its firsttime argument.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Process-wide BA built by the first onCreate and reused by later instances; a non-null value
	 * is how onCreate knows the subs are already loaded.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Weak handle to an instance that paused without finishing, so that the next onCreate can
     * finish it; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first instance in the process builds processBA, loads the subs and sets the
		// device scale; later instances finish the lingering previous one instead.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "es.CyveDor.glasgowcoachdrivers", "es.CyveDor.glasgowcoachdrivers.registration");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (registration).");
				p.finish();
			}
		}
        // The BA stays marked paused until afterFirstLayout marks it resumed, so nothing runs as
        // resumed before setup is done.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Drops the reference to the old activity BA; the new one is only published once
		// afterFirstLayout has built it.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is posted only when startFromActivity returns true, so setup of this
        // instance depends on that helper's answer.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, pins the layout params to the
	 * measured size, then runs afterFirstLayout once; it stops quietly if setup has already run or
	 * no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// A width of 0 means the layout has not been measured yet, so the runnable posts
			// itself again rather than building views on an empty size.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixing the params to the measured pixels keeps the size that the loaded layout is
			// built against.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity BA and its wrapper, then raises globals before activity_create, because
	 * _globals creates the label wrapper that the loaded layout and _showstatus use.
	 */
	private void afterFirstLayout() {
        // Another instance may have become current while the layout wait ran; a stale one does no
        // setup.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "es.CyveDor.glasgowcoachdrivers", "es.CyveDor.glasgowcoachdrivers.registration");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new activity's layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (registration) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because activity_create runs app code during which this instance may stop
		// being current; if so, the resume event is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (registration) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
    public static Class<?> getObject() {
		return registration.class;
	}
	@Override
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (registration) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // Clearing mostCurrent turns any ResumeMessage or WaitForLayout still queued into a no-op;
        // an instance that is only paused, not finishing, is kept weakly so a later onCreate can
        // finish it.
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance no longer needs finishing by the next onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
	@Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only an instance whose setup has already run gets a resume event here; on a first resume
        // afterFirstLayout raises it instead.
        if (activityBA != null) {
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume on a later pass of the handler, and only if the same instance is
     * still current then, so a pause in between cancels it.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (registration) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Results go to the process BA first, then to the hook with only the codes, not the data
		// intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

	/**
	 * Calls initializeProcessGlobals on the package's main class by reflection; any failure, such
	 * as a missing class or method, is rethrown as RuntimeException.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Created by _globals and filled with a text by _showstatus.
 */
public anywheresoftware.b4a.objects.LabelWrapper _registrationlabel = null;
public es.CyveDor.glasgowcoachdrivers.c _c = null;
public es.CyveDor.glasgowcoachdrivers.functions _functions = null;
/**
 * Runs for every new instance, first or not: loads the registration layout, translates its texts
 * through the functions module, then shows the current status.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("registration",mostCurrent.activityBA);
mostCurrent._functions._applytranslations(mostCurrent.activityBA,mostCurrent._activity);
_showstatus();
return "";
}
public static String  _globals() throws Exception{
mostCurrent._registrationlabel = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * The registered flag is kept on _c rather than on this activity, and the label is redrawn from it
 * at once.
 */
public static String  _registrationfail() throws Exception{
mostCurrent._c._registered = anywheresoftware.b4a.keywords.Common.False;
_showstatus();
return "";
}
public static String  _registrationok() throws Exception{
mostCurrent._c._registered = anywheresoftware.b4a.keywords.Common.True;
_showstatus();
return "";
}
/**
 * Chooses the key from _c._registered and looks it up in _c._t; for example, a true flag shows the
 * text stored under the key "_registered", a false one the text under "_not_registered".
 */
public static String  _showstatus() throws Exception{
if (mostCurrent._c._registered) { 
mostCurrent._registrationlabel.setText(BA.ObjectToCharSequence(mostCurrent._c._t.Get((Object)("_registered"))));
 }else {
mostCurrent._registrationlabel.setText(BA.ObjectToCharSequence(mostCurrent._c._t.Get((Object)("_not_registered"))));
 };
return "";
}
}
