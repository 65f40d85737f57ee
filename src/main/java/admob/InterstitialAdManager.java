package admob;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.ads.AdRequest;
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
    // The unit of the latest load; reset() keeps it, so the next ad can load after a close.
    public static String lastAdUnitId;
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

    /**
     * Starts loading the next ad for the unit loaded last, after an ad was closed or failed to
     * show. Its result is reported as a preload.
     */
    public void loadInterstitialAd() {
        if (Kits.Empty.check(lastAdUnitId)) {
            return;
        }
        reset();
        adUnitId = lastAdUnitId;
        InterstitialAd.load(AwInSDK.mActivity, lastAdUnitId, new AdRequest.Builder().build(), new InterstitialLoadCallback(lastAdUnitId, true));
    }

}
