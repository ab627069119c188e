/*
 * Runs one arrivals lookup off the main thread, then hands the result, tagged with its row's view
 * id, to a TramInfoDisplay on the main thread.
 */
package pl.galmetor.melbtram;

import android.os.AsyncTask;

public class RetriveTramInfoTask extends AsyncTask<String, Void, TramArrivals> {
	private Exception exception;
	private TramInfoRequest _request;
	int viewLabelId = -1;
	
	private TramInfoDisplay myListener;
	
	public RetriveTramInfoTask(TramInfoDisplay myListener, int viewLabelId, TramInfoRequest request) {
	    this.myListener = myListener;
	    this.viewLabelId = viewLabelId;
	    _request = request;
	}

	@Override
	protected TramArrivals doInBackground(String... urls) {
		TramArrivals data = null;
	    try {
			TramTrackerAPI api = new TramTrackerAPI();
			data = api.nextTram(_request);
		} catch (Exception e) {
			e.printStackTrace();
			this.exception = e;
			// A failure still yields an arrivals object whose times read "?", so the listener
			// never receives null.
			data = new TramArrivals(_request, null);
		}
	    return data;
	}

	@Override
	protected void onPostExecute(TramArrivals data) {
		myListener.setWatchEvent(viewLabelId, data);
	}
}
