package pl.galmetor.melbtram;

import android.app.Application;
import android.util.Log;

/**
 * The application class. No analytics service is rebuilt here: a screen view is only logged.
 */
public class MyApplication extends Application {

	public void reportScreenView(String screenName) {
		Log.i("MyApplication", "Screen view: " + screenName);
	}
}
