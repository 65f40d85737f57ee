package app.bridge;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import consent.c_2;
import consent.d_2;
import consent.f_2;

import adnetwork.AppLovinAdManager;
import admob.AdmobAds;

/**
 * Starts ads only once consent allows it, and saves a flag that the consent step has run.
 */
public class AwAdsBootstrap {

    public static c_2 consentInfo;

    public static void checkConsent() {
        d_2.a_2 builder = new d_2.a_2();
        builder.b(false);
        d_2 params = builder.a();
        consentInfo = f_2.a(AwInSDK.mActivity);
        consentInfo.a(AwInSDK.mActivity, params, () -> f_2.b(AwInSDK.mActivity, error -> {
            if (error != null) {
                String errMsg = String.format("%s: %s", error.a(), error.b());
                LogTool.d(errMsg);
            }
            if (consentInfo.b()) {
                LogTool.d("initUMPSDK--可加载广告1");
                initAds();
            }
        }), error -> LogTool.d(String.format("%s: %s", error.a(), error.b())));
        // Same check as in the callback, made without waiting for it; when both checks pass,
        // initAds runs twice.
        if (consentInfo.b()) {
            LogTool.d("initUMPSDK--可加载广告2");
            initAds();
        }
        // Saved whether or not consent allows ads, and before any callback has run.
        SPUtils.save("aw_sdk_sp_ump_authorzation", Boolean.TRUE);
    }

    public static void initAds() {
        // Does nothing unless client ad reporting is on; each network then starts only behind its
        // own flag.
        if (SdkInitializer.isClientAdReportEnabled) {
            if (SdkInitializer.isAdmobEnabled) {
                AdmobAds.initialize();
            }
            if (SdkInitializer.isMaxEnabled) {
                AppLovinAdManager.initSdk();
            }
            if (!Kits.Empty.check(Constants.CONFIG_AD_IDS)) {
                RewardAdManager.initAds();
            }
            LogTool.d("广告初始化成功");
        }
    }

}
