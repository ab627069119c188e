/*
 * Main phone screen that shows next-arrival text for four route and stop pairs, read from default
 * shared preferences with built-in ids as fallback. Each row starts its own RetriveTramInfoTask,
 * which calls setWatchEvent back with that row's view id so the result lands in the matching
 * TextView. The settings menu item opens the preference screen, and refresh reruns all four
 * fetches.
 */
package pl.galmetor.melbtram;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class MainActivity extends Activity implements TramInfoDisplay {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fetchDataAboutTrams();
		MyApplication application = (MyApplication)getApplication();
		application.reportScreenView("Main MelbTram activity");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar
		// if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// Only the settings item is handled here; any other item goes to the superclass and its
		// answer is returned.
		if (item.getItemId() == R.id.action_settings) {
			// Open the settings screen
			Intent goToNextActivity = new Intent(getApplicationContext(), SamplePreferenceActivity.class);
			startActivity(goToNextActivity);
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	/**
	 * The key is the text of a string resource and the value is stored as a string; a missing
	 * entry parses default_value, while a non-numeric entry is logged and gives 0, so "abc"
	 * becomes route 0.
	 */
	private int getIntPreference(int key, String default_value, SharedPreferences prefs) {
		int result = 0;
		try {
			result = Integer.parseInt(prefs.getString(getText(key).toString(), default_value));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	private void fetchDataAboutTrams() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		fetchDataAboutTram(R.id.textViewAppTram1, new TramInfoRequest(
				getIntPreference(R.string.preference_key_route_1, "96", prefs), 
				getIntPreference(R.string.preference_key_stop_1, "1532", prefs)));
		fetchDataAboutTram(R.id.textViewAppTram2, new TramInfoRequest(
				getIntPreference(R.string.preference_key_route_2, "1", prefs), 
				getIntPreference(R.string.preference_key_stop_2, "1235", prefs)));
		fetchDataAboutTram(R.id.textViewAppTram3, new TramInfoRequest(
				getIntPreference(R.string.preference_key_route_3, "12", prefs), 
				getIntPreference(R.string.preference_key_stop_3, "1395", prefs)));
		fetchDataAboutTram(R.id.textViewAppTram4, new TramInfoRequest(
				getIntPreference(R.string.preference_key_route_4, "109", prefs), 
				getIntPreference(R.string.preference_key_stop_4, "1725", prefs)));
	}
	
	private void fetchDataAboutTram(int viewLabel, TramInfoRequest request) {
		TextView textViewToChange = this.findViewById(viewLabel);
		// Example: route 96 shows "fetching data about tram 96.." until the result replaces it.
		textViewToChange.setText(String.format("fetching data about tram %d..", request.routeId));
		// A new task is needed for each call because an AsyncTask instance can execute only once;
		// the "" argument is never read by the task.
		RetriveTramInfoTask task = new RetriveTramInfoTask(this, viewLabel, request);
		task.execute("");
	}
	
	/**
	 * Public with a single View parameter, the shape an XML onClick handler needs; preferences are
	 * read again, so changed settings take effect.
	 */
	public void refresh(View v) {
		fetchDataAboutTrams();
	}

	@Override
	public void setWatchEvent(int viewLabel, TramArrivals event) {
		TextView textViewToChange = this.findViewById(viewLabel);
		// Shows TramArrivals.toString, e.g. "96 in 3 minutes, then 11", with "?" for any time the
		// fetch could not supply.
		textViewToChange.setText(event.toString());
	}
}
