package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Cocos2d-x engine's helper: the game's activity, and its GL thread as the activity's thread. */
public class Cocos2dxHelper {
    static Activity activity;
    private static final Handler GL_THREAD = new Handler(Looper.getMainLooper());

    public static Activity getActivity() {
        return activity;
    }

    /** Posts the runnable, so the caller returns before it runs. */
    public static void runOnGLThread(Runnable runnable) {
        GL_THREAD.post(runnable);
    }
}
