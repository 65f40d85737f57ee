package adnetwork;

import com.zalnovio.sdk.AwInSDK;

import java.util.TimerTask;

/**
 * Reports "Time Out" as an interstitial load failure when a preload outlasts its timer. It reports
 * on the UI thread, where the load events arrive, unless an event has cancelled or a newer load
 * has replaced this timeout meanwhile; the cleared unit id makes the late events of the timed-out
 * load stale.
 */
public final class InterstitialTimeoutTask extends TimerTask {
    @Override
    public final void run() {
        AwInSDK.mActivity.runOnUiThread(() -> {
            if (InterstitialAdHolder.timeoutTask == this) {
                InterstitialAdHolder.currentAdUnitId = "";
                InterstitialAdHolder.notifyLoadFailed("Time Out");
            }
        });
    }
}
