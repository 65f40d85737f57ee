package app.bridge;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 激励广告管理器
 * - 封装初始化、加载、展示流程
 * - 处理超时与失败回调
 * - 管理广告状态
 */
public class RewardAdManager {

    /**
     * Timeout state is static and shared by all loads.
     */
    public static TimerTask timeoutTask = null;
    public static Timer timeoutTimer;

    public static String pendingAdId;
    /*广告取id的入参 枚举值 对应的广告id*/
    public static String loadedAdId;

    public static boolean isSdkInitialized = false;  // SDK初始化状态
    public static boolean isAdLoaded = false;        // 广告加载状态
    public static boolean isLoadingAd = false;       // 加载进行中标识


    // ----------------------- AdMob 实现相关 -----------------------

    // AdMob 激励广告实例（用于展示的广告对象）
    public static RewardedAd rewardedAd;


    /**
     * 加载奖励广告，可选超时机制
     * 「第三个参数是超时的秒数」
     * <p>
     * 流程说明：
     * 1. 校验 SDK 初始化、广告位ID与配置
     * 2. 若已加载目标广告则直接回调或展示
     * 3. 否则重置状态并重新加载，按需启动超时检测
     */
    public static void loadAd(String sceneId, boolean timeoutEnabled, int timeoutDuration) {

        // 1. 校验 SDK 初始化
        if (!isSdkInitialized) {
            // Every early exit reports loadFailed to the listener with a reason.
            onAdLoadFailed("广告SDK未初始化成功");
            return;
        }

        // 2. 校验广告位 ID 合法性
        if (Kits.Empty.check(sceneId)) {
            onAdLoadFailed("场景id不能为空");
            return;
        }
        // 3. 获取配置下发的广告ID并校验
        if (Kits.Empty.check(Constants.CONFIG_AD_IDS)) {
            onAdLoadFailed("未获取到广告id配置");
            return;
        }
        // The platform ad-unit id comes from the config map.
        String adUnitId = Constants.CONFIG_AD_IDS.get(sceneId);
        if (Kits.Empty.check(adUnitId)) {
            onAdLoadFailed("服务端未配置该广告id");
            return;
        }

        // 4. 避免重复加载（若已加载目标广告，直接触发加载成功回调）
        if (rewardedAd != null) {
            // An ad is reused only when it was loaded for the same platform id.
            if (!Kits.Empty.check(loadedAdId) && loadedAdId.equals(adUnitId) && isAdLoaded) {
                // With a timeout the caller only gets loadSuccess and shows the ad later. Without
                // one the ad is shown at once and its reference cleared.
                if (timeoutEnabled) {
                    onAdLoadSuccess();
                    return;
                } else {
                    // 未开启超时时直接展示已加载的广告，随后重置状态
                    showAd();
                    resetAdState();

                    return;
                }
            }
        }
        //执行至此 认为是广告已废 需要刷新广告

        resetAdState();
        //是否开启超时
        if (timeoutEnabled) {
            // The timeout is armed for every load, after an earlier load's timer is cancelled. It
            // reports on the main thread, unless the result has cancelled it meanwhile, and makes
            // the late result of this load ignored.
            if (timeoutTimer != null) timeoutTimer.cancel();
            timeoutTimer = new Timer();
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    AwInSDK.mActivity.runOnUiThread(() -> {
                        if (timeoutTask == this) {
                            isLoadingAd = false;
                            onAdLoadFailed("Time Out");
                        }
                    });
                }
            };
            // timeoutDuration is in seconds; 5 gives 5000 ms.
            timeoutTimer.schedule(timeoutTask, timeoutDuration * 1000); //ms
        }
        isLoadingAd = true;
        LogTool.d("准备加载广告 : " + adUnitId);

        // 4. 构建广告请求
        AdRequest adRequest = new AdRequest.Builder().build();
        adRequest.isTestDevice(AwInSDK.mActivity);
        RewardedAd.load(AwInSDK.mActivity, adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                // A load that timed out has been reported failed already.
                if (!isLoadingAd) return;
                rewardedAd = ad;
                // loadedAdId and isAdLoaded are set before loadSuccess, so a listener that
                // reloads from inside it finds the loaded ad.
                loadedAdId = adUnitId;
                isAdLoaded = true;
                onAdLoadSuccess();

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                if (!isLoadingAd) return;
                // The listener is told first; the state is cleared afterwards.
                onAdLoadFailed(adError.getCode() + " || " + adError.getMessage());
                loadedAdId = "";
                isAdLoaded = false;
                resetAdState();
                LogTool.d("广告code获取失败 : " + adError.getCode());
            }
        });
    }

    /**
     * 展示奖励广告
     * <p>
     * 流程说明：
     * 1. 检查广告是否已成功加载
     * 2. 注册全屏广告回调
     * 3. 设置用户获得奖励的回调并展示广告
     * 4. 如果广告未加载则记录日志
     */
    public static void showAd() {


        /*AdMob 全屏展示处理*/
        if (rewardedAd != null) {
            // Set by the reward; closed reports it once, at dismissal.
            final boolean[] rewarded = {false};
            // 设置广告展示和点击事件回调
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    if (AwInSDK.awAdListener != null)
                        AwInSDK.awAdListener.adOpened();

                }

                // Dismissal clears state, so the next loadAd always loads a fresh ad.
                @Override
                public void onAdDismissedFullScreenContent() {
                    if (AwInSDK.awAdListener != null)
                        AwInSDK.awAdListener.closed(rewarded[0], "");
                    // 重置广告状态，便于加载下一个广告
                    resetAdState();
                }

                @Override
                public void onAdClicked() {
                    // 回调广告点击事件
                    if (AwInSDK.awAdListener != null)
                        AwInSDK.awAdListener.clicked();
                }
            });
            // 设置用户获得奖励回调
            rewardedAd.show(AwInSDK.mActivity, new OnUserEarnedRewardListener() {
                // The reward is only noted here; the dismissal reports it as closed(true).
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    rewarded[0] = true;

                }
            });

        } else {
            // 广告未加载时记录日志
            LogTool.d("广告未加载");
        }
    }


    /**
     * 初始化广告
     * <p>
     * 流程说明：
     * 1. 检查 SDK 初始化状态，避免重复初始化
     * 2. 设置用户同意
     * 3. 初始化 AdMob
     */
    public static void initAds() {
        // The flag is set before AdMob finishes initializing, so loadAd may run before
        // initialization completes.
        if (isSdkInitialized) return; //防止重复初始化
        isSdkInitialized = true;
        // 直接设置用户GDPR同意
        AppLovinPrivacySettings.setHasUserConsent(true, AwInSDK.mActivity);
        // 初始化 AdMob 广告
        MobileAds.initialize(AwInSDK.mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                LogTool.d("AdMob初始化完成");
            }
        });

    }

    /**
     * Cancelling the timer stops a pending timeout from firing loadFailed after a success.
     */
    public static void onAdLoadSuccess() {
        isLoadingAd = false;
        LogTool.d("callLoadSuccess");
        if (timeoutTimer != null) timeoutTimer.cancel();
        if (timeoutTask != null) timeoutTask.cancel();
        timeoutTimer = null;
        timeoutTask = null;
        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.loadSuccess();
        }
    }

    /**
     * 广告加载失败回调触发方法
     * 功能概述：
     * 1. 当广告加载失败时，触发 SDK 提供的失败回调，将错误信息传递给开发者
     * <p>
     *
     * @param message 包含失败原因的错误信息
     */

    public static void onAdLoadFailed(String message) {
        LogTool.d("callLoadFailed:" + message);

        // 如果定时器存在，先取消定时器
        if (timeoutTimer != null) timeoutTimer.cancel();

        if (timeoutTask != null) timeoutTask.cancel();

        // 将定时器和定时任务置空，便于下次使用时重新创建。
        timeoutTimer = null;
        timeoutTask = null;

        if (AwInSDK.awAdListener != null) {
            AwInSDK.awAdListener.loadFailed(message);
        }
    }


    /**
     * 重置广告状态
     * 功能概述：
     * 1. 清空之前缓存的广告核心数据与状态标识
     * <p>
     */

    public static void resetAdState() {
        // The timer is not touched, so an armed timeout survives a reset.
        rewardedAd = null;      // 释放广告实例引用，避免内存泄漏
        loadedAdId = "";        // 清空关联的广告ID，无效化之前的标识
        isAdLoaded = false;     // 重置广告加载状态，标记为未加载
        isLoadingAd = false;
    }


}
