// The start's host: under Robolectric it plays the phone's part for the app. It creates each
// activity and service that the app starts, in that order (pausing the screen below, and resuming
// it when the top one finishes), idles the main looper, and stands for the phone's id, GPS, speech
// recognizer and proximity sensor. Tests drive the app through it too.
package es.CyveDor.glasgowcoachdrivers;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import anywheresoftware.b4a.samples.httputils2.httputils2service;
import standins.FleetPanelServer;
import standins.TelemetryServer;

/**
 * Keeps screens as a stack whose head is the visible activity, and services by class with one
 * controller each; every driving method below ends with settle, so the app's reaction has run
 * before it returns.
 */
public class Host {
	/** Every intent that the app started, activities and services, in order. */
	public final List<Intent> started = new ArrayList<Intent>();
	/**
	 * Stack with the top screen first (push, peek and pop work at the head); each entry is a
	 * controller that has been through setup.
	 */
	public final ArrayDeque<ActivityController<? extends Activity>> screens = new ArrayDeque<ActivityController<? extends Activity>>();
	/**
	 * One controller per service class: a second start reuses it and only delivers another
	 * onStartCommand.
	 */
	public final HashMap<Class<?>, ServiceController<? extends Service>> services = new HashMap<Class<?>, ServiceController<? extends Service>>();
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	private Sensor proximity;
	/**
	 * Start id for onStartCommand; it is raised before each use, so the first one is 1.
	 */
	private int startId;

	/** Starts the server stand-ins: the fleet panel (HTTP) and the telemetry server (UDP). */
	public static void standIns() throws Exception {
		FleetPanelServer.start();
		TelemetryServer.start();
	}

