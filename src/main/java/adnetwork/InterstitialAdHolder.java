package adnetwork;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Static state for the single tracked interstitial request, shared by AppLovinAdManager and the
 * listeners.
 */
public class InterstitialAdHolder {
    public static boolean adLoaded;
    public static String currentAdUnitId;
    public static MaxInterstitialAd interstitialAd;
    public static String placementName;
    public static Timer timeoutTimer;
    public static TimerTask timeoutTask;

    public static void notifyLoadFailed(String message) {
        LogTool.d("callLoadInterstitialFailed");
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadFailed(message);
        }
    }

    /**
     * Timers are left untouched. currentAdUnitId becomes "" rather than null, which the listener
     * equals checks rely on.
     */
    public static void reset() {
        interstitialAd = null;
        currentAdUnitId = "";
        adLoaded = false;
    }
}
