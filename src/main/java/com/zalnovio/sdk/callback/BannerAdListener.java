package com.zalnovio.sdk.callback;

/**
 * Events of a banner ad (AdMob or MAX).
 */
public interface BannerAdListener {

    void onBannerLoadedSuccess();

    void onBannerLoadFailed(String msg);

    void onBannerDidClick();
}
