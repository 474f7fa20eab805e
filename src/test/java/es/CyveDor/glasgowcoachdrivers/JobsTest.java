/*
 * Drives the jobs screen from main's JobsButton, with c._company_id choosing which company's data
 * the fleet panel server returns. The tests then read the list rows through jobs.mostCurrent, the
 * icons on them, the destinations list that a long click shows, and the toasts. openJobs sets the
 * company id after launch, overriding whatever launch loaded, and before the click that fetches
 * the list.
 */
package es.CyveDor.glasgowcoachdrivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The jobs screen against the fleet-panel stand-in. */
public class JobsTest extends AppTestBase {
	private void openJobs(String companyId) {
		host.launch();
		c._company_id = companyId;
		host.click("JobsButton");
	}

	/**
	 * Row i of the custom list view's scroll panel.
	 */
	private static ViewGroup row(int i) {
		return (ViewGroup) jobs.mostCurrent._jobslistview._sv.getPanel().getObject().getChildAt(i);
	}

	/**
	 * Each row becomes the text of its texts in depth-first order: date, time, from, to, job id,
	 * then price.
	 */
	private static List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < jobs.mostCurrent._jobslistview._sv.getPanel().getObject().getChildCount(); i++)
			rows.add(texts(row(i)).toString());
		return rows;
	}

	/**
	 * Collects the backgrounds of ImageViews at any depth; the tests match them by identity
	 * against the icon objects that the jobs activity holds.
	 */
	private static List<Drawable> icons(ViewGroup v) {
		List<Drawable> icons = new ArrayList<Drawable>();
		for (int i = 0; i < v.getChildCount(); i++)
			if (v.getChildAt(i) instanceof ImageView)
				icons.add(v.getChildAt(i).getBackground());
			else if (v.getChildAt(i) instanceof ViewGroup)
				icons.addAll(icons((ViewGroup) v.getChildAt(i)));
		return icons;
	}

	/**
	 * Builds each adapter item with getView, so every item counts whether or not the ListView has
	 * laid it out.
	 */
	private List<String> destinations() {
		ListView list = (ListView) host.view("DestinationsListView");
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			items.add(texts(list.getAdapter().getView(i, null, list)).toString());
		return items;
	}

	private void longClickFirstRow() {
		// performLongClick runs the row's long-click listener at once; settle then lets its work
		// finish.
		row(0).performLongClick();
		host.settle();
	}

	@Test
	public void listsTheDriversJobsWithPricesAndStatusIcons() {
		openJobs("3");
		// Prices show as decimal numbers, such as 90.0.
		assertEquals("[[17/12/2026, 08:30, Glasgow Airport, George Square, 101, 90.0], "
				+ "[17/12/2026, 11:05, Glasgow Central, Edinburgh Castle, 102, 120.0], "
				+ "[18/12/2026, 14:00, Stirling, Loch Lomond Shores, 103, 45.0], "
				+ "[19/12/2026, 09:15, Paisley, Clydebank, 104, 40.0]]", rows().toString());
		jobs j = jobs.mostCurrent;
		assertTrue(icons(row(0)).contains(j._travelstatusidleflagicon.getObject()));
		assertTrue(icons(row(1)).contains(j._travelstatusstartflagicon.getObject()));
		assertTrue(icons(row(1)).contains(j._returnicon.getObject()));
		// Only the second row carries the return icon.
		assertFalse(icons(row(0)).contains(j._returnicon.getObject()));
		assertTrue(icons(row(2)).contains(j._travelstatusfinishflagicon.getObject()));
		assertTrue(icons(row(3)).contains(j._bookingcancelledicon.getObject()));
		assertEquals("Assigned jobs", ((TextView) host.view("MenuJobsLabel")).getText().toString());
	}

	@Test
	public void hiddenPricesShowTheQuoteWordInRed() {
		// Company 4's single job has its price hidden.
		openJobs("4");
		assertEquals("[[21/12/2026, 06:10, Ayr, Prestwick Airport, 201, Quote]]", rows().toString());
		ViewGroup item = (ViewGroup) row(0).getChildAt(0);
		// The price is the last child of the row's first child.
		TextView price = (TextView) item.getChildAt(item.getChildCount() - 1);
		assertEquals(anywheresoftware.b4a.keywords.Common.Colors.Red, price.getCurrentTextColor());
	}

	@Test
	public void aReplyThatIsNotOkLeavesAnEmptyList() {
		// Company 99 gets a reply the screen treats as not OK: the list stays empty and a toast
		// says so.
		openJobs("99");
		assertEquals("[]", rows().toString());
		assertEquals("Nothing to show", toast());
	}

	@Test
	public void filterButtonsAndReloadFetchTheListAgain() {
		openJobs("3");
		host.click("jobsBagButton");
		assertEquals("Unassigned jobs", ((TextView) host.view("MenuJobsLabel")).getText().toString());
		assertEquals("[[20/12/2026, 19:45, Queen Street Station, SEC Centre, 105, 25.0]]", rows().toString());
		host.click("myJobsButton");
		assertEquals("Assigned jobs", ((TextView) host.view("MenuJobsLabel")).getText().toString());
		assertEquals(4, rows().size());
		// Changing the company before Reload shows that reload fetches anew rather than redrawing
		// old rows: 4 rows become 1.
		c._company_id = "4";
		host.click("ReloadImageView");
		assertEquals(1, rows().size());
	}

	@Test
	public void aRowClickOpensTheBooking() {
		openJobs("3");
		// The second row is job 102, which becomes jobs._jobid, with the jobs screen recorded as
		// the source.
		row(1).performClick();
		host.settle();
		assertEquals("102", jobs._jobid);
		assertEquals("jobs", c._source_activity);
		assertEquals(booking.class, host.top().getClass());
	}

	@Test
	public void aLongClickListsTheFilledStopsWithTheTravelPanel() {
		openJobs("3");
		longClickFirstRow();
		// Stops with nothing filled are left out, so only stops 1 and 3 appear between pickup and
		// drop-off.
		assertEquals("[[Pickup, Glasgow Airport], [Stop - 1, Braehead], [Stop - 3, Partick], [Drop-off, George Square]]",
				destinations().toString());
		for (String name : new String[] { "DestinationsListView", "TravelStatusPanel", "micImageView", "ClickDestinationLabel" })
			assertTrue(name, host.view(name).isShown());
		assertFalse(host.view("MenuJobsLabel").isShown());
	}

	@Test
	public void onTheUnassignedListALongClickOnlyAsksToAccept() {
		openJobs("3");
		host.click("jobsBagButton");
		longClickFirstRow();
		assertEquals("First accept this job", toast());
		assertFalse(host.view("DestinationsListView").isShown());
	}

	@Test
	public void aDestinationClickNavigatesThereAndClosesTheList() {
		openJobs("3");
		longClickFirstRow();
		ListView list = (ListView) host.view("DestinationsListView");
		// Position 1 is the first stop; the navigation query is that stop's text.
		list.performItemClick(list, 1, 1);
		host.settle();
		assertEquals("google.navigation:q=Braehead", lastStarted().getDataString());
		assertFalse(list.isShown());
		// The list is emptied as well as hidden.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void backClosesTheListFirstThenTheScreen() {
		openJobs("3");
		longClickFirstRow();
		// The first Back only closes the destinations list and travel panel; the second leaves for
		// main.
		host.click("Back_Button");
		assertFalse(host.view("DestinationsListView").isShown());
		assertFalse(host.view("TravelStatusPanel").isShown());
		assertTrue(host.view("MenuJobsLabel").isShown());
		host.click("Back_Button");
		assertEquals(main.class, host.top().getClass());
	}

	@Test
	public void travelButtonsSetTheStatusAndReloadTheRows() {
		openJobs("3");
		longClickFirstRow();
		// Each travel button toasts and reloads the rows, moving the first row's icon from start
		// to finish, then back to idle on reset.
		host.click("StartTravelButton");
		assertEquals("Travel Started", toast());
		assertTrue(icons(row(0)).contains(jobs.mostCurrent._travelstatusstartflagicon.getObject()));
		host.click("EndTravelButton");
		assertEquals("Travel Finished", toast());
		assertTrue(icons(row(0)).contains(jobs.mostCurrent._travelstatusfinishflagicon.getObject()));
		host.click("resetTraveBUtton");
		assertTrue(icons(row(0)).contains(jobs.mostCurrent._travelstatusidleflagicon.getObject()));
	}

	@Test
	public void aFailedRequestToastsTheError() {
		openJobs("3");
		longClickFirstRow();
		// A path the server does not serve makes the travel request fail.
		c._server_functions_file = "http://app.fleetpanel.example/driver/mobileAppFunctions/missing.php";
		host.click("StartTravelButton");
		assertTrue(toast(), toast().startsWith("Error: "));
		// The progress dialog is closed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
