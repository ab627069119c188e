package pl.galmetor.melbtram;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: route and stop for each of the four slots.
 */
public class SamplePreferenceActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
