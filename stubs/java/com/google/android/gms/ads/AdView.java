// Stand-in for AdMob's banner view com.google.android.gms.ads.AdView: a plain placeholder View
// (one solid colour) whose load answers loaded, or failed for a unit id listed in
// MobileAds.failingAdUnitIds, after MobileAds.stepDelayMillis on the main Looper. A tap on it is
// the ad's click.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4));
        setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        handler.postDelayed(() -> {
            if (adListener == null) {
                return;
            }
            if (adSize == null || adUnitId == null || MobileAds.failingAdUnitIds.contains(adUnitId)) {
                adListener.onAdFailedToLoad(new LoadAdError(3, "No fill for ad unit " + adUnitId));
            } else {
                adListener.onAdLoaded();
            }
        }, MobileAds.stepDelayMillis);
    }
}
