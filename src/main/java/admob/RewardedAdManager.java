package admob;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shared state for the single rewarded ad that is loading or ready. It uses the same stale-id
 * check as the interstitial.
 */
public class RewardedAdManager {

    public static boolean loading = false;
    public static String adUnitId;
    public static Timer timeoutTimer = null;
    public static TimerTask timeoutTask = null;
    public static String pendingAdUnit;
    // The unit of the latest load; reset() keeps it, so the next ad can load after a close.
    public static String lastAdUnitId;
    public static RewardedAd rewardedAd = null;

    public static void reset() {
        rewardedAd = null;
        adUnitId = "";
        loading = false;
    }

    /**
     * Cancels and clears the timeout before notifying.
     */
    public static void notifyRewardedLoadFailed(String msg) {
        LogTool.d("callLoadFailed:" + msg);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        if (timeoutTask != null) {
            timeoutTask.cancel();
        }

        timeoutTimer = null;
        timeoutTask = null;
        if (AwInSDK.rewardedAdListener != null) {
            AwInSDK.rewardedAdListener.onRewardedLoadFailed(msg);
        }
    }

    /**
     * Only logs when no ad is loaded. A new content callback replaces the previous one on every
     * call. The reward reaches the app as onRewardedDidComplete; the reward item is not passed on.
     */
    public static void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                //奖励弹窗关闭
                @Override
                public void onAdDismissedFullScreenContent() {
                    LogTool.d("onRewardedDismissedFullScreenContent");
                    if (AwInSDK.rewardedAdListener != null) {
                        AwInSDK.rewardedAdListener.onRewardedDidHide();
                    }
                    // After a close or a failed show, the state is cleared and the next ad starts
                    // loading.
                    RewardedAdManager.reset();
                    AwInSDK.rewardedAdManager.loadRewardedAd();
                }

                //奖励弹窗展示失败
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LogTool.d("onRewardedFailedToShowFullScreenContent");
                    RewardedAdManager.reset();
                    AwInSDK.rewardedAdManager.loadRewardedAd();
                }

                //奖励成功展示，回调
                @Override
                public void onAdShowedFullScreenContent() {
                    LogTool.d("onRewardedShowedFullScreenContent");
                    if (AwInSDK.rewardedAdListener != null) {
                        AwInSDK.rewardedAdListener.onRewardedDidShow();
                    }
                }
            });

            //弹出广告奖励窗口
            rewardedAd.show(AwInSDK.mActivity, (rewardItem) -> {
                if (AwInSDK.rewardedAdListener != null) {
                    AwInSDK.rewardedAdListener.onRewardedDidComplete();
                }
            });
        } else {
            LogTool.d("广告未加载");
        }

    }

    /**
     * Starts loading the next ad for the unit loaded last, after an ad was closed or failed to
     * show. Its result is reported as a preload.
     */
    public void loadRewardedAd() {
        if (Kits.Empty.check(lastAdUnitId)) {
            return;
        }
        reset();
        adUnitId = lastAdUnitId;
        RewardedAd.load(AwInSDK.mActivity, lastAdUnitId, new AdRequest.Builder().build(), new RewardedLoadCallback(lastAdUnitId, true));
    }

}
