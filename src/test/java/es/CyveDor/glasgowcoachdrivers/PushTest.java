/*
 * Drives push registration and messages by sending C2DM intents through host.push, then checks the
 * app's replies: the REGISTER and UNREGISTER intents it starts, the registrations that
 * FleetPanelServer holds, the toasts, and the label on the registration screen. The message tests
 * follow one pushed JSON message through every place it goes: a row in the messages table, the
 * communications list and its styling, the colour of the home screen's inbox button, speech and a
 * notification. Results that depend on a network request are awaited, while results worked out on
 * the device are asserted at once.
 */
package es.CyveDor.glasgowcoachdrivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;

import standins.FleetPanelServer;

/** Push registration and messages. */
public class PushTest extends AppTestBase {
	/**
	 * Prefix of the C2DM actions: the app starts REGISTER and UNREGISTER, and the tests push
	 * REGISTRATION and RECEIVE to it.
	 */
	private static final String C2DM = "com.google.android.c2dm.intent.";

	/**
	 * Returns the first started intent with this action, or null when none was started, so a test
	 * can prove a request was never sent.
	 */
	private Intent started(String action) {
		for (Intent i : host.started)
			if (action.equals(i.getAction()))
				return i;
		return null;
	}

	private void registration(String extra, String value) {
		// The one extra it carries picks the outcome: registration_id, unregistered or error.
		host.push(new Intent(C2DM + "REGISTRATION").putExtra(extra, value));
	}

	private void message(String json) {
		// The message's JSON goes in the data extra.
		host.push(new Intent(C2DM + "RECEIVE").putExtra("data", json));
	}

	private String registrationLabel() {
		return ((TextView) host.view("RegistrationLabel")).getText().toString();
	}

	private static Notification notification() {
		// Reads the notification posted with id 1; each new message puts its text there, so tests
		// see the latest one.
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	@Test
	public void registerDeviceSendsRegisterThenUnregister() throws Exception {
		host.launch();
		Intent register = started(C2DM + "REGISTER");
		assertEquals("YOUR_GCM_SENDER_ID", register.getStringExtra("sender"));
		PendingIntent app = register.getParcelableExtra("app");
		// The app extra is a PendingIntent that names this app's package.
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), app.getCreatorPackage());
		// Launch alone sends REGISTER but not UNREGISTER.
		assertNull(started(C2DM + "UNREGISTER"));
		pushservice._registerdevice(true);
		host.settle();
		// Calling _registerdevice with true sends UNREGISTER, addressed to the host.push package.
		assertEquals("host.push", started(C2DM + "UNREGISTER").getPackage());
	}

	@Test
	public void anOkRegistrationIsReportedToTheRegistrationScreen() {
		host.launch();
		host.click("RegistrationButton");
		// The flag is cleared first so that the check below proves this registration set it.
		c._registered = false;
		registration("registration_id", "reg-0042");
		awaitToast("Registration completed successfully.");
		// The server keeps registrations keyed by driver id, here "7".
		assertEquals("reg-0042", FleetPanelServer.registrations.get("7"));
		assertTrue(c._registered);
		assertEquals("Registered for messages", registrationLabel());
	}

	@Test
	public void aRefusedRegistrationFails() throws Exception {
		host.launch();
		host.click("RegistrationButton");
		// data.json is rewritten with an empty driverId, which must make this registration fail.
		Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "data.json").toPath(), "{\"registered\": 1, \"driverId\": \"\"}");
		registration("registration_id", "reg-0042");
		awaitToast("Can't register GCM Service.");
		assertFalse(c._registered);
		assertEquals("Not registered for messages", registrationLabel());
	}

	@Test
	public void unregisteredErrorAndFailedRequestsAreToasted() {
		host.launch();
		FleetPanelServer.registrations.put("7", "reg-0042");
		registration("unregistered", "host.push");
		awaitToast("Unregistration completed successfully.");
		// An unregistered reply removes driver 7's entry from the server.
		assertFalse(FleetPanelServer.registrations.containsKey("7"));
		registration("error", "SERVICE_NOT_AVAILABLE");
		// An error is toasted at once, without waiting, unlike the replies that go through the
		// server.
		assertEquals("Error: SERVICE_NOT_AVAILABLE", toast());
		// The register URL points at a page that does not exist, so the request fails and the app
		// toasts a send error.
		c._gcm_register_url = "http://app.fleetpanel.example/driver/mobileAppFunctions/missing.php";
		registration("registration_id", "reg-0042");
		awaitToast("Error sending request.");
	}

	@Test
	public void aMessageIsStoredListedSpokenAndNotified() throws Exception {
		host.launch();
		// The home screen is kept before the message arrives, because the message opens
		// communications on top of it and the button colour is checked on home.
		ActivityController<?> home = host.screens.peek();
		message("{\"type\":\"message\",\"from\":\"Dispatch\",\"msg\":\"Pick up at 08:30\",\"bookingId\":\"501\"}");
		// The message must be stored as a single row of the messages table.
		assertEquals("[{type=message, from=Dispatch, msg=Pick up at 08:30, bookingId=501}]", c._conn._getall("messages", "").getObject().toString());
		assertEquals(communications.class, host.top().getClass());
		ListView list = (ListView) host.view("MessagesListView");
		assertEquals("[Dispatch, Pick up at 08:30]", texts(list.getChildAt(0)).toString());
		// The row's height must equal the configured list item size.
		assertEquals(Integer.parseInt(c._comlistitemsize), list.getChildAt(0).getHeight());
		android.view.ViewGroup lines = (android.view.ViewGroup) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0);
		float sp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
		// Sizes are read in pixels and divided by scaledDensity to give sp; for example 27 px at a
		// density of 1.5 gives 18 sp. The 0.01 allows for rounding.
		assertEquals(Float.parseFloat(c._comlistitemtextsize1), ((TextView) lines.getChildAt(0)).getTextSize() / sp, 0.01);
		assertEquals(Float.parseFloat(c._comlistitemtextsize2), ((TextView) lines.getChildAt(1)).getTextSize() / sp, 0.01);
		ColorDrawable button = (ColorDrawable) home.get().getWindow().getDecorView().findViewWithTag("MessagesButton").getBackground();
		assertEquals(Integer.parseInt(c._inboxbuttoncolor), button.getColor());
		// The message text is spoken, and the notification shows the sender as its title and the
		// text as its body.
		assertEquals("Pick up at 08:30", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		assertEquals("Dispatch", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Pick up at 08:30", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(main.class.getName(), shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aNewBookingAlertSaysTheAlertWordsAndSpeaksOnlyWithVoiceAssist() {
		host.launch();
		message("{\"type\":\"newBookingAlert\",\"from\":\"Dispatch\",\"msg\":\"booking 77\",\"bookingId\":\"77\"}");
		// For a newBookingAlert the fixed words are spoken and shown in place of msg.
		assertEquals("New booking alert", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		assertEquals("New booking alert", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		c._voice_assist = false;
		// Clearing the spoken text first means the null check below proves that nothing was
		// spoken.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
		message("{\"type\":\"message\",\"from\":\"Dispatch\",\"msg\":\"quiet\",\"bookingId\":\"78\"}");
		assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		// With voice assist off the notification is still posted.
		assertEquals("quiet", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
