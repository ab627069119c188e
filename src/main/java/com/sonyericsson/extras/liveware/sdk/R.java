package com.sonyericsson.extras.liveware.sdk;

/**
 * Wrapper class for resource ids.
 */
public final class R {

    /**
     * Wrapper class for resource ids.
     */
    public static final class string {
        /**
         * See {@link R.string}.
         */
        public static final int app_name = 2131361794;
    }

}
