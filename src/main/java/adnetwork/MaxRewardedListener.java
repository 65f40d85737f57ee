/*
 * Routes MAX rewarded-ad events for one load to the host's rewarded listener. Every callback acts
 * only while RewardedAdHolder.currentAdUnitId equals the unit id given at construction, so a later
 * load for another unit, or a timeout that blanks the id, silences this listener. onAdLoaded
 * cancels the timeout and marks the ad loaded, then reports success for a preload or shows the ad
 * at once. Display, display failure and hide reset the shared ad so the next loadRewarded builds a
 * new one.
 */
package adnetwork;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;

public final class MaxRewardedListener implements MaxRewardedAdListener {
    public final String adUnitId;
    /**
     * True when the load came from a preload: onAdLoaded then reports success instead of showing.
     */
    public final boolean preload;

    public MaxRewardedListener(String adUnitId, boolean preload) {
        this.adUnitId = adUnitId;
        this.preload = preload;
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        // currentAdUnitId is set where the load starts, before any event of this listener.
        if (RewardedAdHolder.currentAdUnitId.equals(this.adUnitId)) {
            LogTool.d("callDidClick， adType=" + maxAd.getNetworkName());
            if (AwInSDK.rewardedAdListener != null) {
                AwInSDK.rewardedAdListener.onRewardedDidClick();
            }
        }
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        if (RewardedAdHolder.currentAdUnitId.equals(this.adUnitId)) {
            // Reset precedes the report, so isAdReady is already false when the host hears of the
            // failure.
            RewardedAdHolder.reset();
            if (AwInSDK.rewardedAdListener != null) {
                AwInSDK.rewardedAdListener.onRewardedShowFailed(maxError.getMessage());
            }
        }
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        if (RewardedAdHolder.currentAdUnitId.equals(this.adUnitId)) {
            LogTool.d("callDidShow， adType=" + maxAd.getNetworkName());
            // The ad is released once shown; later hide, click and reward events still match
            // because reset keeps currentAdUnitId.
            RewardedAdHolder.reset();
            if (AwInSDK.rewardedAdListener != null) {
                AwInSDK.rewardedAdListener.onRewardedDidShow();
            }
        }
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        if (RewardedAdHolder.currentAdUnitId.equals(this.adUnitId)) {
            RewardedAdHolder.reset();
            if (AwInSDK.rewardedAdListener != null) {
                AwInSDK.rewardedAdListener.onRewardedDidHide();
            }
        }
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        if (RewardedAdHolder.currentAdUnitId.equals(this.adUnitId)) {
            LogTool.d("callLoadSuccess， adType=" + maxAd.getNetworkName());
            // Clearing timeoutTask also disarms a RewardedTimeoutTask already queued on the UI
            // thread, since it reports only while it is still the holder's timeoutTask.
            if (RewardedAdHolder.timeoutTimer != null) {
                RewardedAdHolder.timeoutTimer.cancel();
            }
            if (RewardedAdHolder.timeoutTask != null) {
                RewardedAdHolder.timeoutTask.cancel();
            }
            RewardedAdHolder.timeoutTimer = null;
            RewardedAdHolder.timeoutTask = null;
            RewardedAdHolder.adLoaded = true;
            if (this.preload) {
                if (AwInSDK.rewardedAdListener != null) {
                    AwInSDK.rewardedAdListener.onRewardedLoaded();
                }
            } else if (RewardedAdHolder.rewardedAd.isReady()) {
                RewardedAdHolder.rewardedAd.showAd(RewardedAdHolder.placementName);
                RewardedAdHolder.reset();
            }
        }
    }

    @Override
    public final void onAdLoadFailed(String failedAdUnitId, MaxError maxError) {
        if (RewardedAdHolder.currentAdUnitId.equals(this.adUnitId)) {
            RewardedAdHolder.notifyLoadFailed(maxError.getMessage());
        }
    }

    @Override
    public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        // Passed to the host as completion of the rewarded view, under the same unit id check as
        // the other events.
        if (RewardedAdHolder.currentAdUnitId.equals(this.adUnitId)) {
            LogTool.d("callDidComplete， adType=" + maxAd.getNetworkName());
            if (AwInSDK.rewardedAdListener != null) {
                AwInSDK.rewardedAdListener.onRewardedDidComplete();
            }
        }
    }
}
