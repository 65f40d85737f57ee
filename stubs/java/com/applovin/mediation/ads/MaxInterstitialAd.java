// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxInterstitialAd: loads and shows as
// FullscreenAd says; showAd of a ready ad calls displayed, the revenue, then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd<MaxAdListener> {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }
}
