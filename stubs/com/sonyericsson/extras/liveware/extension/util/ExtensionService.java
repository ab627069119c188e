/*
 * Stand-in for the service base class of Sony's SmartExtension utils library, which no registry
 * serves. The watch's host app starts it with intents of its own: "start" (extras "host", "width",
 * "height"), "resume", "pause", "stop", "destroy", "key" ("action", "key_code", "time_stamp"),
 * "touch" ("action"), "swipe" ("direction"), "object_click" ("click_type", "layout_reference")
 * and "menu_item_selected" ("menu_item_id"). It turns them into the control's calls. The host app
 * and the watch are not rebuilt.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

public abstract class ExtensionService extends Service {

    private ControlExtension mControl;

    /**
     * Whether a host display of this size gets a control.
     */
    protected abstract boolean isDisplaySizeSupported(int width, int height);

    protected abstract ControlExtension createControlExtension(String hostAppPackageName);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if ("start".equals(action)) {
            if (isDisplaySizeSupported(intent.getIntExtra("width", 0), intent.getIntExtra("height", 0))) {
                mControl = createControlExtension(intent.getStringExtra("host"));
                mControl.onStart();
            }
        } else if (mControl != null) {
            switch (action) {
                case "resume": mControl.onResume(); break;
                case "pause": mControl.onPause(); break;
                case "stop": mControl.onStop(); break;
                case "destroy": mControl.onDestroy(); mControl = null; break;
                case "key": mControl.onKey(intent.getIntExtra("action", 0),
                        intent.getIntExtra("key_code", 0), intent.getLongExtra("time_stamp", 0)); break;
                case "touch": mControl.onTouch(new ControlTouchEvent(intent.getIntExtra("action", 0))); break;
                case "swipe": mControl.onSwipe(intent.getIntExtra("direction", 0)); break;
                case "object_click": mControl.onObjectClick(new ControlObjectClickEvent(
                        intent.getIntExtra("click_type", 0), intent.getIntExtra("layout_reference", -1))); break;
                case "menu_item_selected": mControl.onMenuItemSelected(intent.getIntExtra("menu_item_id", 0)); break;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
