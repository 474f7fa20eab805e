/*
 * Shows a driver's list of jobs fetched from a server, lets the user switch between two job
 * filters, and on a long click opens a list of the job's stops together with travel start, finish
 * and reset buttons. Android lifecycle and key callbacks are passed to the static processBA, which
 * raises named events such as activity_create, activity_resume and activity_keypress; these match
 * the lowercase names of the static underscore subs below. Creation takes two phases: onCreate
 * installs a BALayout, WaitForLayout polls until that layout has a width, and afterFirstLayout
 * then builds activityBA and raises Globals, activity_create and activity_resume in that order.
 * getCompanyData, getJobData and travelAction post HTTP requests whose replies all come back
 * through jobdone, which tells them apart by job name. Static fields such as mostCurrent,
 * jobsFilter and jobid carry state between these steps and across instances.
 */
package es.CyveDor.glasgowcoachdrivers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only one instance is kept alive at a time: onCreate finishes the instance held in previousOne,
 * and the static subs reach views only through mostCurrent, so they act on whichever instance is
 * current.
 */
public class jobs extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. WaitForLayout, afterFirstLayout and
	 * ResumeMessage compare against it so that work queued for an instance that is no longer
	 * current is dropped.
	 */
	public static jobs mostCurrent;
	/**
	 * Reset to false by every onCreate and set to true once WaitForLayout has handed the measured
	 * layout to afterFirstLayout, so a queued WaitForLayout does nothing after the first
	 * successful run.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as FirstTime and cleared right after that event, so it is true
	 * only for the first creation in this process; activity_create uses it to call
	 * AppFunctions.initPS once.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Static and built only when null in onCreate, so it outlives recreated instances for as long
	 * as the process lives; every lifecycle method forwards hooks and events through it.
	 */
	public static BA processBA;
    /**
     * Per instance and built in afterFirstLayout; it stays null until then, which onResume checks
     * to tell whether creation has finished.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled through addMenuItem and read in onCreateOptionsMenu; while it is null no options menu
     * is shown.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Holds an instance that paused without finishing. The next onCreate that finds processBA
     * already built finishes it, unless it is the new instance itself; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
        /**
         * Hooks get the first chance. If an activity_keypress sub exists, the Back key on API 18
         * and above is queued on BA.handler and reported as handled at once, whatever the sub
         * later returns; other keys are handled in place through runDirectly. With no such sub,
         * the key goes to the default Activity handling.
         */
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
                return true;
        // The Boolean stays null until the first key press, so subExists is looked up once and the
        // answer is cached for later presses.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // The queued HandleKeyDelayed raises activity_keypress only after onKeyDown has
            // returned true. If the sub then returns False for Back, run calls finish itself.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            if (new HandleKeyDelayed().runDirectly(keyCode))
                return true;
        }
            return super.onKeyDown(keyCode, event);
        }
		/**
		 * Raises activity_keypress for one key code and turns the sub's answer into handled or
		 * not; run is the queued form that ignores the result.
		 */
		private class HandleKeyDelayed implements Runnable {
			int kc;
			public void run() {
				runDirectly(kc);
				
			}
			public boolean runDirectly(int keyCode) {
			// The event is raised with the activity wrapper as sender. A null result (no value
			// came back) or True counts as handled. False on Back finishes the activity, and False
			// on any other key returns false, so onKeyDown falls through to super. Example: the
			// sub returns False for KEYCODE_BACK, so finish() runs and true is returned.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
                return true;
            }
            return false;
			
			}
			
		}
        /**
         * Same pattern as onKeyDown for activity_keyup, without the special Back path: a null or
         * True result from the sub consumes the key, and anything else goes to super.
         */
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
                return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
            return super.onKeyUp(keyCode, event);
        }
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is null only on the first creation in this process; it is then built, the
		// static subs of this class are registered with it, and the screen density is given to
		// BALayout.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "es.CyveDor.glasgowcoachdrivers", "es.CyveDor.glasgowcoachdrivers.jobs");
			processBA.loadHtSubs(this.getClass());
	        // The display density becomes the scale BALayout uses for dip values, which
	        // DipToCurrent calls further down rely on.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (jobs).");
				p.finish();
			}
		}
        // Creation counts as paused until afterFirstLayout or ResumeMessage sets it to false.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
		// Drops the link to the previous instance's activityBA; afterFirstLayout stores a weak
		// reference to the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that the WaitForLayout created below will run for this instance rather than
		// returning at once.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is posted here after 5 ms only when startFromActivity returns true; when it returns
        // false, wl is not posted here, but it was passed to that call.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
             
	}
	/**
	 * Polls every 5 ms on BA.handler until the current layout has a nonzero width, then pins that
	 * size and finishes creation. It returns quietly when creation has already finished or no
	 * instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// A width of 0 means the layout has not been measured yet; the runnable posts itself
			// again instead of waiting.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured height and width into the layout parameters, so later size
			// queries give this first measured size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Second phase of creation: builds activityBA and the activity wrapper, runs process and
	 * activity globals, raises activity_create with isFirst, and then raises activity_resume once
	 * creation is done.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; the stale one
        // then does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "es.CyveDor.glasgowcoachdrivers", "es.CyveDor.glasgowcoachdrivers.jobs");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter before any views are created for this instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised once per process and CREATE on every creation, and the
        // activity wrapper is reinitialized before the normal create sequence below.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "es.CyveDor.glasgowcoachdrivers.jobs", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run through main before this activity's Globals. _globals gives every
        // view and bitmap field a fresh wrapper and resets flagDestinationsList, and
        // activity_create, raised next, then works on those fields.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (jobs) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first activity_create, so any later creation passes FirstTime as
		// False.
		isFirst = false;
		// If another instance became current while activity_create ran, resume is not raised for
		// this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (jobs) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11, so it is called by reflection there, which
        // rebuilds the menu from items added during create; any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	@Override
	 public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled by reflection only when an
            // activity_actionbarhomeclick sub exists; any reflection failure is printed and the
            // menu is built anyway.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
            // A hook that returns true takes over menu creation, and the items below are not
            // added.
            if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
                return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bi : menuItems) {
			android.view.MenuItem mi = menu.add(bi.title);
			if (bi.drawable != null)
				mi.setIcon(bi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    // On API 11 and above, items marked addToBar are shown in the action bar when
                    // there is room, and in the overflow otherwise.
                    if (bi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Each item gets a listener holding the lowercase event name; a click then raises that
			// name plus "_click", for example "mnuRefresh" becomes "mnurefresh_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}
    @Override
     public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The action bar home button is routed to activity_actionbarhomeclick and consumed; every
        // other item goes to the default handling, since menu items added above have their own
        // click listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item); 
            }
        @Override
        public boolean onPrepareOptionsMenu(android.view.Menu menu) {
            super.onPrepareOptionsMenu(menu);
            processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
            return true;
            
        }
        
        protected void onStart() {
            super.onStart();
            processBA.runHook("onstart", this, null);
        }
        protected void onStop() {
            super.onStop();
            processBA.runHook("onstop", this, null);
        }
        /**
         * activity_windowfocuschanged is raised only when that sub exists, with the new focus
         * state as its argument.
         */
        public void onWindowFocusChanged(boolean hasFocus) {
       	 super.onWindowFocusChanged(hasFocus);
       	if (processBA.subExists("activity_windowfocuschanged"))
       		processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
	/**
	 * Forwards one menu item click to processBA; the item's title is passed as the event sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Returns the class object that StartActivity and HttpJob.Initialize receive in place of an
     * instance, so job replies are sent back to this class.
     */
    public static Class<?> getObject() {
		return jobs.class;
	}
    /**
     * Cached results of subExists for activity_keypress and activity_keyup; null means not looked
     * up yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
		processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	@Override
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (jobs) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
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
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume after onResume has returned. It holds the activity weakly and does
     * nothing if, by the time it runs, that instance is no longer the current one.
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
            BA.LogInfo("** Activity (jobs) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which runs _globals and assigns fresh view and bitmap wrappers
	 * on the current instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // Results are raised one permission at a time; the second value is true only for
            // granted permissions. grantResults must be at least as long as permissions.
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            // Each permission raises its own activity_permissionresult event, so a request for two
            // permissions produces two events, in the order of the permissions array.
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _bookingid = "";
/**
 * Set from index 9 of a row's value list by a click or long click on a job, and sent as jobId by
 * travelAction. jobdone declares its own local _jobid, so filling the rows leaves this field
 * unchanged.
 */
public static String  _jobid = "";
/**
 * 1 selects assigned jobs (activity_create and myJobsButton) and 0 unassigned ones
 * (jobsBagButton); it is sent with every company and job request, and a long click is refused
 * while it is 0.
 */
public static int _jobsfilter = 0;
/**
 * Taken from the getCompanyData reply; only the value 1 makes jobdone fill in prices, and with any
 * other value every row shows the c.t text for "_quote" instead of a price.
 */
public static int _muestra_precio_conductor = 0;
public anywheresoftware.b4a.objects.SpinnerWrapper _statusspinner = null;
/**
 * Holds one panel per job built by createJobItemList; each row's value is a 10-entry list (top
 * place, six stops, bottom place, id_booking, id_job).
 */
public es.CyveDor.glasgowcoachdrivers.customlistview _jobslistview = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _bgbookingslist = null;
/**
 * Shown by a long click on a job; each entry's value is the stop text, which a click passes to
 * showNavigation.
 */
public anywheresoftware.b4a.objects.ListViewWrapper _destinationslistview = null;
public anywheresoftware.b4a.objects.LabelWrapper _clickdestinationlabel = null;
public anywheresoftware.b4a.objects.PanelWrapper _paneldestinationscustomlistview = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _micimageview = null;
/**
 * Reset in _globals, but micImageView_Click and vr1_result read and write main's voiceTarget
 * rather than this field.
 */
public static String  _voicetarget = "";
/**
 * True while the stop list and travel panel from a long click are showing; Back_Button_Click uses
 * it to close that view instead of finishing the activity.
 */
public static boolean _flagdestinationslist = false;
public anywheresoftware.b4a.objects.ImageViewWrapper _reloadimageview = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _poibluebitmap = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _poiblueroundbitmap = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _startpoiflagicon = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _endpoiflagicon = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _startflagicon = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _endflagicon = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _returnicon = null;
public anywheresoftware.b4a.objects.PanelWrapper _travelstatuspanel = null;
public anywheresoftware.b4a.objects.ButtonWrapper _starttravelbutton = null;
public anywheresoftware.b4a.objects.ButtonWrapper _endtravelbutton = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _travelstatusstartflagicon = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _travelstatusfinishflagicon = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _travelstatusidleflagicon = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _bookingcancelledicon = null;
public anywheresoftware.b4a.objects.ButtonWrapper _resettravebutton = null;
public anywheresoftware.b4a.objects.ButtonWrapper _myjobsbutton = null;
public anywheresoftware.b4a.objects.ButtonWrapper _jobsbagbutton = null;
public anywheresoftware.b4a.objects.LabelWrapper _menujobslabel = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public es.CyveDor.glasgowcoachdrivers.main _main = null;
public es.CyveDor.glasgowcoachdrivers.locationservice _locationservice = null;
public es.CyveDor.glasgowcoachdrivers.map _map = null;
public es.CyveDor.glasgowcoachdrivers.functions _functions = null;
public es.CyveDor.glasgowcoachdrivers.registration _registration = null;
public es.CyveDor.glasgowcoachdrivers.c _c = null;
public es.CyveDor.glasgowcoachdrivers.pushservice _pushservice = null;
public es.CyveDor.glasgowcoachdrivers.appfunctions _appfunctions = null;
public es.CyveDor.glasgowcoachdrivers.booking _booking = null;
public es.CyveDor.glasgowcoachdrivers.preferences _preferences = null;
public es.CyveDor.glasgowcoachdrivers.communications _communications = null;
public es.CyveDor.glasgowcoachdrivers.bookingrouteac _bookingrouteac = null;
public es.CyveDor.glasgowcoachdrivers.languageactivity _languageactivity = null;

	/**
	 * Calls initializeProcessGlobals on the class named by the package plus ".main" through
	 * reflection; any failure, including a missing class or method, is rethrown as a
	 * RuntimeException.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
/**
 * Loads the layout and translations, sizes the stop list rows (100dip rows with a 30dip first line
 * and a 70dip second line), selects assigned jobs, posts the company data request, and loads every
 * icon the rows and stop list need. The reply is handled later in jobdone, which builds rows from
 * these icons through createJobItemList.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
 //BA.debugLine="Sub Activity_Create(FirstTime As Boolean)";
 //BA.debugLine="Activity.LoadLayout(\"bookingsLayout\")";
mostCurrent._activity.LoadLayout("bookingsLayout",mostCurrent.activityBA);
 //BA.debugLine="Functions.ApplyTranslations(Activity)";
mostCurrent._functions._applytranslations(mostCurrent.activityBA,mostCurrent._activity);
 //BA.debugLine="MenuJobsLabel.Text = c.t.Get(\"_assigned_jobs\")";
mostCurrent._menujobslabel.setText(BA.ObjectToCharSequence(mostCurrent._c._t.Get((Object)("_assigned_jobs"))));
 //BA.debugLine="DestinationsListView.TwoLinesAndBitmap.ItemHeight";
mostCurrent._destinationslistview.getTwoLinesAndBitmap().setItemHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
 //BA.debugLine="DestinationsListView.TwoLinesAndBitmap.Label.Height";
mostCurrent._destinationslistview.getTwoLinesAndBitmap().Label.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
 //BA.debugLine="DestinationsListView.TwoLinesAndBitmap.SecondLabel";
mostCurrent._destinationslistview.getTwoLinesAndBitmap().SecondLabel.setHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70)));
 //BA.debugLine="jobsFilter = 1";
_jobsfilter = (int) (1);
 //BA.debugLine="getCompanyData";
_getcompanydata();
 //BA.debugLine="If FirstTime Then AppFunctions.initPS";
if (_firsttime) {
// initPS runs only when FirstTime is true, that is once per process.
mostCurrent._appfunctions._initps(mostCurrent.activityBA);};
 //BA.debugLine="PoiBlueBitmap = Functions.getBitmap(\"poi_blue.png\")";
mostCurrent._poibluebitmap = mostCurrent._functions._getbitmap(mostCurrent.activityBA,"poi_blue.png");
 //BA.debugLine="PoiBlueRoundBitmap = Functions.getBitmap(\"poi_blue";
mostCurrent._poiblueroundbitmap = mostCurrent._functions._getbitmap(mostCurrent.activityBA,"poi_blue_round.png");
 //BA.debugLine="StartPoiFlagIcon = Functions.getBitmap(\"flag_green";
mostCurrent._startpoiflagicon = mostCurrent._functions._getbitmap(mostCurrent.activityBA,"flag_green_48.png");
 //BA.debugLine="EndPoiFlagIcon = Functions.getBitmap(\"flag_red_48.";
mostCurrent._endpoiflagicon = mostCurrent._functions._getbitmap(mostCurrent.activityBA,"flag_red_48.png");
 //BA.debugLine="StartFlagIcon = Functions.getBitmapDrawable(\"flag_";
mostCurrent._startflagicon = mostCurrent._functions._getbitmapdrawable(mostCurrent.activityBA,"flag_green_48.png");
 //BA.debugLine="EndFlagIcon = Functions.getBitmapDrawable(\"flag_re";
mostCurrent._endflagicon = mostCurrent._functions._getbitmapdrawable(mostCurrent.activityBA,"flag_red_48.png");
 //BA.debugLine="ReturnIcon = Functions.getBitmapDrawable(\"return.p";
mostCurrent._returnicon = mostCurrent._functions._getbitmapdrawable(mostCurrent.activityBA,"return.png");
 //BA.debugLine="BookingCancelledIcon = Functions.getBitmapDrawable";
mostCurrent._bookingcancelledicon = mostCurrent._functions._getbitmapdrawable(mostCurrent.activityBA,"cancelledJob.png");
 //BA.debugLine="TravelStatusIdleFlagIcon = Functions.getBitmapDrawa";
mostCurrent._travelstatusidleflagicon = mostCurrent._functions._getbitmapdrawable(mostCurrent.activityBA,"0_flag.png");
 //BA.debugLine="TravelStatusStartFlagIcon = Functions.getBitmapDraw";
mostCurrent._travelstatusstartflagicon = mostCurrent._functions._getbitmapdrawable(mostCurrent.activityBA,"1_flag.png");
 //BA.debugLine="TravelStatusFinishFlagIcon = Functions.getBitmapDraw";
mostCurrent._travelstatusfinishflagicon = mostCurrent._functions._getbitmapdrawable(mostCurrent.activityBA,"2_flag.png");
 //BA.debugLine="End Sub";
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
 //BA.debugLine="Sub Activity_Pause (UserClosed As Boolean)";
 //BA.debugLine="End Sub";
return "";
}
/**
 * Runs on every resume, including the one afterFirstLayout raises right after create. On a fresh
 * start this gives two job list requests: one from here, and one from jobdone once the
 * getCompanyData reply is ok.
 */
public static String  _activity_resume() throws Exception{
 //BA.debugLine="Sub Activity_Resume";
 //BA.debugLine="Functions.ApplyTranslations(Activity)";
mostCurrent._functions._applytranslations(mostCurrent.activityBA,mostCurrent._activity);
 //BA.debugLine="getJobData";
_getjobdata();
 //BA.debugLine="End Sub";
return "";
}
/**
 * While the stop list is open, Back restores the job list view: it hides the stop list, travel
 * panel and mic, clears the stop entries and shows the reload image and menu label. Otherwise it
 * finishes the activity.
 */
public static String  _back_button_click() throws Exception{
 //BA.debugLine="Sub Back_Button_Click";
 //BA.debugLine="If flagDestinationsList = True Then";
if (_flagdestinationslist==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLine="MenuJobsLabel.Visible = True";
mostCurrent._menujobslabel.setVisible(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="ClickDestinationLabel.Visible = False";
mostCurrent._clickdestinationlabel.setVisible(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="DestinationsListView.Visible = False";
mostCurrent._destinationslistview.setVisible(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="TravelStatusPanel.Visible = False";
mostCurrent._travelstatuspanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="micImageView.Visible = False";
mostCurrent._micimageview.setVisible(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="DestinationsListView.Clear";
mostCurrent._destinationslistview.Clear();
 //BA.debugLine="ReloadImageView.Visible = True";
mostCurrent._reloadimageview.setVisible(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="flagDestinationsList = False";
_flagdestinationslist = anywheresoftware.b4a.keywords.Common.False;
 }else {
 //BA.debugLine="Activity.Finish";
mostCurrent._activity.Finish();
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * A long click on a BookingsListView item opens bookingRouteAc; the clicked index and value are
 * not used.
 */
public static String  _bookingslistview_itemlongclick__(int _index,Object _value) throws Exception{
 //BA.debugLine="Sub BookingsListView_ItemLongClick (Index As Int, V";
 //BA.debugLine="StartActivity(bookingRouteAc)";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._bookingrouteac.getObject()));
 //BA.debugLine="End Sub";
return "";
}
/**
 * Builds one 70dip job row on a dark blue panel. The place labels start at 115dip with a width of
 * Width minus 185dip, and the id and price labels start at Width minus 140dip. Example: Width 1080
 * px at a scale of 3 gives place labels 525 px wide and id and price labels starting at x = 660
 * px.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createjobitemlist(anywheresoftware.b4a.objects.drawable.BitmapDrawable _uservehicle,String _jobid,float _priceit,String _bookingstatus,int _jobstatus,int _jobaccepted,String _date,String _hora,String _minutos,int _isreturn,String _topplace,String _bottomplace,int _width) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _panel = null;
anywheresoftware.b4a.objects.ImageViewWrapper _retorno = null;
anywheresoftware.b4a.objects.ImageViewWrapper _startflag = null;
anywheresoftware.b4a.objects.ImageViewWrapper _endflag = null;
anywheresoftware.b4a.objects.LabelWrapper _lbldate = null;
anywheresoftware.b4a.objects.ImageViewWrapper _vehicleicon = null;
anywheresoftware.b4a.objects.LabelWrapper _lblhora = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltoplace = null;
anywheresoftware.b4a.objects.LabelWrapper _lblbottomplace = null;
anywheresoftware.b4a.objects.LabelWrapper _lbljobid = null;
anywheresoftware.b4a.objects.LabelWrapper _lblprice = null;
 //BA.debugLine="Sub CreateJobItemList(userVehicle As BitmapDrawable,";
 //BA.debugLine="Dim panel As Panel: panel.Initialize(\"\")";
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_panel.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="panel.Color = Colors.RGB(0,16,76)";
_panel.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (16),(int) (76)));
 //BA.debugLine="Dim retorno As ImageView";
_retorno = new anywheresoftware.b4a.objects.ImageViewWrapper();
 //BA.debugLine="If isReturn <> 0 Then";
if (_isreturn!=0) { 
 //BA.debugLine="retorno.Initialize(\"\")";
_retorno.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="retorno.Background = ReturnIcon";
_retorno.setBackground((android.graphics.drawable.Drawable)(mostCurrent._returnicon.getObject()));
 //BA.debugLine="panel.AddView(retorno, 5dip, 32dip, 15dip, 15di";
_panel.AddView((android.view.View)(_retorno.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15)));
 };
 //BA.debugLine="Dim startFlag As ImageView: startFlag.Initialize(\"";
_startflag = new anywheresoftware.b4a.objects.ImageViewWrapper();
_startflag.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="startFlag.Background = StartFlagIcon";
_startflag.setBackground((android.graphics.drawable.Drawable)(mostCurrent._startflagicon.getObject()));
 //BA.debugLine="panel.AddView(startFlag, 95dip, 7dip, 16dip, 16di";
_panel.AddView((android.view.View)(_startflag.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (95)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (7)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)));
 //BA.debugLine="Dim endFlag As ImageView: endFlag.Initialize(\"\")";
_endflag = new anywheresoftware.b4a.objects.ImageViewWrapper();
_endflag.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="endFlag.Background = EndFlagIcon";
_endflag.setBackground((android.graphics.drawable.Drawable)(mostCurrent._endflagicon.getObject()));
 //BA.debugLine="panel.AddView(endFlag, 95dip, 32dip, 16dip, 16dip";
_panel.AddView((android.view.View)(_endflag.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (95)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)));
 //BA.debugLine="Dim lblDate As Label : lblDate.Initialize(\"\")";
_lbldate = new anywheresoftware.b4a.objects.LabelWrapper();
_lbldate.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="lblDate.Gravity = Bit.Or(Gravity.CENTER_VERTICAL,";
_lbldate.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
 //BA.debugLine="lblDate.Text = Date";
_lbldate.setText(BA.ObjectToCharSequence(_date));
 //BA.debugLine="lblDate.TextSize = 16";
_lbldate.setTextSize((float) (16));
 //BA.debugLine="If jobaccepted = 1 Then";
if (_jobaccepted==1) { 
 //BA.debugLine="lblDate.TextColor = Colors.Green";
_lbldate.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
 }else {
 //BA.debugLine="lblDate.TextColor = Colors.Red";
_lbldate.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
 //BA.debugLine="panel.AddView(lblDate, 5dip, 5dip, 100dip, 25dip)";
_panel.AddView((android.view.View)(_lbldate.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)));
 //BA.debugLine="Dim vehicleIcon As ImageView";
_vehicleicon = new anywheresoftware.b4a.objects.ImageViewWrapper();
 //BA.debugLine="vehicleIcon.Initialize(\"\")";
_vehicleicon.Initialize(mostCurrent.activityBA,"");
// cancelled bookings get the cancelled icon, the rest the icon of their travel status
if (!_bookingstatus.equals("cancelado_empresa") && !_bookingstatus.equals("cancelado_cliente")) {
// jobstatus 0, 1 and 2 pick the idle, started and finished flag icons; any other value leaves
// vehicleIcon with no background but still adds it to the panel.
switch (_jobstatus) {
case 0: {
 //BA.debugLine="vehicleIcon.Background = TravelStatusIdleFlagIc";
_vehicleicon.setBackground((android.graphics.drawable.Drawable)(mostCurrent._travelstatusidleflagicon.getObject()));
 break; }
case 1: {
 //BA.debugLine="vehicleIcon.Background = TravelStatusStartFlagI";
_vehicleicon.setBackground((android.graphics.drawable.Drawable)(mostCurrent._travelstatusstartflagicon.getObject()));
 break; }
case 2: {
 //BA.debugLine="vehicleIcon.Background = TravelStatusFinishFlag";
_vehicleicon.setBackground((android.graphics.drawable.Drawable)(mostCurrent._travelstatusfinishflagicon.getObject()));
 break; }
default:
 break;
}
;
 }else {
 //BA.debugLine="vehicleIcon.Background = BookingCancelledIcon";
_vehicleicon.setBackground((android.graphics.drawable.Drawable)(mostCurrent._bookingcancelledicon.getObject()));
 };
 //BA.debugLine="panel.AddView(vehicleIcon, 25dip, 30dip, 20dip, 2";
_panel.AddView((android.view.View)(_vehicleicon.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
 //BA.debugLine="Dim lblHora As Label : lblHora.Initialize(\"\")";
_lblhora = new anywheresoftware.b4a.objects.LabelWrapper();
_lblhora.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="lblHora.Gravity = Bit.Or(Gravity.CENTER_VERTICAL,";
_lblhora.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
 //BA.debugLine="lblHora.Text = hora & \":\" & minutos";
_lblhora.setText(BA.ObjectToCharSequence(_hora+":"+_minutos));
 //BA.debugLine="lblHora.TextSize = 16";
_lblhora.setTextSize((float) (16));
 //BA.debugLine="lblHora.TextColor = Colors.LightGray";
_lblhora.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
 //BA.debugLine="panel.AddView(lblHora, 10dip, 30dip, 75dip, 20dip";
_panel.AddView((android.view.View)(_lblhora.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
 //BA.debugLine="Dim lblTopPlace As Label: lblTopPlace.Initialize(\"\"";
_lbltoplace = new anywheresoftware.b4a.objects.LabelWrapper();
_lbltoplace.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="lblTopPlace.Gravity = Bit.Or(Gravity.TOP, Gravity.";
_lbltoplace.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.TOP,anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
 //BA.debugLine="lblTopPlace.Text = topPlace";
_lbltoplace.setText(BA.ObjectToCharSequence(_topplace));
 //BA.debugLine="lblTopPlace.TextSize = 16";
_lbltoplace.setTextSize((float) (16));
 //BA.debugLine="lblTopPlace.TextColor = Colors.White";
_lbltoplace.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 //BA.debugLine="panel.AddView(lblTopPlace, 115dip, 5dip, Width-18";
_panel.AddView((android.view.View)(_lbltoplace.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (115)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (_width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (185))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
 //BA.debugLine="Functions.setEllipsize(lblTopPlace, \"MARQUEE\")";
mostCurrent._functions._setellipsize(mostCurrent.activityBA,_lbltoplace,"MARQUEE");
 //BA.debugLine="Dim lblBottomPlace As Label: lblBottomPlace.Initia";
_lblbottomplace = new anywheresoftware.b4a.objects.LabelWrapper();
_lblbottomplace.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="lblBottomPlace.Gravity = Bit.Or(Gravity.TOP, Grav";
_lblbottomplace.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.TOP,anywheresoftware.b4a.keywords.Common.Gravity.LEFT));
 //BA.debugLine="lblBottomPlace.Text = bottomPlace";
_lblbottomplace.setText(BA.ObjectToCharSequence(_bottomplace));
 //BA.debugLine="lblBottomPlace.TextSize = 16";
_lblbottomplace.setTextSize((float) (16));
 //BA.debugLine="lblBottomPlace.TextColor = Colors.White";
_lblbottomplace.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 //BA.debugLine="panel.AddView(lblBottomPlace, 115dip, 30dip, Widt";
_panel.AddView((android.view.View)(_lblbottomplace.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (115)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),(int) (_width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (185))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
 //BA.debugLine="Functions.setEllipsize(lblBottomPlace, \"MARQUEE\")";
mostCurrent._functions._setellipsize(mostCurrent.activityBA,_lblbottomplace,"MARQUEE");
 //BA.debugLine="Dim lblJobId As Label : lblJobId.Initialize(\"\")";
_lbljobid = new anywheresoftware.b4a.objects.LabelWrapper();
_lbljobid.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="lblJobId.Gravity = Bit.Or(Gravity.TOP, Gravity.RIG";
_lbljobid.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.TOP,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
 //BA.debugLine="lblJobId.Text = jobid";
_lbljobid.setText(BA.ObjectToCharSequence(_jobid));
 //BA.debugLine="lblJobId.TextSize = 16";
_lbljobid.setTextSize((float) (16));
 //BA.debugLine="lblJobId.TextColor = Colors.Yellow";
_lbljobid.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
 //BA.debugLine="panel.AddView(lblJobId, Width-140dip, 5dip, 130di";
_panel.AddView((android.view.View)(_lbljobid.getObject()),(int) (_width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (140))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (130)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
 //BA.debugLine="Dim lblPrice As Label : lblPrice.Initialize(\"\")";
_lblprice = new anywheresoftware.b4a.objects.LabelWrapper();
_lblprice.Initialize(mostCurrent.activityBA,"");
 //BA.debugLine="lblPrice.Gravity = Bit.Or(Gravity.TOP, Gravity.RIG";
_lblprice.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.TOP,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
 //BA.debugLine="If priceit = 0 Then";
if (_priceit==0) { 
 //BA.debugLine="lblPrice.Text = c.t.Get(\"_quote\")";
_lblprice.setText(BA.ObjectToCharSequence(mostCurrent._c._t.Get((Object)("_quote"))));
 //BA.debugLine="lblPrice.TextColor = Colors.Red";
_lblprice.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 }else {
 //BA.debugLine="lblPrice.Text = priceit";
_lblprice.setText(BA.ObjectToCharSequence(_priceit));
 //BA.debugLine="lblPrice.TextColor = Colors.Magenta";
_lblprice.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Magenta);
 };
 //BA.debugLine="lblPrice.TextSize = 16";
_lblprice.setTextSize((float) (16));
 //BA.debugLine="panel.AddView(lblPrice, Width-140dip, 30dip, 130d";
_panel.AddView((android.view.View)(_lblprice.getObject()),(int) (_width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (140))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (130)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
 //BA.debugLine="Return panel";
if (true) return _panel;
 //BA.debugLine="End Sub";
return null;
}
/**
 * Value is the stop text stored as the entry's value in the long-click handler; it goes to
 * showNavigation, and then the stop list and mic are hidden and the stop entries cleared.
 */
public static String  _destinationslistview_itemclick(int _index,Object _value) throws Exception{
 //BA.debugLine="Sub DestinationsListView_ItemClick (Index As Int, Va";
 //BA.debugLine="appFunctions.showNavigation(Value)";
mostCurrent._appfunctions._shownavigation(mostCurrent.activityBA,BA.ObjectToString(_value));
 //BA.debugLine="ClickDestinationLabel.Visible = False";
mostCurrent._clickdestinationlabel.setVisible(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="DestinationsListView.Visible = False";
mostCurrent._destinationslistview.setVisible(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="micImageView.Visible = False";
mostCurrent._micimageview.setVisible(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="DestinationsListView.Clear";
mostCurrent._destinationslistview.Clear();
 //BA.debugLine="ReloadImageView.Visible = True";
mostCurrent._reloadimageview.setVisible(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="flagDestinationsList = False";
_flagdestinationslist = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLine="End Sub";
return "";
}
public static String  _endtravelbutton_click() throws Exception{
 //BA.debugLine="Sub EndTravelButton_Click";
 //BA.debugLine="travelAction(\"finishTravel\")";
_travelaction("finishTravel");
 //BA.debugLine="End Sub";
return "";
}
/**
 * Builds a request map, turns it into JSON with map2json and posts it as the form field "data".
 * The job name "getCompanyData" selects case 0 in jobdone, where an ok reply sets
 * muestra_precio_conductor and calls getJobData; no progress dialog is shown for this request.
 */
public static String  _getcompanydata() throws Exception{
anywheresoftware.b4a.objects.collections.Map _request = null;
anywheresoftware.b4a.samples.httputils2.httpjob _j = null;
 //BA.debugLine="Sub getCompanyData";
 //BA.debugLine="Dim request As Map, j As HttpJob , request.Initial";
_request = new anywheresoftware.b4a.objects.collections.Map();
_j = new anywheresoftware.b4a.samples.httputils2.httpjob();
_request.Initialize();
 //BA.debugLine="request.Put(\"companyId\",c.company_id)";
_request.Put((Object)("companyId"),(Object)(mostCurrent._c._company_id));
 //BA.debugLine="request.Put(\"jobsFilter\",jobsFilter)";
_request.Put((Object)("jobsFilter"),(Object)(_jobsfilter));
 //BA.debugLine="request.Put(\"action\",\"getCompanyData\")";
_request.Put((Object)("action"),(Object)("getCompanyData"));
 //BA.debugLine="Log(request)";
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_request));
 //BA.debugLine="j.Initialize(\"getCompanyData\",Me)";
_j._initialize(processBA,"getCompanyData",jobs.getObject());
 //BA.debugLine="j.PostString(c.server_functions_file,\"data=\" & Fun";
_j._poststring(mostCurrent._c._server_functions_file,"data="+mostCurrent._functions._map2json(mostCurrent.activityBA,_request));
 //BA.debugLine="End Sub";
return "";
}
/**
 * Shows a progress dialog and posts the job list request for the current jobsFilter. jobdone hides
 * the dialog after any reply that reaches it, success or failure, and handles the result under the
 * name "getJobsData".
 */
public static String  _getjobdata() throws Exception{
anywheresoftware.b4a.objects.collections.Map _request = null;
anywheresoftware.b4a.samples.httputils2.httpjob _j = null;
 //BA.debugLine="Sub getJobData";
 //BA.debugLine="Dim request As Map, j As HttpJob , request.Initial";
_request = new anywheresoftware.b4a.objects.collections.Map();
_j = new anywheresoftware.b4a.samples.httputils2.httpjob();
_request.Initialize();
 //BA.debugLine="request.Put(\"driverId\",c.driver_id)";
_request.Put((Object)("driverId"),(Object)(mostCurrent._c._driver_id));
 //BA.debugLine="request.Put(\"companyId\",c.company_id)";
_request.Put((Object)("companyId"),(Object)(mostCurrent._c._company_id));
 //BA.debugLine="request.Put(\"jobsFilter\",jobsFilter)";
_request.Put((Object)("jobsFilter"),(Object)(_jobsfilter));
 //BA.debugLine="request.Put(\"action\",\"getJobsList\")";
_request.Put((Object)("action"),(Object)("getJobsList"));
 //BA.debugLine="Log(request)";
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_request));
 //BA.debugLine="ProgressDialogShow(\"Searching Jobs...\")";
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Searching Jobs..."));
 //BA.debugLine="j.Initialize(\"getJobsData\",Me)";
_j._initialize(processBA,"getJobsData",jobs.getObject());
 //BA.debugLine="j.PostString(c.server_functions_file,\"data=\" & Fun";
_j._poststring(mostCurrent._c._server_functions_file,"data="+mostCurrent._functions._map2json(mostCurrent.activityBA,_request));
 //BA.debugLine="End Sub";
return "";
}
/**
 * Gives each view and bitmap field a new wrapper and resets the per-activity flags;
 * afterFirstLayout raises it before activity_create, so create works on fresh fields.
 */
public static String  _globals() throws Exception{
 //BA.debugLine="Sub Globals";
 //BA.debugLine="Private StatusSpinner As Spinner";
mostCurrent._statusspinner = new anywheresoftware.b4a.objects.SpinnerWrapper();
 //BA.debugLine="Private JobsListView As CustomListView";
mostCurrent._jobslistview = new es.CyveDor.glasgowcoachdrivers.customlistview();
 //BA.debugLine="Private bgBookingsList As BitmapDrawable";
mostCurrent._bgbookingslist = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
 //BA.debugLine="Private DestinationsListView As ListView";
mostCurrent._destinationslistview = new anywheresoftware.b4a.objects.ListViewWrapper();
 //BA.debugLine="Private ClickDestinationLabel As Label";
mostCurrent._clickdestinationlabel = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Dim muestra_precio_conductor As Int";
_muestra_precio_conductor = 0;
 //BA.debugLine="Dim PanelDestinationsCustomListView As Panel";
mostCurrent._paneldestinationscustomlistview = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Dim micImageView As ImageView";
mostCurrent._micimageview = new anywheresoftware.b4a.objects.ImageViewWrapper();
 //BA.debugLine="Dim voiceTarget As String";
mostCurrent._voicetarget = "";
 //BA.debugLine="Dim flagDestinationsList As Boolean";
_flagdestinationslist = false;
 //BA.debugLine="Private ReloadImageView As ImageView";
mostCurrent._reloadimageview = new anywheresoftware.b4a.objects.ImageViewWrapper();
 //BA.debugLine="Dim PoiBlueBitmap As Bitmap";
mostCurrent._poibluebitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
 //BA.debugLine="Dim PoiBlueRoundBitmap As Bitmap";
mostCurrent._poiblueroundbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
 //BA.debugLine="Dim StartPoiFlagIcon As Bitmap";
mostCurrent._startpoiflagicon = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
 //BA.debugLine="Dim EndPoiFlagIcon As Bitmap";
mostCurrent._endpoiflagicon = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
 //BA.debugLine="Dim StartFlagIcon As BitmapDrawable";
mostCurrent._startflagicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
 //BA.debugLine="Dim EndFlagIcon As BitmapDrawable";
mostCurrent._endflagicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
 //BA.debugLine="Dim ReturnIcon As BitmapDrawable";
mostCurrent._returnicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
 //BA.debugLine="Private TravelStatusPanel As Panel";
mostCurrent._travelstatuspanel = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Private StartTravelButton As Button";
mostCurrent._starttravelbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
 //BA.debugLine="Private EndTravelButton As Button";
mostCurrent._endtravelbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
 //BA.debugLine="Private TravelStatusStartFlagIcon As BitmapDrawabl";
mostCurrent._travelstatusstartflagicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
 //BA.debugLine="Private TravelStatusFinishFlagIcon As BitmapDrawabl";
mostCurrent._travelstatusfinishflagicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
 //BA.debugLine="Private TravelStatusIdleFlagIcon As BitmapDrawable";
mostCurrent._travelstatusidleflagicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
 //BA.debugLine="Private BookingCancelledIcon As BitmapDrawable";
mostCurrent._bookingcancelledicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
 //BA.debugLine="Dim resetTraveBUtton As Button";
mostCurrent._resettravebutton = new anywheresoftware.b4a.objects.ButtonWrapper();
 //BA.debugLine="Dim myJobsButton As Button";
mostCurrent._myjobsbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
 //BA.debugLine="Dim jobsBagButton As Button";
mostCurrent._jobsbagbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
 //BA.debugLine="Dim MenuJobsLabel As Label";
mostCurrent._menujobslabel = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="End Sub";
return "";
}
/**
 * Handles all HTTP replies. switchObjectToInt maps the job names "getCompanyData", "getJobsData"
 * and "travelAction" to cases 0, 1 and 2; any other name matches no case. On failure the error is
 * logged and shown, and in both branches the progress dialog is hidden before the job is released.
 */
public static String  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _j) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jparser = null;
anywheresoftware.b4a.objects.collections.Map _json = null;
anywheresoftware.b4a.objects.collections.List _jobs = null;
anywheresoftware.b4a.objects.collections.Map _job = null;
anywheresoftware.b4a.objects.collections.List _jobarray = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _userimage = null;
String _topplace = "";
String _bottomplace = "";
String _parada6 = "";
String _parada5 = "";
String _parada4 = "";
String _parada3 = "";
String _parada2 = "";
String _parada1 = "";
String _date = "";
String _hora = "";
String _minutos = "";
int _jobaccepted = 0;
int _jobstatus = 0;
String _bookingstatus = "";
String _jobid = "";
int _opcionretorno = 0;
float _priceit = 0f;
int _isreturn = 0;
 //BA.debugLine="public Sub JobDone (Job As HttpJob)";
 //BA.debugLine="Dim jparser As JSONParser,json As Map";
_jparser = new anywheresoftware.b4a.objects.collections.JSONParser();
_json = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLine="Log(\"JobName = \" & Job.JobName & \", Success = \" &";
anywheresoftware.b4a.keywords.Common.Log("JobName = "+_j._jobname+", Success = "+BA.ObjectToString(_j._success));
 //BA.debugLine="If Job.Success Then";
if (_j._success) { 
 //BA.debugLine="Select Job.JobName";
switch (BA.switchObjectToInt(_j._jobname,"getCompanyData","getJobsData","travelAction")) {
case 0: {
 //BA.debugLine="jparser.Initialize(Job.GetString2(\"UTF8\"))";
_jparser.Initialize(_j._getstring2("UTF8"));
 //BA.debugLine="Log(\"GET COMPANY DATA: \" & jparser)";
anywheresoftware.b4a.keywords.Common.Log("GET COMPANY DATA: "+BA.ObjectToString(_jparser));
 //BA.debugLine="json = jparser.NextObject";
_json = _jparser.NextObject();
 //BA.debugLine="Dim result As String = json.Get(\"result\")";
String _result = BA.ObjectToString(_json.Get((Object)("result")));
 //BA.debugLine="Log(\"GET COMPANY DATA result: \" & result)";
anywheresoftware.b4a.keywords.Common.Log("GET COMPANY DATA result: "+_result);
 //BA.debugLine="If result = \"ok\" Then";
if ((_result).equals("ok")) { 
 //BA.debugLine="muestra_precio_conductor = json.Get(\"muestra_pr";
_muestra_precio_conductor = (int) (BA.ObjectToNumber(_json.Get((Object)("muestra_precio_conductor"))));
 //BA.debugLine="Log(\"muestra_precio_conductor:\" & muestra_precio";
anywheresoftware.b4a.keywords.Common.Log("muestra_precio_conductor:"+BA.NumberToString(_muestra_precio_conductor));
 //BA.debugLine="getJobData";
_getjobdata();
 };
 break; }
case 1: {
 //BA.debugLine="jparser.Initialize(Job.GetString2(\"UTF8\"))";
_jparser.Initialize(_j._getstring2("UTF8"));
 //BA.debugLine="Log(jparser)";
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_jparser));
 //BA.debugLine="json = jparser.NextObject";
_json = _jparser.NextObject();
 //BA.debugLine="Dim result As String = json.Get(\"result\")";
String _result = BA.ObjectToString(_json.Get((Object)("result")));
 //BA.debugLine="JobsListView._clear";
mostCurrent._jobslistview._clear();
 //BA.debugLine="If result = \"ok\" Then";
if ((_result).equals("ok")) { 
 //BA.debugLine="Log(json.Get(\"data\"))";
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_json.Get((Object)("data"))));
 //BA.debugLine="Dim jobs As List";
_jobs = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="jobs = Functions.parsejson2list(json.Get(\"data\"";
_jobs = mostCurrent._functions._parsejson2list(mostCurrent.activityBA,BA.ObjectToString(_json.Get((Object)("data"))));
 //BA.debugLine="Dim job As Map, jobarray As List";
_job = new anywheresoftware.b4a.objects.collections.Map();
_jobarray = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="Dim userImage As BitmapDrawable";
_userimage = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
 //BA.debugLine="userImage = Functions.getBitmapDrawable(\"taxiYe";
_userimage = mostCurrent._functions._getbitmapdrawable(mostCurrent.activityBA,"taxiYellow1.png");
 //BA.debugLine="job.Initialize";
_job.Initialize();
 //BA.debugLine="For i= 0 To jobs.Size -1";
{
final int step23 = 1;
final int limit23 = (int) (_jobs.getSize()-1);
// When retorno_job is 1, the route is shown reversed: destino goes on top, origen at the bottom,
// and parada_6 down to parada_1 fill slots 1 to 6. For any other value, slots 1 to 6 get parada_1
// up to parada_6. The same top and bottom values are passed to createJobItemList.
for (int _i = (int) (0) ; (step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23); _i = ((int)(0 + _i + step23))) {
 //BA.debugLine="jobarray.Initialize";
_jobarray.Initialize();
 //BA.debugLine="job = jobs.Get(i)";
_job.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_jobs.Get(_i)));
 //BA.debugLine="Log(job)";
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_job));
 //BA.debugLine="isReturn = job.Get(\"retorno_job\")";
_isreturn = (int) (BA.ObjectToNumber(_job.Get((Object)("retorno_job"))));
 //BA.debugLine="If isReturn = 1 Then";
if (_isreturn==1) { 
 //BA.debugLine="topPlace = job.Get(\"destino\")";
_topplace = BA.ObjectToString(_job.Get((Object)("destino")));
 //BA.debugLine="bottomPlace = job.Get(\"origen\")";
_bottomplace = BA.ObjectToString(_job.Get((Object)("origen")));
 //BA.debugLine="parada6 = job.Get(\"parada_6\")";
_parada6 = BA.ObjectToString(_job.Get((Object)("parada_6")));
 //BA.debugLine="parada5 = job.Get(\"parada_5\")";
_parada5 = BA.ObjectToString(_job.Get((Object)("parada_5")));
 //BA.debugLine="parada4 = job.Get(\"parada_4\")";
_parada4 = BA.ObjectToString(_job.Get((Object)("parada_4")));
 //BA.debugLine="parada3 = job.Get(\"parada_3\")";
_parada3 = BA.ObjectToString(_job.Get((Object)("parada_3")));
 //BA.debugLine="parada2 = job.Get(\"parada_2\")";
_parada2 = BA.ObjectToString(_job.Get((Object)("parada_2")));
 //BA.debugLine="parada1 = job.Get(\"parada_1\")";
_parada1 = BA.ObjectToString(_job.Get((Object)("parada_1")));
 }else {
 //BA.debugLine="topPlace = job.Get(\"origen\")";
_topplace = BA.ObjectToString(_job.Get((Object)("origen")));
 //BA.debugLine="bottomPlace = job.Get(\"destino\")";
_bottomplace = BA.ObjectToString(_job.Get((Object)("destino")));
 //BA.debugLine="parada6 = job.Get(\"parada_1\")";
_parada6 = BA.ObjectToString(_job.Get((Object)("parada_1")));
 //BA.debugLine="parada5 = job.Get(\"parada_2\")";
_parada5 = BA.ObjectToString(_job.Get((Object)("parada_2")));
 //BA.debugLine="parada4 = job.Get(\"parada_3\")";
_parada4 = BA.ObjectToString(_job.Get((Object)("parada_3")));
 //BA.debugLine="parada3 = job.Get(\"parada_4\")";
_parada3 = BA.ObjectToString(_job.Get((Object)("parada_4")));
 //BA.debugLine="parada2 = job.Get(\"parada_5\")";
_parada2 = BA.ObjectToString(_job.Get((Object)("parada_5")));
 //BA.debugLine="parada1 = job.Get(\"parada_6\")";
_parada1 = BA.ObjectToString(_job.Get((Object)("parada_6")));
 };
 //BA.debugLine="Dim date As String = job.Get(\"fecha_job_format";
_date = BA.ObjectToString(_job.Get((Object)("fecha_job_formateada")));
 //BA.debugLine="Dim hora As String = job.Get(\"hora_job\")";
_hora = BA.ObjectToString(_job.Get((Object)("hora_job")));
 //BA.debugLine="Dim minutos As String = job.Get(\"minutos_job\")";
_minutos = BA.ObjectToString(_job.Get((Object)("minutos_job")));
 //BA.debugLine="Dim jobaccepted As Int = job.Get(\"aceptado_co";
_jobaccepted = (int) (BA.ObjectToNumber(_job.Get((Object)("aceptado_conductor_job"))));
 //BA.debugLine="Dim jobstatus As Int = job.Get(\"estado_job\")";
_jobstatus = (int) (BA.ObjectToNumber(_job.Get((Object)("estado_job"))));
 //BA.debugLine="Dim bookingstatus As String = job.Get(\"estado\")";
_bookingstatus = BA.ObjectToString(_job.Get((Object)("estado")));
 //BA.debugLine="Dim jobid As String = job.Get(\"id_job\")";
_jobid = BA.ObjectToString(_job.Get((Object)("id_job")));
 //BA.debugLine="Dim opcionRetorno As Int = job.Get(\"opcion_ret";
_opcionretorno = (int) (BA.ObjectToNumber(_job.Get((Object)("opcion_retorno"))));
 //BA.debugLine="Dim priceit As Float = 0";
_priceit = (float) (0);
 //BA.debugLine="If muestra_precio_conductor = 1 Then";
if (_muestra_precio_conductor==1) { 
 //BA.debugLine="If opcionRetorno = 1 Then";
if (_opcionretorno==1) { 
 //BA.debugLine="priceit = job.Get(\"precio_booking\")/2";
_priceit = (float) (BA.ObjectToNumber(_job.Get((Object)("precio_booking")))/(double)2);
 }else {
 //BA.debugLine="priceit = job.Get(\"precio_booking\")";
_priceit = (float) (BA.ObjectToNumber(_job.Get((Object)("precio_booking"))));
 };
 };
 //BA.debugLine="jobarray.AddAll(Array As Object(topPlace, parada6,";
_jobarray.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_topplace),(Object)(_parada6),(Object)(_parada5),(Object)(_parada4),(Object)(_parada3),(Object)(_parada2),(Object)(_parada1),(Object)(_bottomplace),_job.Get((Object)("id_booking")),_job.Get((Object)("id_job"))}));
 //BA.debugLine="JobsListView._add(createJobItemList(userImage,";
mostCurrent._jobslistview._add(_createjobitemlist(_userimage,_jobid,_priceit,_bookingstatus,_jobstatus,_jobaccepted,_date,_hora,_minutos,_isreturn,_topplace,_bottomplace,mostCurrent._jobslistview._asview().getWidth()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70)),(Object)(_jobarray.getObject()));
 }
};
 }else {
 //BA.debugLine="ToastMessageShow(c.t.Get(\"_nothing_to_show\"),";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._c._t.Get((Object)("_nothing_to_show"))),anywheresoftware.b4a.keywords.Common.False);
 };
 break; }
