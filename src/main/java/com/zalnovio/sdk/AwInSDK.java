/*
 * Gives a host game one facade for login, account binding, payments, Google Play price lookups,
 * ads, analytics, sharing and Activity lifecycle hooks, mostly by forwarding to static helpers and
 * to the SdkManager held in IMPL. Listeners registered through the setters are stored in public
 * static fields, and each setter replaces the previous value, so a listener must be set before the
 * call whose result it should receive. Server calls share one pattern: a parameter map from
 * HttpUtil, the stored token from SPUtils, and usually an MD5 sign over the key-sorted parameters
 * with Constants.APP_KEY appended. The request then runs through the I/O and main-thread
 * transformers from ApiClientFactory. Many flows first check LoginManager's login state or a
 * non-empty stored token, and the host is expected to call initApplication and initSDK and to
 * forward its lifecycle and result callbacks.
 */
package com.zalnovio.sdk;

import app.sdk.SdkEventBridge;
import app.sdk.SdkManager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.thinkingdata.analytics.TDAnalytics;

import com.android.billingclient.api.QueryProductDetailsParams;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.bean.AdType;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.IndentStatusBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.ReportBodyBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.bean.SocketToHttpCofigBean;
import com.zalnovio.sdk.bean.SocketToHttpConfigBodyBean;
import com.zalnovio.sdk.bean.SocketToHttpInfoBean;
import com.zalnovio.sdk.bean.SocketToHttpInfoBodyBean;
import com.zalnovio.sdk.bean.SubsIndentStatusBean;
import com.zalnovio.sdk.callback.AdInitListener;
import com.zalnovio.sdk.callback.AwAdListener;
import com.zalnovio.sdk.callback.AwInitListener;
import com.zalnovio.sdk.callback.AwPrivacyListener;
import com.zalnovio.sdk.callback.BannerAdListener;
import com.zalnovio.sdk.callback.DeviceIdListener;
import com.zalnovio.sdk.callback.EmailVerifyCodeCallback;
import com.zalnovio.sdk.callback.ExchangeGamePropCallback;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.callback.FacebookFriendsCallback;
import com.zalnovio.sdk.callback.FacebookShareCallback;
import com.zalnovio.sdk.callback.GameConfigDataCallback;
import com.zalnovio.sdk.callback.GameIndentListener;
import com.zalnovio.sdk.callback.GameUserDataCallback;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.callback.InterstitialAdListener;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.MessageReceivedListener;
import com.zalnovio.sdk.callback.PayFinishListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.callback.RefreshTokenFailListener;
import com.zalnovio.sdk.callback.ReviewListener;
import com.zalnovio.sdk.callback.RewardedAdListener;
import com.zalnovio.sdk.callback.SaveGameConfigDataCallback;
import com.zalnovio.sdk.callback.SaveUserGameDataCallback;
import com.zalnovio.sdk.callback.SubsIndentListener;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SystemBarUtil;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.facebook.CallbackManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.RemoteMessage;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAuthCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.account.AccountManageDialog;
import app.account.BindListCallback;
import app.account.DeleteAccountTipDialog;
import app.account.EmailLoginDialog;
import app.account.SaveProgressDialog;
import app.account.SwitchAccountDialog;
import app.account.TipDialog;
import app.account.UnbindAccountDialog;

import app.pay.AnalyticsBridge;
import app.pay.GoogleLoginHelper;
import app.pay.GooglePayManager;
import app.pay.InappPriceCallback;
import app.pay.ProductDetailsPriceCallback;
import app.pay.ProductPriceQuery;
import app.pay.SubsPriceCallback;

import app.awin.report.ApiEndpoints;
import app.awin.report.FacebookFriendsRequestCallback;
import app.awin.report.InviteShareCallback;
import app.awin.report.PayResultCallback;
import app.awin.report.ReportManager;

import app.bridge.AnalyticsReporter;
import app.bridge.SendEmailCodeCallback;
import app.bridge.InviteShareListener;
import app.bridge.LoginManager;
import app.bridge.RewardAdManager;
import app.bridge.SdkInitializer;
import app.bridge.ThinkingTracker;

import app.api.ApiCallback;

import app.network.ApiClientFactory;
import app.network.ApiException;

import manager.SocketManager;
import app.socket.SocketPool;

import lifecycle.LifecycleHelper;

import com.google.android.gms.tasks.Task;

import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.JSON;

import login.facebook.FacebookShareHelper;
import app.vk.VkBindHelper;

import org.json.JSONException;
import org.json.JSONObject;

import admob.AdInspectorClosedListener;
import admob.AdmobBannerListener;
import admob.AdmobAds;
import admob.AwInHelper;
import admob.InterstitialAdManager;
import admob.RewardedAdManager;

import adnetwork.BannerRevenueListener;
import adnetwork.AppLovinAdManager;
import adnetwork.BannerAdHolder;
import adnetwork.MaxBannerListener;
import adnetwork.InterstitialAdHolder;
import adnetwork.RewardedAdHolder;

/**
 * AwInSDK SDK外部的公开接口
 *
 */
@Keep
public class AwInSDK {

    /**
     * 单例模式，自身调用实例
     * 饿汉式-静态初始化
     */
    private static final AwInSDK INSTANCE = new AwInSDK();

    /**
     * 获取AwInSDK实例，通过实例再进行外部接口的调用
     * @return AwInSDK实例
     */
    public static AwInSDK getInstance() {
        // The eagerly built INSTANCE is always returned. Every field of this class is static
        // except messageIntent, so all callers share the same listeners, ad managers and Activity
        // references.
        return INSTANCE;
    }

    /**
     * 私有构造器:主要是防止从外部实例化
     */
    private AwInSDK(){

    }

    /**
     * IMPL is created once at class load. Init, user-center, auto-login, float-ball and exit calls
     * are delegated to it, and onDestroy reads its lifecycleCallbacks to unregister them from
     * mApplication.
     */
    private static final SdkManager IMPL = new SdkManager();

    //初始化成功监听
    public static volatile AwInitListener awInitListener;
    //广告监听
    public static volatile AwAdListener awAdListener;
    /**
     * This class never reads interstitialAdListener or rewardedAdListener itself; it only stores
     * them through their setters. The volatile modifier makes a listener set on one thread visible
     * to whichever thread later reads the field.
     */
    public static volatile InterstitialAdListener interstitialAdListener;
    public static volatile RewardedAdListener rewardedAdListener;
    //广告初始化监听
    public static volatile AdInitListener adInitListener;
    //横幅广告监听
    public static volatile BannerAdListener bannerAdListener;
    //AdMob 广告关闭后加载下一个
    public static RewardedAdManager rewardedAdManager = new RewardedAdManager();
    /**
     * Both ad managers are built once when the class loads. Unlike the listener fields they are
     * not volatile, and nothing in this class reassigns them.
     */
    public static InterstitialAdManager interstitialAdManager = new InterstitialAdManager();
    //登录监听
    public static volatile LoginListener loginListener;
    //支付监听
    public static volatile PayListener payListener;
    //支付结束监听
    public static volatile PayFinishListener mPayFinishListener;
    //是否完成隐私政策弹窗
    public static volatile AwPrivacyListener awPrivacyListener;
    //获取设备ID监听
    public static volatile DeviceIdListener deviceIdListener;
    //刷新token失败监听
    public static volatile RefreshTokenFailListener refreshTokenFailListener;
    //关于FCM推送消息的监听
    public static volatile MessageReceivedListener mMessageReceivedListener;
    //应用内评论
    public static volatile ReviewListener reviewListener;
    //游戏用户数据回调
    public static volatile GameUserDataCallback gameUserDataCallback;
    /**
     * Each saveUserGameData call overwrites this field, so only the callback from the latest call
     * is kept. gameUserDataCallback, exchangeGamePropCallback and the two config callbacks follow
     * the same replace-on-each-call rule in their request methods.
     */
    public static volatile SaveUserGameDataCallback saveUserGameDataCallback;
    // 兑换道具回调
    public static volatile ExchangeGamePropCallback exchangeGamePropCallback;
    //发送邮箱验证码
    public static volatile EmailVerifyCodeCallback emailVerifyCodeCallback;

    /**
     * getGameConfigData and saveGameConfigData assign these fields before sending. If two requests
     * of the same kind overlap, only the second caller's callback remains stored.
     */
    public static volatile GameConfigDataCallback gameConfigDataCallback;
    public static volatile SaveGameConfigDataCallback saveGameConfigDataCallback;

    // 当前Activity
    public static Activity mActivity;
    // 程序入口Application
    public static Application mApplication;
    //主布局
    public static ViewGroup parentLayout;
    //Facebook分享结果回调
    public static volatile FacebookShareCallback facebookShareCallback;
    //Facebook好友回调
    public static volatile FacebookFriendsCallback facebookFriendsCallback;

