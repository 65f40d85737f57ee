// The shared part of the AppLovin MAX full-screen ad stand-ins (MaxInterstitialAd, MaxRewardedAd):
// loadAd answers loaded, or failed for an ad unit id listed in AppLovinSdk.failingAdUnitIds;
// showAd of a ready ad calls displayed and the revenue, then what the format adds, then hidden (a
// show of an ad that is not ready fails). Each step comes after AppLovinSdk.stepDelayMillis on the
// main Looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

abstract class FullscreenAd<L extends MaxAdListener> {
    final Handler handler = new Handler(Looper.getMainLooper());
    final String adUnitId;
    L listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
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
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        }, AppLovinSdk.stepDelayMillis);
        long hiddenAt = afterDisplay(ad) + AppLovinSdk.stepDelayMillis;
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        }, hiddenAt);
    }

    /** Posts what the format adds after the display; answers the delay of its last step. */
    long afterDisplay(MaxAd ad) {
        return AppLovinSdk.stepDelayMillis;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
        listener = null;
        revenueListener = null;
    }
}
