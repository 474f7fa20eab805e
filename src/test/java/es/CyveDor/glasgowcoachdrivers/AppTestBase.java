/*
 * Base for the app's Robolectric tests. Before each test it puts the module classes' static state
 * back to what a new process has, starts the servers through Host.standIns and builds a new Host,
 * which tests reach through the host field. The helpers read the latest toast, wait for a given
 * one, fetch the last started intent and collect the texts under a view.
 */
package es.CyveDor.glasgowcoachdrivers;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import anywheresoftware.b4a.BA;

/** Each test starts a new process: the modules' statics are reset, as Robolectric keeps them between tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Host host;

	@Before
	public void newProcess() throws Exception {
		for (Class<?> m : new Class<?>[] { main.class, jobs.class, map.class, registration.class, communications.class,
				locationservice.class, pushservice.class, BA.class, anywheresoftware.b4a.keywords.Common.class })
			for (Field f : m.getDeclaredFields()) {
				// Instance fields and static final primitives (constants) are skipped; every other
				// static is checked by name below.
				if (!Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive() && Modifier.isFinal(f.getModifiers()))
					continue;
				f.setAccessible(true);
				// The UDP socket is closed rather than nulled, so it does not stay open into the
				// next test.
				if (f.getName().equals("_udpsocket1") && locationservice._udpsocket1 != null && locationservice._udpsocket1.IsInitialized())
					locationservice._udpsocket1.getObject().close();
				else if (f.getName().equals("delayedCalls"))
					((java.util.Map<?, ?>) f.get(null)).clear();
				else if (f.getName().matches("processBA|mostCurrent|previousOne|progressDialog"))
					f.set(null, null);
				else if (f.getName().matches("isFirst|processGlobalsRun|afterFirstLayout"))
					f.set(null, f.getName().equals("isFirst"));
			}
		Host.standIns();
		host = new Host(recognizer());
	}

	/**
	 * Subclasses override this to false to get a phone with no speech recognizer.
	 */
	protected boolean recognizer() {
		return true;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	protected void awaitToast(String text) {
		// Plays the host for up to 5 s; the failure message shows the toast that was last seen.
		assertTrue("toast " + text + ", saw " + toast(), host.until(() -> text.equals(toast()), 5000));
	}

	protected Intent lastStarted() {
		// Throws if nothing has been started yet.
		return host.started.get(host.started.size() - 1);
	}

	/** The texts of a view and the views inside it. */
	protected static List<String> texts(View v) {
		List<String> texts = new ArrayList<String>();
		if (v instanceof TextView)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return texts;
	}
}
