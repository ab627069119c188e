/*
 * Stand-in for a class of Sony's SmartExtension utils library, which no registry serves: a click
 * on an object of the shown layout, as the host app reports it.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

public class ControlObjectClickEvent {

    private final int mClickType;

    private final int mLayoutReference;

    public ControlObjectClickEvent(int clickType, int layoutReference) {
        mClickType = clickType;
        mLayoutReference = layoutReference;
    }

    public int getClickType() {
        return mClickType;
    }

    public int getLayoutReference() {
        return mLayoutReference;
    }
}