// After a successful travel action the status is reported by toast for "Started" or "Finished" and
// the job list is fetched again; an ok reply with any other status only reloads the list.
case 2: {
 //BA.debugLine="jparser.Initialize(Job.GetString2(\"UTF8\"))";
_jparser.Initialize(_j._getstring2("UTF8"));
 //BA.debugLine="Log(jparser)";
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_jparser));
 //BA.debugLine="json = jparser.NextObject";
_json = _jparser.NextObject();
 //BA.debugLine="Dim result As String = json.Get(\"result\")";
String _result = BA.ObjectToString(_json.Get((Object)("result")));
 //BA.debugLine="If result = \"ok\" Then";
if ((_result).equals("ok")) { 
 //BA.debugLine="If json.Get(\"travelStatus\") = \"Started\" Then";
if ((_json.Get((Object)("travelStatus"))).equals((Object)("Started"))) { 
 //BA.debugLine="ToastMessageShow(\"Travel Started\",False)";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Travel Started"),anywheresoftware.b4a.keywords.Common.False);
 };
 //BA.debugLine="If json.Get(\"travelStatus\") = \"Finished\" Then";
if ((_json.Get((Object)("travelStatus"))).equals((Object)("Finished"))) { 
 //BA.debugLine="ToastMessageShow(\"Travel Finished\",False)";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Travel Finished"),anywheresoftware.b4a.keywords.Common.False);
 };
 //BA.debugLine="getJobData";
_getjobdata();
 };
 break; }
}
;
 //BA.debugLine="ProgressDialogHide";
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 }else {
 //BA.debugLine="Log(\"Error: \" & Job.ErrorMessage)";
anywheresoftware.b4a.keywords.Common.Log("Error: "+_j._errormessage);
 //BA.debugLine="ToastMessageShow(\"Error: \" & Job.ErrorMessage, T";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error: "+_j._errormessage),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 };
 //BA.debugLine="Job.Release";
_j._release();
 //BA.debugLine="End Sub";
return "";
}
/**
 * Switches to unassigned jobs (filter 0), updates the title text and reloads; long clicks are
 * refused under this filter.
 */
