package com.zalnovio.sdk.callback;

/**
 * Events of a rewarded ad (AdMob or MAX).
 */
public interface RewardedAdListener {

    void onRewardedLoaded();

    void onRewardedLoadFailed(String msg);

    void onRewardedShowFailed(String msg);

    void onRewardedDidShow();

    void onRewardedDidHide();

    void onRewardedDidClick();

    void onRewardedDidComplete();
}
