/*
 * Runs a foreground Android service that samples GPS every 5 seconds, sends each fix as a JSON
 * packet over UDP to c._udp_server on c._udp_port, and forwards text built from incoming UDP
 * packets to the map activity's updateInfo. onCreate builds the process-wide BA runtime once and
 * raises service_create. onStartCommand then raises service_start through handleStart. The static
 * subs share one map, one packet and one socket. Identity fields are put into that map only by
 * _service_start, so location packets carry them only after a start has run.
 */
package es.CyveDor.glasgowcoachdrivers;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.GPS;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.reflect.Method;

public class locationservice extends Service {
	/**
	 * Forwards any broadcast to this service by wrapping the received intent as the
	 * "b4a_internal_intent" extra of a new intent aimed at locationservice.
	 */
	public static class locationservice_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (locationservice) OnReceive **");
			Intent in = new Intent(context, locationservice.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static subs reach _service through it, so they
     * need a live instance.
     */
    static locationservice mostCurrent;
	/**
	 * Static and created only when null, so it outlives individual service instances and is shared
	 * by every later onCreate.
	 */
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
		return locationservice.class;
	}

    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // One-time setup per process: main's initializeProcessGlobals is invoked by reflection,
        // and any failure is rethrown so service creation aborts rather than running without
        // globals.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "es.CyveDor.glasgowcoachdrivers", "es.CyveDor.glasgowcoachdrivers.locationservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's subs in htSubs, which handleStart later searches for
            // service_start.
            processBA.loadHtSubs(getClass());
            ServiceHelper.init();
        }
        // Each instance gets its own helper, which the static subs use through mostCurrent for
        // StartForeground and StopForeground.
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "es.CyveDor.glasgowcoachdrivers.locationservice", processBA, _service, Common.Density);
		}
        // When the starter helper declines here, service_create is raised later from the
        // wait-for-layout runnable in onStartCommand instead.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (locationservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }

	@Override
	public void onStart(Intent intent, int startId) {
		// Routes the older start callback into the same path as onStartCommand, with zero flags
		// and start id.
		onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// If the starter helper accepts the start, it runs handleStart itself; otherwise the start
    	// is queued until layout is ready.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        })) {
            // service_create is raised once the layout is ready, then the start is handled
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (locationservice) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Tells Android not to recreate the service after killing it unless it is explicitly
		// started again.
		return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Chooses how to call service_start from the registered method's parameter count: with a
     * parameter, the raw intent is first turned into an IntentWrapper by the helper.
     */
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (locationservice) Start **");
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }

	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (locationservice) Destroy **");
		// Raised before mostCurrent is cleared, because _service_destroy reads
		// mostCurrent._service.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
public static File.InputStreamWrapper _inputdatasocket = null;
public static SocketWrapper.UDPSocket _udpsocket1 = null;
public static SocketWrapper.UDPSocket.UDPPacket _packet = null;
public static JSONParser.JSONGenerator _jsonfulllocation = null;
public static Map _fulllocationmap = null;
public static NotificationWrapper _nnotify = null;
public static GPS _gps = null;
public Common __c = null;
public httputils2service _httputils2service = null;
public es.CyveDor.glasgowcoachdrivers.main _main = null;
public es.CyveDor.glasgowcoachdrivers.map _map = null;
public es.CyveDor.glasgowcoachdrivers.functions _functions = null;
public es.CyveDor.glasgowcoachdrivers.registration _registration = null;
public es.CyveDor.glasgowcoachdrivers.c _c = null;
public es.CyveDor.glasgowcoachdrivers.pushservice _pushservice = null;
public es.CyveDor.glasgowcoachdrivers.appfunctions _appfunctions = null;
public es.CyveDor.glasgowcoachdrivers.jobs _jobs = null;
public es.CyveDor.glasgowcoachdrivers.booking _booking = null;
public es.CyveDor.glasgowcoachdrivers.preferences _preferences = null;
public es.CyveDor.glasgowcoachdrivers.communications _communications = null;
public es.CyveDor.glasgowcoachdrivers.bookingrouteac _bookingrouteac = null;
public es.CyveDor.glasgowcoachdrivers.languageactivity _languageactivity = null;
/**
 * The map already holds the identity keys from _service_start; this adds action, a Location flag
 * of 1 and the coordinates, moves the map view, then serialises everything to UTF-8 JSON. For
 * example, a fix at 55.86, -4.25 sends action "LocationChanged", Latitude 55.86 and Longitude
 * -4.25 along with companyId, driverId, companyKey and uuid. Keys put by _testsocket, such as
 * message, stay in the reused map until _service_start reinitialises it.
 */
