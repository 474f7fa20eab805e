// Stand-in for the B4A runtime's keywords.Common: the language's built-in keywords, handed on to
// Android.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	/**
	 * Density stays fixed at 1 in this stub unless set, unlike B4A, where Density gives the
	 * screen's scale, such as 1.5 on a 240 dpi screen.
	 */
	public static float Density = 1;
	public static final File File = new File();
	private static ProgressDialog progressDialog;

	public static class Colors {
		public static final int Red = android.graphics.Color.RED, Green = android.graphics.Color.GREEN,
				Yellow = android.graphics.Color.YELLOW, White = android.graphics.Color.WHITE,
				LightGray = android.graphics.Color.LTGRAY, Magenta = android.graphics.Color.MAGENTA;

		public static int RGB(int r, int g, int b) {
			return android.graphics.Color.rgb(r, g, b);
		}
	}

	public static class Gravity {
		public static final int LEFT = android.view.Gravity.LEFT, RIGHT = android.view.Gravity.RIGHT,
				TOP = android.view.Gravity.TOP, CENTER_VERTICAL = android.view.Gravity.CENTER_VERTICAL;
	}

	public static class Bit {
		public static int Or(int a, int b) {
			return a | b;
		}
	}

	public static class Regex {
		public static String[] Split(String pattern, String text) {
			return text.split(pattern);
		}
	}

	public static void Log(String text) {
		Log.i("B4A", text);
	}

	public static int DipToCurrent(int length) {
		return (int) (length * BA.applicationContext.getResources().getDisplayMetrics().density);
	}

	public static void ToastMessageShow(CharSequence text, boolean longDuration) {
		Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void ProgressDialogShow(BA ba, CharSequence text) {
		ProgressDialogHide();
		progressDialog = ProgressDialog.show(ba.context, "", text, true);
	}

	public static void ProgressDialogHide() {
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = null;
	}

	/** Takes a module's class or an Intent. */
	public static void StartActivity(BA ba, Object activity) {
		Intent i = activity instanceof Intent ? (Intent) activity : new Intent(ba.context, (Class<?>) activity);
		if (!(ba.context instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ba.context.startActivity(i);
	}

	/**
	 * Takes a module's class or an Intent. An implicit intent goes to the package of the service
	 * that answers it, as the phone does for the SDK that the app targets; with none, nothing starts.
	 */
	public static void StartService(BA ba, Object service) {
		Intent i = service instanceof Intent ? (Intent) service : new Intent(ba.context, (Class<?>) service);
		if (i.getComponent() == null && i.getPackage() == null) {
			ResolveInfo r = ba.context.getPackageManager().resolveService(i, 0);
			if (r == null) {
				BA.LogInfo("No service answers " + i);
				return;
			}
			i.setPackage(r.serviceInfo.packageName);
		}
		ba.context.startService(i);
	}

	public static void StopService(BA ba, Object service) {
		ba.context.stopService(new Intent(ba.context, (Class<?>) service));
	}

	/** Ends the process, as the app's exit does on the phone. */
	public static void ExitApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static Exception LastException(BA ba) {
		return ba.getLastException();
	}

	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		// The array is copied into a growable ArrayList here, unlike B4A, whose ArrayToList wraps
		// the array itself, so that list cannot grow and writes to it reach the array.
		l.setObject(new ArrayList<Object>(Arrays.asList(array)));
		return l;
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
		try (InputStream in = File.OpenInput(dir, fileName)) {
			b.setObject(BitmapFactory.decodeStream(in));
		}
		return b;
	}

	/** The module's process BA, from the static processBA of its class; null before it first runs. */
	private static BA moduleBA(Object component) {
		try {
			return (BA) ((Class<?>) component).getField("processBA").get(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Calls the sub only while its module runs and is not paused. */
	private static Object callSub(Object component, String sub, Object... args) {
		BA target = moduleBA(component);
		if (target == null || target.isActivityPaused())
			return "";
		return target.raiseEvent2(null, true, sub, false, args);
	}

	public static Object CallSubNew(BA ba, Object component, String sub) {
		return callSub(component, sub);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
		return callSub(component, sub, arg);
	}

	public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
		return callSub(component, sub, arg1, arg2);
	}

	public static void CallSubDelayed(BA ba, Object component, String sub) {
		callSubDelayed(ba, component, sub);
	}

	public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
		callSubDelayed(ba, component, sub, arg);
	}

	/**
	 * Posts the call. A module that is not running, or is paused, is started first and gets the
	 * call once it is created or resumed.
	 */
	private static void callSubDelayed(final BA ba, final Object component, final String sub, final Object... args) {
		BA.handler.post(new Runnable() {
			public void run() {
				BA target = moduleBA(component);
				if (target != null && !target.isActivityPaused()) {
					target.raiseEvent2(null, true, sub, false, args);
					return;
				}
				BA.addDelayedCall(((Class<?>) component).getName(), new Runnable() {
					public void run() {
						callSub(component, sub, args);
					}
				});
				if (Service.class.isAssignableFrom((Class<?>) component))
					StartService(ba, component);
				else
					StartActivity(ba, component);
			}
		});
	}
}
