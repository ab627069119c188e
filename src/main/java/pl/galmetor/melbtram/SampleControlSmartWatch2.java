/*
 * Drives a watch control screen that shows next-arrival times for four configured route and stop
 * pairs. The constructor builds the single refresh menu entry and parses the layout for click
 * forwarding; onResume shows that layout and starts one background fetch per row. Each fetch first
 * writes a placeholder into its row, then RetriveTramInfoTask calls setWatchEvent, which formats
 * the route and two arrival values into padded columns and sends that text to the same view id.
 * The refresh menu item and swipes in directions 2 and 3 rerun all four fetches.
 */
package pl.galmetor.melbtram;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;
import com.sonyericsson.extras.liveware.extension.util.control.ControlViewGroup;

/**
 * Sample Control for SmartWatch 2
 */
class SampleControlSmartWatch2 extends ControlExtension implements TramInfoDisplay {
	
    /**
     * Refresh menu item
     */
    private static final int MENU_ITEM_REFRESH = 1;
	
    /**
     * Menu items Icons
     */
    Bundle[] mMenuItemsIcons = new Bundle[1];

    /**
     * Parsed copy of the control layout, filled in the constructor; onObjectClick forwards clicks
     * to it, so it has to exist before any click arrives.
     */
    private ControlViewGroup mLayout = null;    

    /**
     * Must be non-null at construction; cleared in onDestroy.
     */
    private Handler mHandler;
    
    /**
     * Context used for preference and string lookups and for reaching the application object.
     */
    private Context _context;

    /**
     * Create sample control.
     * 
     * @param hostAppPackageName Package name of host application.
     * @param context The context.
     * @param handler The handler to use
     */
    SampleControlSmartWatch2(final String hostAppPackageName, final Context context,
            final Handler handler) {
        super(context, hostAppPackageName);
        _context = context;
        // A null handler is rejected before any menu or layout setup runs.
        if (handler == null) {
            throw new IllegalArgumentException("handler == null");
        }
        mHandler = handler;
        
        // Both run here so the menu bundle and mLayout exist before any key, menu or click
        // callback uses them.
        initializeMenus();
        setupClickables(context);
    }

    /**
     * Initialize menus
     */
    private void initializeMenus() {
        // Set menu icons
        mMenuItemsIcons[0] = new Bundle();
        // The item id stored here is the value onMenuItemSelected later compares against
        // MENU_ITEM_REFRESH.
        mMenuItemsIcons[0].putInt("menuItemId",
                MENU_ITEM_REFRESH);
        mMenuItemsIcons[0].putString("menuItemIcon",
                ExtensionUtils.getUriString(mContext, R.drawable.right_bottom));        
    }
    
    @Override
    public void setWatchEvent(int viewLabel, TramArrivals event) {
	    // Example: route 96 with arrivals "3" and "11" becomes "#96   | 3  | 11 "; a failed fetch
	    // shows "?" in both time columns.
	    String value = String.format("#%s | %s| %s", 
	    		padRight(event.tramNumber(), 4), padRight(event.nextTram(), 3), padRight(event.followingTram(), 3));
	    sendText(viewLabel, value);
    }
    
    public static String padRight(String s, int n) {
        // Left-justifies s in a field of n characters, e.g. n = 4 builds "%1$-4s" and "96" becomes
        // "96  "; longer strings are kept whole, and null prints as "null".
        return String.format("%1$-" + n + "s", s);  
    }
    
    /**
     * Get supported control width.
     * @param context The context.
     * @return the width.
     */
    public static int getSupportedControlWidth(Context context) {
        // getDimensionPixelSize turns the dimension resource into a whole number of pixels.
        return context.getResources().getDimensionPixelSize(
                R.dimen.smart_watch_2_control_width);
    }

    /**
     * Get supported control height.
     * @param context The context.
     * @return the height.
     */
    public static int getSupportedControlHeight(Context context) {
        return context.getResources().getDimensionPixelSize(
                R.dimen.smart_watch_2_control_height);
    }
    
    @Override
    public void onDestroy() {
        Log.d("SampleControlExtension", "SampleControlSmartWatch onDestroy");
        // Dropping the handler reference lets it be released once the control is gone.
        mHandler = null;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    	
        Log.d("SampleControlExtension", "Starting animation");
        
        Bundle b1 = new Bundle();
        // Only the first entry of the data array is filled; the row texts come from the fetches
        // started below.
        b1.putInt("layout_reference", R.id.tram_information_1);

        Bundle[] data = new Bundle[4];
        data[0] = b1;
        // The layout is shown before fetching so the placeholder and result texts are sent to
        // views of the displayed layout.
        showLayout(R.layout.sample_control_2, data);
        fetchDataAboutTrams();
        
        // The cast succeeds only if the application context is a MyApplication.
        MyApplication application = (MyApplication)_context.getApplicationContext();
		application.reportScreenView("Smartwatch view trams");
    }

