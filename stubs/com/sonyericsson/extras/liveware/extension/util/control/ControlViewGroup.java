/*
 * Stand-in for a class of Sony's SmartExtension utils library, which no registry serves: a parsed
 * control layout that hands a click on a layout reference to the view with that id.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

import android.view.View;

public class ControlViewGroup {

    private final View mLayout;

    ControlViewGroup(View layout) {
        mLayout = layout;
    }

    public void onClick(int id) {
        mLayout.findViewById(id).performClick();
    }
}
