package admob;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shared state for the single interstitial that is loading or ready. Load callbacks compare their
 * id with adUnitId to detect stale results.
 */
public class InterstitialAdManager {

    public static boolean loading = false;
    public static String adUnitId;
    public static Timer timeoutTimer = null;
    public static TimerTask timeoutTask = null;
    public static String pendingAdUnit;
    public static InterstitialAd interstitialAd = null;

    /**
     * An empty adUnitId makes every outstanding load callback count as stale. Timers are not
     * touched here.
     */
    public static void reset() {
        interstitialAd = null;
        adUnitId = "";
        loading = false;
    }
    public static void notifyInterstitialLoadFailed(String msg) {
        LogTool.d("callLoadInterstitialFailed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadFailed(msg);
        }
    }

}
