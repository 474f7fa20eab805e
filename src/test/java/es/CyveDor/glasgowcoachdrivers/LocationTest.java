/*
 * Checks the location service through the test host: launching starts it in the foreground with a
 * notification, a UDP socket and GPS updates, each GPS fix updates the map screen and the shared
 * location map, and stopping or destroying the service undoes this. Most tests call host.launch or
 * openMap first, because the service and the map screen's labels exist only after that. Text that
 * the server sends back reaches InfoLabel later than the call that causes it, so those checks use
 * awaitInfo rather than a plain assertion.
 */
package es.CyveDor.glasgowcoachdrivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Location tracking, the telemetry stand-in and the map screen. */
public class LocationTest extends AppTestBase {
	private String info() {
		// InfoLabel is one of the map screen's views, so callers open that screen with openMap
		// before reading it.
		return ((TextView) host.view("InfoLabel")).getText().toString();
	}

	private void awaitInfo(String text) {
		// The message is built before host.until runs, so the text it reports after "saw" is the
		// label's value before the wait began.
		assertTrue("info " + text + ", saw " + info(), host.until(() -> text.equals(info()), 5000));
	}

	private LocationManager gps() {
		// The Robolectric shadow of this manager lets tests read the app's location requests and
		// switch the GPS provider off.
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private void openMap() {
		host.launch();
		host.click("MyLocationButton");
	}

	@Test
	public void createGoesForegroundAndStartsTheSocketAndGps() throws Exception {
		host.launch();
		Notification n = shadowOf(locationservice.mostCurrent).getLastForegroundNotification();
		// The service must use id 1 for its foreground notification.
		assertEquals(1, shadowOf(locationservice.mostCurrent).getLastForegroundNotificationId());
		assertEquals("Examplecabs Tracking car mode", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Tap to open the app", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification must open the main activity.
		assertEquals(main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The service's UDP socket must be bound to local port 9017.
		assertEquals(9017, locationservice._udpsocket1.getObject().getLocalPort());
		// The first GPS request must ask for a fix every 5000 ms, that is every five seconds.
		assertEquals(5000, shadowOf(gps()).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
	}

	@Test
	public void startSendsTheIdsAndTheServersEchoShowsOnTheMap() {
		openMap();
		// Running the start command again once the map is open lets the server's reply reach
		// InfoLabel.
		host.services.get(locationservice.class).startCommand(0, 99);
		// The label text is compared exactly, spelling included.
		awaitInfo("Waiting Respnse from Server...");
		// The ids are the driver data that launch loads: company 3, driver 7 and key k3-glasgow.
		assertEquals("{companyId=3, driverId=7, companyKey=k3-glasgow, uuid=host-phone-0001}", locationservice._fulllocationmap.toString());
	}

	@Test
	public void eachFixGoesToTheServerAndTheMap() {
		openMap();
		// PositionLabel is checked at once after the fix, while InfoLabel depends on the server's
		// reply and so is awaited.
		host.gps(55.8642, -4.2518);
		assertEquals("Latitude: 55.8642\nLongitude: -4.2518", ((TextView) host.view("PositionLabel")).getText().toString());
		awaitInfo("Received Position:\nLatitude:    55.8642\nLongitude: -4.2518");
		assertEquals("LocationChanged", locationservice._fulllocationmap.Get("action"));
		// After a fix the map holds action LocationChanged and the value 1 under Location.
		assertEquals(1, locationservice._fulllocationmap.Get("Location"));
	}

	@Test
	public void testSocketShowsTheServersReply() throws Exception {
		openMap();
		locationservice._testsocket();
		// InfoLabel is still empty straight after the call, which shows the server's reply comes
		// later.
		assertEquals("", info());
		awaitInfo("Server connection OK");
	}

	@Test
	public void requestGpsAsksOnlyWhenTheGpsIsOff() throws Exception {
		host.launch();
		// The number of activities started so far, taken with the GPS still on.
		int started = host.started.size();
		locationservice._requestgps(false);
		host.settle();
		// With the GPS on, the call must start no activity.
		assertEquals(started, host.started.size());
		shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locationservice._requestgps(false);
		host.settle();
		// With the GPS off, the app must show this toast and open the location source settings
		// screen.
		assertEquals("Please turn the GPS on", toast());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, lastStarted().getAction());
	}

	@Test
	public void stopLocationServiceLeavesTheForeground() throws Exception {
		host.launch();
		locationservice._stoplocationservice();
		// Stopping the service must take it out of the foreground.
		assertTrue(shadowOf(locationservice.mostCurrent).isForegroundStopped());
	}

	@Test
	public void destroyLeavesTheForegroundAndStopsTheGpsAndSocket() {
		host.launch();
		// The instance is kept before destroy so that the checks below look at the same service
		// object.
		locationservice service = locationservice.mostCurrent;
		host.services.get(locationservice.class).destroy();
		assertTrue(shadowOf(service).isForegroundStopped());
		// Destroying the service must remove every GPS request and close the socket.
		assertTrue(shadowOf(gps()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		assertTrue(locationservice._udpsocket1.getObject().isClosed());
	}
}
