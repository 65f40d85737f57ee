package app.bridge;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import consent.ConsentInformation;
import consent.ConsentManager;
import consent.ConsentRequestParameters;

import adnetwork.AppLovinAdManager;
import admob.AdmobAds;

/**
 * Starts ads only once consent allows it, and saves a flag that the consent step has run.
 */
public class AwAdsBootstrap {

    public static ConsentInformation consentInfo;
    // Set by the first initAds that starts the networks.
    private static boolean adsStarted;

    public static void checkConsent() {
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        builder.setTagForUnderAgeOfConsent(false);
        ConsentRequestParameters params = builder.build();
        consentInfo = ConsentManager.getConsentInformation(AwInSDK.mActivity);
        consentInfo.requestConsentInfoUpdate(AwInSDK.mActivity, params, () -> ConsentManager.loadConsentForm(AwInSDK.mActivity, error -> {
            if (error != null) {
                String errMsg = String.format("%s: %s", error.getErrorCode(), error.getMessage());
                LogTool.d(errMsg);
            }
            if (consentInfo.canRequestAds()) {
                LogTool.d("initUMPSDK--可加载广告1");
                initAds();
            }
        }), error -> LogTool.d(String.format("%s: %s", error.getErrorCode(), error.getMessage())));
        // Same check as in the callback, made without waiting for it; when both checks pass,
        // only the first initAds starts the ads.
        if (consentInfo.canRequestAds()) {
            LogTool.d("initUMPSDK--可加载广告2");
            initAds();
        }
        // Saved whether or not consent allows ads, and before any callback has run.
        SPUtils.save("aw_sdk_sp_ump_authorzation", Boolean.TRUE);
    }

    public static void initAds() {
        // Does nothing unless client ad reporting is on, or once the ads have started; each
        // network then starts only behind its own flag.
        if (SdkInitializer.adEnabled && !adsStarted) {
            adsStarted = true;
            if (SdkInitializer.admobEnabled) {
                AdmobAds.initialize();
            }
            if (SdkInitializer.appLovinEnabled) {
                AppLovinAdManager.initSdk();
            }
            if (!Kits.Empty.check(Constants.CONFIG_AD_IDS)) {
                RewardAdManager.initAds();
            }
            LogTool.d("广告初始化成功");
        }
    }

}
