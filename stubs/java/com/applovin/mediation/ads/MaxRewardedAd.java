// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxRewardedAd (one instance per ad unit
// id): loadAd answers loaded, or failed for an ad unit id listed in AppLovinSdk.failingAdUnitIds;
// showAd of a ready ad calls displayed, the revenue, the reward, then hidden (a show of an ad that
// is not ready fails). Each step comes after AppLovinSdk.stepDelayMillis on the main Looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    private String placement;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        ready = false;
        handler.postDelayed(() -> {
            if (AppLovinSdk.failingAdUnitIds.contains(adUnitId)) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill for ad unit " + adUnitId));
                }
            } else {
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(new MaxAd("AppLovin", AppLovinSdk.revenuePerAd));
                }
            }
        }, AppLovinSdk.stepDelayMillis);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String placement) {
        MaxAd ad = new MaxAd("AppLovin", AppLovinSdk.revenuePerAd);
        if (!ready) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, new MaxError(-24, "The ad is not ready"));
                }
            });
            return;
        }
        ready = false;
        this.placement = placement;
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        }, AppLovinSdk.stepDelayMillis);
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onUserRewarded(ad, new MaxReward() {
                });
            }
        }, 2 * AppLovinSdk.stepDelayMillis);
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        }, 3 * AppLovinSdk.stepDelayMillis);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        synchronized (MaxRewardedAd.class) {
            instances.remove(adUnitId);
        }
        ready = false;
        listener = null;
        revenueListener = null;
    }
}
