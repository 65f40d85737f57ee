package app.lifecycle;

import android.app.Activity;
import android.view.View;

/**
 * Watches the activity's system-UI visibility and calls listener with true when the system bars
 * show again, so the caller can hide them once more.
 */
public class SystemBarListener {

    public interface Listener {
        void onSystemBarsShown(Boolean shown);
    }

    public volatile Listener listener;

    public SystemBarListener(Activity activity) {
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            Listener l = listener;
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 && l != null) {
                l.onSystemBarsShown(true);
            }
        });
    }
}
