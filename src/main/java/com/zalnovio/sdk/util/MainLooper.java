package com.zalnovio.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main thread, shared by the whole SDK for posting work to the UI thread.
 */
public class MainLooper extends Handler {

    private static final MainLooper instance = new MainLooper(Looper.getMainLooper());

    private MainLooper(Looper looper) {
        super(looper);
    }

    public static MainLooper getInstance() {
        return instance;
    }

    public static void runOnUiThread(Runnable runnable, long delayMs) {
        instance.postDelayed(runnable, delayMs);
    }
}
