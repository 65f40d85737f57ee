// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxRewardedAd (one instance per ad unit
// id): loads and shows as FullscreenAd says; showAd of a ready ad calls displayed, the revenue,
// the reward, then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd<MaxRewardedAdListener> {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    @Override
    long afterDisplay(MaxAd ad) {
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onUserRewarded(ad, new MaxReward() {
                });
            }
        }, 2 * AppLovinSdk.stepDelayMillis);
        return 2 * AppLovinSdk.stepDelayMillis;
    }

    @Override
    public void destroy() {
        super.destroy();
        synchronized (MaxRewardedAd.class) {
            instances.remove(adUnitId);
        }
    }
}
