/*
 * Plays the watch's host app against SampleExtensionService by passing its intents straight to
 * onStartCommand, then reads back the broadcasts the control sends, in order, from Robolectric's
 * shadow application. A 220 × 176 display gets a control and a 128 × 128 one gets none. Each
 * lookup is counted at LocalTramTracker, and the broadcast count shows whether anything new was
 * drawn.
 */
package pl.galmetor.melbtram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives the extension's service as the watch's host app does, through the intents of the
 * SmartExtension stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleExtensionServiceTest {
	private final LocalTramTracker tramTracker = new LocalTramTracker();
	/**
	 * Built per test instance, like the server; its application records every broadcast the
	 * control sends.
	 */
	private final SampleExtensionService service = Robolectric.setupService(SampleExtensionService.class);

	public SampleExtensionServiceTest() throws Exception {
	}

	@After
	public void stopTramTracker() {
		tramTracker.stop();
	}

	private void fromHost(Intent intent) {
		service.onStartCommand(intent, 0, 1);
	}

	private void startAndResume(int width, int height) {
		fromHost(new Intent("start").putExtra("host", "host.app").putExtra("width", width).putExtra("height", height));
		fromHost(new Intent("resume"));
	}

	private List<Intent> sentToHost() {
		return shadowOf(service.getApplication()).getBroadcastIntents();
	}

	private List<String> textsSentToHost() {
		List<String> texts = new ArrayList<>();
		for (Intent intent : sentToHost()) {
			if ("send_text".equals(intent.getAction())) {
				texts.add(intent.getStringExtra("text"));
			}
		}
		return texts;
	}

	@Test
	public void resumedOnASmartWatch2ItShowsTheLayoutThenTheArrivals() throws Exception {
		// Held so the four placeholder texts are sent before any arrival answers.
		tramTracker.gate.acquire();
		startAndResume(220, 176);
		Intent layout = sentToHost().get(0);
		assertEquals("show_layout", layout.getAction());
		assertEquals("host.app", layout.getPackage());
		assertEquals(R.layout.sample_control_2, layout.getIntExtra("layout", 0));
		assertEquals(Arrays.asList("checking #96..", "checking #1..", "checking #12..", "checking #109.."),
				textsSentToHost());
		// Broadcast 0 is the layout and 1 to 4 are the placeholders, so index 4 is the last slot's
		// placeholder.
		assertEquals(R.id.tram_information_4, sentToHost().get(4).getIntExtra("layout_reference", 0));
		tramTracker.gate.release();
		LocalTramTracker.await();
		assertEquals("#96   | 5  | 12 ", textsSentToHost().get(4));
		// After release the results follow the placeholders, starting with slot 1 at index 5.
		assertEquals(R.id.tram_information_1, sentToHost().get(5).getIntExtra("layout_reference", 0));
		assertEquals("#109  | 5  | 12 ", textsSentToHost().get(7));
	}

	@Test
	public void theMenuAndTwoSwipeDirectionsFetchAgain() throws Exception {
		startAndResume(220, 176);
		LocalTramTracker.await();
		// Key action 1 with key code 8 opens the menu, whose first item has id 1.
		fromHost(new Intent("key").putExtra("action", 1).putExtra("key_code", 8));
		Intent menu = sentToHost().get(sentToHost().size() - 1);
		assertEquals("show_menu", menu.getAction());
		Bundle refresh = (Bundle) menu.getParcelableArrayExtra("menu_items")[0];
		assertEquals(1, refresh.getInt("menuItemId"));
		assertEquals("android.resource://pl.galmetor.melbtram/" + R.drawable.right_bottom,
				refresh.getString("menuItemIcon"));
		fromHost(new Intent("menu_item_selected").putExtra("menu_item_id", 1));
		fromHost(new Intent("swipe").putExtra("direction", 2));
		fromHost(new Intent("swipe").putExtra("direction", 3));
		fromHost(new Intent("swipe").putExtra("direction", 0));
		LocalTramTracker.await();
		// Four lookups at resume plus four each from the menu item and swipe directions 2 and 3;
		// direction 0 adds none, so 4 + 3 × 4 = 16.
		assertEquals(16, tramTracker.requests.size());
	}

	@Test
	public void clicksTouchesAndOtherKeysFetchNothing() throws Exception {
		startAndResume(220, 176);
		LocalTramTracker.await();
		fromHost(new Intent("object_click").putExtra("click_type", 0).putExtra("layout_reference", R.id.tram_information_2));
		// Without the extra, the click carries layout reference -1.
		fromHost(new Intent("object_click").putExtra("click_type", 0));
		fromHost(new Intent("touch").putExtra("action", 2));
		fromHost(new Intent("key").putExtra("action", 1).putExtra("key_code", 7));
		LocalTramTracker.await();
		assertEquals(4, tramTracker.requests.size());
		// Still only the resume's broadcasts: one layout, four placeholders and four results.
		assertEquals(9, sentToHost().size());
	}

	@Test
	public void noControlForAnotherDisplayOrAfterDestroy() throws Exception {
		startAndResume(128, 128);
		// At 128 × 128 no control is made, so the resume that follows is dropped.
		assertTrue(sentToHost().isEmpty());
		startAndResume(220, 176);
		fromHost(new Intent("pause"));
		fromHost(new Intent("stop"));
		fromHost(new Intent("destroy"));
		// Destroy clears the service's control, so this resume reaches nothing and the count stays
		// at the first session's 9.
		fromHost(new Intent("resume"));
		LocalTramTracker.await();
		assertEquals(9, sentToHost().size());
	}
}
