/*
 * Launches MainActivity under Robolectric against LocalTramTracker, then checks what its four rows
 * show and which form bodies reach the server. Holding the server's gate keeps the lookups
 * unanswered so the placeholders can be read, and LocalTramTracker.await then lets the lookups
 * finish and their results reach the views.
 */
package pl.galmetor.melbtram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final LocalTramTracker tramTracker = new LocalTramTracker();

	/**
	 * Exists only to declare throws Exception, which the LocalTramTracker field initializer needs
	 * for its IOException.
	 */
	public MainActivityTest() throws Exception {
	}

	@After
	public void stopTramTracker() {
		// Releases the gate first, so a handler still held by a test can answer, then shuts the
		// server down; JUnit makes a new instance, and so a new server, for each test.
		tramTracker.stop();
	}

	private static String text(Activity activity, int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	@Test
	public void opensWithPlaceholdersThenShowsTheFourArrivals() throws Exception {
		// Taken before launch so all four lookups wait inside the server and the placeholder texts
		// stay on screen.
		tramTracker.gate.acquire();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals("fetching data about tram 96..", text(activity, R.id.textViewAppTram1));
		assertEquals("fetching data about tram 109..", text(activity, R.id.textViewAppTram4));
		tramTracker.gate.release();
		LocalTramTracker.await();
		assertEquals("96 in 5 minutes, then 12", text(activity, R.id.textViewAppTram1));
		assertEquals("1 in 5 minutes, then 12", text(activity, R.id.textViewAppTram2));
		assertEquals("12 in 5 minutes, then 12", text(activity, R.id.textViewAppTram3));
		assertEquals("109 in 5 minutes, then 12", text(activity, R.id.textViewAppTram4));
		// Request bodies arrive in slot order, with the routes and stops that the settings hold
		// when the test starts.
		assertEquals(Arrays.asList("StopID=1532&Route=96&LowFloorOnly=false", "StopID=1235&Route=1&LowFloorOnly=false",
				"StopID=1395&Route=12&LowFloorOnly=false", "StopID=1725&Route=109&LowFloorOnly=false"),
				tramTracker.requests);
	}

	@Test
	public void theRefreshButtonFetchesAgain() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		LocalTramTracker.await();
		tramTracker.body = LocalTramTracker.arrivals("3", "9");
		((ViewGroup) activity.findViewById(R.id.textViewAppTram1).getParent()).getChildAt(4).performClick();
		LocalTramTracker.await();
		assertEquals("96 in 3 minutes, then 9", text(activity, R.id.textViewAppTram1));
		// Four lookups at launch plus four from the click.
		assertEquals(8, tramTracker.requests.size());
	}

	@Test
	public void routeAndStopSetOnTheSettingsScreenAreRequested() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		Intent settingsIntent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SamplePreferenceActivity.class.getName(), settingsIntent.getComponent().getClassName());
		SamplePreferenceActivity settings = Robolectric.buildActivity(SamplePreferenceActivity.class, settingsIntent)
				.setup().get();
		((EditTextPreference) settings.findPreference(settings.getString(R.string.preference_key_route_4))).setText("86");
		((EditTextPreference) settings.findPreference(settings.getString(R.string.preference_key_stop_4))).setText("two");
		// Drains the launch's four lookups first, so the refresh's fourth request lands at index
		// 7.
		LocalTramTracker.await();
		activity.refresh(null);
		LocalTramTracker.await();
		assertEquals("StopID=0&Route=86&LowFloorOnly=false", tramTracker.requests.get(7));
		assertEquals("86 in 5 minutes, then 12", text(activity, R.id.textViewAppTram4));
	}

	@Test
	public void aFailingLookupIsTriedTwiceThenShowsQuestionMarks() throws Exception {
		tramTracker.status = 500;
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		LocalTramTracker.await();
		assertEquals("96 in ? minutes, then ?", text(activity, R.id.textViewAppTram1));
		// Each of the four lookups is sent twice before giving up, so 4 × 2 = 8.
		assertEquals(8, tramTracker.requests.size());
	}
}