    /**
     * This setter is static and does not log, unlike most setters in this class. It replaces any
     * earlier email verification callback.
     */
    public static void setEmailVerifyCodeCallback(EmailVerifyCodeCallback emailVerifyCodeCallback) {
        AwInSDK.emailVerifyCodeCallback = emailVerifyCodeCallback;
    }

    /**************************************************************************************
     * 接入方调用方法
     **************************************************************************************/

    /**
     * 注入Application
     * @param application application
     */
    public void initApplication(@NonNull Application application) {
        // The Application goes straight to IMPL on the caller's thread. Nothing is posted to
        // MainLooper, which is different from initSDK.
        LogTool.w("aw_method");
        IMPL.initApplication(application);
    }

    /**
     * 初始化SDK
     * @param activity activity
     */
    public void initSDK(@NonNull Activity activity) {
        LogTool.w("aw_method" + activity.getClass().getName());
        // The Activity setup is handed to MainLooper.post instead of being called directly. The
        // lambda captures the Activity reference, so IMPL.initActivity receives the same Activity
        // whenever the post runs.
        MainLooper.getInstance().post(() -> IMPL.initActivity(activity));
    }

    /**
     * app在创建的时候回调
     * @param activity activity
     */
    public void onCreate(@NonNull Activity activity) {
        // onCreate only logs. No setup happens here, so the host must still call initSDK.
        LogTool.v("aw_method");
    }

    /**
     * 获取facebook好友列表
     */
    public void getFacebookFriends() {
        LogTool.w("aw_method");
        // The parameter map is built before the token check. With an empty or missing token the
        // method returns silently, and facebookFriendsCallback is never called.
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        if (Kits.Empty.check(SPUtils.getToken())) {
            return;
        }
        params.put("token", SPUtils.getToken());
        // The callback is read into a local once. A later setFacebookFriendsCallback therefore
        // does not change which callback gets this request's result.
        FacebookFriendsCallback callback = AwInSDK.facebookFriendsCallback;
        // The request runs through the I/O and main transformers. FacebookFriendsRequestCallback
        // receives the result together with the callback captured above.
        ApiEndpoints.getUserService().getFacebookFriends(params)
                .compose(ApiClientFactory.ioTransformer())
                .compose(ApiClientFactory.mainTransformer())
                .subscribe(new FacebookFriendsRequestCallback(callback));
    }

    /**
     * 判断是否是模拟器
     * @param activity activity
     * @return 返回布尔值，如果true，则为模拟器；
     */
    public boolean isEmulator(@NonNull Activity activity) {
        LogTool.w("aw_method");
        // Emulator detection is fully delegated to EmulatorDetectUtil, and its boolean is returned
        // unchanged.
        return EmulatorDetectUtil.a(activity);
    }

    // The Intent whose extras onResume has already passed on.
    private Intent messageIntent;

    /**
     * 应用在运行的时候回调
     *
     * @param activity activity
     */
    public void onResume(@NonNull Activity activity) {
        LogTool.v("aw_method");
        // When Firebase messaging is enabled, any Intent extras are wrapped as a RemoteMessage and
        // passed on, whether or not they came from a push, once per Intent.
        if (activity.getIntent().getExtras() != null && activity.getIntent() != messageIntent) {
            LogTool.d("收到消息");
            if (AnalyticsBridge.messagingEnabled) {
                // The Intent is compared by reference, so a replacement Intent is forwarded again
                // even if its extras match. messageIntent is recorded only when messaging is
                // enabled. With messaging off, the "收到消息" log repeats on every resume for the same
                // Intent.
                messageIntent = activity.getIntent();
                // The RemoteMessage is built directly from the Activity Intent's extras bundle.
                // Extras from any launch path reach the listener, not only extras that came from a
                // push.
                RemoteMessage remoteMessage = new RemoteMessage(activity.getIntent().getExtras());
                MessageReceivedListener listener = AwInSDK.mMessageReceivedListener;
                // With no listener registered, the Intent is still marked as handled above.
                // Setting a listener later does not replay this message.
                if (listener != null) {
                    listener.onMessageReceived(remoteMessage);
                }
            }
        }
        // The bottom system bars are hidden on every resume, whether or not any extras were
        // handled.
        SystemBarUtil.hideAllBottomUIMenu(activity);
    }

    /**
     * 窗口获取和失去焦点时回调
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        LogTool.v("aw_dialog", "hasFocus:" + hasFocus);
        // The focus flag is set to true on both gain and loss of focus and is never cleared in
        // this class.
        Constants.IS_WINDOW_FOCUS_CHANGED = true;
        if (hasFocus) {
            // Only a gain notifies LifecycleHelper and hides the bars again. It uses the stored
            // mActivity rather than an Activity passed in.
            LifecycleHelper.onFocusGained();
            SystemBarUtil.hideBottomUIMenu(mActivity);
        }
    }

    /**
     * app在启动的时候回调
     *
     * @param activity activity
     */
    public void onStart(@NonNull Activity activity) {
        LogTool.v("aw_method");
    }

    /**
     * app在终止的时候回调
     *
     * @param activity activity
     */
    public void onStop(@NonNull Activity activity) {
        LogTool.v("aw_method");
    }

    /**
     * app在暂停的时候回调
     *
     * @param activity activity
     */
    public void onPause(@NonNull Activity activity) {
        LogTool.v("aw_method");
        // Of the lifecycle hooks, only onPause, onResume, onWindowFocusChanged and onDestroy do
        // work here. onStart, onStop and onRestart only log.
        LifecycleHelper.onPause();
    }

    /**
     * app在重新启动的时候回调
     *
     * @param activity activity
     */
    public void onRestart(@NonNull Activity activity) {
        LogTool.v("aw_method");
    }

