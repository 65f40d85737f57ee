/*
 * Forwards MAX banner events for one ad unit to the host's banner listener. Each handled callback
 * first compares its own adUnitId with BannerAdHolder.bannerAdUnitId, so events from a view whose
 * unit has since been replaced are dropped. Loads, clicks and load failures are forwarded, while
 * display, hide, expand and collapse callbacks have empty bodies.
 */
package adnetwork;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;

public final class MaxBannerListener implements MaxAdViewAdListener {
    public final String adUnitId;

    public MaxBannerListener(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        // equals is called on this listener's id, so a null bannerAdUnitId simply never matches.
        if (this.adUnitId.equals(BannerAdHolder.bannerAdUnitId)) {
            LogTool.d("callDidClickBanner， adType=" + maxAd.getNetworkName());
            if (AwInSDK.bannerAdListener != null) {
                AwInSDK.bannerAdListener.onBannerDidClick();
            }
        }
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
    }

    @Override
    public final void onAdExpanded(MaxAd maxAd) {
    }

    @Override
    public final void onAdCollapsed(MaxAd maxAd) {
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        if (this.adUnitId.equals(BannerAdHolder.bannerAdUnitId)) {
            LogTool.d("callLoadBannerSuccess， adType=" + maxAd.getNetworkName());
            if (AwInSDK.bannerAdListener != null) {
                AwInSDK.bannerAdListener.onBannerLoadedSuccess();
            }
        }
    }

    @Override
    public final void onAdLoadFailed(String failedAdUnitId, MaxError maxError) {
        if (this.adUnitId.equals(BannerAdHolder.bannerAdUnitId)) {
            // The failure goes through BannerAdHolder with the MAX error message; the
            // failedAdUnitId argument plays no part in the check.
            BannerAdHolder.onBannerLoadFail(maxError.getMessage());
        }
    }
}
