// Stand-in for AdMob's com.google.android.gms.ads.rewarded.RewardedAd: load answers loaded, or
// failed for a unit id listed in MobileAds.failingAdUnitIds; show calls shown, then the reward,
// then closed; an ad shows once, a second show fails. Each step comes after
// MobileAds.stepDelayMillis on the main Looper.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;
    private boolean shown;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adUnitId == null || MobileAds.failingAdUnitIds.contains(adUnitId)) {
                loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill for ad unit " + adUnitId));
            } else {
                loadCallback.onAdLoaded(new RewardedAd());
            }
        }, MobileAds.stepDelayMillis);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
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
        // The reward always comes after two steps, with no amount or type; AdMob grants it only
        // when the user earns it.
        handler.postDelayed(() -> {
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem() {
                });
            }
        }, 2 * MobileAds.stepDelayMillis);
        // Closes on its own after three steps; AdMob waits for the user to close the ad.
        handler.postDelayed(() -> {
            if (c != null) {
                c.onAdDismissedFullScreenContent();
            }
        }, 3 * MobileAds.stepDelayMillis);
    }
}
