// Stand-in for the Facebook SDK's com.facebook.FacebookSdk: records the start-up settings.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean autoInitEnabled;
    private static volatile boolean autoLogAppEventsEnabled;
    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    /**
     * Only sets a flag, unlike the Facebook SDK, which initialises itself.
     */
    public static void fullyInitialize() {
        initialized = true;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }
}
