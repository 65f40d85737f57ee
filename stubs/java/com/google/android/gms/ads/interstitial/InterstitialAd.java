// Stand-in for AdMob's com.google.android.gms.ads.interstitial.InterstitialAd: load answers
// loaded, or failed for a unit id listed in MobileAds.failingAdUnitIds; show calls shown, then
// closed; an ad shows once, a second show fails. Each step comes after MobileAds.stepDelayMillis
// on the main Looper.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;
    private boolean immersiveMode;
    private boolean shown;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adUnitId == null || MobileAds.failingAdUnitIds.contains(adUnitId)) {
                loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill for ad unit " + adUnitId));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        }, MobileAds.stepDelayMillis);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setImmersiveMode(boolean immersiveMode) {
        // The flag is stored but never read, so unlike AdMob it does not make the shown ad
        // immersive.
        this.immersiveMode = immersiveMode;
    }

    public void show(Activity activity) {
        FullScreenContentCallback c = callback;
        if (shown) {
            handler.post(() -> {
                if (c != null) {
                    c.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                }
            });
            return;
        }
        shown = true;
        handler.postDelayed(() -> {
            if (c != null) {
                c.onAdShowedFullScreenContent();
            }
        }, MobileAds.stepDelayMillis);
        // Dismissal comes on its own after two steps; AdMob waits for the user to close the ad.
        handler.postDelayed(() -> {
            if (c != null) {
                c.onAdDismissedFullScreenContent();
            }
        }, 2 * MobileAds.stepDelayMillis);
    }
}
