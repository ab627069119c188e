package pl.galmetor.melbtram;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The tests' own stand-in for the TramTracker web service, which the app reaches through the
 * JVM's proxy setting. It answers every request with the same status and body, and holds its
 * answers while the gate is taken.
 */
class LocalTramTracker {
	final List<String> requests = new CopyOnWriteArrayList<>();
	final Semaphore gate = new Semaphore(1);
	volatile int status = 200;
	volatile String body = arrivals("5", "12");
	private final HttpServer server;

	LocalTramTracker() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(new String(exchange.getRequestBody().readAllBytes()));
			gate.acquireUninterruptibly();
			gate.release();
			byte[] bytes = body.getBytes();
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	static String arrivals(String next, String following) {
		return "{\"TramTrackerResponse\":{\"ArrivalsPages\":[[{\"Arrival\":\"" + next + "\"},{\"Arrival\":\""
				+ following + "\"}]]}}";
	}

	void stop() {
		gate.release();
		server.stop(0);
	}

	/**
	 * Waits for the lookups that the app has started, then runs their onPostExecute.
	 */
	static void await() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
