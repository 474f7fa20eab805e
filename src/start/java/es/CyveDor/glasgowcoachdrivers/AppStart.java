// The start (an example, not a test): brings up the stand-ins and launches main under Robolectric
// as the phone would. The host answers the app's push registration and brings one message, then
// each of main's buttons is pressed in turn. Each screen that shows is printed, with its toast.
package es.CyveDor.glasgowcoachdrivers;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner lets the Android framework calls under main run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * Prints the top screen, then the latest toast if any, and resets the toast record so the next
	 * call only reports toasts raised after this one.
	 */
	private static void show(Host host) {
		System.out.println(host.screen());
		if (ShadowToast.getLatestToast() != null)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + "\n");
		ShadowToast.reset();
	}

	@Test
	public void start() throws Exception {
		Host.standIns();
		Host host = new Host(true).launch();
		show(host);
		host.push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "host-reg-0001"));
		// A condition that is never true makes until play the host for the full 500 ms, giving
		// background work time to finish.
		host.until(() -> false, 500);
		host.push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data",
				"{\"type\":\"message\",\"from\":\"Dispatch\",\"msg\":\"Pick up at Glasgow Airport, 08:30\",\"bookingId\":\"501\"}"));
		show(host);
		// Closing the screen that is on top before the loop leaves main on top, so each button is
		// pressed from main.
		host.top().finish();
		host.settle();
		for (String button : new String[] { "JobsButton", "MessagesButton", "MyLocationButton", "PreferencesButton", "RegistrationButton" }) {
			host.click(button);
			// Only the map screen gets a fix, so it has a position to show.
			if (host.top() instanceof map)
				host.gps(55.8642, -4.2518);
			host.until(() -> false, 1000);
			show(host);
			host.top().finish();
			host.settle();
		}
	}
}
