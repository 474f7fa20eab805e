/*
 * Runs an Android service that registers the device with Google's push messaging and handles what
 * comes back. registerDevice starts the platform registration service with a REGISTER or
 * UNREGISTER intent. Replies and pushed messages reach pushservice_BR, which starts this service,
 * and service_start routes them by action to the registration handler or to message handling.
 * Registration results are passed on to a server through HTTP jobs, whose completion comes back to
 * jobdone by job name. All static handlers share processBA and reach other modules through
 * mostCurrent, so they need onCreate to have run and the service to still exist.
 */
package es.CyveDor.glasgowcoachdrivers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.objects.ServiceHelper;

public class pushservice extends Service {
    /**
     * Set in onCreate and cleared in onDestroy. The static handlers below read module fields
     * through it, so it is non-null only while an instance exists.
     */
    static pushservice mostCurrent;
    /**
     * Shared for the life of the process. It is built once in onCreate and reused when the service
     * is created again later.
     */
    public static BA processBA;
    private ServiceHelper _service;

    /**
     * Passed as the event target when the HTTP jobs are created, so their completion is raised on
     * this module's jobdone.
     */
    public static Class<?> getObject() {
        return pushservice.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in the process builds processBA, runs the main module's process
        // globals and loads the sub table. Later creations skip this block and keep the existing
        // state.
        if (processBA == null) {
            processBA = new BA(this, null, null, "es.CyveDor.glasgowcoachdrivers", "es.CyveDor.glasgowcoachdrivers.pushservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Calls initializeProcessGlobals on the package's main class by reflection. Any
                // failure is rethrown unchecked, so creation stops instead of going on
                // half-initialised.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills processBA.htSubs from this class. handleStart looks up service_start in that
            // table.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // Each instance gets a fresh helper, and processBA.service is pointed at the current
        // instance.
        _service = new ServiceHelper(this);
        processBA.service = this;

        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "es.CyveDor.glasgowcoachdrivers.pushservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);

        }
        // service_create is raised here only when the starter helper allows it. Otherwise it is
        // raised later by the deferred runnable in onStartCommand.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (pushservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The legacy start callback takes the same path, passing zero flags and a zero start id.
        onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // If the starter helper accepts the start, handleStart runs through the first runnable. If
        // not, a wait-for-layout runnable raises service_create and then handleStart, so the
        // create event still comes before the start event.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            @Override
            public void run() {
                handleStart(intent);
            }
        })) {
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                @Override
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (pushservice) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // Not sticky: if the process is killed, Android does not restart the service with a null
        // intent. A new start has to come from a fresh intent, such as the receiver's.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (pushservice) Start **");
        // service_start is raised only if it is in htSubs. Its parameter count decides whether the
        // start intent is wrapped and passed in.
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (pushservice) Destroy **");
        // service_destroy runs before service and mostCurrent are cleared, because
        // _service_destroy reaches the helper through mostCurrent.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service can only be started.
		return null;
	}

/**
 * Module references that the static handlers reach through mostCurrent.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public es.CyveDor.glasgowcoachdrivers.main _main = null;
public es.CyveDor.glasgowcoachdrivers.locationservice _locationservice = null;
public es.CyveDor.glasgowcoachdrivers.map _map = null;
public es.CyveDor.glasgowcoachdrivers.functions _functions = null;
public es.CyveDor.glasgowcoachdrivers.registration _registration = null;
public es.CyveDor.glasgowcoachdrivers.c _c = null;
public es.CyveDor.glasgowcoachdrivers.appfunctions _appfunctions = null;
public es.CyveDor.glasgowcoachdrivers.jobs _jobs = null;
public es.CyveDor.glasgowcoachdrivers.booking _booking = null;
public es.CyveDor.glasgowcoachdrivers.preferences _preferences = null;
public es.CyveDor.glasgowcoachdrivers.communications _communications = null;
public es.CyveDor.glasgowcoachdrivers.bookingrouteac _bookingrouteac = null;
public es.CyveDor.glasgowcoachdrivers.languageactivity _languageactivity = null;
/**
 * Handles a REGISTRATION reply by checking extras in order: error, then unregistered, then
 * registration_id. If none of them is present, nothing is sent. The driverId sent to the server is
 * read again from data.json on every call. Both jobs target pushservice, so the server's reply
 * reaches jobdone under the names RegisterTask and UnregisterTask.
 */
