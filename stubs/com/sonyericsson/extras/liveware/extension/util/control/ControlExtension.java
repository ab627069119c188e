/*
 * Stand-in for the control base class of Sony's SmartExtension utils library, which no registry
 * serves: only the members that MelbTram calls. What the control shows goes to the host app as a
 * broadcast intent addressed to the host's package: "show_layout" (extras "layout", "data"),
 * "send_text" ("layout_reference", "text") and "show_menu" ("menu_items"). The host app and the
 * watch are not rebuilt. The event methods do nothing here.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public abstract class ControlExtension {

    protected final Context mContext;

    private final String mHostAppPackageName;

    public ControlExtension(final Context context, final String hostAppPackageName) {
        mContext = context;
        mHostAppPackageName = hostAppPackageName;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onTouch(final ControlTouchEvent event) {
    }

    public void onObjectClick(final ControlObjectClickEvent event) {
    }

    public void onKey(final int action, final int keyCode, final long timeStamp) {
    }

    public void onMenuItemSelected(final int menuItem) {
    }

    public void onSwipe(int direction) {
    }

    protected void showLayout(int layoutId, Bundle[] layoutData) {
        sendToHostApp(new Intent("show_layout").putExtra("layout", layoutId).putExtra("data", layoutData));
    }

    protected void sendText(int layoutReference, String text) {
        sendToHostApp(new Intent("send_text").putExtra("layout_reference", layoutReference).putExtra("text", text));
    }

    protected void showMenu(Bundle[] menuItems) {
        sendToHostApp(new Intent("show_menu").putExtra("menu_items", menuItems));
    }

    /**
     * Keeps the layout's views, so that a click on a layout reference reaches the view with that id.
     */
    protected ControlViewGroup parseLayout(View layout) {
        return new ControlViewGroup(layout);
    }

    private void sendToHostApp(Intent intent) {
        mContext.sendBroadcast(intent.setPackage(mHostAppPackageName));
    }
}
