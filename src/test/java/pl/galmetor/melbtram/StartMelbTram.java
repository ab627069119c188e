package pl.galmetor.melbtram;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test: the host's part only. Robolectric starts MainActivity as Android
 * does, and the extension's service as the watch's host app does, against the stand-in TramTracker
 * server on the port given as -Dtram.port, then prints what the phone and the watch show. Its name
 * keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMelbTram {

	@Test
	public void start() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", System.getProperty("tram.port"));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		SampleExtensionService service = Robolectric.setupService(SampleExtensionService.class);
		service.onStartCommand(new Intent("start").putExtra("host", "host.app").putExtra("width", 220)
				.putExtra("height", 176), 0, 1);
		service.onStartCommand(new Intent("resume"), 0, 2);
		LocalTramTracker.await();
		for (int id : new int[] {R.id.textViewAppTram1, R.id.textViewAppTram2, R.id.textViewAppTram3, R.id.textViewAppTram4}) {
			System.out.println("phone: " + ((TextView) activity.findViewById(id)).getText());
		}
		for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
			if ("send_text".equals(sent.getAction())) {
				System.out.println("watch: " + sent.getStringExtra("text"));
			}
		}
	}
}
