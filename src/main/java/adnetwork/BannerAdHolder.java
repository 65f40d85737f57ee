/*
 * Holds static banner state read by MaxBannerListener, which drops events whose unit id differs
 * from bannerAdUnitId, and forwards load failures to the host's banner listener when one is set.
 */
package adnetwork;

import com.applovin.mediation.ads.MaxAdView;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;

/**
 * Shared banner state. isAdReady treats a non-null bannerView as ready.
 */
public class BannerAdHolder {
    public static MaxAdView bannerView;
    public static String bannerAdUnitId;
    public static String placement;

    public static void onBannerLoadFail(String message) {
        LogTool.d("callLoadBannerFailed");
        if (AwInSDK.bannerAdListener != null) {
            AwInSDK.bannerAdListener.onBannerLoadFailed(message);
        }
    }
}
