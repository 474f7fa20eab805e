/*
 * Checks voice control: the mic and the proximity sensor start the speech recognizer through
 * started intents, the host then delivers the recognized words, and the app toasts them, speaks
 * them through text to speech and opens a screen or starts navigation. The command words depend on
 * c._language, which tests change between English, Spanish and an unsupported language. The
 * voice_assist flag controls speech and voice_recognition controls listening. Most tests first
 * open the jobs screen, where the mic and the commands are checked.
 */
package es.CyveDor.glasgowcoachdrivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import anywheresoftware.b4a.objects.collections.Map;

/** Voice commands, speech, proximity and language. */
public class VoiceTest extends AppTestBase {
	private void openJobs() {
		host.launch();
		host.click("JobsButton");
	}

	private static String spoken() {
		// Gives null after clearLastSpokenText until something new is spoken.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	private int listens() {
		// Counts the speech recognition intents started so far; each time the app starts listening
		// it adds one.
		int n = 0;
		for (Intent i : host.started)
			n += RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(i.getAction()) ? 1 : 0;
		return n;
	}

	/** Says word to the recognizer that the proximity sensor started. */
	private void command(String word) {
		host.proximity(0);
		host.recognize(word);
	}

	@Test
	public void theMicSpeaksTheRecognizedPlaceAndNavigatesThereThenCommandsCountAgain() {
		openJobs();
		host.click("micImageView");
		// The recognizer's language is the first part of c._language, here "en".
		assertEquals("en", lastStarted().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		// A result from the mic is taken as a destination: the app speaks it and opens navigation
		// with the place as the query.
		host.recognize("George Square");
		assertEquals("The selected destination is George Square", spoken());
		assertEquals("google.navigation:q=George Square", lastStarted().getDataString());
		// Afterwards a proximity command must open the map again, so the mic result does not stay
		// a destination request.
		command("location");
		assertTrue(host.top() instanceof map);
	}

	@Test
	public void anEmptyResultIsOnlyLogged() {
		openJobs();
		host.click("micImageView");
		// When no words come back, the last started intent is still the recognizer, so nothing
		// navigates.
		host.recognize();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, lastStarted().getAction());
	}

	@Test
	public void proximityStartsListeningOnlyWhenRecognitionIsOn() {
		openJobs();
		host.proximity(0);
		// Bringing the sensor near, at 0, starts one listen.
		assertEquals(1, listens());
		// Moving away to 5 first means the next 0 is a new approach.
		host.proximity(5);
		c._voice_recognition = false;
		host.proximity(0);
		// With recognition off the approach starts nothing, so the count stays at 1.
		assertEquals(1, listens());
	}

	@Test
	public void commandsOpenTheirScreensInEnglishAndSpanish() {
		openJobs();
		// Each row holds an English word and the simple name of the screen it must open; for
		// example "preference" opens preferences.
		String[][] commands = { { "Location", "map" }, { "messages", "communications" }, { "preference", "preferences" },
				{ "registration", "registration" }, { "jobs", "jobs" }, { "back", "main" } };
		for (String[] language : new String[][] { { "en", "GB" }, { "es", "ES" } }) {
			c._language = language;
			for (String[] cmd : commands) {
				String word = language[0].equals("en") ? cmd[0]
						: new String[] { "ubicación", "mensajes", "preferencias", "registro", "trabajos", "atrás" }[java.util.Arrays.asList(commands).indexOf(cmd)];
				command(word);
				assertEquals(word, cmd[1], host.top().getClass().getSimpleName());
				// Every command is toasted and spoken as the word that was recognized.
				assertEquals(word, toast());
				assertEquals(word, spoken());
				// jobs and main stay open, because the list ends with jobs and then back, which
				// leaves main on top.
				if (!(host.top() instanceof jobs || host.top() instanceof main)) {
					host.top().finish();
					host.settle();
				}
			}
			// Going from main back to jobs gives the next language the same starting screen.
			host.click("JobsButton");
		}
	}

	@Test
	public void unknownWordsAndOtherLanguagesDoNothingAndSpeechFollowsVoiceAssist() {
		openJobs();
		command("banana");
		// An unknown word is still toasted.
		assertEquals("banana", toast());
		c._language = new String[] { "fr", "FR" };
		c._voice_assist = false;
		command("location");
		assertEquals("location", toast());
		// With voice assist off nothing new is spoken, and French has no commands, so location
		// leaves the app on jobs.
		assertEquals("banana", spoken());
		assertTrue(host.top() instanceof jobs);
	}

	@Test
	public void navigateTakesTheNextResultAsTheDestination() {
		openJobs();
		command("navigate");
		// navigate sets the voice target and starts a second listen, the first having come from
		// the proximity sensor.
		assertEquals("askDestination", main._voicetarget);
		assertEquals(2, listens());
		host.recognize("Edinburgh Castle");
		assertEquals("google.navigation:q=Edinburgh Castle", lastStarted().getDataString());
		// The next result becomes the destination and clears the target.
		assertEquals("", main._voicetarget);
		assertTrue(host.top() instanceof jobs);
	}

	@Test
	public void withoutARecognizerVoiceRecognitionIsSwitchedOff() {
		// Removing the recognizer's resolve info before launch makes speech recognition
		// unavailable.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.removeResolveInfosForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), "host.recognizer");
		host.launch();
		assertFalse(c._voice_recognition);
		assertEquals("Voice recognition is not supported.", toast());
	}

	@Test
	public void updateLanguageSavesAndLoadsSpanish() throws Exception {
		host.launch();
		// A preferences row with en_GB gives the update something to change; the loop checks that
		// every row now says es_ES.
		c._conn._insertjson("preferences", "{\"voiceAssist\":\"0\",\"voiceRecognition\":\"0\",\"languageCode\":\"en_GB\"}");
		c._language = new String[] { "es", "ES" };
		appfunctions._updatelanguage(main.mostCurrent.activityBA);
		for (Object row : c._conn._getall("preferences", "").getObject())
			assertEquals("es_ES", ((Map.MyMap) row).get("languageCode"));
		// The update also reloads the translations and switches the text to speech voice to
		// Spanish.
		assertEquals("Trabajos", c._t.Get("_jobs"));
		assertEquals(new Locale("es", "ES"), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
		host.click("JobsButton");
		assertEquals("Trabajos asignados", ((TextView) host.view("MenuJobsLabel")).getText().toString());
		assertEquals("Atrás", ((TextView) host.view("Back_Button")).getText().toString());
		host.click("micImageView");
		// The recognizer is asked for Spanish.
		assertEquals("es", lastStarted().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		host.top().finish();
		host.settle();
		// The home screen shows Spanish after returning to it.
		assertEquals("Trabajos", ((TextView) host.view("JobsButton")).getText().toString());
	}
}
