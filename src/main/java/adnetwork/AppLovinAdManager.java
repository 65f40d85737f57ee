/*
 * Loads and shows AppLovin MAX rewarded and interstitial ads by scene id once initSdk has
 * completed. Each load call checks initialization and the scene's ad unit id. It then either
 * reuses an ad already loaded for that unit, or builds a new one whose listener carries the unit
 * id and the preload flag. Shared state lives in static fields of RewardedAdHolder and
 * InterstitialAdHolder: listeners compare their unit id with the holder's currentAdUnitId to
 * ignore stale events, and a preload arms a timer that reports "Time Out" unless the load finishes
 * first.
 */
package adnetwork;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;

import java.util.HashMap;
import java.util.Timer;

public class AppLovinAdManager {
    // Scene id to AppLovin ad unit id, per ad format.
    public static HashMap<String, String> bannerAdUnitIds = new HashMap<>();
    public static HashMap<String, String> interstitialAdUnitIds = new HashMap<>();
    /**
     * Set only from the initSdk completion callback; while false, every load call fails at once
     * and starts no ad request.
     */
    public static boolean initialized;
    public static HashMap<String, String> rewardedAdUnitIds = new HashMap<>();

    /**
     * The banner counts as ready once a view exists; rewarded and interstitial defer to the MAX
     * ad's isReady, and a null ad (for example after reset) or any other type yields false.
     */
    public static boolean isAdReady(AdType adType) {
        LogTool.d("isReadyAD type：" + adType);
        if (adType == AdType.BANNER) {
            return BannerAdHolder.bannerView != null;
        }
        if (adType == AdType.REWARDED) {
            if (RewardedAdHolder.rewardedAd == null) {
                LogTool.d("rewardedAd.isReadyAD---：null");
                return false;
            } else {
                LogTool.d("rewardedAd.isReadyAD---：" + RewardedAdHolder.rewardedAd.isReady());
                return RewardedAdHolder.rewardedAd.isReady();
            }
        } else if (adType != AdType.INTERSTITIAL) {
            return false;
        } else {
            if (InterstitialAdHolder.interstitialAd == null) {
                LogTool.d("interstitialAd.isReadyAD---：null");
                return false;
            } else {
                LogTool.d("interstitialAd.isReadyAD---：" + InterstitialAdHolder.interstitialAd.isReady());
                return InterstitialAdHolder.interstitialAd.isReady();
            }
        }
    }

    /**
     * With preload true the call only loads and reports success; with preload false it shows an
     * ad, either the one already loaded for this unit or the new one as soon as it loads. For
     * example, a preload for scene "a" loads unit U and onAdLoaded sets adLoaded; a later call for
     * "a" with preload false finds U loaded and shows it.
     */
    public static void loadRewarded(String sceneId, String placementName, boolean preload, int timeoutSeconds) {
        LogTool.d("AppLovinSdk--loadVideo-sceneId=" + sceneId + ";isPreload=" + preload + ";timeOut=" + timeoutSeconds);
        // Stored before any check, so the placement name is in place for whichever showAd follows,
        // here or in the listener.
        RewardedAdHolder.placementName = placementName;
        if (!initialized) {
            RewardedAdHolder.notifyLoadFailed("广告SDK未初始化成功");
        } else if (Kits.Empty.check(sceneId)) {
            RewardedAdHolder.notifyLoadFailed("场景id不能为空");
        } else {
            LogTool.d("rewardedAd---" + rewardedAdUnitIds);
            if (Kits.Empty.check(rewardedAdUnitIds)) {
                RewardedAdHolder.notifyLoadFailed("未获取到广告id配置");
                return;
            }
            String adUnitId = rewardedAdUnitIds.get(sceneId);
            if (Kits.Empty.check(adUnitId)) {
                RewardedAdHolder.notifyLoadFailed("服务端未配置该广告id");
                return;
            }
            if (RewardedAdHolder.rewardedAd != null) {
                // Reuse needs the same unit id and adLoaded, which only onAdLoaded sets; a
                // different unit, or an ad still loading, falls through to a fresh load.
                if (!Kits.Empty.check(RewardedAdHolder.currentAdUnitId) && RewardedAdHolder.currentAdUnitId.equals(adUnitId) && RewardedAdHolder.adLoaded) {
                    // A preload on an already loaded ad reports success at once, with no new load
                    // and no timer.
                    if (preload) {
                        LogTool.d("callLoadSuccess");
                        if (AwInSDK.rewardedAdListener != null) {
                            AwInSDK.rewardedAdListener.onRewardedLoaded();
                        }
                        return;
                    }
                    // The ad is shown only while still ready, but it is reset either way, so the
                    // next call builds a new ad.
                    if (RewardedAdHolder.rewardedAd.isReady()) {
                        RewardedAdHolder.rewardedAd.showAd(RewardedAdHolder.placementName);
                    }
                    RewardedAdHolder.reset();
                    return;
                }
            }
            // Reset drops the old ad and adLoaded; overwriting currentAdUnitId next makes the old
            // listener's events stale when the unit differs.
            RewardedAdHolder.reset();
            RewardedAdHolder.rewardedAd = MaxRewardedAd.getInstance(adUnitId, AwInSDK.mActivity);
            RewardedAdHolder.currentAdUnitId = adUnitId;
            // The listener keeps this unit id and the preload flag, which decides in onAdLoaded
            // between reporting success and showing the ad.
            RewardedAdHolder.rewardedAd.setListener(new MaxRewardedListener(adUnitId, preload));
            RewardedAdHolder.rewardedAd.setRevenueListener(new RewardedRevenueListener());
            if (preload) {
                // The timeout runs only for a preload that starts a load; an earlier load's timer
                // is cancelled first. timeoutSeconds is converted to milliseconds, e.g. 30 becomes
                // 30000. It reports "Time Out" unless onAdLoaded cancels it first.
                if (RewardedAdHolder.timeoutTimer != null) RewardedAdHolder.timeoutTimer.cancel();
                RewardedAdHolder.timeoutTimer = new Timer();
                RewardedAdHolder.timeoutTask = new RewardedTimeoutTask();
                RewardedAdHolder.timeoutTimer.schedule(RewardedAdHolder.timeoutTask, timeoutSeconds * 1000);
            }
            RewardedAdHolder.rewardedAd.loadAd();
        }
    }

