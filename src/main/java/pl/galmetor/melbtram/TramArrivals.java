/*
 * Keeps the first page of an arrivals JSON array for one request and reads arrival strings from it
 * by index, answering "?" when the page, the entry or its "Arrival" field is absent.
 */
package pl.galmetor.melbtram;

import org.json.JSONArray;
import org.json.JSONException;

public class TramArrivals {
	
	
	public TramArrivals(TramInfoRequest request, JSONArray arrivals) {
		_request = request;
		
		try {
			if (arrivals != null) {
				// Only page 0 is kept; an empty array throws here and leaves page_1 null, so every
				// time reads "?".
				page_1 = arrivals.getJSONArray(0);
			}
		} catch (JSONException e) {
		}
	}

	public boolean hasErrors() {
		return "?".equals(get(0));
	}
	
	public String tramNumber() {
		return String.valueOf(_request.routeId);
	}
	
	public String nextTram() {
		return get(0);
	}
	
	public String followingTram() {
		return get(1);
	}
	
	@Override
	public String toString() {
		// Example: route 96 with arrivals "3" and "11" gives "96 in 3 minutes, then 11".
		return String.format("%s in %s minutes, then %s", tramNumber(), nextTram(), followingTram());
	}
	
	private TramInfoRequest _request;
	
	JSONArray page_1;
	
	public String get(int i) {
		if (page_1 != null) {
			try {
				return page_1.getJSONObject(i).getString("Arrival");
			} catch (JSONException e) {}
		}
		return "?";
	}
}
