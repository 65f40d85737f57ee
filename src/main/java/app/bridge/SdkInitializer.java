/*
 * Fetches the SDK configuration from the server and spreads it into process-wide static settings
 * that login, payment, analytics, attribution and ad code read. fetchSdkConfig makes sure a device
 * id exists, signs the base parameters, lazily creates the shared API service and requests the
 * config. On success it applies the data and then either shows the privacy dialog or caches the
 * config and requests permissions. On failure it falls back to the cached config, retries once, or
 * shows a retry dialog. initDelayed starts the first fetch after 2.5 s.
 */
package app.bridge;

import app.sdk.SdkEventBridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.attribution.ConversionCallback;
import app.attribution.DeepLinkCallback;

import cn.thinkingdata.analytics.TDAnalytics;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.floatball.floatballview.RollMsgView;
import com.zalnovio.sdk.net.ApiService;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.HashMap;
import java.util.UUID;

import app.pay.AnalyticsBridge;
import app.pay.GoogleLoginHelper;
import app.pay.GooglePayManager;

import app.account.PrivacyAgreementDialog;
import app.account.RegainConfigDialog;

import app.awin.report.ApiEndpoints;
import app.awin.report.ReportManager;

import app.message.RollMsgManager;

import admob.AdmobAds;
import admob.AwInHelper;

import adnetwork.AppLovinAdManager;

import app.api.ApiCallback;

import app.network.ApiClientFactory;
import app.network.ApiException;

public class SdkInitializer {
    /**
     * These feature switches are filled from the config's numeric flags in applySdkConfig. The
     * admob and appLovin flags are turned on only when their ad block is present, and this class
     * never turns them off.
     */
    public static volatile boolean isRoleReportEnabled;
    public static volatile boolean adEnabled;
    public static volatile boolean admobEnabled;
    public static volatile boolean appLovinEnabled;
    public static volatile boolean isCrashLogEnabled;
    public static volatile boolean isUmpEnabled;
    // When set, AwInSDK.gameReport clears the server and role ids; nothing in the config sets it.
    public static volatile boolean hideRoleInfo;

    public SdkInitializer() {
    }

    /**
     * 延迟2.5秒拉取SDK配置
     */
    public static void initDelayed() {
        // The first fetch shows no toast on error and has no caller callback.
        MainLooper.getInstance().postDelayed(() -> fetchSdkConfig(false, null), 2500);
    }

    /**
     * Counts failed fetches that had no cached config to fall back on. It is reset to 0 on any
     * success. Once it is above 0, the next such failure shows the retry dialog instead of
     * fetching again.
     */
    public static volatile int retryCount = 0;

