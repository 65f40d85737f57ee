/*
 * Counts started and resumed activities so that the two flags describe the whole app, not one
 * screen. A flag falls to false only when its count reaches zero: two started and one stopped
 * leaves startedCount at 1 and isForeground true.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Registered by SdkManager on the Application. isForeground is true while at least one activity
 * is started (visible); isActive is true while at least one activity is resumed.
 */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public static volatile boolean isForeground;
    public static volatile boolean isActive;

    /**
     * Only these lifecycle callbacks touch the counters, and Android runs them on the main thread.
     * The volatile flags carry the result to other threads.
     */
    private int startedCount;
    private int resumedCount;

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
        isForeground = true;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        resumedCount++;
        isActive = true;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Clamped at zero so that a pause with no matching resume seen here cannot push the count
        // negative.
        resumedCount = Math.max(0, resumedCount - 1);
        isActive = resumedCount > 0;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
        isForeground = startedCount > 0;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
