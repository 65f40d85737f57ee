package com.zalnovio.sdk.callback;

/**
 * Events of an interstitial ad (AdMob or MAX).
 */
public interface InterstitialAdListener {

    void onInterstitialLoadSuccess();

    void onInterstitialLoadFailed(String msg);

    void onInterstitialShowFailed(String msg);

    void onInterstitialDidShow();

    void onInterstitialDidHide();

    void onInterstitialDidClick();
}