    /**
     * 应用SDK配置
     */
    public static void applySdkConfig(@NonNull SdkConfigBean.DataBean data) {

        SdkEventBridge.recordDeviceEvent("app_init_success");
        Constants.IS_SHOW_FIRST_START_DIALOG= data.is_privacy_modal == 1;
        LoginManager.isSdkReady = true;
        Constants.LOGIN_TYPE_LIST = data.login_type;
        Constants.PAY_TYPE_LIST.add("PAY_GOOGLE");
        Constants.KEFU_BEAN = data.kefu;
        // The service dialog flag is true only when a kefu block exists and at least one of fb,
        // email or phone is non-empty. For example, only email set gives true, while all three
        // empty gives false.
        Constants.IS_SHOW_SERVICE_DIALOG = Constants.KEFU_BEAN != null && (!Kits.Empty.check(Constants.KEFU_BEAN.fb) || !Kits.Empty.check(Constants.KEFU_BEAN.email) || !Kits.Empty.check(Constants.KEFU_BEAN.phone));
        boolean showServiceDialog = Constants.IS_SHOW_SERVICE_DIALOG;
        //渠道id从meta-data读取
        Constants.CHANNEL_ID = Kits.Package.getAppMetaData("AW_CHANNEL_ID");

        //获取intent
        Intent intent = AwInSDK.mActivity.getIntent();
        //读取深链参数
        if (intent != null) {
            // A launch intent whose data URI has an awattrparam query value stores that value as
            // the deep attribution parameter. A missing intent, URI or parameter leaves the stored
            // value unchanged.
            Uri url = intent.getData();
            if (url != null) {
                String urlParameter = url.getQueryParameter("awattrparam");
                if (urlParameter != null) {
                    LogTool.d("Intent urlParameter = " + urlParameter);
                    SPUtils.setDeepAttr(urlParameter);
                }
            }
        }
        SPUtils.getDeepAttr();

        //初始化回调
        if (AwInSDK.awInitListener != null) {
            // The init listener hears of success before the links, domains, analytics and ad
            // settings below are applied. Code it runs at once therefore still sees the earlier
            // values of those.
            AwInSDK.awInitListener.initSDKSuccess(Constants.CHANNEL_ID);
        }

        //关于链接 跳转网页
        Constants.LINK_DATA_LIST = data.link;
        // Only the keys "Agreement" and "Privacy" are used and other keys are ignored. A later
        // entry with the same key overwrites an earlier one.
        if (!Kits.Empty.check(Constants.LINK_DATA_LIST)) {
            for (SdkConfigBean.DataBean.LinkBean linkBean : Constants.LINK_DATA_LIST) {
                String key = linkBean.key;
                // An entry with an empty key or an empty url only skips that entry.
                if (Kits.Empty.check(key)) {
                    continue;
                }
                String url = linkBean.url;
                if (Kits.Empty.check(url)) {
                    continue;
                }
                switch (key) {
                    case "Agreement":
                        Constants.AGREEMENT_URL = url;
                        break;
                    case "Privacy":
                        Constants.PRIVACY_URL = url;
                        break;
                }
            }
        }

        // Without a domain block, the endpoint URLs keep their current values.
        if (data.domain != null) {
            ApiEndpoints.apiBaseUrl = data.domain.API_BASE_URL_PHP;
            ApiEndpoints.payUrl = data.domain.PAY_URL;
            ApiEndpoints.eventUrl = data.domain.EVENT_URL_V3;
            ApiEndpoints.reportUrl = data.domain.SDK_REPORT_URL;
        }

        Constants.GAME_ALIAS = data.alias;
        // When the dc block exists, its alias replaces the top-level alias even if the dc alias is
        // null.
        if (data.dc != null) {
            Constants.GAME_ALIAS = data.dc.alias;
        }
        if (data.pay_no != null) {
            GooglePayManager.channel = "" + data.pay_no.google;
        }

        //谷歌登录
        if (data.login_param != null) {
            GoogleLoginHelper.serverClientId = data.login_param.googleServerClientId;
        }

        // ThinkingData
        if (data.thinking != null) {
            SdkConfigBean.DataBean.TDBean.TDclient shushu = data.thinking.shushu;
            final String appId = shushu.APPID;
            final String serverUrl = shushu.SERVER_URL;
            // ThinkingData is initialized at most once per process through isTrackingInitialized.
            // Each later config with a thinking block only sets tracking enabled again.
            if (!ThinkingTracker.isTrackingInitialized) {
                ThinkingTracker.isTrackingInitialized = true;
                ThinkingTracker.isTrackingDisabled = false;
                TDAnalytics.init(AwInSDK.mApplication, appId, serverUrl);
                TDAnalytics.enableLog(true);
                //增加第三方对接
                TDAnalytics.enableThirdPartySharing(261);
                TDAnalytics.getDistinctId();
                //开启自动采集事件
                TDAnalytics.enableAutoTrack(51);
            }
            ThinkingTracker.isTrackingDisabled = false;
        }

        // appsflyer
        if (data.af != null) {
            // The invite OneLink and deep-link subscription are set on every apply that has a
            // share template id, unlike the one-time start below.
            if (!Kits.Empty.check(data.af.share_template_id)) {
                String share_template_id = data.af.share_template_id;
                //设置AppInvite（应用邀请）的OneLink ID
                AppsFlyerLib.getInstance().setAppInviteOneLink(share_template_id);
                //唤起监听
                AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkCallback());
            }
            String android_key = data.af.android_key;
            // AppsFlyer starts at most once. An empty android_key marks it disabled instead and
            // leaves appsFlyerStarted false, so a later config that has a key can still start it.
            if (!AwInHelper.appsFlyerStarted) {
                if (Kits.Empty.check(android_key)) {
                    AwInHelper.appsFlyerDisabled = true;
                } else {
                    AwInHelper.appsFlyerStarted = true;
                    // The customer user id is the device id, which fetchSdkConfig fills before
                    // requesting the config.
                    AppsFlyerLib.getInstance().setCustomerUserId(Constants.OAID);
                    AppsFlyerLib.getInstance().init(android_key, new ConversionCallback(), AwInSDK.mActivity);
                    LogTool.d("AppsFlyer uid：" + AppsFlyerLib.getInstance().getAppsFlyerUID(AwInSDK.mActivity));
                    AppsFlyerAdRevenue.initialize(new AppsFlyerAdRevenue.Builder(AwInSDK.mActivity.getApplication())
                            .build());
                    AppsFlyerLib.getInstance().setDebugLog(true);
                    AppsFlyerLib.getInstance().start(AwInSDK.mActivity);
                    // The bootstrap event is logged only when appsFlyerDisabled is false here. The
                    // branch above sets it true for an empty key, and this method never clears it.
                    if (AwInHelper.appsFlyerDisabled) {
                        LogTool.d("启动、激活上报失败，AF未启用");
                    } else {
                        AwInHelper.logAppsFlyerEvent("bootstrap", new HashMap<>());
                    }
                }
            }
        }
        // adjust
        if (data.adjust != null) {
            // Client event names and tokens are copied, and AdjustTracker.init is called with the
            // apptoken, only when the client block exists. The dc map replaces eventNameMap
            // whenever the adjust block exists, even if dc is null.
            if (data.adjust.client != null) {
                AdjustTracker.initEventName = data.adjust.client.bootstrap;
                AdjustTracker.adjustAppToken = data.adjust.client.reg;
                AdjustTracker.adjustSecret = data.adjust.client.login;
                HashMap<String, String> currentEventNames = AdjustTracker.eventNameMap;
                //单独的充值event
                AdjustTracker.purchaseEvent = data.adjust.client.charge_ok;
                //产生收益事件
                AdjustTracker.revenueEvent = data.adjust.client.event_new_pay;
                AdjustTracker.currencyUnit = data.adjust.client.ad_reward;
                String appToken = data.adjust.client.apptoken;
                AdjustTracker.init(appToken);
            }
            AdjustTracker.eventNameMap = data.adjust.dc;
        }

