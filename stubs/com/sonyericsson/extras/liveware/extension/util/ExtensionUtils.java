/*
 * Stand-in for a class of Sony's SmartExtension utils library, which no registry serves: only
 * the member that MelbTram calls.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.content.Context;

public class ExtensionUtils {

    /**
     * The android.resource:// uri of one of the extension's resources, which the host app loads.
     */
    public static String getUriString(Context context, int resourceId) {
        return "android.resource://" + context.getPackageName() + "/" + resourceId;
    }
}
