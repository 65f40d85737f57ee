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

    /**
     * Cancels and drops the timeout first, as RewardedAdHolder does, so a "Time Out" report does
     * not follow this failure.
     */
    public static void notifyLoadFailed(String message) {
        LogTool.d("callLoadInterstitialFailed");
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = null;
        timeoutTask = null;
        if (AwInSDK.interstitialAdListener != null) {
            AwInSDK.interstitialAdListener.onInterstitialLoadFailed(message);
        }
    }

    /**
     * Starts the "Time Out" report of a preload that starts a load, after cancelling an earlier
     * load's timer; seconds become milliseconds, e.g. 30 becomes 30000.
     */
    public static void armTimeout(int timeoutSeconds) {
        if (timeoutTimer != null) timeoutTimer.cancel();
        timeoutTimer = new Timer();
        timeoutTask = new InterstitialTimeoutTask();
        timeoutTimer.schedule(timeoutTask, timeoutSeconds * 1000);
    }

    /**
     * Timers and currentAdUnitId are left untouched, so the events of an ad being shown still
     * reach its listener; only a load for another unit, or a timeout, makes them stale.
     */
    public static void reset() {
        interstitialAd = null;
        adLoaded = false;
    }
}
