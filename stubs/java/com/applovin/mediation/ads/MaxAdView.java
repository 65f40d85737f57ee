// Stand-in for AppLovin MAX's banner view com.applovin.mediation.ads.MaxAdView: a plain
// placeholder View (one solid colour) whose loadAd answers loaded and pays its revenue, or failed
// for an ad unit id listed in AppLovinSdk.failingAdUnitIds, after AppLovinSdk.stepDelayMillis on
// the main Looper. A tap on it is the ad's click. Auto refresh is only a switch here.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = true;
    private String placement;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.rgb(0x2E, 0xB8, 0x72));
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(new MaxAd("AppLovin", AppLovinSdk.revenuePerAd));
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void loadAd() {
        handler.postDelayed(() -> {
            if (AppLovinSdk.failingAdUnitIds.contains(adUnitId)) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill for ad unit " + adUnitId));
                }
                return;
            }
            MaxAd ad = new MaxAd("AppLovin", AppLovinSdk.revenuePerAd);
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        }, AppLovinSdk.stepDelayMillis);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        revenueListener = null;
    }
}
