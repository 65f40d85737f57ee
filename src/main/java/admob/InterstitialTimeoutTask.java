package admob;

import com.zalnovio.sdk.AwInSDK;

import java.util.TimerTask;

/**
 * Reports the load timeout as a failure on the UI thread, where the load results arrive, unless a
 * result has cancelled or a newer load has replaced this timeout meanwhile. reset() makes the late
 * result of the timed-out load stale.
 */
public final class InterstitialTimeoutTask extends TimerTask {
    @Override
    public void run() {
        AwInSDK.mActivity.runOnUiThread(() -> {
            if (InterstitialAdManager.timeoutTask == this) {
                InterstitialAdManager.reset();
                InterstitialAdManager.notifyInterstitialLoadFailed("Time Out");
            }
        });
    }
}
