package lifecycle;

import com.zalnovio.sdk.util.LogTool;

/**
 * The game activity's focus, pause and destroy steps, as AwInSDK passes them on; each is logged.
 */
public class LifecycleHelper {

    public static void onFocusGained() {
        LogTool.v("aw_lifecycle", "onFocusGained");
    }

    public static void onPause() {
        LogTool.v("aw_lifecycle", "onPause");
    }

    public static void onDestroy() {
        LogTool.v("aw_lifecycle", "onDestroy");
    }
}
