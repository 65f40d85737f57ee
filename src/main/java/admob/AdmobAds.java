/*
 * Loads interstitial and rewarded ads through the Google Mobile Ads SDK, keeping shared static
 * state in InterstitialAdManager and RewardedAdManager. initialize must run, and its SDK callback
 * must fire, before any load can succeed, because both loads first check the initialized flag that
 * this callback sets. Each load turns the scene id into a unit id through a static map. It then
 * either reuses a cached ad of the same unit, or resets the manager, arms a timeout when
 * preloading, and starts an SDK load whose callback carries the unit and the preload flag. isReady
 * reads the same manager state to tell whether an ad of a given type is usable.
 */
package admob;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.HashMap;
import java.util.Timer;

/**
 * The id maps are keyed by the sceneId argument, and each value is the unit id passed to the SDK
 * load.
 */
public class AdmobAds {
    /**
     * Set only inside the SDK's completion callback, not when initialize returns, so a load issued
     * right after initialize still fails with the not-initialized message.
     */
    public static boolean initialized = false;
    public static HashMap<String, String> rewardedAdIds = new HashMap<>();
    public static HashMap<String, String> interstitialAdIds = new HashMap<>();
    public static HashMap<String, String> bannerAdIds = new HashMap<>();


    /**
     * Returns at once once the flag is set; calls made before the callback fires each start
     * another SDK initialization.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }

        AppLovinPrivacySettings.setHasUserConsent(true, AwInSDK.mActivity);
        MobileAds.initialize(AwInSDK.mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                initialized = true;
            }
        });
    }

    /**
     * Every failure ends at notifyInterstitialLoadFailed with a message, while each success path
     * returns early. pendingAdUnit is recorded even when the request fails.
     */
    public static void loadInterstitial(String sceneId, String pendingAdUnit, boolean preload, int timeout) {
        LogTool.d("AdmobSdk--loadInterstitial-sceneId=" + sceneId + ";isPreload=" + preload + ";timeOut=" + timeout);
        InterstitialAdManager.pendingAdUnit = pendingAdUnit;
        // The checks run in order and the first one to fail picks the message: with an
        // uninitialized SDK and an empty sceneId, the not-initialized message is the one reported.
        String error = "";
        if (!initialized) {
            error = "广告SDK未初始化成功";
        } else if (Kits.Empty.check(sceneId)) {
            error = "场景id不能为空";
        } else if (Kits.Empty.check(interstitialAdIds)) {
            error = "未获取到广告id配置";
        } else {
            // An unknown sceneId yields null here.
            String adUnit = interstitialAdIds.get(sceneId);
            if (!Kits.Empty.check(adUnit)) {
                if (InterstitialAdManager.interstitialAd != null) {
                    //已经存在的广告 InterstitialAdManager.adUnitId
                    // A cached ad is reused only when it is for the same unit and the loading flag
                    // is set. With preload it is only reported as loaded. Otherwise it is shown
                    // and the state is reset, so the next call loads afresh.
                    if (!Kits.Empty.check(InterstitialAdManager.adUnitId) && InterstitialAdManager.adUnitId.equals(adUnit) && InterstitialAdManager.loading) {
                        if (preload) {
                            LogTool.d("callLoadInterstitialSuccess");
                            if (AwInSDK.interstitialAdListener != null) {
                                AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
                            }
                        } else {
                            InterstitialAd interstitialAd = InterstitialAdManager.interstitialAd;
                            if (interstitialAd != null) {
                                // A fresh content callback is attached before show so the
                                // full-screen events of this showing reach
                                // InterstitialContentCallback.
                                interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback());
                                interstitialAd.show(AwInSDK.mActivity);
                            }
                            InterstitialAdManager.reset();
                        }
                        return;
                    }
                }
                //准备加载新的广告
                InterstitialAdManager.reset();
                // adUnitId is what the cached-ad check above compares against on the next call, so
                // it is set only after the reset.
                InterstitialAdManager.adUnitId = adUnit;
                InterstitialAdManager.lastAdUnitId = adUnit;
                if (preload) {
                    //重新开启过超时定时器
                    // Armed for each new load, not for a cached ad, which is reported at once.
                    // An earlier load's timer is cancelled so that it cannot fail this one.
                    if (InterstitialAdManager.timeoutTimer != null) InterstitialAdManager.timeoutTimer.cancel();
                    InterstitialAdManager.timeoutTimer = new Timer();
                    InterstitialAdManager.timeoutTask = new InterstitialTimeoutTask();
                    // schedule takes milliseconds, so timeout is in seconds: a timeout of 5 fires
                    // the task 5000 ms later. A negative timeout, or one whose product leaves the
                    // int range and turns negative, makes schedule throw IllegalArgumentException.
                    InterstitialAdManager.timeoutTimer.schedule(InterstitialAdManager.timeoutTask, timeout * 1000);
                }
                LogTool.d("准备加载广告 : " + adUnit);
                AdRequest adRequest = new AdRequest.Builder().build();
                // The callback receives the unit and preload so it can either report the result or
                // show the ad.
                InterstitialAd.load(AwInSDK.mActivity, adUnit, adRequest, new InterstitialLoadCallback(adUnit, preload));
                // Returning here skips the failure notice; the outcome arrives later from
                // InterstitialLoadCallback or from the timeout task.
                return;
            } else {
                error = "服务端未配置该广告id";
            }
        }
        // Reached only after one of the checks above has set error.
        InterstitialAdManager.notifyInterstitialLoadFailed(error);
    }

    /**
     * Answers from cached state without loading anything: a banner is ready once
     * AwInHelper.bannerView exists. Rewarded and interstitial ads need a cached ad and then return
     * the manager's loading flag, so a cached ad whose flag is false reports not ready. Any other
     * type returns false.
     */
    public static boolean isReady(AdType adType) {
        LogTool.d("isReadyAD type：" + adType);
        if (adType == AdType.BANNER) {
            return AwInHelper.bannerView != null;

        } else if (adType == AdType.REWARDED) {
            if (RewardedAdManager.rewardedAd == null) {
                LogTool.d("rewardedAd.isReadyAD---：null");
                return false;
            }

            LogTool.d("rewardedAd.isReadyAD---：" + RewardedAdManager.loading);
            return RewardedAdManager.loading;

        } else if (adType == AdType.INTERSTITIAL) {
            if (InterstitialAdManager.interstitialAd == null) {
                LogTool.d("rewardedAd.isReadyAD---：null");
                return false;
            }
            LogTool.d("rewardedAd.isReadyAD---：" + InterstitialAdManager.loading);
            return InterstitialAdManager.loading;
        }

        return false;
    }

    /**
     * Follows the same check order, messages and cache reuse as loadInterstitial, but shows a
     * cached ad through RewardedAdManager.showRewardedAd and uses RewardedLoadCallback.
     */
    public static void loadRewardedVideo(String sceneId, String pendingAdUnit, boolean preload, int timeout) {
        LogTool.d("AdmobSdk--loadVideo-sceneId=" + sceneId + ";isPreload=" + preload + ";timeOut=" + timeout);
        RewardedAdManager.pendingAdUnit = pendingAdUnit;
        String error = "";
        if (!initialized) {
            error = "广告SDK未初始化成功";
        } else if (Kits.Empty.check(sceneId)) {
            error = "场景id不能为空";
        } else if (Kits.Empty.check(rewardedAdIds)) {
            error = "未获取到广告id配置";
        } else {
            String adUnit = rewardedAdIds.get(sceneId);
            if (!Kits.Empty.check(adUnit)) {
                if (RewardedAdManager.rewardedAd != null) {
                    // Reuse needs the same unit and the loading flag; any mismatch falls through
                    // to a fresh load that resets the cached ad.
                    if (!Kits.Empty.check(RewardedAdManager.adUnitId) && RewardedAdManager.adUnitId.equals(adUnit) && RewardedAdManager.loading) {
                        if (preload) {
                            LogTool.d("callLoadSuccess");
                            if (AwInSDK.rewardedAdListener != null)
                                AwInSDK.rewardedAdListener.onRewardedLoaded();
                        } else {
                            // The ad is shown before reset, as in the interstitial path, so reset
                            // does not drop it first.
                            RewardedAdManager.showRewardedAd();
                            RewardedAdManager.reset();
                        }
                        return;
                    }
                }
                //准备加载新的广告
                RewardedAdManager.reset();
                RewardedAdManager.adUnitId = adUnit;
                RewardedAdManager.lastAdUnitId = adUnit;
                if (preload) {
                    //开启过超时定时器
                    // As for the interstitial: armed for each new load, after cancelling an
                    // earlier one.
                    if (RewardedAdManager.timeoutTimer != null) RewardedAdManager.timeoutTimer.cancel();
                    RewardedAdManager.timeoutTimer = new Timer();
                    RewardedAdManager.timeoutTask = new RewardedTimeoutTask();
                    // Same units as the interstitial timer: timeout seconds times 1000 gives
                    // milliseconds.
                    RewardedAdManager.timeoutTimer.schedule(RewardedAdManager.timeoutTask, timeout * 1000);
                }
                LogTool.d("准备加载广告 : " + adUnit);
                AdRequest adRequest = new AdRequest.Builder().build();
                adRequest.isTestDevice(AwInSDK.mActivity);
                RewardedAd.load(AwInSDK.mActivity, adUnit, adRequest, new RewardedLoadCallback(adUnit, preload));
                // Returns so the failure notice below runs only for a failed check.
                return;
            } else {
                error = "服务端未配置该广告id";
            }
        }
        RewardedAdManager.notifyRewardedLoadFailed(error);
    }
}