        //渠道开关广告
        Constants.CONFIG_AD_IDS = data.channel_ad;
        // CONFIG_AD_IDS maps scene ids to ad-unit ids for the reward ad loader, which fails every
        // load while that map is empty. Each network's unit ids are set only when its block is
        // present.
        if (data.channel_ads != null) {
            SdkConfigBean.DataBean.AdBean.admobBean admobBean = data.channel_ads.admob;
            SdkConfigBean.DataBean.AdBean.maxBean maxBean = data.channel_ads.max;
            if (admobBean != null) {
                LogTool.d("admobBean--- !=null");
                admobEnabled = true;
                AdmobAds.rewardedAdIds = admobBean.rewardedAd;
                AdmobAds.interstitialAdIds = admobBean.interstitialAd;
                AdmobAds.bannerAdIds = admobBean.bannerAd;
            }
            if (maxBean != null) {
                appLovinEnabled = true;
                LogTool.d("maxBean--- !=null");
                AppLovinAdManager.rewardedAdUnitIds = maxBean.rewardedAd;
                AppLovinAdManager.interstitialAdUnitIds = maxBean.interstitialAd;
                AppLovinAdManager.bannerAdUnitIds = maxBean.bannerAd;
            }
        }
        // Each numeric flag is on only when it equals 1; any other value reads as off.
        AnalyticsBridge.messagingEnabled = (data.is_firebase == 1);
        AwInHelper.facebookLoginEnabled = (data.is_facebook == 1);
        Constants.FACEBOOK_PERMISSION = data.fb_user_permission;
        LoginManager.isVisitorMode = (data.jump_login == 1);
        isRoleReportEnabled = (data.is_role_report == 1);
        adEnabled = (data.is_client_ad_report == 1);
        isCrashLogEnabled = (data.is_crash_log == 1);
        isUmpEnabled = (data.is_ump == 1);
        LogTool.isDebug = (data.is_socket_log == 1);