public static String  _handleregistrationresult(anywheresoftware.b4a.objects.IntentWrapper _in) throws Exception{
es.CyveDor.glasgowcoachdrivers.jsonfile _jf = null;
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _deviceid = "";
_jf = new es.CyveDor.glasgowcoachdrivers.jsonfile();
_jf._initialize(processBA,"data.json");
if (_in.HasExtra("error")) { 
anywheresoftware.b4a.keywords.Common.Log("Error: "+BA.ObjectToString(_in.GetExtra("error")));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error: "+BA.ObjectToString(_in.GetExtra("error"))),anywheresoftware.b4a.keywords.Common.True);
 }else if(_in.HasExtra("unregistered")) { 
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(processBA,"UnregisterTask",pushservice.getObject());
_job._download2(mostCurrent._c._gcm_register_url,new String[]{"device_password",mostCurrent._c._device_board_password,"id","","target","conductores","action","unregister","driverId",BA.ObjectToString(_jf._read().Get((Object)("driverId")))});
 }else if(_in.HasExtra("registration_id")) { 
_deviceid = BA.ObjectToString(_in.GetExtra("registration_id"));
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(processBA,"RegisterTask",pushservice.getObject());
_job._download2(mostCurrent._c._gcm_register_url,new String[]{"device_password",mostCurrent._c._device_board_password,"driverId",BA.ObjectToString(_jf._read().Get((Object)("driverId"))),"id",_deviceid,"target","conductores"});
// Only the register request gets the 30000 ms timeout; the unregister job keeps its default.
_job._getrequest().setTimeout((int) (30000));
 };
return "";
}
/**
 * Called when a job started here finishes. For RegisterTask the body is parsed for its result
 * parameter: exactly "ok" calls registrationOK in the registration module, and any other value
 * calls registrationFail. A failed job only shows a toast and logs the error. _release runs on
 * every path, so the job must not be used after this.
 */
public static String  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
String _res = "";
String _mresult = "";
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.Log("Jobname: "+_job._jobname);
// RegisterTask maps to case 0 and UnregisterTask to case 1. Any other job name matches no case and
// is only released.
switch (BA.switchObjectToInt(_job._jobname,"RegisterTask","UnregisterTask")) {
case 0: {
_res = "";
_res = _job._getstring();
anywheresoftware.b4a.keywords.Common.Log("Respuesta servidor: "+_res);
_mresult = "";
_mresult = mostCurrent._functions._getjsonparam(processBA,_res,"result");
anywheresoftware.b4a.keywords.Common.Log("Resultado: "+_mresult);
if (_mresult.equals("ok")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._registration.getObject()),"registrationOK");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Registration completed successfully."),anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._registration.getObject()),"registrationFail");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Can't register GCM Service."),anywheresoftware.b4a.keywords.Common.False);
 };
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Unregistration completed successfully."),anywheresoftware.b4a.keywords.Common.False);
 break; }
}
;
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error sending request."),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.Log(_job._errormessage);
 };
_job._release();
return "";
}
/**
 * Handles a RECEIVE intent. The raw data extra is stored in the messages table. The communications
 * module is asked to run getData and main is told a message came in, both through delayed calls
 * that run after this returns. The data is then parsed as JSON for type, from and msg.
 */
