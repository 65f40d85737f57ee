package adnetwork;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Static state for the single tracked rewarded request, shared by AppLovinAdManager and the
 * listeners.
 */
public class RewardedAdHolder {
    public static boolean adLoaded;
    public static String currentAdUnitId;
    public static String placementName;
    public static MaxRewardedAd rewardedAd;
    public static Timer timeoutTimer;
    public static TimerTask timeoutTask = null;

    /**
     * Cancels and drops the timeout first, so a "Time Out" report does not follow this failure.
     * Calling it from the timeout task itself is harmless.
     */
    public static void notifyLoadFailed(String message) {
        LogTool.d("callLoadFailed:" + message);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        timeoutTimer = null;
        timeoutTask = null;
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoadFailed(message);
        }
    }

    /**
     * Timers and currentAdUnitId are left untouched, so the events of an ad being shown still
     * reach its listener; only a load for another unit, or a timeout, makes them stale.
     */
    public static void reset() {
        rewardedAd = null;
        adLoaded = false;
    }
}