public static String  _jobsbagbutton_click() throws Exception{
 //BA.debugLine="Sub jobsBagButton_Click";
 //BA.debugLine="MenuJobsLabel.Text = c.t.Get(\"_unassigned_jobs\")";
mostCurrent._menujobslabel.setText(BA.ObjectToCharSequence(mostCurrent._c._t.Get((Object)("_unassigned_jobs"))));
 //BA.debugLine="jobsFilter = 0";
_jobsfilter = (int) (0);
 //BA.debugLine="getJobData";
_getjobdata();
 //BA.debugLine="End Sub";
return "";
}
/**
 * Value is the row's 10-entry list. id_job at index 9 is stored in the static jobid, "jobs" is
 * stored in c.source_activity, and then the booking activity is started.
 */
public static String  _jobslistview_itemclick(int _index,Object _value) throws Exception{
anywheresoftware.b4a.objects.collections.List _jobarray = null;
 //BA.debugLine="Sub JobsListView_ItemClick (Index As Int, Value As O";
 //BA.debugLine="Log(Value)";
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_value));
 //BA.debugLine="Dim jobarray As List";
_jobarray = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="jobarray = Value";
_jobarray.setObject((java.util.List)(_value));
 //BA.debugLine="jobid = jobarray.Get(9)";
_jobid = BA.ObjectToString(_jobarray.Get((int) (9)));
 //BA.debugLine="c.source_activity = \"jobs\"";
