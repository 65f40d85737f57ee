/*
 * Delivers one rewarded load result into RewardedAdManager's shared static state on the UI thread,
 * cancelling the pending timeout and notifying the app listener.
 */
package admob;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Result of one rewarded load request. It is ignored as stale when adUnitId no longer equals
 * RewardedAdManager.adUnitId. Without preload the loaded ad is shown at once.
 */
public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final String adUnitId;
    public final boolean preload;

    public RewardedLoadCallback(String adUnitId, boolean preload) {
        this.adUnitId = adUnitId;
        this.preload = preload;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        // Running on the UI thread puts this in order with the timeout task and the other
        // callbacks, which share the same static fields.
        AwInSDK.mActivity.runOnUiThread(() -> {
                    // The manager's unit is the receiver of equals, so it must not be null here.
                    // reset() leaves it empty, which matches no non-empty unit.
                    if (RewardedAdManager.adUnitId.equals(adUnitId)) {
                        RewardedAdManager.loading = true;
                        RewardedAdManager.rewardedAd = rewardedAd;
                        // Cancelling stops a timeout that has not fired yet. Clearing timeoutTask
                        // makes one already posted to the UI thread stay silent.
                        if (RewardedAdManager.timeoutTimer != null) {
                            RewardedAdManager.timeoutTimer.cancel();
                            RewardedAdManager.timeoutTimer = null;
                        }
                        if (RewardedAdManager.timeoutTask != null) {
                            RewardedAdManager.timeoutTask.cancel();
                            RewardedAdManager.timeoutTask = null;
                        }
                        // Reported once the ad is stored, so a listener that asks for it from
                        // here finds it ready.
                        LogTool.d("onRewardedLoaded");
                        if (AwInSDK.rewardedAdListener != null) {
                            AwInSDK.rewardedAdListener.onRewardedLoaded();
                        }

                        // A show requested while this unit was loading takes priority over
                        // preload: the pending mark is cleared and the ad is shown. No reset
                        // follows, so the ad stays stored until its dismiss callback resets.
                        if (!Kits.Empty.check(RewardedAdManager.pendingAdUnit) && RewardedAdManager.pendingAdUnit.equals(adUnitId)) {
                            RewardedAdManager.pendingAdUnit = "";
                            RewardedAdManager.showRewardedAd();
                        } else if (!preload) {
                            RewardedAdManager.showRewardedAd();
                            RewardedAdManager.reset();
                        }
                    } else {
                        // Nobody asked for a stale ad, so it is dropped unshown.
                        LogTool.d("Stale Rewarded loaded, unitId: " + adUnitId);
                    }
                }
        );
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

        AwInSDK.mActivity.runOnUiThread(() -> {
                    if (RewardedAdManager.adUnitId.equals(adUnitId)) {

                        // Resets before notifying, so a load the listener starts is not cleared.
                        // notifyRewardedLoadFailed cancels the timers again and finds them already
                        // null.
                        RewardedAdManager.reset();
                        if (RewardedAdManager.timeoutTimer != null) {
                            RewardedAdManager.timeoutTimer.cancel();
                            RewardedAdManager.timeoutTimer = null;
                        }

                        if (RewardedAdManager.timeoutTask != null) {
                            RewardedAdManager.timeoutTask.cancel();
                            RewardedAdManager.timeoutTask = null;
                        }

                        RewardedAdManager.notifyRewardedLoadFailed("onRewardedFailed=" + loadAdError);
                    } else {
                        LogTool.d("Rewarded failed for stale unitId: " + adUnitId);
                    }
                }
        );
    }
}
