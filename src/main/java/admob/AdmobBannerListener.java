/*
 * Passes AdMob banner events on to the app. Load success and click are logged with the unit id and
 * forwarded to AwInSDK.bannerAdListener when one is set. A load failure is handed to
 * AwInHelper.onBannerLoadFail with AdMob's error message.
 */
package admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;

/**
 * Passes the AdMob banner's load, fail and click on to the app's banner listener.
 */
public final class AdmobBannerListener extends AdListener {
    public final String adUnitId;

    public AdmobBannerListener(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdLoaded() {
        LogTool.d("callLoadBannerSuccess, adUnitId=" + adUnitId);
        // The app listener is a static field that is read on each event, so an event that arrives
        // before it is set is only logged.
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadedSuccess();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AwInHelper.onBannerLoadFail(loadAdError.getMessage());
    }

    @Override
    public void onAdClicked() {
        LogTool.d("callDidClickBanner, adUnitId=" + adUnitId);
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerDidClick();
        }
    }
}