    /**
     * app在销毁的时候回调
     *
     * @param activity activity
     */
    public void onDestroy(@NonNull Activity activity) {
        LogTool.v("aw_method");
        // The link is closed without reconnect before the connection is dropped, so the socket
        // does not reopen itself after the Activity is gone.
        SocketManager socketManager = SocketManager.getInstance();
        // The check goes through getConnection(), but the close and the clearing below act on the
        // public connection field directly.
        if (socketManager.getConnection() != null) {
            socketManager.connection.close(false);
            // When a pool exists and the config has an address, the pool entry under that
            // address's key is removed. The pool then no longer holds the closed connection.
            SocketPool socketPool = SocketManager.pool;
            if (socketPool != null) {
                SocketAddress address = socketManager.config.address;
                if (address != null) {
                    socketPool.connections.remove(socketPool.addressKey(address));
                }
            }
            // Clearing the field means the getConnection() check above finds no connection on a
            // second onDestroy.
            socketManager.connection = null;
        }
        // Lifecycle teardown and the float ball finish run whether or not a socket existed.
        LifecycleHelper.onDestroy();
        FloatBallHelper.get().finishFloatBall();
        boolean appLovinInitialized = AppLovinAdManager.initialized;
        LogTool.d("AppLovinSdk--onDestroy");
        MaxRewardedAd currentRewardedAd = RewardedAdHolder.rewardedAd;
        LogTool.d("AppLovinSdk--onDestroy");
        MaxRewardedAd rewardedAd = RewardedAdHolder.rewardedAd;
        // Each AppLovin ad object is destroyed and its holder field set to null. Calling onDestroy
        // twice therefore does not destroy the same object twice.
        if (rewardedAd != null) {
            rewardedAd.destroy();
            RewardedAdHolder.rewardedAd = null;
        }
        LogTool.d("AppLovinSdk--onDestroy");
        MaxInterstitialAd interstitialAd = InterstitialAdHolder.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.destroy();
            InterstitialAdHolder.interstitialAd = null;
        }
        LogTool.d("AppLovinSdk--onDestroy");
        MaxAdView bannerView = BannerAdHolder.bannerView;
        if (bannerView != null) {
            // The banner is detached from its parent before it is destroyed. The holder field is
            // then set to null, which lets loadBannerAd build a new MaxAdView on its next call.
            if (bannerView.getParent() != null) {
                ((ViewGroup) BannerAdHolder.bannerView.getParent()).removeView(BannerAdHolder.bannerView);
            }
            BannerAdHolder.bannerView.destroy();
            BannerAdHolder.bannerView = null;
        }
        // Unregistering is wrapped so that any exception is only logged. Everything before it in
        // onDestroy has already run.
        try {
            Application application = AwInSDK.mApplication;
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(IMPL.lifecycleCallbacks);
            }
        } catch (Exception e) {
            LogTool.e(e);
        }
    }

    /**
     * 接受登录等返回的数据
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogTool.w("aw_method", "resultCode:" + resultCode);
        // The Google sign-in result is handled first, by request code. The Facebook login,
        // Facebook share and VK handlers then each receive the same result whenever they exist,
        // with no request-code check here.
        handleSignInResult(requestCode, data);
        CallbackManager loginCallbackManager = AwInHelper.callbackManager;
        if (loginCallbackManager != null) {
            loginCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        CallbackManager shareCallbackManager = FacebookShareHelper.callbackManager;
        if (shareCallbackManager != null) {
            shareCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        VKAuthCallback vkAuthCallback = VkBindHelper.authCallback;
        if (vkAuthCallback != null) {
            VK.onActivityResult(requestCode, resultCode, data, vkAuthCallback);
        }
    }

    /**
     * 设置登录监听
     * @param listener listener
     */
    public void setLoginListener(@NonNull LoginListener listener) {
        LogTool.w("aw_method");
        // The listener replaces any earlier one. handleSignInResult calls it when Google sign-in
        // fails or returns no account.
        AwInSDK.loginListener = listener;
    }

    /**
     * 设置支付监听
     * @param listener listener
     */
    public void setPayListener(@NonNull PayListener listener) {
        LogTool.w("aw_method");
        AwInSDK.payListener = listener;
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        LogTool.w("aw_method");
        IMPL.showUserCenter();// 调起切换账号界面
    }

    /**
     * 游戏方登出；showLogin 为 true 时随后弹出登录界面
     */
    public void logout(boolean showLogin) {
        LogTool.w("aw_method");
        // The logout is reported with FROM_GAME whether or not the login screen is shown
        // afterwards.
        ReportManager.reportLogout(Constants.LogoutType.FROM_GAME);
        if (showLogin) {
            // Posted after the logout's own dialog clean-up, so the login dialog stays open.
            MainLooper.getInstance().post(() -> LoginManager.showLogin(mActivity));
        }
    }

    /**
     * 游戏数据数据上报
     * （例如：创建角色，登录，升级，任务等）
     *
     * @param data GameReportData
     */
    @Deprecated
    public void gameReport(@NonNull GameReportData data) {
        LogTool.w("aw_method");
        // When hideRoleInfo is set, serverId and roleId are blanked on the caller's own
        // GameReportData. The caller still sees the empty strings after this method returns.
        if (SdkInitializer.hideRoleInfo) {
            data.serverId = "";
            data.roleId = "";
        }
        SdkEventBridge.reportGameEvent(data);
    }

    /**
     * 设置初始化监听
     * @param listener listener
     */
    public void setAwInitListener(AwInitListener listener) {
        LogTool.w("aw_method");
        AwInSDK.awInitListener = listener;
    }

    /**
     * 调用登录界面
     */
    public void startLogin() {
        LogTool.w("aw_method");
        // Whether a login screen actually appears is decided inside IMPL.autoLogin.
        IMPL.autoLogin();
    }

    /**
     * 第三方订单校验后返回的状态
     * @param outTradeNo 透传给第三方的订单Id
     */
    public void queryGameIndent(String outTradeNo, @NonNull GameIndentListener listener) {
        // listener gets 0 when the user is not logged in or the request fails, 1 when the server
        // returns data with a non-zero status, and 2 otherwise. For example, status 3 gives 1,
        // while status 0, a missing data object or a null body all give 2.
        LogTool.w("aw_method");
        if (!LoginManager.isLoggedIn) {
            listener.onResult(0);
            return;
        }
        ApiCallback<IndentStatusBean> callback = new ApiCallback<IndentStatusBean>() {
            @Override
            public void onSuccess(IndentStatusBean object) {
                // The shared progress dialog is closed on success before the listener is called.
                // onError does not close it.
                ProgressDialogUtil.getInstance().close();
                if (object != null && object.data != null && object.data.status != 0) {
                    listener.onResult(1);
                }else {
                    listener.onResult(2);
                }
            }

            @Override
            public void onError(ApiException e) {
                listener.onResult(0);
            }

        };
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("out_trade_no", outTradeNo);
        // time is added before the sign is computed, so the sign covers it. Sign = MD5 of
        // HttpUtil.getParamStr over the key-sorted map with APP_KEY appended, and any parameter
        // added after this line would not be signed.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));

        ApiEndpoints.getGameService().queryGameIndent(params)
                .compose(ApiClientFactory.ioTransformer())
                .compose(ApiClientFactory.mainTransformer())
                .subscribe(callback);
    }

    /**
     * 支付
     * @param data payData
     */
    public void pay(@NonNull PayData data) {
        LogTool.w("aw_method");
        // A call that ClickUtils.isFastClick, given 1000 as the interval, reports as too fast is
        // dropped. Only a log is written, and neither payListener nor any other listener is told.
        if (ClickUtils.isFastClick(1000)) {
            LogTool.w("支付防爆点击");
            return;
        }
        // Building and sending the order is posted through MainLooper, so the rest of the flow
        // runs in startPay.
        MainLooper.getInstance().post(() -> startPay(data));
    }

    /**
     * 使用支付方式列表中的第一种发起支付请求
     * @param data payData
     */
    private static void startPay(PayData data) {
        // An empty pay type list shows a tip dialog and stops. A logged-out user falls through
        // both branches, and nothing is shown or reported.
        if (Kits.Empty.check(Constants.PAY_TYPE_LIST)) {
            TipDialog.postShow(null, ResourceUtil.getString("aw_pay_list_empty"));
        } else if (!LoginManager.isNotLoggedIn()) {
            List<String> payTypeList = Constants.PAY_TYPE_LIST;
            if (!Kits.Empty.check(payTypeList)) {
                // The app_pay_start event with goods, amount and country is saved locally through
                // SPUtils before the progress dialog opens or any request is made.
                EventData.EventsBean bean = new EventData.EventsBean();
                bean.event = "app_pay_start";
                Map properties = bean.properties;
                properties.put("goods_name", data.product_name);
                properties.put("goods", data.product_id);
                properties.put("amount", data.amount_usd);
                properties.put("country", Locale.getDefault().getCountry());
                properties.put("ver", Kits.Package.getVersionName() + "&2.0.6.3");
                SPUtils.saveEventData(bean);
                String payType = payTypeList.get(0);
                ProgressDialogUtil.getInstance().show();
                HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
                // A channel parameter is sent only when the first pay type is exactly
                // "PAY_GOOGLE". For any other type the request carries no channel.
                if (payType.equals("PAY_GOOGLE")) {
                    params.put("channel", GooglePayManager.channel);
                }
                params.put("token", SPUtils.getToken());
                params.put("amount", String.valueOf(data.amount));
                params.put("amount_unit", String.valueOf(data.amount_unit));
                params.put("ext", data.ext);
                params.put("item_id", data.product_id);
                // basePlanId must not be null, because equals is called on it. A non-empty plan
                // replaces item_id, so product "gem_100" with plan "monthly" sends item_id
                // "gem_100|monthly".
                if (!data.basePlanId.equals("")) {
                    params.put("item_id", data.product_id + "|" + data.basePlanId);
                }
                params.put("order_type", data.orderType);
                params.put("item_name", data.product_name);
                params.put("notify_url", data.notify_url);
                params.put("out_trade_no", data.orderNum);
                params.put("site_uid", data.site_uid);
                params.put("channel_id", Constants.CHANNEL_ID);
                params.put("amount_usd", data.amount_usd);
                params.put("package_name", DeviceUtil.getPackageName());
                params.put("oaid", Constants.OAID);
                // The sign is computed after every parameter is in the map, so all of them are
                // covered, including token and oaid.
                params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
                // PayResultCallback receives the original PayData and the chosen pay type to
                // continue the payment once the order request returns.
                ApiEndpoints.getGameService().getPayResult(params)
                        .compose(ApiClientFactory.ioTransformer())
                        .compose(ApiClientFactory.mainTransformer())
                        .subscribe(new PayResultCallback(data, payType));
            }
        }
    }

    /**
     * 打开facebook自定义线上客服
     */
    public void openFacebookService() {
        LogTool.w("aw_method");

        // message is set only on failure paths, and a successful open returns before the log. The
        // failure logged is, in order: no Activity, no customer-service config, or an empty fb
        // address.
        String message;
        if (mActivity == null) {
            message = "Activity is null";
        } else {
            SdkConfigBean.DataBean.KefuBean kefuBean = Constants.KEFU_BEAN;
            if (kefuBean == null) {
                message = "kefuBean information is null";
            } else {
                if (!Kits.Empty.check(kefuBean.fb)) {
                    if (!Kits.Package.isApplicationInstall(mActivity,"com.facebook.katana")) {
                        Kits.App.openBrowser(mActivity, kefuBean.fb);
                    } else {
                        Uri uri = Uri.parse("fb://facewebmodal/f?href=" + kefuBean.fb);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(intent);
                    }
                    return;
                }
                message = "facebook service url is empty";
            }
        }
        LogTool.e(message);
    }

    /**
     * 获取游戏用户数据
     * @param gameUserDataCallback gameUserDataCallback
     */
    public void getUserGameData(@NonNull GameUserDataCallback gameUserDataCallback) {
        LogTool.w("aw_method");
        // The callback is stored before the token check. With no token the login screen is shown
        // and nothing is sent, but the stored callback stays set.
        AwInSDK.gameUserDataCallback = gameUserDataCallback;
        if (!Kits.Empty.check(SPUtils.getToken())) {
            SocketToHttpInfoBean bean = new SocketToHttpInfoBean();
            SocketToHttpInfoBodyBean body = new SocketToHttpInfoBodyBean();
            // The request uses type 205 with an empty body. Only bean.data is serialized, and the
            // type goes to sendSocketData as a separate argument.
            bean.type = 205;
            bean.data = body;
            if (!Kits.Empty.check(SPUtils.getToken())) {
                if (Kits.Empty.check(bean)) {
                    return;
                }
                ReportManager.sendSocketData(FastJsonUtils.toJson(bean.data), bean.type);
                return;
            }
        }
        LoginManager.showLoginScreen();
    }

    /**
     * 保存游戏用户数据
     * @param userGameDataJson userGameDataJson
     */
    public void saveUserGameData(String userGameDataJson, SaveUserGameDataCallback saveUserGameDataCallback) {
        LogTool.w("aw_method");
        // As in getUserGameData, the callback is stored first and a missing token leads only to
        // showLoginScreen.
        AwInSDK.saveUserGameDataCallback = saveUserGameDataCallback;
        if (!Kits.Empty.check(SPUtils.getToken())) {
            SocketToHttpInfoBean bean = new SocketToHttpInfoBean();
            SocketToHttpInfoBodyBean body = new SocketToHttpInfoBodyBean();
            // The caller's JSON text is stored as a String in body.data. Serialization therefore
            // sends it as an escaped string value inside the body, not as a nested object.
            body.data = userGameDataJson;
            bean.type = 204;
            bean.data = body;
            if (!Kits.Empty.check(SPUtils.getToken())) {
                if (Kits.Empty.check(bean)) {
                    return;
                }
                ReportManager.sendSocketData(FastJsonUtils.toJson(bean.data), bean.type);
                return;
            }
        }
        LoginManager.showLoginScreen();
    }

    /**
     * 兑换游戏道具
     * @param giftCode giftCode 道具的兑换码
     */
    public void exchangeGameProp(String giftCode, @NonNull ExchangeGamePropCallback exchangeGamePropCallback) {
        LogTool.w("aw_method");
        AwInSDK.exchangeGamePropCallback = exchangeGamePropCallback;
        // Here the token is checked before anything is built, but the callback has already been
        // stored.
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginManager.showLoginScreen();
            return;
        }
        ReportBodyBean data = new ReportBodyBean();
        data.data = giftCode;
        data.type = 10090;
        // Unlike the type 204 and 205 requests, the whole ReportBodyBean is serialized, with both
        // its type and data fields. The type 10090 is also passed separately.
        ReportManager.sendSocketData(FastJsonUtils.toJson(data), data.type);
    }

    /**
     * 获取客户端的后台配置数据
     * @param key login
     * @param gameConfigDataCallback
     */
    public void getGameConfigData(String key, @NonNull GameConfigDataCallback gameConfigDataCallback) {
        LogTool.w("aw_method");
        AwInSDK.gameConfigDataCallback = gameConfigDataCallback;
        SocketToHttpCofigBean bean = new SocketToHttpCofigBean();
        SocketToHttpConfigBodyBean body = new SocketToHttpConfigBodyBean();
        Map<String, Object> keyData = new HashMap<>();
        // String.valueOf turns a null key into the text "null", so a null key is sent as
        // {"key":"null"} instead of failing.
        keyData.put("key", String.valueOf(key));
        body.data = FastJsonUtils.toJson(keyData);
        // Type 207 reads config data and type 206 saves it. The login check comes after the body
        // is built, so a missing token only leads to showLoginScreen.
        bean.type = 207;
        bean.data = body;
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginManager.showLoginScreen();
        } else if (!Kits.Empty.check(bean)) {
            ReportManager.sendSocketData(FastJsonUtils.toJson(bean.data), bean.type);
        }
    }

    /**
     * 保存客户配置数据
     * @param key login
     * @param value {"level": 12312}
     * @param saveGameConfigDataCallback
     */
    public void saveGameConfigData(String key, String value, SaveGameConfigDataCallback saveGameConfigDataCallback) {
        LogTool.w("aw_method");
        AwInSDK.saveGameConfigDataCallback = saveGameConfigDataCallback;
        SocketToHttpCofigBean bean = new SocketToHttpCofigBean();
        SocketToHttpConfigBodyBean body = new SocketToHttpConfigBodyBean();
        Map<String, Object> configData = new HashMap<>();
        // Key and value both pass through String.valueOf and stay strings. A value such as
        // {"level": 12312} is therefore sent as escaped text under "value", not as a nested JSON
        // object.
        configData.put("key", String.valueOf(key));
        configData.put("value", String.valueOf(value));
        body.data = FastJsonUtils.toJson(configData);
        bean.type = 206;
        bean.data = body;
        // A missing token leads only to showLoginScreen. The callback set above still stays
        // stored.
        if (Kits.Empty.check(SPUtils.getToken())) {
            LoginManager.showLoginScreen();
        } else if (!Kits.Empty.check(bean)) {
            ReportManager.sendSocketData(FastJsonUtils.toJson(bean.data), bean.type);
        }
    }

    /**
     * 进入游戏主界面
     */
    public void enterGameMain() {
        LogTool.w("aw_method");
        // The flag is set to true and is never reset in this class.
        Constants.IS_ENTER_GAME_MAIN = true;
    }

    /**
     * 推送通知
     *
     */
    public void pushNotification(String topic, String dataJson) {
        // Without a Firebase token the call returns silently. Unlike most public methods here,
        // nothing is logged.
        if (Kits.Empty.check(Constants.FIREBASE_TOKEN)) {
            return;
        }
        ReportManager.pushNotification(Constants.FIREBASE_TOKEN, topic, dataJson);
    }

    /**
     * 查询是否订阅
     *
     * @param listener listener
     */
    public void querySubsIndent(@NonNull SubsIndentListener listener) {
        LogTool.w("aw_method");
        // A logged-out user gets onFail right away, and no request is sent.
        if (!LoginManager.isLoggedIn) {
            listener.onFail("未登录");
            return;
        }
        ApiCallback<SubsIndentStatusBean> callback = new ApiCallback<SubsIndentStatusBean>() {
            @Override
            public void onSuccess(SubsIndentStatusBean object) {
                ProgressDialogUtil.getInstance().close();
                // Only a non-empty subscription list counts as success. A null body, a missing
                // list or an empty list all go to onFail with the same message.
                if (object != null && object.data != null && object.data.size() > 0) {
                    List<SubsIndentStatusBean.DataBean> printIndentStatusBean = object.data;
                    TimeZone defaultTimeZone = JSON.defaultTimeZone;
                    // The list is turned into a JSON array string with fastjson's global
                    // SerializeConfig, and listener.onResult receives that string.
                    String result = JSON.toJSON(printIndentStatusBean, SerializeConfig.globalInstance).toString();
                    listener.onResult(result);
                }else {
                    listener.onFail("没有订阅信息");
                }
            }

            @Override
            public void onError(ApiException e) {
                listener.onFail(e.getMessage());
            }
        };
        HashMap<String, Object> queryMap = HttpUtil.getBaseParamsMap();
        queryMap.put("token", SPUtils.getToken());
        // The sign covers the base parameters and the token, computed the same way as in
        // queryGameIndent but without a time field.
        queryMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(queryMap)) + Constants.APP_KEY));
        ApiEndpoints.getGameService().queryGameSubsIndent(queryMap)
                .compose(ApiClientFactory.ioTransformer())
                .compose(ApiClientFactory.mainTransformer())
                .subscribe(callback);
    }


    /*************************************************************************************
     * 登录
     * **********************************************************************************/

    /**
     * 登录平台
     *
     * @param loginFlag loginFlag 1) facebook 登录
     *                  2) google 登录
     *                  3) email 登录
     *                  4) VK 登录
     */
    public void loginPlatform(int loginFlag) {
        LogTool.w("aw_method", String.valueOf(loginFlag));
        // Flags map to 1 Facebook, 2 Google, 3 email and 4 VK, and each records its device event
        // before opening the login flow. Any other flag does nothing and records no event.
        switch (loginFlag){
            case 3:{
                SdkEventBridge.recordDeviceEvent("app_login_email_first");
                // The email dialog gets false here, while saveProgressOnly passes true. The other
                // helpers get 0 here, 3 in saveProgressOnly and 4 in switchFirePlatform.
                EmailLoginDialog.showForLink(mActivity,null,false);
                break;
            }
            case 1:{
                SdkEventBridge.recordDeviceEvent("app_login_facebook");
                AwInHelper.loginWithFacebook(mActivity,0);
                break;
            }
            case 2:{
                SdkEventBridge.recordDeviceEvent("app_login_google");
                GoogleLoginHelper.login(mActivity,0);
                break;
            }
            case 4:{
                SdkEventBridge.recordDeviceEvent("app_login_vk");
                VkBindHelper.login(mActivity,0);
                break;
            }
            default:{
                break;
            }
        }
    }

    /**
     * 更换账号
     *
     * @param platform platform 又何种方式注册，切换账号只能用哪些方式，参考绑定方式
     */
    public void switchPlatform(int platform) {
        LogTool.w("aw_method", String.valueOf(platform));
        // A logged-out user is only logged, and no dialog appears.
        if (LoginManager.isNotLoggedIn()) {
            LogTool.d("用户未登录");
            return;
        }
        int dialogType;
        // Each platform records its switch event and picks a dialog type: 1 gives 6, 2 gives 5, 3
        // gives 7 and 4 gives 8. For example, platform 2 records app_switch_account_google and
        // then posts SwitchAccountDialog with 5. Other values return before any event.
        switch (platform) {
            case 1://facebook登录
                dialogType = 6;
                SdkEventBridge.recordDeviceEvent("app_switch_account_fb");
                break;
            case 2://google
                dialogType = 5;
                SdkEventBridge.recordDeviceEvent("app_switch_account_google");
                break;
            case 3://邮箱登录
                dialogType = 7;
                SdkEventBridge.recordDeviceEvent("app_switch_account_email");
                break;
            case 4://VK
                dialogType = 8;
                SdkEventBridge.recordDeviceEvent("app_switch_account_vk");
                break;
            default:
                return;
        }
        SwitchAccountDialog.postShow(dialogType);
    }

    /**
     * 切换账号到指定平台
     *
     * @param platform platform 1) facebook 2) google 3) email 4) VK
     */
    public void switchFirePlatform(int platform) {
        LogTool.w("aw_method", String.valueOf(platform));
        if (LoginManager.isNotLoggedIn()) {
            LogTool.d("用户未登录");
            return;
        }
        // This switch records the same events as switchPlatform but skips the dialog. It goes
        // straight to each login helper with 4, and for email it opens showWithMode with 1.
        switch (platform) {
            case 1:
                SdkEventBridge.recordDeviceEvent("app_switch_account_fb");
                AwInHelper.loginWithFacebook(mActivity, 4);
                break;
            case 2:
                SdkEventBridge.recordDeviceEvent("app_switch_account_google");
                GoogleLoginHelper.login(mActivity, 4);
                break;
            case 3:
                SdkEventBridge.recordDeviceEvent("app_switch_account_email");
                EmailLoginDialog.showWithMode(mActivity, null, 1);
                break;
            case 4:
                SdkEventBridge.recordDeviceEvent("app_switch_account_vk");
                VkBindHelper.login(mActivity, 4);
                break;
            default:
                break;
        }
    }

    /**
     * 删除账号
     */
    public void accountDelete() {
        LogTool.w("aw_method");
        // A logged-out user gets no dialog and no feedback. Otherwise the confirmation dialog is
        // posted through MainLooper.
        if (LoginManager.isNotLoggedIn()) {
            return;
        }
        MainLooper.getInstance().post(() -> new DeleteAccountTipDialog().show());
    }

    /**
     * google 登录回调信息
     * @param requestCode requestCode
     * @param data data
     */
    private void handleSignInResult(int requestCode, Intent data) {
        // 869: Google登录请求码
        if (requestCode == 869) {
            // The account is read from the returned Intent. getResult throws on any failed or
            // incomplete task, and the catch below reports that exception's message to
            // loginListener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(app.network.ApiException.class);
                if (account != null) {
                    //如果登录成功，获取Account信息
                    GoogleLoginHelper.onLoginSuccess(account);
                } else {
                    // A successful task with a null account is reported as a login failure with a
                    // fixed message. GoogleLoginHelper is not called in that case.
                    loginListener.onLoginFail("account is null");
                }
            } catch (Exception e) {
                loginListener.onLoginFail(e.getMessage());
                LogTool.e(e);
            }
        }
    }

    /**************************************************************************************
     * 支付
     * ************************************************************************************/

    /**
     * 谷歌一次性商品价格查询
     * @param productId googlePlay上配置的子项id
     * @param inquireLisener inquireLisener
     */
    public void queryLocalPriceInapp(List<String> productId, @NonNull InquireLisener inquireLisener) {
        LogTool.w("aw_method");
        // While any price query is in progress, new calls of all three query methods return at
        // once and their listener is never called. The flag and listener are shared with the
        // subscription queries.
        if (ProductPriceQuery.isQuerying) {
            return;
        }
        ProductPriceQuery.isQuerying = true;
        ProductPriceQuery.priceListener = inquireLisener;
        // A null or empty list sets inappJson to "[]" and reports result type 1 with "[]" through
        // the shared listener. No billing request is made.
        if (productId == null || productId.size() <= 0) {
            ProductPriceQuery.inappJson = "[]";
            ProductPriceQuery.callPriceResult(1, "[]");
            return;
        }
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Every id becomes an "inapp" product in the given order. Duplicates are passed on
        // unchanged.
        for (String s : productId) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(s)
                            .setProductType("inapp")
                            .build());
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        // The query runs on the shared billingClient, which must already exist. InappPriceCallback
        // handles the asynchronous result.
        ProductPriceQuery.billingClient.queryProductDetailsAsync(queryProductDetailsParams, new InappPriceCallback());
    }

    /**
     * 谷歌订阅商品价格查询
     * @param productId googlePlay上配置的子项id
     * @param inquireLisener inquireLisener
     */
    public void queryLocalPriceSubs(List<String> productId, @NonNull InquireLisener inquireLisener) {
        LogTool.w("aw_method");
        if (ProductPriceQuery.isQuerying) {
            return;
        }
        ProductPriceQuery.isQuerying = true;
        ProductPriceQuery.priceListener = inquireLisener;
        // Empty input sets subsJson to "[]" and reports result type 2 rather than the type 1 used
        // for one-time products.
        if (productId == null || productId.size() <= 0) {
            ProductPriceQuery.subsJson = "[]";
            ProductPriceQuery.callPriceResult(2, "[]");
            return;
        }
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String s : productId) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(s)
                    .setProductType("subs")
                    .build());
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        // SubsPriceCallback handles the asynchronous subscription details.
        ProductPriceQuery.billingClient.queryProductDetailsAsync(queryProductDetailsParams, new SubsPriceCallback());
    }

    /**
     * 谷歌订阅商品详情查询
     *
     * @param productId      googlePlay上配置的子项id
     * @param inquireLisener inquireLisener
     */
    public void queryLocalPriceSubsGroup(String productId, @NonNull InquireLisener inquireLisener) {
        LogTool.w("aw_method");
        if (ProductPriceQuery.isQuerying) {
            return;
        }
        ProductPriceQuery.isQuerying = true;
        ProductPriceQuery.priceListener = inquireLisener;
        // Only null is treated as empty here. An empty string is still sent to the billing query
        // as a product id.
        if (productId == null) {
            ProductPriceQuery.subsJson = "[]";
            ProductPriceQuery.callPriceResult(2, "[]");
            return;
        }
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                                         .setProductId(productId)
                                         .setProductType("subs")
                                         .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        // One subscription product is queried, and ProductDetailsPriceCallback handles the result
        // instead of SubsPriceCallback.
        ProductPriceQuery.billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsPriceCallback());
    }

    /***************************************************************************************
     * 应用评论
     * *************************************************************************************/

    public void reviewInit() {
        LogTool.w("aw_method");
        // Review setup runs only for a logged-in user. When logged out, nothing is reported to
        // reviewListener.
        if (LoginManager.isNotLoggedIn()) {
            return;
        }
        MainLooper.getInstance().post(AwInHelper::initInAppReview);
    }

    public void reviewStart(Activity activity) {
        LogTool.w("aw_method");
        if (LoginManager.isNotLoggedIn()) {
            return;
        }
        // The review launch is posted through MainLooper under the same login condition as
        // reviewInit.
        MainLooper.getInstance().post(AwInHelper::launchInAppReview);
    }

    @Deprecated
    public void platformEventReportToTD(String eventId, Map<String, Object> properties) {
        LogTool.w("aw_method");
        // This deprecated path forwards straight to ThinkingTracker and does not check
        // isTrackingDisabled itself.
        ThinkingTracker.trackEvent(eventId,properties);
    }

    public void eventReportToTDAttribute(int type,Map<String,Object> properties) {
        LogTool.w("aw_method");
        // With tracking disabled the call only logs. No property is set or removed.
        if (ThinkingTracker.isTrackingDisabled) {
            LogTool.d("上报失败，ThinkingData未启用");
            return;
        }
        switch (type) {
            case 1:
                //设置用户属性，重复设置会覆盖
                try {
                    // For the JSON-based types, the map goes through FastJson to text and then
                    // into an org.json JSONObject. A JSONException reaches the caller as a
                    // RuntimeException.
                    TDAnalytics.userSet(new JSONObject(FastJsonUtils.toJson(properties)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case 2:
                //上传静态属性，重复设置会覆盖
                try {
                    TDAnalytics.setSuperProperties(new JSONObject(FastJsonUtils.toJson(properties)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case 3:
                //设置首次用户属性，重复设置不会覆盖
                try {
                    TDAnalytics.userSetOnce(new JSONObject(FastJsonUtils.toJson(properties)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case 4:
                //对数值类型的用户属性进行加操作，重复设置会累加
                try {
                    TDAnalytics.userAdd(new JSONObject(FastJsonUtils.toJson(properties)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case 5:
                //删除已经设置的用户属性
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    // Only the keys are used here, and every key present is unset whatever its
                    // value.
                    TDAnalytics.userUnset(entry.getKey());
                }
                break;
            case 6:
                //删除用户
                TDAnalytics.userDelete();
                break;
            case 7:
                //对声明为List类型的用户属性进行追加操作。重复设置会追加
                try {
                    TDAnalytics.userAppend(new JSONObject(FastJsonUtils.toJson(properties)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case 8:
                //对声明为List类型的用户属性进行追加操作。重复设置会去重
                try {
                    TDAnalytics.userUniqAppend(new JSONObject(FastJsonUtils.toJson(properties)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
        }
    }

    /**
     * 平台事件上报
     * @param properties 额外信息
     */
    public void platformEventReport(String eventCode, Map<String, Object> properties) {
        LogTool.w("aw_method");
        // Events go to AnalyticsReporter unchanged, with no login or tracking check here.
        AnalyticsReporter.reportGameEvent(eventCode, properties);
    }

    /************************************************************************************
     * 广告
     ************************************************************************************/

    /**
     * 加载广告
     *
     * @param sceneId sceneId
     */
    @Deprecated
    public void loadAd(String sceneId, int delayTime) {
        LogTool.w("aw_method", sceneId);
        // All ad calls return early when ads are disabled.
        if (!SdkInitializer.adEnabled) {
            return;
        }
        // The old load path calls RewardAdManager with true and the given delay, while the old
        // showAd uses false and 0.
        RewardAdManager.loadAd(sceneId, true, delayTime);
    }

    @Deprecated
    public void showAd(String sceneId, String ad_id) {
        LogTool.w("aw_method", sceneId);
        if (!SdkInitializer.adEnabled) {
            return;
        }
        // The ad id is stored in RewardAdManager before the show call, and the show itself goes
        // through loadAd with false.
        RewardAdManager.pendingAdId = ad_id;
        RewardAdManager.loadAd(sceneId, false, 0);
    }

    public boolean isReadyAD(AdType type) {
        LogTool.w("aw_method");
        if (!SdkInitializer.adEnabled) {
            return false;
        }
        // When both AdMob and AppLovin are enabled, both networks are asked. The ad is ready when
        // either network has it ready.
        boolean ready = false;
        if (SdkInitializer.admobEnabled) {
            ready = AdmobAds.isReady(type);
        }
        if (SdkInitializer.appLovinEnabled) {
            // isAdReady is evaluated first, so AppLovin is always queried when enabled, even if
            // AdMob is already ready. For example, AdMob true and AppLovin false still give true.
            ready = AppLovinAdManager.isAdReady(type) || ready;
        }
        return ready;
    }

    public void loadAd(AdType type,String sceneId,int delayTime) {
        LogTool.w("aw_method", sceneId);
        if (!SdkInitializer.adEnabled) {
            return;
        }
        if (SdkInitializer.admobEnabled) {
            // The switch uses the AdType ordinal: 0 loads a rewarded ad and 2 an interstitial, and
            // any other ordinal is ignored. Reordering the AdType constants would change which ad
            // loads.
            switch (type.ordinal()) {
                case 0:
                    AdmobAds.loadRewardedVideo(sceneId, "", true, delayTime);
                    break;
                case 2:
                    AdmobAds.loadInterstitial(sceneId, "", true, delayTime);
                    break;
            }
        }
        // When both networks are enabled, both receive the load request with an empty ad id, the
        // true flag and the same delay.
        if (SdkInitializer.appLovinEnabled) {
            switch (type.ordinal()) {
                case 0:
                    AppLovinAdManager.loadRewarded(sceneId, "",true, delayTime);
                    break;
                case 2:
                    AppLovinAdManager.loadInterstitial(sceneId, "",true, delayTime);
                    break;
            }
        }
    }

    public void showAd(AdType type, String sceneId, String ad_id) {
        LogTool.w("aw_method", sceneId);
        LogTool.d("AppLovinSdk--showAd "+":sceneId= "+sceneId+";type="+type+";ad_place="+ad_id);
        if (!SdkInitializer.adEnabled) {
            return;
        }
        // The ad id is stored before either network is called. AdMob gets an empty id, while
        // AppLovin receives ad_id directly.
        RewardAdManager.pendingAdId = ad_id;
        if (SdkInitializer.admobEnabled) {
            switch (type.ordinal()) {
                case 0:
                    AdmobAds.loadRewardedVideo(sceneId, "",false, 0);
                    break;
                case 2:
                    AdmobAds.loadInterstitial(sceneId, "", false, 0);
                    break;
            }
        }

        if (SdkInitializer.appLovinEnabled) {
            switch (type.ordinal()) {
                case 0:
                    AppLovinAdManager.loadRewarded(sceneId, ad_id,false, 0);
                    break;
                case 2:
                    AppLovinAdManager.loadInterstitial(sceneId, ad_id,false, 0);
                    break;
            }
        }
    }

    public void loadBannerAd(String sceneId, ViewGroup parentLayout) {
        LogTool.w("aw_method");
        if (!SdkInitializer.adEnabled) {
            return;
        }
        //横幅
        if (SdkInitializer.admobEnabled) {
            boolean admobInitialized = AdmobAds.initialized;
            LogTool.d("AdmobSdk--loadBanner-sceneId=" + sceneId);
            // bannerSceneId is stored before validation, so it changes even when the load then
            // fails.
            AwInHelper.bannerSceneId = sceneId;
            // The checks run in order: SDK initialized, scene id present, id map present, and an
            // id for this scene. The first failing check reports its message through
            // onBannerLoadFail.
            if (!AdmobAds.initialized) {
                AwInHelper.onBannerLoadFail("广告SDK未初始化成功");
            } else if (Kits.Empty.check(sceneId)) {
                AwInHelper.onBannerLoadFail("场景id不能为空");
            } else if (Kits.Empty.check(AdmobAds.bannerAdIds)) {
                AwInHelper.onBannerLoadFail("未获取到广告id配置");
            } else {
                String adUnitId = AdmobAds.bannerAdIds.get(sceneId);
                if (Kits.Empty.check(adUnitId)) {
                    AwInHelper.onBannerLoadFail("服务端未配置该广告id");
                } else {
                    AdView bannerView = AwInHelper.bannerView;
                    // When a banner already exists, success is reported right away without a new
                    // load, even if sceneId names a different ad unit. onDestroy does not clear
                    // this AdMob banner.
                    if (bannerView != null) {
                        LogTool.d("callBannerLoadedSuccess");
                        if (bannerAdListener != null) {
                            bannerAdListener.onBannerLoadedSuccess();
                        }
                    } else {
                        if (bannerView != null) {
                            AwInHelper.bannerView = null;
                        }
                        if (AwInHelper.bannerView == null) {
                            // The size comes from the parent's current measured width and height.
                            // These are 0 if the parent has not been laid out yet.
                            int width = parentLayout.getWidth();
                            int height = parentLayout.getHeight();
                            AdRequest request = new AdRequest.Builder().build();
                            AwInHelper.bannerView = new AdView(mActivity);
                            AwInHelper.bannerView.setAdSize(AdSize.BANNER);
                            AwInHelper.bannerView.setAdUnitId(adUnitId);
                            AwInHelper.bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                            AwInHelper.bannerView.setAdListener(new AdmobBannerListener(adUnitId));
                            // The banner is added to the parent and set to GONE before loading, so
                            // it stays hidden until showBannerAd makes it visible.
                            parentLayout.addView(AwInHelper.bannerView);
                            AwInHelper.bannerView.setVisibility(View.GONE);
                            AwInHelper.bannerView.loadAd(request);
                        }
                    }
                }
            }
        }
        if (SdkInitializer.appLovinEnabled) {
            boolean appLovinInitialized = AppLovinAdManager.initialized;
            LogTool.d("AppLovinSdk--loadBanner-sceneId=" + sceneId);
            // AppLovin runs the same four checks, reporting through
            // BannerAdHolder.onBannerLoadFail.
            if (!AppLovinAdManager.initialized) {
                BannerAdHolder.onBannerLoadFail("广告SDK未初始化成功");
            } else if (Kits.Empty.check(sceneId)) {
                BannerAdHolder.onBannerLoadFail("场景id不能为空");
            } else if (Kits.Empty.check(AppLovinAdManager.bannerAdUnitIds)) {
                BannerAdHolder.onBannerLoadFail("未获取到广告id配置");
            } else {
                String adUnitId = AppLovinAdManager.bannerAdUnitIds.get(sceneId);
                if (Kits.Empty.check(adUnitId)) {
                    BannerAdHolder.onBannerLoadFail("服务端未配置该广告id");
                } else {
                    MaxAdView bannerView = BannerAdHolder.bannerView;
                    // An existing MaxAdView is reused and success reported without reloading. Only
                    // onDestroy sets this field back to null.
                    if (bannerView != null) {
                        LogTool.d("callBannerLoadedSuccess");
                        if (bannerAdListener != null) {
                            bannerAdListener.onBannerLoadedSuccess();
                        }
                    } else {
                        if (bannerView != null) {
                            BannerAdHolder.bannerView = null;
                        }
                        if (BannerAdHolder.bannerView == null) {
                            int width = parentLayout.getWidth();
                            // The adaptive banner height in dp is converted to pixels. For
                            // example, 50 dp on a screen of density 3.0 gives a heightPx of 150.
                            int height = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
                            int heightPx = AppLovinSdkUtils.dpToPx(mActivity, height);
                            BannerAdHolder.bannerView = new MaxAdView(adUnitId, mActivity);
                            BannerAdHolder.bannerAdUnitId = adUnitId;
                            BannerAdHolder.bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
                            BannerAdHolder.bannerView.setVisibility(View.GONE);
                            // Auto refresh stays off while the banner is hidden. showBannerAd
                            // turns it on and hideBanner turns it off again.
                            BannerAdHolder.bannerView.stopAutoRefresh();
                            BannerAdHolder.bannerView.setListener(new MaxBannerListener(adUnitId));
                            BannerAdHolder.bannerView.setRevenueListener(new BannerRevenueListener());
                            parentLayout.addView(BannerAdHolder.bannerView);
                            BannerAdHolder.bannerView.loadAd();
                        }
                    }
                }
            }
        }
    }

    public void showBannerAd(String sceneId, String ad_id) {
        LogTool.w("aw_method");
        if (!SdkInitializer.adEnabled) {
            return;
        }
        //横幅
        if (SdkInitializer.admobEnabled) {
            boolean admobInitialized = AdmobAds.initialized;
            AwInHelper.bannerSceneId = ad_id;
            LogTool.d("showBanner");
            // Only a banner that already exists is made visible. If none was loaded, nothing is
            // shown and no listener is told.
            AdView bannerView = AwInHelper.bannerView;
            if (bannerView != null) {
                bannerView.setVisibility(View.VISIBLE);
            }
        }
        if (SdkInitializer.appLovinEnabled) {
            boolean appLovinInitialized = AppLovinAdManager.initialized;
            // The placement is stored even when no banner exists yet, and it is applied to the
            // view only when one does.
            BannerAdHolder.placement = ad_id;
            MaxAdView bannerView = BannerAdHolder.bannerView;
            if (bannerView != null) {
                bannerView.setPlacement(BannerAdHolder.placement);
                BannerAdHolder.bannerView.setVisibility(View.VISIBLE);
                // Auto refresh starts only on show, which pairs with the stop in loadBannerAd and
                // hideBanner.
                BannerAdHolder.bannerView.startAutoRefresh();
            }
        }
    }

    public void hideBanner(Activity activity) {
        LogTool.w("aw_method");
        if (!SdkInitializer.adEnabled) {
            return;
        }
        //横幅
        if (SdkInitializer.admobEnabled) {
            boolean admobInitialized = AdmobAds.initialized;
            LogTool.d("AdmobSdk--hideBanner ");
            LogTool.d("hideBanner");
            // Hiding keeps both banner views attached and loaded, so showBannerAd can reveal them
            // again without a new load.
            AdView bannerView = AwInHelper.bannerView;
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }
        }
        if (SdkInitializer.appLovinEnabled) {
            boolean appLovinInitialized = AppLovinAdManager.initialized;
            LogTool.d("AppLovinSdk--hideBanner ");
            LogTool.d("hideBanner");
            MaxAdView bannerView = BannerAdHolder.bannerView;
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
                // Refresh is stopped along with hiding, so a hidden AppLovin banner is not
                // refreshed in the background.
                BannerAdHolder.bannerView.stopAutoRefresh();
            }
        }
    }

    public void adDebugger(Activity activity) {
        LogTool.w("aw_method");
        // Unlike the other ad methods, the debugger does not check adEnabled. It opens whichever
        // tools belong to the enabled networks.
        if (SdkInitializer.admobEnabled) {
            boolean admobInitialized = AdmobAds.initialized;
            // The ids in Constants.ADID are set as AdMob test device ids before the ad inspector
            // opens.
            List<String> adids = Arrays.asList(Constants.ADID);
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder()
                            .setTestDeviceIds(adids)
                            .build();
            MobileAds.setRequestConfiguration(configuration);
            MobileAds.openAdInspector(activity, new AdInspectorClosedListener());
        }
        if (SdkInitializer.appLovinEnabled) {
            boolean appLovinInitialized = AppLovinAdManager.initialized;
            LogTool.d("AppLovinSdk--adDebugger");
            AppLovinSdk.getInstance(activity).showMediationDebugger();
        }
    }

    /**
     * 广告数据上报
     * @param adReportDatas  adReportDatas
     */
    @Deprecated
    public void adReport(@NonNull AdReportData adReportDatas) {
        // This deprecated report only logs and sends nothing.
        LogTool.w("aw_method");
    }

    /*****************************************************************************************
     * 绑定账号
     ******************************************************************************************/

    /**
     * 用户绑定账号平台
     */
    public void bindAccount() {
        LogTool.w("aw_method");
        // The account's bind info is fetched, and BindListCallback handles what follows.
        ReportManager.getAccountBindInfo(new BindListCallback());
    }

    /**
     * 绑定第三方平台
     * @param bindFlag 绑定的平台
     */
    public void bindPlatform(int bindFlag) {
        LogTool.w("aw_method",String.valueOf(bindFlag));
        // The bind flag goes to SdkEventBridge.notifyLoginState unchanged.
        SdkEventBridge.notifyLoginState(bindFlag);
    }

    /**
     * 解绑第三方平台
     * @param platform 解绑的平台
     */
    public void unbindPlatform(int platform) {
        LogTool.w("aw_method", String.valueOf(platform));
        // The unbind dialog opens with the stored mActivity. There is no login check here.
        UnbindAccountDialog.show(mActivity, platform);
    }

    /**
     * 保存登录进度
     */
    public void saveProgress() {
        LogTool.w("aw_method");
        // Each call builds a new SaveProgressDialog and shows it on mActivity.
        SaveProgressDialog dialog = new SaveProgressDialog();
        dialog.show(mActivity);
    }

    public void saveProgressOnly(int loginFlag) {
        LogTool.w("aw_method");
        // Same platform mapping as loginPlatform, but it records app_save_progress events, passes
        // 3 to the login helpers and passes true to the email dialog. Other flags do nothing.
        switch (loginFlag){
            case 3:{
                SdkEventBridge.recordDeviceEvent("app_save_progress_account_email");
                EmailLoginDialog.showForLink(mActivity,null,true);
                break;
            }
            case 1:{
                SdkEventBridge.recordDeviceEvent("app_save_progress_account_fb");
                AwInHelper.loginWithFacebook(mActivity,3);
                break;
            }
            case 2:{
                SdkEventBridge.recordDeviceEvent("app_save_progress_account_google");
                GoogleLoginHelper.login(mActivity,3);
                break;
            }
            case 4:{
                SdkEventBridge.recordDeviceEvent("app_save_progress_account_vk");
                VkBindHelper.login(mActivity,3);
                break;
            }
            default:{
                break;
            }
        }
    }

    /**
     * 开启浮窗
     */
    public void showFloatBall() {
        LogTool.w("aw_method");
        // Showing the float ball is delegated to IMPL and posted through MainLooper.
        MainLooper.getInstance().post(IMPL::showFloatBall);
    }

    /**
     * 隐藏浮窗
     */
    public void hintFloatBall() {
        LogTool.w("aw_method");
        // Hiding the float ball goes through IMPL.onGameClose, also posted through MainLooper.
        MainLooper.getInstance().post(IMPL::onGameClose);
    }

    /**
     * 关闭游戏
     */
    public void exitGame(@NonNull Activity activity, @NonNull ExitListener exitListener) {
        LogTool.w("aw_method");
        // The exit flow and its listener are handed straight to IMPL on the caller's thread.
        IMPL.exit(activity,exitListener);
    }

    /**
     * facebook功能
     */

    /**
     * 网页分享
     * @param url 网页链接
     */
    public void shareFacebookUrl(String url) {
        LogTool.w("aw_method");
        // URL sharing forwards to FacebookShareHelper with no install, enable or empty check here.
        FacebookShareHelper.shareLink(url);
    }

    /**
     * 本地图片分享
     * @param shareImageBitmap shareImage
     */
    public void shareFacebookImage(Bitmap shareImageBitmap) {
        LogTool.w("aw_method");
        CallbackManager shareCallbackManager = FacebookShareHelper.callbackManager;

        // Image sharing proceeds only when Facebook login is enabled. Without the Facebook app,
        // the user sees a toast and the call stops.
        if (AwInHelper.facebookLoginEnabled) {
            if (!Kits.Package.isApplicationInstall(mActivity, "com.facebook.katana")) {
                ToastUtil.toast("Facebook not installed");
                return;
            }
            FacebookShareHelper.initFacebook();
            // Facebook sharing is initialized before the bitmap check, and the share runs only
            // when initialization succeeded. Type 2 sends the bitmap with no URL.
            if (FacebookShareHelper.initialized) {
                if (Kits.Empty.check(shareImageBitmap)) {
                    LogTool.d("分享bitmap is null");
                    return;
                }

                FacebookShareHelper.shareContent(2,null,shareImageBitmap);

            }
        }
    }

    /**
     * 网络图片分享
     * @param shareImageUrl shareImageUrl
     */
    public void shareFacebookImageUrl(String shareImageUrl) {
        LogTool.w("aw_method");
        CallbackManager shareCallbackManager = FacebookShareHelper.callbackManager;
        // Unlike bitmap sharing, sharing by URL does not check that the Facebook app is installed.
        if (AwInHelper.facebookLoginEnabled) {
            FacebookShareHelper.initFacebook();
            if (FacebookShareHelper.initialized) {

                if (Kits.Empty.check(shareImageUrl)) {
                    LogTool.d("分享url为空");
                    return;
                }

                // Type 3 sends the URL with no bitmap, and only after an empty URL has been ruled
                // out.
                FacebookShareHelper.shareContent(3,shareImageUrl,null);
            }
        }
    }

    /**
     *  收到新的Intent
     */
    public void onNewIntent(Intent intent) {
        // The new Intent is not stored. onResume keeps reading whatever the Activity's getIntent()
        // returns.
        LogTool.v("aw_method");

    }

    /**
     * 打开用户账号管理界面
     */
    public void openAccountManage() {
        LogTool.w("aw_method");
        // The account management dialog opens with no login check here.
        AccountManageDialog.show();
    }

    /**
     * 设置获取设备ID监听
     * @param listener listener
     */
    public void setDeviceCodeCallback(DeviceIdListener listener) {
        // This setter does not log and replaces any earlier device id listener.
        AwInSDK.deviceIdListener = listener;
    }

    public void setRefreshTokenFailListener(@NonNull RefreshTokenFailListener refreshTokenFailListener) {
        LogTool.w("aw_method");
        AwInSDK.refreshTokenFailListener = refreshTokenFailListener;
    }

    /**
     * 发送邮箱验证码
     * @param email email
     */
    public void sendEmailVerifyCode(String email){
        LogTool.w("aw_method");
        // An empty email shows a toast and returns. No callback is invoked in that case.
        if (Kits.Empty.check(email)) {
            ToastUtil.toast("The email is Empty");
            return;
        }
        // SendEmailCodeCallback handles the server's reply to the code request.
        ReportManager.sendEmailVerifyCode(email, new SendEmailCodeCallback());
    }

    /**
     * 设置推送消息监听
     *
     * @param storageListener storageListener
     */
    public void setMessageReceivedListener(@NonNull MessageReceivedListener storageListener) {
        LogTool.w("aw_method");
        // onResume calls this listener when Intent extras are turned into a RemoteMessage.
        AwInSDK.mMessageReceivedListener = storageListener;
    }

    /**
     * 广告监听
     */
    @Deprecated
    public void setAwAdListener(AwAdListener awAdListener) {
        LogTool.w("aw_method");
        // This deprecated listener is only stored here. This class never reads it.
        AwInSDK.awAdListener = awAdListener;
    }

    /**
     * 插屏广告监听
     * @param interstitialAdListener interstitialAdListener
     */
    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        LogTool.w("aw_method");
        AwInSDK.interstitialAdListener = interstitialAdListener;
    }

    /**
     * 激励广告监听
     * @param rewardedAdListener rewardedAdListener
     */
    public void setRewardedAdListener(RewardedAdListener rewardedAdListener) {
        LogTool.w("aw_method");
        AwInSDK.rewardedAdListener = rewardedAdListener;
    }

    /**
     * 横幅广告监听
     * @param bannerAdListener bannerAdListener
     */
    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        LogTool.w("aw_method");
        AwInSDK.bannerAdListener = bannerAdListener;
    }

    public void setAdInitListener(AdInitListener listener) {
        LogTool.w("aw_method");
        AwInSDK.adInitListener = listener;
    }

    /**
     * Google Play评论
     * @param reviewListener reviewListener
     */
    public void setReviewListener(ReviewListener reviewListener) {
        AwInSDK.reviewListener = reviewListener;
    }

    /**
     * 隐私协议监听
     * @param awPrivacyListener  awPrivacyListener
     */
    public void setAwPrivacyListener(AwPrivacyListener awPrivacyListener) {
        LogTool.w("aw_method");
        AwInSDK.awPrivacyListener = awPrivacyListener;
    }

    /**
     * 设置Facebook分享回调监听
     * @param listener listener
     */
    public void setFacebookShareCallback(FacebookShareCallback listener) {
        AwInSDK.facebookShareCallback = listener;
    }

    public void setFacebookFriendsCallback(FacebookFriendsCallback facebookFriendsCallback) {
        AwInSDK.facebookFriendsCallback = facebookFriendsCallback;
    }

    /**
     * The app_user_invite event is saved locally before the request is sent.
     */
    public void user_Invite(String extra_info) {
        LogTool.w("aw_method");
        EventData.EventsBean bean = new EventData.EventsBean();
        bean.event = "app_user_invite";
        SPUtils.saveEventData(bean);
        InviteShareListener listener = new InviteShareListener(extra_info);
        // A fresh map with only token and extra_info is used instead of HttpUtil's base
        // parameters. The token is sent even if it is empty.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", SPUtils.getToken());
        params.put("extra_info",extra_info);
        // The progress dialog opens before the request. InviteShareCallback receives the listener
        // that carries extra_info.
        ProgressDialogUtil.getInstance().show();
        ApiEndpoints.getUserService().inviteShare(params)
                .compose(ApiClientFactory.ioTransformer())
                .compose(ApiClientFactory.mainTransformer())
                .subscribe(new InviteShareCallback(listener));
    }

    public void setPayFinishListener(PayFinishListener payFinishListener) {
        LogTool.w("aw_method");
        // The pay-finish listener replaces any earlier one.
        AwInSDK.mPayFinishListener = payFinishListener;
    }

}
