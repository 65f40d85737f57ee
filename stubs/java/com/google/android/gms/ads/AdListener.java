// Stand-in for AdMob's com.google.android.gms.ads.AdListener: the banner's load, fail and click
// events, each empty until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }
}