public static String  _gps_locationchanged(LocationWrapper _location1) throws Exception{
_fulllocationmap.Put((Object)("action"),(Object)("LocationChanged"));
_fulllocationmap.Put((Object)("Location"),(Object)(1));
_fulllocationmap.Put((Object)("Latitude"),(Object)(_location1.getLatitude()));
_fulllocationmap.Put((Object)("Longitude"),(Object)(_location1.getLongitude()));
Common.CallSubNew3(processBA,(Object)(map.getObject()),"moveMap",(Object)(_location1.getLatitude()),(Object)(_location1.getLongitude()));
_jsonfulllocation.Initialize(_fulllocationmap);
_packet.Initialize(_jsonfulllocation.ToString().getBytes("UTF8"),c._udp_server,c._udp_port);
_udpsocket1.Send(_packet);
return "";
}
/**
 * Creates the shared objects; it is reached through main's initializeProcessGlobals before
 * onCreate continues.
 */
public static String  _process_globals() throws Exception{
_inputdatasocket = new File.InputStreamWrapper();
_udpsocket1 = new SocketWrapper.UDPSocket();
_packet = new SocketWrapper.UDPSocket.UDPPacket();
_jsonfulllocation = new JSONParser.JSONGenerator();
_fulllocationmap = new Map();
_nnotify = new NotificationWrapper();
_gps = new GPS();
return "";
}
/**
 * When GPS is off, shows a long toast with the translated "_enable_gps" text and opens the
 * location settings screen; when GPS is on, it does nothing.
 */
public static String  _requestgps(boolean _requiereconfirmation) throws Exception{
if (_gps.getGPSEnabled()==Common.False) { 
Common.ToastMessageShow(BA.ObjectToCharSequence(c._t.Get((Object)("_enable_gps"))),Common.True);
Common.StartActivity(processBA,(Object)(_gps.getLocationSettingsIntent()));
 };
return "";
}
/**
 * Notification id 1 is ongoing and silent, and tapping it opens main. The UDP socket listens on
 * the same c._udp_port with a 1024-byte buffer under the "UDP" prefix, which routes packets to
 * _udp_packetarrived. GPS reports at most every 5000 ms with a 0 distance threshold, so updates
 * are paced by time alone.
 */
public static String  _service_create() throws Exception{
_nnotify.Initialize();
_nnotify.setIcon("icon");
_nnotify.setSound(Common.False);
_nnotify.setVibrate(Common.False);
_nnotify.setLight(Common.False);
_nnotify.setOnGoingEvent(Common.True);
_nnotify.SetInfoNew(processBA,(CharSequence)(BA.ObjectToCharSequence("Examplecabs Tracking car mode")),(CharSequence)(BA.ObjectToCharSequence(c._t.Get((Object)("_tap_to_open_app")))),main.getObject());
mostCurrent._service.StartForeground((int) (1),(Notification)(_nnotify.getObject()));
_udpsocket1.Initialize(processBA,"UDP",c._udp_port,(int) (1024));
_gps.Initialize("GPS");
_gps.Start(processBA,(long) (5000),(float) (0));
return "";
}
/**
 * Uses the same id 1 as StartForeground, then releases GPS and the socket.
 */