mostCurrent._c._source_activity = "jobs";
 //BA.debugLine="StartActivity(booking)";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._booking.getObject()));
 //BA.debugLine="End Sub";
return "";
}
/**
 * With filter 0 only a toast is shown. Otherwise each nonempty entry from index 0 to 7 becomes a
 * stop list entry: 0 is the pickup with the start flag, 1 to 6 are numbered stops with the round
 * blue icon, and 7 is the dropoff with the end flag. Example: with retorno_job 0 and only parada_1
 * set, index 1 appears as stop 1; with retorno_job 1 it sits at index 6 and appears as stop 6.
 */
public static String  _jobslistview_itemlongclick(int _index,Object _value) throws Exception{
anywheresoftware.b4a.objects.collections.List _jobarray = null;
int _i = 0;
String _stopname = "";
 //BA.debugLine="Sub JobsListView_ItemLongClick (Index As Int, Value";
 //BA.debugLine="If jobsFilter = 0 Then";
if (_jobsfilter==0) { 
 //BA.debugLine="ToastMessageShow(\"First accept this job\",True)";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("First accept this job"),anywheresoftware.b4a.keywords.Common.True);
 }else {
 //BA.debugLine="Dim jobarray As List";
_jobarray = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="jobarray = Value";
_jobarray.setObject((java.util.List)(_value));
 //BA.debugLine="jobid = jobarray.Get(9)";
_jobid = BA.ObjectToString(_jobarray.Get((int) (9)));
 //BA.debugLine="Log(jobarray)";
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_jobarray));
 //BA.debugLine="For i = 0 To  7";
{
final int step5 = 1;
final int limit5 = (int) (7);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
 //BA.debugLine="If jobarray.Get(i) <> \"\" Then";
if ((_jobarray.Get(_i)).equals((Object)(""))==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLine="If i = 0 Then";
if (_i==0) { 
 //BA.debugLine="Dim stopName As String";
_stopname = "";
 //BA.debugLine="stopName = c.t.Get(\"_pickup\")";
_stopname = BA.ObjectToString(mostCurrent._c._t.Get((Object)("_pickup")));
 //BA.debugLine="DestinationsListView.AddTwoLinesAndBitmap2(stop";
mostCurrent._destinationslistview.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_stopname),BA.ObjectToCharSequence(_jobarray.Get(_i)),(android.graphics.Bitmap)(mostCurrent._startpoiflagicon.getObject()),(Object)(_jobarray.Get(_i)));
 }else if(_i>0 && _i<7) { 
 //BA.debugLine="Dim stopName As String";
_stopname = "";
 //BA.debugLine="stopName = c.t.Get(\"_stop\") & \" - \" & i";
_stopname = BA.ObjectToString(mostCurrent._c._t.Get((Object)("_stop")))+" - "+BA.NumberToString(_i);
 //BA.debugLine="DestinationsListView.AddTwoLinesAndBitmap2(stop";
mostCurrent._destinationslistview.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_stopname),BA.ObjectToCharSequence(_jobarray.Get(_i)),(android.graphics.Bitmap)(mostCurrent._poiblueroundbitmap.getObject()),(Object)(_jobarray.Get(_i)));
 }else if(_i>6) { 
 //BA.debugLine="Dim stopName As String";
_stopname = "";
 //BA.debugLine="stopName = c.t.Get(\"_dropoff\")";
_stopname = BA.ObjectToString(mostCurrent._c._t.Get((Object)("_dropoff")));
 //BA.debugLine="DestinationsListView.AddTwoLinesAndBitmap2(stop";
mostCurrent._destinationslistview.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_stopname),BA.ObjectToCharSequence(_jobarray.Get(_i)),(android.graphics.Bitmap)(mostCurrent._endpoiflagicon.getObject()),(Object)(_jobarray.Get(_i)));
 };
 };
 }
};
 //BA.debugLine="ReloadImageView.Visible = False";
