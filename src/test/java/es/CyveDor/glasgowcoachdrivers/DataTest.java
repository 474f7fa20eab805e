/*
 * Tests the local messages table through c._conn and the helpers in appfunctions. Each test first
 * launches main, since the helpers are called with main.processBA. They check what the table, the
 * files directory and the started intents hold afterwards, and what an unregistered phone's data
 * file leaves in c's fields.
 */
package es.CyveDor.glasgowcoachdrivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Properties;

import anywheresoftware.b4a.objects.collections.Map;

/** The local database and the remaining helpers. */
public class DataTest extends AppTestBase {
	/**
	 * Rows of the messages table as list-of-map text; where is passed as it stands, for example "
	 * WHERE bookingId = '2'", and "" reads every row.
	 */
	private static String rows(String where) throws Exception {
		return c._conn._getall("messages", where).getObject().toString();
	}

	@Test
	public void connInsertsSelectsUpdatesAndDeletesRows() throws Exception {
		host.launch();
		Map m = new Map();
		m.Initialize();
		m.Put("type", "message");
		// Values with apostrophes check that quotes are stored unchanged through insert and
		// select.
		m.Put("from", "O'Neil");
		m.Put("msg", "it's 8");
		m.Put("bookingId", "1");
		c._conn._insertmap("messages", m);
		c._conn._insertjson("messages", "{\"type\":\"newBookingAlert\",\"from\":\"Dispatch\",\"msg\":\"new\",\"bookingId\":\"2\"}");
		assertEquals("[{type=message, from=O'Neil, msg=it's 8, bookingId=1}, {type=newBookingAlert, from=Dispatch, msg=new, bookingId=2}]", rows(""));
		assertEquals("[{type=newBookingAlert, from=Dispatch, msg=new, bookingId=2}]", rows(" WHERE bookingId = '2'"));
		Map read = new Map();
		read.Initialize();
		read.Put("msg", "read");
		c._conn._updatemap("messages", read, " WHERE bookingId = '1'");
		// The regex cuts each row map down to its msg value, so a row like {type=message,
		// from=O'Neil, msg=read, bookingId=1} becomes read.
		assertEquals("[read, new]", rows("").replaceAll("\\{[^}]*msg=([^,]*),[^}]*\\}", "$1"));
		// An empty where clause updates every row.
		c._conn._updatemap("messages", read, "");
		assertEquals("[read, read]", rows("").replaceAll("\\{[^}]*msg=([^,]*),[^}]*\\}", "$1"));
		c._conn._delete("messages", "WHERE bookingId = '1'");
		assertEquals("[{type=newBookingAlert, from=Dispatch, msg=read, bookingId=2}]", rows(""));
		c._conn._delete("messages", "");
		assertEquals("[]", rows(""));
		// Fails if Robolectric's close guard recorded an unclosed cursor.
		for (Throwable open : ShadowCloseGuard.getErrors())
			assertFalse(open.getMessage(), String.valueOf(open.getMessage()).contains("Cursor"));
	}

	@Test
	public void mapFileProcessorWritesInsertsOverTheFile() throws Exception {
		host.launch();
		appfunctions._mapfileprocessor(main.processBA, "{\"bookingId\":\"501\",\"msg\":\"first\"}", "insert", "bookingMessages");
		// The second insert writes over the first, so both the result and the file hold only
		// {502=Gate 4}.
		Map result = appfunctions._mapfileprocessor(main.processBA, "{\"bookingId\":\"502\",\"msg\":\"Gate 4\"}", "insert", "bookingMessages");
		assertEquals("{502=Gate 4}", result.toString());
		Properties file = new Properties();
		file.load(new FileReader(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bookingMessages")));
		assertEquals("{502=Gate 4}", file.toString());
		// Extract and delete both return null.
		assertNull(appfunctions._mapfileprocessor(main.processBA, "{}", "extract", "bookingMessages"));
		assertNull(appfunctions._mapfileprocessor(main.processBA, "{}", "delete", "bookingMessages"));
	}

	@Test
	public void phoneCallDialsTheNumber() throws Exception {
		host.launch();
		appfunctions._phonecall(main.processBA, "+441412000003");
		host.settle();
		assertEquals("android.intent.action.CALL", lastStarted().getAction());
		assertEquals("tel:+441412000003", lastStarted().getDataString());
	}

	@Test
	public void exitAppStopsBothServicesAndEndsTheApp() throws Exception {
		host.launch();
		// Launching main has started two services.
		assertEquals(2, host.services.size());
		appfunctions._exitapp(main.processBA);
		host.settle();
		assertTrue(host.services.isEmpty());
		// ShadowProcess records that the app killed its own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void anUnregisteredPhoneKeepsEmptyIdsButReadsItsPreferences() throws Exception {
		File data = new File(RuntimeEnvironment.getApplication().getFilesDir(), "data.json");
		data.getParentFile().mkdirs();
		// The file sets registered to 0 with a driver and company id, and no voice or language
		// keys.
		Files.writeString(data.toPath(), "{\"registered\": 0, \"driverId\": \"7\", \"companyId\": \"3\"}");
		host.launch();
		assertFalse(c._registered);
		assertEquals("", c._driver_id + c._company_id + c._company_key + c._company_phone);
		assertTrue(c._voice_assist && c._voice_recognition);
		assertArrayEquals(new String[] { "en", "GB" }, c._language);
		// endsWith("REGISTER") matches both REGISTER and UNREGISTER, so neither was sent.
		for (android.content.Intent i : host.started)
			assertFalse(String.valueOf(i.getAction()).endsWith("REGISTER"));
	}
}
