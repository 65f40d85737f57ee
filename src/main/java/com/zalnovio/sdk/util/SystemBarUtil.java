/*
 * Puts a window's decor view into sticky immersive mode, with or without the status bar. The
 * Activity overloads skip an activity that ContextUtil.isDestroy reports, the Dialog overload
 * skips a null dialog, and all three end in setFlags, which writes one whole flag set.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Hides the navigation bar (and with hideAllBottomUIMenu also the status bar) in sticky
 * immersive mode.
 */
public class SystemBarUtil {

    private static final int HIDE_NAVIGATION = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * Adds fullscreen and its layout flag to HIDE_NAVIGATION, so the status bar hides as well.
     */
    private static final int HIDE_ALL = HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_FULLSCREEN;

    public static void hideAllBottomUIMenu(Activity activity) {
        if (ContextUtil.isDestroy(activity)) return;
        setFlags(activity.getWindow(), HIDE_ALL);
    }

    public static void hideBottomUIMenu(Activity activity) {
        if (ContextUtil.isDestroy(activity)) return;
        setFlags(activity.getWindow(), HIDE_NAVIGATION);
    }

    public static void hideBottomUIMenu(Dialog dialog) {
        if (dialog == null) return;
        setFlags(dialog.getWindow(), HIDE_NAVIGATION);
    }

    private static void setFlags(Window window, int flags) {
        if (window == null) return;
        // setSystemUiVisibility replaces the previous flags rather than adding to them.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