mostCurrent._reloadimageview.setVisible(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="MenuJobsLabel.Visible = False";
mostCurrent._menujobslabel.setVisible(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="ClickDestinationLabel.Visible = True";
mostCurrent._clickdestinationlabel.setVisible(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="DestinationsListView.Visible = True";
mostCurrent._destinationslistview.setVisible(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="DestinationsListView.BringToFront";
mostCurrent._destinationslistview.BringToFront();
 //BA.debugLine="micImageView.Visible = True";
mostCurrent._micimageview.setVisible(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="TravelStatusPanel.Visible = True";
mostCurrent._travelstatuspanel.setVisible(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="TravelStatusPanel.BringToFront";
mostCurrent._travelstatuspanel.BringToFront();
 //BA.debugLine="flagDestinationsList = True";
_flagdestinationslist = anywheresoftware.b4a.keywords.Common.True;
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * main's voiceTarget is "askDestination" until showNavigation clears it, so only the next vr1 result
 * takes the destination branch of vr1_result.
 */
public static String  _micimageview_click() throws Exception{
 //BA.debugLine="Sub micImageView_Click";
 //BA.debugLine="voiceTarget = \"askDestination\"";
mostCurrent._main._voicetarget = "askDestination";
 //BA.debugLine="c.vr1.Listen";
mostCurrent._c._vr1.Listen(processBA);
 //BA.debugLine="End Sub";
return "";
}
/**
 * Switches back to assigned jobs (filter 1), the same filter activity_create starts with, updates
 * the title text and reloads.
 */
public static String  _myjobsbutton_click() throws Exception{
 //BA.debugLine="Sub myJobsButton_Click";
 //BA.debugLine="MenuJobsLabel.Text = c.t.Get(\"_assigned_jobs\")";
mostCurrent._menujobslabel.setText(BA.ObjectToCharSequence(mostCurrent._c._t.Get((Object)("_assigned_jobs"))));
 //BA.debugLine="jobsFilter = 1";
_jobsfilter = (int) (1);
 //BA.debugLine="getJobData";
_getjobdata();
 //BA.debugLine="End Sub";
return "";
}
/**
 * Resets bookingid and jobid to empty strings and jobsFilter to 0, which is the unassigned filter
 * until activity_create sets it to 1.
 */
public static String  _process_globals() throws Exception{
 //BA.debugLine="Sub Process_Globals";
 //BA.debugLine="Dim bookingid As String";
_bookingid = "";
 //BA.debugLine="Dim jobid As String";
_jobid = "";
 //BA.debugLine="Dim jobsFilter As Int";
_jobsfilter = 0;
 //BA.debugLine="End Sub";
return "";
}
/**
 * Logs the first value; when it is exactly 0 and c.voice_recognition is True, vr1 starts
 * listening, and its result arrives in vr1_result.
 */
public static String  _ps1_sensorchanged(float[] _values) throws Exception{
 //BA.debugLine="Sub ps1_SensorChanged (Values() As Float)";
 //BA.debugLine="Log(Values(0))";
anywheresoftware.b4a.keywords.Common.Log(BA.NumberToString(_values[(int) (0)]));
 //BA.debugLine="If  Values(0) = 0 Then";
if (_values[(int) (0)]==0) { 
 //BA.debugLine="If c.voice_recognition = True Then";
if (mostCurrent._c._voice_recognition==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLine="c.vr1.Listen";
mostCurrent._c._vr1.Listen(processBA);
 };
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Re-requests the job list for the current filter, with the same progress dialog as on resume.
 */
public static String  _reloadimageview_click() throws Exception{
 //BA.debugLine="Sub ReloadImageView_Click";
 //BA.debugLine="getJobData";
_getjobdata();
 //BA.debugLine="End Sub";
return "";
}
public static String  _resettravebutton_click() throws Exception{
 //BA.debugLine="Sub resetTraveBUtton_Click";
 //BA.debugLine="travelAction(\"resetTravel\")";
_travelaction("resetTravel");
 //BA.debugLine="End Sub";
return "";
}
public static String  _starttravelbutton_click() throws Exception{
 //BA.debugLine="Sub startTravelButton_Click";
 //BA.debugLine="travelAction(\"startTravel\")";
_travelaction("startTravel");
 //BA.debugLine="End Sub";
return "";
}
/**
 * Sends the driver, company, requested status and the static jobid. jobid holds the last job
 * clicked or long-clicked, or an empty string if none has been since process_globals. The progress
 * dialog is hidden in jobdone, and an ok reply reloads the list.
 */
public static String  _travelaction(String _status) throws Exception{
anywheresoftware.b4a.objects.collections.Map _request = null;
anywheresoftware.b4a.samples.httputils2.httpjob _j = null;
 //BA.debugLine="Sub travelAction(status As String)";
 //BA.debugLine="Dim request As Map, j As HttpJob , request.Initial";
_request = new anywheresoftware.b4a.objects.collections.Map();
_j = new anywheresoftware.b4a.samples.httputils2.httpjob();
_request.Initialize();
 //BA.debugLine="request.Put(\"driverId\",c.driver_id)";
_request.Put((Object)("driverId"),(Object)(mostCurrent._c._driver_id));
 //BA.debugLine="request.Put(\"companyId\",c.company_id)";
_request.Put((Object)("companyId"),(Object)(mostCurrent._c._company_id));
 //BA.debugLine="request.Put(\"travelStatus\",status)";
_request.Put((Object)("travelStatus"),(Object)(_status));
 //BA.debugLine="request.Put(\"jobId\", jobid)";
_request.Put((Object)("jobId"),(Object)(_jobid));
 //BA.debugLine="request.Put(\"action\",\"travelAction\")";
_request.Put((Object)("action"),(Object)("travelAction"));
 //BA.debugLine="ProgressDialogShow(\"Establishing Travel Status...\"";
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Establishing Travel Status..."));
 //BA.debugLine="j.Initialize(\"travelAction\",Me)";
_j._initialize(processBA,"travelAction",jobs.getObject());
 //BA.debugLine="j.PostString(c.server_functions_file,\"data=\" & Fun";
_j._poststring(mostCurrent._c._server_functions_file,"data="+mostCurrent._functions._map2json(mostCurrent.activityBA,_request));
 //BA.debugLine="End Sub";
return "";
}
/**
 * For main's "askDestination", set by the mic or by speakNavigate, the first entry of data is
 * spoken and passed to showNavigation. An empty list or a failed call is caught and only logged.
 * Any other target goes to executeVRcommand.
 */
public static String  _vr1_result(boolean _success,anywheresoftware.b4a.objects.collections.List _data) throws Exception{
 //BA.debugLine="Sub vr1_result (Success As Boolean, data As List)";
 //BA.debugLine="If voiceTarget = \"askDestination\" Then";
if ((mostCurrent._main._voicetarget).equals("askDestination")) { 
 //BA.debugLine="Try";
try { //BA.debugLine="c.tts1.Speak(c.t.Get(\"_the_selected_destination_is";
// The spoken text is the c.t value for the key followed directly by the first recognized entry,
// with no separator added.
mostCurrent._c._tts1.Speak(BA.ObjectToString(mostCurrent._c._t.Get((Object)("_the_selected_destination_is")))+BA.ObjectToString(_data.Get((int) (0))),anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="appFunctions.showNavigation(data.Get(0))";
mostCurrent._appfunctions._shownavigation(mostCurrent.activityBA,BA.ObjectToString(_data.Get((int) (0))));
 } 
       catch (Exception e) {
			// The exception is stored so that LastException returns it, and only its message is
			// logged; the stop list state is not changed.
			processBA.setLastException(e); //BA.debugLine="Log(LastException.Message)";
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
 };
 }else {
 //BA.debugLine="appFunctions.executeVRcommand(Success,data,Activi";
mostCurrent._appfunctions._executevrcommand(mostCurrent.activityBA,_success,_data,mostCurrent._activity);
 };
 //BA.debugLine="End Sub";
return "";
}
}
