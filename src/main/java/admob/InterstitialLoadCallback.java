/*
 * Delivers one interstitial load result into InterstitialAdManager's shared static state on the UI
 * thread, cancelling the pending timeout and notifying the app listener.
 */
package admob;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Result of one load request. A result whose adUnitId no longer equals
 * InterstitialAdManager.adUnitId counts as stale. Without preload the loaded ad is shown at once.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    /**
     * Fixed at request time. reset() blanks the manager's unit, so a result that arrives after a
     * reset or timeout no longer matches.
     */
    public final String adUnitId;
    public final boolean preload;

    public InterstitialLoadCallback(String adUnitId, boolean preload) {
        this.adUnitId = adUnitId;
        this.preload = preload;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {

        // Running on the UI thread puts this in order with the timeout task and the other
        // callbacks, which read and write the same static fields.
        AwInSDK.mActivity.runOnUiThread(() -> {
                    if (adUnitId.equals(InterstitialAdManager.adUnitId)) {
                        interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback());
                        InterstitialAdManager.interstitialAd = interstitialAd;
                        // Set true once an ad is held; reset() sets it back to false.
                        InterstitialAdManager.loading = true;

                        // Cancelling stops a timeout that has not fired yet. Clearing timeoutTask
                        // makes a timeout already posted to the UI thread see it is no longer
                        // current and stay silent.
                        if (InterstitialAdManager.timeoutTimer != null) {
                            InterstitialAdManager.timeoutTimer.cancel();
                            InterstitialAdManager.timeoutTimer = null;
                        }

                        if (InterstitialAdManager.timeoutTask != null) {
                            InterstitialAdManager.timeoutTask.cancel();
                            InterstitialAdManager.timeoutTask = null;
                        }
                        // Reported once the ad is stored, so a listener that asks for it from
                        // here finds it ready.
                        LogTool.d("onInterstitialLoaded");
                        if (AwInSDK.interstitialAdListener != null) {
                            AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
                        }
                        if (!preload) {
                            interstitialAd.show(AwInSDK.mActivity);
                            // After showing, reset drops the manager's hold on the ad and blanks
                            // its unit. The content callback set above still handles the dismiss.
                            InterstitialAdManager.reset();
                        }
                    } else {
                        // Nobody asked for a stale ad, so it is dropped unshown.
                        LogTool.d("Stale Interstitial loaded, unitId: " + adUnitId);
                    }
                }
        );
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AwInSDK.mActivity.runOnUiThread(() -> {
                    if (adUnitId.equals(InterstitialAdManager.adUnitId)) {
                        // Resets before notifying, so a new load that the listener starts from the
                        // callback is not undone by the reset.
                        InterstitialAdManager.reset();
                        if (InterstitialAdManager.timeoutTimer != null) {
                            InterstitialAdManager.timeoutTimer.cancel();
                            InterstitialAdManager.timeoutTimer = null;
                        }

                        if (InterstitialAdManager.timeoutTask != null) {
                            InterstitialAdManager.timeoutTask.cancel();
                            InterstitialAdManager.timeoutTask = null;
                        }

                        InterstitialAdManager.notifyInterstitialLoadFailed(loadAdError.toString());
                    } else {
                        LogTool.d("Interstitial failed for stale unitId: " + adUnitId);
                    }
                }
        );
    }
}