    /**
     * Sets the mediation provider and verbose logging, then starts initialization; only its
     * completion callback sets initialized, so a call after that returns at once.
     */
    public static void initSdk() {
        if (initialized) {
            return;
        }
        AppLovinSdk.getInstance(AwInSDK.mActivity).setMediationProvider("max");
        AppLovinSdk.getInstance(AwInSDK.mActivity).getSettings().setVerboseLogging(true);
        AppLovinSdk.initializeSdk(AwInSDK.mActivity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                AppLovinAdManager.initialized = true;
            }
        });
    }

    /**
     * Follows loadRewarded step for step, with the timer armed by InterstitialAdHolder.armTimeout;
     * the two final branches, an existing ad that cannot be reused and no ad at all, build the new
     * MaxInterstitialAd the same way.
     */
    public static void loadInterstitial(String sceneId, String placementName, boolean preload, int timeoutSeconds) {
        LogTool.d("AppLovinSdk--loadInterstitial-sceneId=" + sceneId + ";isPreload=" + preload + ";timeOut=" + timeoutSeconds);
        InterstitialAdHolder.placementName = placementName;
        if (!initialized) {
            InterstitialAdHolder.notifyLoadFailed("广告SDK未初始化成功");
        } else if (Kits.Empty.check(sceneId)) {
            InterstitialAdHolder.notifyLoadFailed("场景id不能为空");
        } else if (Kits.Empty.check(interstitialAdUnitIds)) {
            InterstitialAdHolder.notifyLoadFailed("未获取到广告id配置");
        } else {
            String adUnitId = interstitialAdUnitIds.get(sceneId);
            if (Kits.Empty.check(adUnitId)) {
                InterstitialAdHolder.notifyLoadFailed("服务端未配置该广告id");
            } else if (InterstitialAdHolder.interstitialAd != null) {
                if (!Kits.Empty.check(InterstitialAdHolder.currentAdUnitId) && InterstitialAdHolder.currentAdUnitId.equals(adUnitId) && InterstitialAdHolder.adLoaded) {
                    if (preload) {
                        LogTool.d("callLoadInterstitialSuccess");
                        if (AwInSDK.interstitialAdListener != null) {
                            AwInSDK.interstitialAdListener.onInterstitialLoadSuccess();
                        }
                        return;
                    }
                    if (InterstitialAdHolder.interstitialAd.isReady()) {
                        InterstitialAdHolder.interstitialAd.showAd(InterstitialAdHolder.placementName);
                    }
                    InterstitialAdHolder.reset();
                    return;
                }
                // Reached for a different unit or an ad not yet loaded; the old ad is dropped
                // before the new one replaces it.
                InterstitialAdHolder.reset();
                InterstitialAdHolder.interstitialAd = new MaxInterstitialAd(adUnitId, AwInSDK.mActivity);
                InterstitialAdHolder.currentAdUnitId = adUnitId;
                InterstitialAdHolder.interstitialAd.setListener(new MaxInterstitialListener(adUnitId, preload));
                InterstitialAdHolder.interstitialAd.setRevenueListener(new InterstitialRevenueListener());
                if (preload) {
                    InterstitialAdHolder.armTimeout(timeoutSeconds);
                }
                InterstitialAdHolder.interstitialAd.loadAd();
            } else {
                InterstitialAdHolder.reset();
                InterstitialAdHolder.interstitialAd = new MaxInterstitialAd(adUnitId, AwInSDK.mActivity);
                InterstitialAdHolder.currentAdUnitId = adUnitId;
                InterstitialAdHolder.interstitialAd.setListener(new MaxInterstitialListener(adUnitId, preload));
                InterstitialAdHolder.interstitialAd.setRevenueListener(new InterstitialRevenueListener());
                if (preload) {
                    InterstitialAdHolder.armTimeout(timeoutSeconds);
                }
                InterstitialAdHolder.interstitialAd.loadAd();
            }
        }
    }
}
