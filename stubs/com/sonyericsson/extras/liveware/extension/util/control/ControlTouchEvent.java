/*
 * Stand-in for a class of Sony's SmartExtension utils library, which no registry serves: a touch
 * on the watch, as the host app reports it.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

public class ControlTouchEvent {

    private final int mAction;

    public ControlTouchEvent(int action) {
        mAction = action;
    }

    public int getAction() {
        return mAction;
    }
}