    @Override
    public void onPause() {
        Log.d("SampleControlExtension", "Stopping animation");
    }
    
    @Override
    public void onTouch(final ControlTouchEvent event) {
        Log.d("SampleControlExtension", "onTouch() " + event.getAction());
        // Action 2 is only logged; touches change nothing else.
        if (event.getAction() == 2) {
            Log.d("SampleControlExtension", "Toggling animation");
        }
    }
    
    @Override
    public void onObjectClick(final ControlObjectClickEvent event) {
        Log.d("SampleControlExtension", "onObjectClick() " + event.getClickType());
        if (event.getLayoutReference() != -1) {
            mLayout.onClick(event.getLayoutReference());
        }
    }
    
    @Override
    public void onKey(final int action, final int keyCode, final long timeStamp) {
        Log.d("SampleControlExtension", "onKey()");
        // action 1 is a key release; key 8 opens the menu, key 7 is back
        if (action == 1) {
            if (keyCode == 8) {
                toggleMenu();
            } else if (keyCode == 7) {
                Log.d("SampleControlExtension", "onKey() - back button intercepted.");
            }
        }
    }

    /** Toggle the menu */
    private void toggleMenu() {
        // Each call shows the menu with its single refresh entry.
        showMenu(mMenuItemsIcons);
    }
    
    /**
     * Parse the control layout so object clicks can be forwarded to it.
     */
    private void setupClickables(Context context) {
        LayoutInflater inflater = 
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Inflated without a parent only so it can be parsed, not displayed; it is the same layout
        // onResume shows, so click references line up.
        View layout = inflater.inflate(R.layout.sample_control_2, null);
        
        mLayout = parseLayout(layout);
    }
    

    
    /**
     * Preferences keep numbers as strings under keys taken from string resources; a missing entry
     * parses default_value, while a non-numeric value is logged and yields 0, e.g. "abc" gives
     * route 0.
     */
    private int getIntPreference(int key, String default_value, SharedPreferences prefs) {
    	int result = 0;
		try {
			result = Integer.parseInt(prefs.getString(_context.getText(key).toString(), default_value));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Uses the same preference keys and defaults as MainActivity, so both screens show the same
	 * four rows.
	 */
	private void fetchDataAboutTrams() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context.getApplicationContext());
		fetchDataAboutTram(R.id.tram_information_1, new TramInfoRequest(
				getIntPreference(R.string.preference_key_route_1, "96", prefs), 
				getIntPreference(R.string.preference_key_stop_1, "1532", prefs)));
		fetchDataAboutTram(R.id.tram_information_2, new TramInfoRequest(
				getIntPreference(R.string.preference_key_route_2, "1", prefs), 
				getIntPreference(R.string.preference_key_stop_2, "1235", prefs)));
		fetchDataAboutTram(R.id.tram_information_3, new TramInfoRequest(
				getIntPreference(R.string.preference_key_route_3, "12", prefs), 
				getIntPreference(R.string.preference_key_stop_3, "1395", prefs)));
		fetchDataAboutTram(R.id.tram_information_4, new TramInfoRequest(
				getIntPreference(R.string.preference_key_route_4, "109", prefs), 
				getIntPreference(R.string.preference_key_stop_4, "1725", prefs)));
	}
	
	private void fetchDataAboutTram(int viewLabel, TramInfoRequest request) {
		// Example: route 96 shows "checking #96.." until the result replaces it.
		sendText(viewLabel, String.format("checking #%d..", request.routeId));
		// A new task per row is required since an AsyncTask runs only once; its result comes back
		// on the main thread through setWatchEvent.
		RetriveTramInfoTask task = new RetriveTramInfoTask(this, viewLabel, request);
		task.execute("");
	}
	
	
    
    @Override
    public void onMenuItemSelected(final int menuItem) {
        Log.d("SampleControlExtension", "onMenuItemSelected() - menu item " + menuItem);
        // Only the refresh entry built in initializeMenus triggers work.
        if (menuItem == MENU_ITEM_REFRESH) {
        	fetchDataAboutTrams();
        }
    }
    
    @Override
    public void onSwipe(int direction) {
        // The superclass handling runs before any refetch; directions other than 2 and 3 get
        // nothing further.
        super.onSwipe(direction);
        // Swiping in either of these two directions refreshes the data
        if (direction == 2) {
        	fetchDataAboutTrams();
        } else if (direction == 3) {
        	fetchDataAboutTrams();
        }
    }

}
