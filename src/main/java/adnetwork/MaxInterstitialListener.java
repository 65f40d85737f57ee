/*
 * Routes MAX interstitial events for one load to the host's interstitial listener, acting only
 * while InterstitialAdHolder.currentAdUnitId equals the unit id this listener was built with; a
 * load for another unit, or a timeout that blanks the id, silences it. onAdLoaded cancels the
 * timeout, marks the ad loaded, and then reports success for a preload or shows the ad straight
 * away. Display, display failure and hide reset the shared ad, so the next loadInterstitial builds
 * a new one.
 */
package adnetwork;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;

public final class MaxInterstitialListener implements MaxAdListener {
    public final String adUnitId;
    /**
     * Fixed at load time: true reports success on load and leaves showing to a later non-preload
     * call; false shows the ad once it loads.
     */
    public final boolean preload;

    public MaxInterstitialListener(String adUnitId, boolean preload) {
        this.adUnitId = adUnitId;
        this.preload = preload;
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        // currentAdUnitId is set where the load starts, before any event of this listener.
        if (InterstitialAdHolder.currentAdUnitId.equals(this.adUnitId)) {
            LogTool.d("callDidClickInterstitial， adType=" + maxAd.getNetworkName());
            if (AwInSDK.interstitialAdListener != null) {
                AwInSDK.interstitialAdListener.onInterstitialDidClick();
            }
        }
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        if (InterstitialAdHolder.currentAdUnitId.equals(this.adUnitId)) {
            // Reset comes before the report, so isAdReady is already false when the host learns of
            // the failure.
            InterstitialAdHolder.reset();
            if (AwInSDK.interstitialAdListener != null) {
                AwInSDK.interstitialAdListener.onInterstitialShowFailed(maxError.getMessage());
            }
        }
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        if (InterstitialAdHolder.currentAdUnitId.equals(this.adUnitId)) {
            LogTool.d("callDidShowInterstitial， adType=" + maxAd.getNetworkName());
            // The ad is dropped once displayed; hide and click still pass the check because reset
            // keeps currentAdUnitId.
            InterstitialAdHolder.reset();
            if (AwInSDK.interstitialAdListener != null) {
                AwInSDK.interstitialAdListener.onInterstitialDidShow();
            }
        }
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        if (InterstitialAdHolder.currentAdUnitId.equals(this.adUnitId)) {
            InterstitialAdHolder.reset();
            if (AwInSDK.interstitialAdListener != null) {
                AwInSDK.interstitialAdListener.onInterstitialDidHide();
            }
        }
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        if (InterstitialAdHolder.currentAdUnitId.equals(this.adUnitId)) {
            LogTool.d("callLoadInterstitialSuccess， adType=" + maxAd.getNetworkName());
            // Cancelling and clearing both timer and task keeps a queued InterstitialTimeoutTask
            // silent, as it reports only while it is still the holder's timeoutTask.
            if (InterstitialAdHolder.timeoutTimer != null) {
                InterstitialAdHolder.timeoutTimer.cancel();
            }
            if (InterstitialAdHolder.timeoutTask != null) {
                InterstitialAdHolder.timeoutTask.cancel();
            }
            InterstitialAdHolder.timeoutTimer = null;
            InterstitialAdHolder.timeoutTask = null;
            InterstitialAdHolder.adLoaded = true;
            if (this.preload) {
                if (AwInSDK.interstitialAdListener != null) {
                    AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
                }
            } else if (InterstitialAdHolder.interstitialAd.isReady()) {
                InterstitialAdHolder.interstitialAd.showAd(InterstitialAdHolder.placementName);
                InterstitialAdHolder.reset();
            }
        }
    }

    @Override
    public final void onAdLoadFailed(String failedAdUnitId, MaxError maxError) {
        if (InterstitialAdHolder.currentAdUnitId.equals(this.adUnitId)) {
            // Reported with the SDK's message; the cached ad is kept.
            InterstitialAdHolder.notifyLoadFailed(maxError.getMessage());
        }
    }
}
