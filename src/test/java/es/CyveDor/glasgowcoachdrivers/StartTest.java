/*
 * Checks that launch runs the start chain, which loads the translations, the registration flag,
 * the driver and company data, the voice settings and the language, and starts the location
 * service. It also checks the order of the home buttons and that each one opens its screen and
 * returns to home.
 */
package es.CyveDor.glasgowcoachdrivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start runs the init chain and shows the home screen, whose buttons open the screens. */
public class StartTest extends AppTestBase {
	@Test
	public void startRunsTheInitChainAndShowsHome() {
		host.launch();
		assertEquals("Jobs", c._t.Get("_jobs"));
		assertTrue(c._registered);
		// The four values are joined with "|" so one assertion compares them all.
		assertEquals("7|3|k3-glasgow|+441412000003", c._driver_id + "|" + c._company_id + "|" + c._company_key + "|" + c._company_phone);
		assertTrue(c._voice_assist && c._voice_recognition);
		assertArrayEquals(new String[] { "en", "GB" }, c._language);
		assertTrue(host.services.containsKey(locationservice.class));
		// The captions of the JobsButton's parent give the home buttons in their order.
		assertEquals("[Jobs, Messages, My location, Preferences, Registration]", texts((android.view.View) host.view("JobsButton").getParent()).toString());
	}

	@Test
	public void eachHomeButtonOpensItsScreen() {
		host.launch();
		String[] buttons = { "JobsButton", "MessagesButton", "MyLocationButton", "PreferencesButton", "RegistrationButton" };
		Class<?>[] screens = { jobs.class, communications.class, map.class, preferences.class, registration.class };
		for (int i = 0; i < buttons.length; i++) {
			host.click(buttons[i]);
			assertEquals(screens[i], host.top().getClass());
			// Each opened screen is finished and the queue settled, so the loop always starts
			// again from main.
			host.top().finish();
			host.settle();
			assertEquals(main.class, host.top().getClass());
		}
	}
}