public static String  _messagearrived(anywheresoftware.b4a.objects.IntentWrapper _in) throws Exception{
String _from = "";
String _data = "";
String _msg = "";
String _type = "";
anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
_from = "";
_data = "";
if (_in.HasExtra("from")) { 
_from = BA.ObjectToString(_in.GetExtra("from"));};
if (_in.HasExtra("data")) { 
_data = BA.ObjectToString(_in.GetExtra("data"));};
anywheresoftware.b4a.keywords.Common.Log("json:"+_data);
mostCurrent._c._conn._insertjson("messages",_data);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._communications.getObject()),"getData");
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._main.getObject()),"communicationsIncoming",(Object)(anywheresoftware.b4a.keywords.Common.True));
_msg = "";
_type = "";
_type = mostCurrent._functions._getjsonparam(processBA,_data,"type");
// This replaces the from value read from the intent extra, so the notification title comes from
// the JSON.
_from = mostCurrent._functions._getjsonparam(processBA,_data,"from");
_msg = mostCurrent._functions._getjsonparam(processBA,_data,"msg");
// For newBookingAlert, the JSON msg is replaced by the text stored under _new_booking_alert in
// _c._t, so both speech and the notification use that text.
if (_type.equals("newBookingAlert")) { 
_msg = BA.ObjectToString(mostCurrent._c._t.Get((Object)("_new_booking_alert")));};
mostCurrent._functions._speak(processBA,mostCurrent._c._tts1,_msg);
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_notification.Initialize();
_notification.setIcon("icon");
_notification.setSound(anywheresoftware.b4a.keywords.Common.True);
_notification.SetInfoNew(processBA,BA.ObjectToCharSequence(_from),BA.ObjectToCharSequence(_msg),(Object)(mostCurrent._main.getObject()));
// The id is always 1, so each new message replaces the previous notification instead of adding
// another.
_notification.Notify((int) (1));
anywheresoftware.b4a.keywords.Common.Log("New message arrived: "+_data);
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Asks the platform push service to register or unregister by starting it with a C2DM intent; only
 * registration carries the sender id. The result arrives later as a REGISTRATION broadcast,
 * handled by _handleregistrationresult.
 */
public static String  _registerdevice(boolean _unregister) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
Reflection _ref = null;
anywheresoftware.b4a.objects.IntentWrapper _iw = null;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
if (_unregister) { 
_in.Initialize("com.google.android.c2dm.intent.UNREGISTER","");
 }else {
_in.Initialize("com.google.android.c2dm.intent.REGISTER","");
_in.PutExtra("sender",(Object)(mostCurrent._c._gcm_sender_id));
 };
_ref = new Reflection();
_iw = new anywheresoftware.b4a.objects.IntentWrapper();
// An empty Intent is created by reflection to build the PendingIntent below.
_iw.setObject((Intent) _ref.CreateObject("android.content.Intent"));
 // the "app" extra carries a PendingIntent that identifies this application
_in.PutExtra("app",_ref.RunStaticMethod("android.app.PendingIntent","getBroadcast",new Object[]{_ref.GetContext(processBA),(Object)(0),_iw.getObject(),(Object)(0)},new String[]{"android.content.Context","java.lang.int","android.content.Intent","java.lang.int"}));
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(_in.getObject()));
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
// Stops foreground mode for notification id 1, the same id _messagearrived uses.
mostCurrent._service.StopForeground((int) (1));
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Routes by action: REGISTRATION goes to the registration handler and RECEIVE to message handling.
// Any other action is ignored.
switch (BA.switchObjectToInt(_startingintent.getAction(),"com.google.android.c2dm.intent.REGISTRATION","com.google.android.c2dm.intent.RECEIVE")) {
case 0: {
_handleregistrationresult(_startingintent);
 break; }
case 1: {
_messagearrived(_startingintent);
 break; }
}
;
return "";
}

/**
 * Receives the push broadcasts and passes them on by starting pushservice, with the original
 * intent stored as the b4a_internal_intent extra. A null intent starts the service without that
 * extra.
 */
public static class pushservice_BR extends android.content.BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (pushservice) OnReceive **");
        android.content.Intent in = new android.content.Intent(context, pushservice.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
    }

}
}
