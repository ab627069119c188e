/*
 * Posts a form-encoded query with stop and route ids to a fixed HTTP endpoint, reads the whole
 * JSON body, and wraps its arrivals pages in a TramArrivals. nextTram allows two attempts; a
 * non-200 status or any protocol, I/O or JSON error uses one attempt, and once none remain an
 * arrivals object with no pages is returned. Every path ends in a TramArrivals, so callers never
 * get null from here.
 */
package pl.galmetor.melbtram;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TramTrackerAPI {
	
	public final static String TRAM_ENDPOINT =  "http://www.yarratrams.com.au/base/tramTrackerController/TramInfoAjaxRequest";
	
	public TramArrivals nextTram(TramInfoRequest request) {
		// Count trace: 2 tries once, a failure recurses with 1 for a second try, and a further
		// failure reaches 0, which returns empty arrivals.
		return nextTramWithRetry(request, 2);
	}
	
	public TramArrivals nextTramWithRetry(TramInfoRequest request, int retryLeftCount) {
		
		// Base case of the recursion: no network call is made.
		if (retryLeftCount == 0) {
			return new TramArrivals(request, null);
		}
		
		// Example: stop 1532 on route 96 sends "StopID=1532&Route=96&LowFloorOnly=false"; both
		// values are ints, so nothing needs URL encoding.
		String content = "StopID=" + request.stopId + "&Route=" + request.routeId +"&LowFloorOnly=false";
		BufferedReader in = null;
		HttpURLConnection urlc = null;
		try {
			
			urlc = createConnection();
			// Send request
			DataOutputStream dataout = new DataOutputStream(urlc.getOutputStream());
			dataout.writeBytes(content);
			dataout.close();
			
			// Any status other than 200 is treated as a failed attempt without reading the body.
			if(urlc.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return nextTramWithRetry(request, retryLeftCount - 1);
			}
			
			in = new BufferedReader(	new InputStreamReader(urlc.getInputStream()), 8096);
			String fullResponse = readResponse(in);


			return getArrivalInfo(request, fullResponse);
			
		}
		catch (ProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (IOException  e) {
			e.printStackTrace();
		}
		finally {
			// Runs before the retry below, and after the one on the non-200 path, where the reader
			// is still null. Disconnecting closes the socket and any unread error stream.
			closeStream(in);
			if (urlc != null) {
				urlc.disconnect();
			}
		}
		
		// Reached only after one of the caught exceptions, once the finally block has released the
		// connection.
		return nextTramWithRetry(request, retryLeftCount - 1);
	}
	
	private void closeStream(BufferedReader in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private HttpURLConnection createConnection() throws MalformedURLException, IOException, ProtocolException {
		// Create connection
		URL url = new URL(TRAM_ENDPOINT);
		HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
		urlc.setRequestMethod("POST");
		urlc.setDoOutput(true);
		urlc.setDoInput(true);
		urlc.setUseCaches(false);
		urlc.setAllowUserInteraction(false);
		// A stalled connect or read throws SocketTimeoutException, which uses up one attempt.
		urlc.setConnectTimeout(10000);
		urlc.setReadTimeout(10000);
		
		// Set headers
		urlc.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_8_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.57 Safari/537.36");
		urlc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		
		return urlc;
	}
	
	private String readResponse(BufferedReader in) throws IOException {
		String fullResponse = "";
		String response;
		// Lines are joined with no separator, which leaves JSON content intact.
		while ((response = in.readLine()) != null) {
			fullResponse += response;
		}
		// The finally block in nextTramWithRetry closes the reader again; a second close on a
		// BufferedReader does nothing.
		in.close();
		return fullResponse;
	}
	
	private TramArrivals getArrivalInfo(TramInfoRequest request, String fullResponse) throws JSONException {
		JSONObject responseJson = new JSONObject(fullResponse);


		// A missing or null TramTrackerResponse gives arrivals with no pages rather than an error,
		// so it does not cause a retry.
		if (responseJson.has("TramTrackerResponse") && !responseJson.isNull("TramTrackerResponse")) {
			JSONObject tramTrackerResponseJson = responseJson.getJSONObject("TramTrackerResponse");
			// A missing ArrivalsPages key throws JSONException, which the caller counts as a
			// failed attempt.
			return new TramArrivals(request, tramTrackerResponseJson.getJSONArray("ArrivalsPages"));
		}
		else {
			return new TramArrivals(request, null);
		}
	}
}