public static String  _service_destroy() throws Exception{
mostCurrent._service.StopForeground((int) (1));
_gps.Stop();
_udpsocket1.Close();
return "";
}
/**
 * Reinitialises the shared map on every start, dropping keys left by earlier sends, then reads
 * data.json once for each identity field. The first packet is the plain text "Localizando..."
 * rather than JSON.
 */
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
jsonfile _jf = new jsonfile();
_jf._initialize(processBA,"data.json");
_fulllocationmap.Initialize();
_fulllocationmap.Put((Object)("companyId"),(Object)(_jf._read().Get((Object)("companyId"))));
_fulllocationmap.Put((Object)("driverId"),(Object)(_jf._read().Get((Object)("driverId"))));
_fulllocationmap.Put((Object)("companyKey"),(Object)(_jf._read().Get((Object)("companyKey"))));
_fulllocationmap.Put((Object)("uuid"),(Object)(functions._getdeviceid(processBA)));
_packet.Initialize("Localizando...".getBytes("UTF8"),c._udp_server,c._udp_port);
_udpsocket1.Send(_packet);
return "";
}
/**
 * Only removes foreground status; GPS updates and the socket keep running until _service_destroy.
 */
public static String  _stoplocationservice() throws Exception{
mostCurrent._service.StopForeground((int) (1));
return "";
}
/**
 * Clears the map's info text, then sends a driverMessage carrying the translated
 * "_server_conexion_ok" text through the same shared map and packet as location updates.
 */
public static String  _testsocket() throws Exception{
Common.Log("test socket");
Common.CallSubNew2(processBA,(Object)(map.getObject()),"updateInfo",(Object)(""));
_fulllocationmap.Put((Object)("action"),(Object)("driverMessage"));
_fulllocationmap.Put((Object)("Location"),(Object)(1));
_fulllocationmap.Put((Object)("message"),(Object)(c._t.Get((Object)("_server_conexion_ok"))));
_jsonfulllocation.Initialize(_fulllocationmap);
_packet.Initialize(_jsonfulllocation.ToString().getBytes("UTF8"),c._udp_server,c._udp_port);
_udpsocket1.Send(_packet);
return "";
}
/**
 * The switch maps "LocationChanged" to 0 and "driverMessage" to 1; any other action, including a
 * missing one, falls to the default text. For example,
 * {"action":"LocationChanged","Latitude":55.86,"Longitude":-4.25} produces "Received Position:",
 * then the translated latitude label with 55.86, then the longitude label with -4.25, each on its
 * own line.
 */
public static String  _udp_packetarrived(SocketWrapper.UDPSocket.UDPPacket _data) throws Exception{
Map _receiveddata = new Map();
_receiveddata = functions._parsejsonpacket(processBA,_data);
String _action = BA.ObjectToString(_receiveddata.Get((Object)("action")));
Common.Log(_action);
String _messagetoshow;
switch (BA.switchObjectToInt(_action,"LocationChanged","driverMessage")) {
case 0: {
_messagetoshow = BA.ObjectToString(c._t.Get((Object)("_latitude")))+":    "+BA.ObjectToString(_receiveddata.Get((Object)("Latitude")))+"\n"+BA.ObjectToString(c._t.Get((Object)("_longitude")))+": "+BA.ObjectToString(_receiveddata.Get((Object)("Longitude")));
_messagetoshow = "Received Position:"+"\n"+_messagetoshow;
 break;}
case 1: {
_messagetoshow = BA.ObjectToString(_receiveddata.Get((Object)("message")));
 break;}
default: {
_messagetoshow = "Waiting Respnse from Server...";
 break; }
}
;
// Every arriving packet, whatever its action, ends with updateInfo on the map activity.
Common.CallSubNew2(processBA,(Object)(map.getObject()),"updateInfo",(Object)(_messagetoshow));
return "";
}
}