	/** A phone with its id, GPS on, a proximity sensor and, when asked, a speech recognizer. */
	public Host(boolean recognizer) {
		// A fixed secure id, so the app sees the same phone id on every run.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "host-phone-0001");
		shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(proximity);
		// Registers a service outside the app's package that resolves the push REGISTER and
		// UNREGISTER intents; own() later skips its intents because the package differs.
		ComponentName pushHost = new ComponentName("host.push", "host.push.C2dmService");
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(pushHost);
		IntentFilter c2dm = new IntentFilter("com.google.android.c2dm.intent.REGISTER");
		c2dm.addAction("com.google.android.c2dm.intent.UNREGISTER");
		shadowOf(app.getPackageManager()).addIntentFilterForService(pushHost, c2dm);
		// Without this, no activity resolves ACTION_RECOGNIZE_SPEECH, which is how a test gets a
		// phone with no recognizer.
		if (recognizer) {
			ResolveInfo ri = new ResolveInfo();
			ri.activityInfo = new ActivityInfo();
			ri.activityInfo.packageName = "host.recognizer";
			ri.activityInfo.name = "host.recognizer.Recognizer";
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), ri);
		}
	}

	/** Launches main, as the phone's launcher does, and plays the host until the app settles. */
	public Host launch() {
		// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from an application
		// context.
		app.startActivity(new Intent(app, main.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		settle();
		return this;
	}

	public Activity top() {
		// Null when no screen is open; view and screen call it without checking.
		return screens.isEmpty() ? null : screens.peek().get();
	}

	/** Plays the host until done is true or ms of real time have passed; says whether done became true. */
	public boolean until(BooleanSupplier done, long ms) {
		// Each round advances the main looper's clock by 10 ms, places started activities and
		// services, checks done, then sleeps 5 ms of real time so background threads can run; the
		// do-while checks done at least once, even when ms is 0.
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			step();
			if (done.getAsBoolean())
				return true;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** Plays the host until the main looper is idle and no HTTP request runs, three checks in a row. */
	public void settle() {
		// quiet counts rounds in a row with the looper idle and no HTTP work; any busy round sets
		// it back to 0, and 3 ends the wait, with 10 s as the limit. For example, idle, idle,
		// busy, idle, idle, idle stops after the sixth round.
		int[] quiet = { 0 };
		until(() -> (quiet[0] = shadowOf(Looper.getMainLooper()).isIdle() && !httpBusy() ? quiet[0] + 1 : 0) == 3, 10000);
	}

	/**
	 * Reads the private static pool of httputils2service by reflection; work is pending if a
	 * thread is active or a task is queued, and a missing field becomes a RuntimeException.
	 */
	private static boolean httpBusy() {
		try {
			Field f = httputils2service.class.getDeclaredField("pool");
			f.setAccessible(true);
			ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
			return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * One round of the host's part, in a fixed order: close finished screens, launch started
	 * activities, start services, then destroy stopped ones.
	 */
	@SuppressWarnings("unchecked")
	private void step() {
		// Pops each finishing screen through pause, stop and destroy; the screen beneath is
		// restarted and resumed only if it is not finishing too, otherwise the loop pops it as
		// well.
		while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
			screens.pop().pause().stop().destroy();
			if (!screens.isEmpty() && !screens.peek().get().isFinishing())
				screens.peek().restart().resume();
		}
		for (Intent i; (i = shadowApp.getNextStartedActivity()) != null;) {
			// Every started intent is recorded, even ones for other packages, so that recognize
			// and lastStarted can find them; only the app's own Activity classes get a screen.
			started.add(i);
			Class<?> c = own(i);
			if (c == null || !Activity.class.isAssignableFrom(c))
				continue;
			// The old top is paused and stopped before the new screen is set up, as the phone
			// does.
			if (!screens.isEmpty())
				screens.peek().pause().stop();
			screens.push(Robolectric.buildActivity((Class<Activity>) c, i).setup());
		}
		for (Intent i; (i = shadowApp.getNextStartedService()) != null;) {
			started.add(i);
			Class<?> c = own(i);
			if (c == null)
				continue;
			// Created once per class; later starts only add an onStartCommand with a fresh start
			// id.
			if (!services.containsKey(c))
				services.put(c, Robolectric.buildService((Class<Service>) c, i).create());
			services.get(c).withIntent(i).startCommand(0, ++startId);
		}
		for (Intent i; (i = shadowApp.getNextStoppedService()) != null;) {
			// A stop for a service never started here finds no controller and does nothing.
			ServiceController<? extends Service> sc = services.remove(own(i));
			if (sc != null)
				sc.destroy();
		}
	}

	/**
	 * Maps an intent to a class of this app, or to null for an intent with no component, one for
	 * another package such as the push host, or a class that cannot be found.
	 */
	private Class<?> own(Intent i) {
		ComponentName cn = i.getComponent();
		if (cn == null || !cn.getPackageName().equals(app.getPackageName()))
			return null;
		try {
			return Class.forName(cn.getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** The view whose tag is name on the top screen. */
	public View view(String name) {
		// findViewWithTag matches the tag with equals and returns the first match in the tree, or
		// null if none matches.
		return top().getWindow().getDecorView().findViewWithTag(name);
	}

	public void click(String name) {
		// performClick runs the listener at once; settle then lets the work it started finish.
		view(name).performClick();
		settle();
	}

	/** The recognizer answers the request that the top screen made (no texts: nothing recognized). */
	public void recognize(String... texts) {
		Intent request = null;
		// The latest recognizer request wins when several were made.
		for (Intent i : started)
			if (RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(i.getAction()))
				request = i;
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(texts)));
		// Some texts give RESULT_OK with that list; none give RESULT_CANCELED with an empty list.
		shadowOf(top()).receiveResult(request, texts.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
		settle();
	}

	public void proximity(float distance) {
		// Sends one event, whose only value is the distance, to every listener registered on the
		// sensor manager.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] { distance }).build());
		settle();
	}

	/** A GPS fix. */
	public void gps(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		settle();
	}

	/** The push host's broadcast: REGISTRATION or RECEIVE. */
	public void push(Intent broadcast) {
		// Receivers registered by the app get the broadcast while settle idles the looper.
		app.sendBroadcast(broadcast);
		settle();
	}

	/** The tags and texts of the views that show on the top screen, one per line. */
	public String screen() {
		StringBuilder sb = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
		print(top().getWindow().getDecorView(), sb, "");
		return sb.toString();
	}

	/**
	 * Skips views that are not shown, and their children. A view prints only if it has a String
	 * tag or some text, and only printed views deepen the indent, so an untagged layout holding a
	 * tagged label prints the label at the layout's own depth.
	 */
	private static void print(View v, StringBuilder sb, String indent) {
		if (!v.isShown())
			return;
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		if (v.getTag() instanceof String || text.length() > 0) {
			sb.append(indent).append(v.getTag() instanceof String ? v.getTag() + ": " : "").append(text).append('\n');
			indent += "  ";
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), sb, indent);
	}
}