        //滚动消息在获取到配置后初始化
        FloatBallHelper.get().init();
        RollMsgManager rollMsgManager = RollMsgManager.INSTANCE;
        Activity activity = AwInSDK.mActivity;
        // The roll message view is built only while the activity is alive; otherwise the manager
        // keeps whatever view it had.
        if (!ContextUtil.isDestroy(activity)) {
            rollMsgManager.rollMsgView = new RollMsgView(activity);
        }
        // Scheduled reports start last, after all endpoint URLs above have been set.
        ReportManager.startScheduledReports(data);
    }

    /**
     * 拉取SDK配置
     *
     * @param isShowToast 是否显示接口报错toast
     * @param callback    回调
     */
    public static void fetchSdkConfig(boolean isShowToast, ApiCallback<SdkConfigBean> callback) {
        final Activity a = AwInSDK.mActivity;
        // A destroyed activity aborts the fetch without calling the callback or the init listener.
        if (ContextUtil.isDestroy(a)) {
            return;
        }
        //设备码为空时随机生成并缓存
        synchronized (AdIdFetcher.class) {
            // Once an id has been generated, OAID_IS_RANDOM_CREATE sends every later fetch through
            // this block, so the stored random id replaces whatever OAID holds at that point.
            if (Kits.Empty.check(Constants.OAID) || Constants.OAID_IS_RANDOM_CREATE) {
                Constants.OAID_IS_RANDOM_CREATE = true;
                String randomId = SPUtils.getRandomId();
                if (Kits.Empty.check(randomId)) {
                    randomId = UUID.randomUUID().toString();
                    // A UUID string is 36 characters long. Its first 8 characters are replaced by
                    // the 8-character prefix, so the length stays 36.
                    if (randomId.length() > 8) {
                        randomId = "awsdksdk" + randomId.substring(8);
                    }
                }
                // The id is saved and announced on each pass through this block, even when it was
                // read back unchanged.
                SPUtils.setRandomId(randomId);
                Constants.OAID = randomId;
                SdkEventBridge.notifyDeviceIdResult();
                LogTool.e("设备码为空：随机生成：" + randomId);
            }
        }
        HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
        // The sign is the MD5 of the key-sorted parameter string with APP_KEY appended. It is
        // added after that string is built, so the sign itself is not part of what is signed.
        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(map));
        map.put("sign", MD5Util.md5Encode(paramStr + Constants.APP_KEY));
        // Double-checked lazy creation against baseUrl. Only the first caller builds the
        // shared service.
        if (ApiEndpoints.apiService == null) {
            synchronized (ApiEndpoints.class) {
                if (ApiEndpoints.apiService == null) {
                    ApiEndpoints.apiService = ApiClientFactory.getInstance().getRetrofit(ApiEndpoints.baseUrl, true).create(ApiService.class);
                }
            }
        }
        ApiEndpoints.apiService
                .getSdkConfig(map)
                .compose(ApiClientFactory.responseTransformer())
                .compose(ApiClientFactory.singleTransformer())
                .subscribe(new ApiCallback<SdkConfigBean>() {
                    @Override
                    public void onSuccess(SdkConfigBean sdkConfigBean) {
                        ProgressDialogUtil.getInstance().close();
                        // Success resets the retry budget even when the data turns out to be
                        // empty.
                        retryCount = 0;
                        SdkConfigBean.DataBean data = sdkConfigBean.data;
                        // Empty data shows the hint toast and the retry dialog; neither the
                        // caller's callback nor applySdkConfig runs.
                        if (data == null) {
                            ToastUtil.toast(ResourceUtil.getString("aw_game_config_empty_hint"));
                            RegainConfigDialog.showOnMainThread(ResourceUtil.getString("aw_game_config_empty_hint"));
                            return;
                        }
                        // The caller's callback gets the raw config before it is applied, so at
                        // that moment it still sees the previous static settings.
                        if (callback != null)
                            callback.onSuccess(sdkConfigBean);
                        applySdkConfig(data);

                        // 处理隐私协议等初始化逻辑
                        if (Constants.IS_SHOW_FIRST_START_DIALOG && SPUtils.getSdkConfig() == null) {
                            PrivacyAgreementDialog.showPrivacyDialog(a, data);
                        } else {
                            SPUtils.saveSdkConfig(data);
                            PermissionsUtil.initPermission(a);
                        }
                    }

                    @Override
                    public void onError(ApiException apiException) {
                        // The init listener hears of every failure before any retry or fallback.
                        // It can therefore be told the init failed and then receive a success from
                        // a later fetch.
                        if (AwInSDK.awInitListener != null) {
                            AwInSDK.awInitListener.initSDKFailed(apiException.getMessage());
                        }
                        //405：弹toast，并在3秒后关闭app
                        if (apiException.code == 405) {
                            ToastUtil.toast(apiException.getMessage(), 1);
                            MainLooper.getInstance().postDelayed(() -> System.exit(0), 3000);
                            return;
                        }

                        // 否则正常弹错误toast
                        handleError(apiException, isShowToast);


                        //判断本地缓存，已有则启动
                        SdkConfigBean.DataBean dataBean = SPUtils.getSdkConfig();
                        // With no cached config, code 4 with a message shows that message in the
                        // retry dialog. Otherwise the first failure fetches again silently, and
                        // the next one records the failure event and shows the retry dialog. For
                        // example, retryCount 0 leads to a new fetch and a count of 1, and a
                        // second failure then shows the dialog.
                        if (dataBean == null) {
                            // 无缓存：提示错误或重试一次
                            if (apiException.code == 4 && !Kits.Empty.check(apiException.getMessage())) {
                                RegainConfigDialog.showOnMainThread(apiException.getMessage());
                            } else {
                                if (retryCount > 0) {
                                    SdkEventBridge.recordDeviceEvent("app_get_setting_fail");
                                    RegainConfigDialog.showOnMainThread(ResourceUtil.getString("aw_game_config_get_fail"));
                                } else {
                                    retryCount++;
                                    fetchSdkConfig(false, null);
                                }
                            }
                        } else {
                            // A cached config is applied as it is, without the privacy-dialog
                            // check, and permissions are then requested.
                            applySdkConfig(dataBean);
                            PermissionsUtil.initPermission(a);
                        }
                    }
                });
    }
}
