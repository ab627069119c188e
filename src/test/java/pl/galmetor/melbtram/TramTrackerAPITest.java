/*
 * Calls TramTrackerAPI and TramArrivals directly, without Robolectric, against LocalTramTracker
 * for route 96 at stop 1532, and reads retry behaviour from the server's request count.
 */
package pl.galmetor.melbtram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

public class TramTrackerAPITest {
	private final LocalTramTracker tramTracker = new LocalTramTracker();
	private final TramInfoRequest request = new TramInfoRequest(96, 1532);

	public TramTrackerAPITest() throws Exception {
	}

	@After
	public void stopTramTracker() {
		tramTracker.stop();
	}

	@Test
	public void anUnknownRouteIsNotRetriedButBadJsonIs() {
		tramTracker.body = "{\"TramTrackerResponse\":null}";
		assertTrue(new TramTrackerAPI().nextTram(request).hasErrors());
		// A null TramTrackerResponse is given up after one request.
		assertEquals(1, tramTracker.requests.size());

		tramTracker.body = "<html>";
		assertTrue(new TramTrackerAPI().nextTram(request).hasErrors());
		// The non-JSON body is tried twice, adding two requests to the earlier one.
		assertEquals(3, tramTracker.requests.size());
	}

	@Test(timeout = 30000)
	public void aStalledAttemptTimesOut() throws Exception {
		tramTracker.gate.acquire();
		// With the gate held the server never answers, so the call must end with errors on its own
		// within the 30-second limit.
		assertTrue(new TramTrackerAPI().nextTramWithRetry(request, 1).hasErrors());
	}

	@Test
	public void missingArrivalsShowAsQuestionMarks() throws Exception {
		// The second entry is a bare 7 rather than an object, yet hasErrors stays false and that
		// arrival shows as "?".
		TramArrivals arrivals = new TramArrivals(request, new JSONArray("[[{\"Arrival\":\"4\"}, 7]]"));
		assertFalse(arrivals.hasErrors());
		assertEquals("96 in 4 minutes, then ?", arrivals.toString());
		assertEquals("?", arrivals.get(2));
	}
}
