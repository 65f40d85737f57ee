/*
 * Hosts the Cocos2d-x game activity and bridges calls from the script layer to the AwInSDK
 * account, payment, reporting and Facebook services, an in-app review manager and the clipboard.
 * Static methods run on request from script, and most return at once; results come back later as
 * JavaScript strings that CallJS queues onto the GL thread, each calling a cc.on… handler only if
 * the script defined it. onCreate registers the SDK listeners that set the shared static login
 * bean and device code, then starts SDK initialization and the review request. Many account and
 * payment methods only log and return until a login has stored the bean. Lifecycle callbacks are
 * forwarded to both SDKWrapper and AwInSDK.
 */
package com.fenmelio.games;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AdReportData;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayExtData;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.callback.FacebookFriendsCallback;
import com.zalnovio.sdk.callback.FacebookShareCallback;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import com.google.firebase.FirebaseApp;

import tasks.Task;

import review.ReviewInfo;
import review.ReviewManager;
import review.ReviewManagerFactory;

public class DogGame extends Cocos2dxActivity {
    public static String TAG = "___SG___";
    /**
     * Holds the last code delivered by the device-code callback registered in onCreate, so
     * GetNotifyOAId can send it again to script on request.
     */
    public static String notifyOAId = "";

    // 保存用户信息
    private static LoginResultBean.DataBean dataBean;

    /**
     * Both stay null until initReview runs; reviewInfo is set only when the review request
     * succeeds, and LaunchRevive does nothing while either is null.
     */
    private static ReviewManager reviewManager;
    private static ReviewInfo reviewInfo;

    /**
     * 广告上报接口
     */
    public static void AdReport() {

        if (dataBean == null) {
            Log.d(TAG, "爱玩未登录");
            return;
        }

        Log.d(TAG, "爱玩广告上报，未实现");

        AdReportData adReportData = new AdReportData();

        AwInSDK.getInstance().adReport(adReportData);
    }


    /**
     * 绑定其他平台账号
     */
    public static void BindPlatform(int platform) {
        if (dataBean == null) {
            Log.d(TAG, "爱玩未登录");
            return;
        }
        Log.d(TAG, String.format("爱玩绑定账号: %s", platform));
        AwInSDK.getInstance().bindPlatform(platform);
    }

    /**
     * 在GL线程中执行JS语句
     *
     * @param script 调用的js语句
     */
    public static void CallJS(final String script) {
        // The script engine is driven from the GL thread, so evaluation is posted there and this
        // call returns before the script runs; any exception during evaluation is printed and
        // swallowed, so a bad script never reaches the caller.
        Cocos2dxHelper.runOnGLThread(() -> {

            try {

                Cocos2dxJavascriptJavaBridge.evalString(script);

            } catch (Exception e) {

                e.printStackTrace();

            }

        });

    }

    // 转义字符串，使其可以安全放入JS单引号字符串中
    private static String escapeJs(String value) {
        // Null is returned as null, which String.format then writes into the script as the text
        // null inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added by later replacements are not
        // doubled again; for example it's\ becomes it\'s\\. U+2028 and U+2029 are escaped because
        // older JavaScript engines treat them as line terminators inside string literals.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * 复制内容到剪贴板
     *
     * @param text 需要复制到剪贴板的内容
     */
    public static void Copy(final String text) {

        // Clipboard access is posted to the UI thread, so the copy happens after this method
        // returns; the clip label is always "log".
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                ClipboardManager clipboard = (ClipboardManager) Cocos2dxHelper.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData clip = ClipData.newPlainText("log", text);

                clipboard.setPrimaryClip(clip);

            }

        });

    }

    /**
     * 爱玩SDK进入主玩法通知
     */
    public static void EnterGameMain() {
        if (dataBean == null) {
            Log.d(TAG, "爱玩未登录");
            return;
        }
        Log.d(TAG, "爱玩进入主玩法");
        AwInSDK.getInstance().enterGameMain();
    }

    /**
     * 退出游戏
     */
    public static void Exit() {
        Log.d(TAG, "爱玩退出游戏");
        AwInSDK.getInstance().exitGame(Cocos2dxHelper.getActivity(), new ExitListener() {
            /**
             * 退出成功
             */
            @Override
            public void onSuccess() {

            }

            /**
             * 取消退出
             */
            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 角色行为上报
     *
     * @param reportType 上报类型
     * @param level      等级
     * @param time       时间（毫秒）
     * @param regTime    账号注册时间（毫秒）
     * @param serverId   游戏分区服号
     * @param roleId     角色ID
     * @param nickName   角色昵称
     */
    public static void GameReport(String reportType, String level, String time, String regTime, String serverId, String roleId, String nickName) {
        // Like the other guarded methods, reporting is skipped until a login success or bind
        // result has stored the user bean.
        if (dataBean == null) {
            Log.d(TAG, "爱玩未登录");
            return;
        }
        Log.d(TAG, String.format("reportType:%s,\nlevel:%s,\ntime:%s,\nregTime:%s,\nserverId:%s,\nroleId:%s,\nnickName:%s",
                reportType, level, time, regTime, serverId, roleId, nickName));
        GameReportData data = new GameReportData();
        data.reportType = reportType;

        // level must be an integer string and time and regTime millisecond long strings;
        // non-numeric or null input throws here, and nothing in this method catches it.
        data.level = Integer.parseInt(level);

        data.time = Long.parseLong(time);


        data.regTime = Long.parseLong(regTime);

        data.serverId = serverId;

        data.roleId = roleId;

        data.nickName = nickName;

        AwInSDK.getInstance().gameReport(data);
    }

    // 获取 Facebook 服务器上的好友

    public static void GetFriends() {

        // No login check is made; the friend list, or an error, arrives later through the
        // FacebookFriendsCallback registered in onCreate.
        AwInSDK.getInstance().getFacebookFriends();


    }

    // 获取设备的默认语言环境

    public static void GetLocalLanguage() {

        Log.d(TAG, "GetLocalLanguage");

        // Language and country are joined with a hyphen, so en and US give 'en-US'; an empty
        // country gives a trailing hyphen, as in 'en-'.
        Locale currentLocale = Cocos2dxActivity.getContext().getResources().getConfiguration().locale;
        String language = currentLocale.getLanguage();
        String country = currentLocale.getCountry();


        Log.d(TAG, "LanguageTag 语言代码: " + language);

        Log.d(TAG, "CountryTag 国家/地区代码: " + country);


        CallJS(String.format("cc.onGetLocalLanguageCallback && cc.onGetLocalLanguageCallback('%s-%s')", language, country));

    }

    // 返回原生版本号

    public static void GetNativeVersion() {

        String version = "1";

        // The version is written without quotes, so the script handler receives a number literal
        // rather than a string.
        CallJS(String.format("cc.onNativeVersionCallback && cc.onNativeVersionCallback(%s)", version));
    }

    /**
     * OAid
     */
    public static void GetNotifyOAId() {
        Log.d(TAG, "获取设备OAID1:" + notifyOAId);
        // The same handler is called from the device-code callback in onCreate; this call sends
        // the stored value again, escaped in the same way.
        CallJS(String.format("cc.onDeviceCodeCallback && cc.onDeviceCodeCallback('%s')", escapeJs(notifyOAId)));
    }

    /**
     * 启动应用评分弹窗
     */
    public static void LaunchRevive() {
        Log.d(TAG, "启动评价");

        // Both values come from initReview; if its request has not finished or has failed, this
        // returns without calling any script handler.
        if (reviewManager == null) {
            return;
        }
        if (reviewInfo == null) {
            return;
        }
        Task<Void> flow = reviewManager.launchReviewFlow(Cocos2dxHelper.getActivity(), reviewInfo);
        // Any successful task is reported to script as 'OK' and any failed one as 'CANCEL'.
        flow.addOnCompleteListener(task -> {
            String js;

            if (task.isSuccessful()) {
                Log.d(TAG, "应用评分成功");
                js = "cc.onGameReview && cc.onGameReview('OK')";
            } else {
                Log.d(TAG, "应用评分失败");
                js = "cc.onGameReview && cc.onGameReview('CANCEL')";
            }
            DogGame.CallJS(js);
        });
    }

    /**
     * 调用爱玩SDK登录
     */
    public static void Login() {
        Log.d(TAG, "爱玩登录调用");
        // No login check is made here; the outcome reaches script only through the LoginListener
        // registered in onCreate.
        AwInSDK.getInstance().startLogin();
    }

    /**
     * 注销
     */
    public static void Logout() {

        if (dataBean == null) {
            Log.d(TAG, "爱玩未登录");
            return;
        }

        Log.d(TAG, "爱玩注销（自动弹出登录界面）");

        // dataBean is not cleared here; it is set to null only when the SDK calls the onLogout
        // listener.
        AwInSDK.getInstance().logout(true);

    }

    /**
     * 跳转到Facebook客服
     */
    public static void OpenFacebookService() {

        if (dataBean == null) {
            Log.d(TAG, "爱玩未登录");
            return;
        }
        Log.d(TAG, "爱玩跳转到Facebook客服");
        AwInSDK.getInstance().openFacebookService();
    }

    /**
     * 充值
     *
     * @param amount       当前币种的交易金额
     * @param amount_usd   美元的交易金额
     * @param product_name 商品名称
     * @param product_id   商品id
     * @param amount_unit  当前币种
     * @param orderNum     订单号，为空时使用当前时间戳
     * @param server_id    区服id
     * @param role_id      角色id
     */
    public static void Pay(String amount, String amount_usd, String product_name, String product_id, String amount_unit, String notify_url, String orderNum, String site_uid, String server_id, String role_id) {

        if (dataBean == null) {
            Log.d(TAG, "爱玩未登录");
            return;
        }
        Log.d(TAG, String.format(
                "amount:%s,\namount_usd:%s,\ngoods_name:%s,\ngoods_id:%s,\namount_unit:%s,\norderNum:%s,\nserver_id:%s,\nplayer_id:%s,\nnotify_url:%s",
                amount, amount_usd, product_name, product_id, amount_unit, orderNum, server_id, role_id, notify_url));
        PayData payData = new PayData();
        payData.orderType = "inapp";
        // Both amounts must parse as decimal strings; a non-numeric or null value throws before
        // anything is sent to the SDK.
        payData.amount = Double.valueOf(amount);
        payData.amount_unit = amount_unit;
        payData.amount_usd = Double.valueOf(amount_usd);
        payData.product_id = product_id;
        payData.product_name = product_name;
        payData.notify_url = notify_url;
        // Only an empty string is replaced, with the decimal text of the current millisecond time;
        // null is not equal to "" and is passed on unchanged.
        payData.orderNum = Objects.equals(orderNum, "") ? String.valueOf(System.currentTimeMillis()) : orderNum;
        payData.site_uid = site_uid;
        PayExtData payExtData = new PayExtData();
        payExtData.server_id = server_id;
        payExtData.role_id = role_id;
        // Server and role ids are not sent as fields of their own but are packed into ext as a
        // JSON string of a PayExtData.
        payData.ext = FastJsonUtils.toJson(payExtData);
        AwInSDK.getInstance().pay(payData);
    }

    /**
     * 自定义平台事件上报(报到Facebook / Firebase / Adjust)
     */
    public static void PlatformEventReport(final String eventName, final String params, final String repeat) {

        Log.d(TAG, String.format("爱玩自定义平台事件上报(报到Facebook / Firebase / Adjust), eventName: %s, params: %s, repeat: %s", eventName, params, repeat));
        Map<String, Object> other = new HashMap<>();
        // params is expected to be a JSON object string; when parsing yields null, the event is
        // still reported, with the empty map instead.
        Map<String, Object> paramMap = FastJsonUtils.toMap(params);

        Log.d(TAG, FastJsonUtils.toJson(paramMap));
        if (paramMap != null) {
            AwInSDK.getInstance().platformEventReport(eventName, paramMap);

        } else {
            AwInSDK.getInstance().platformEventReport(eventName, other);
        }

    }

    /**
     * 分享链接
     *
     * @param url 链接
     */
    public static void Share(final String url) {

        // No login check is made; the share outcome arrives later through the
        // FacebookShareCallback registered in onCreate.
        AwInSDK.getInstance().shareFacebookUrl(url);

    }

    /**
     * 显示切换账号弹窗
     */
    public static void ShowSwitchAccountDialog() {

        Log.d(TAG, "爱玩显示切换账号弹窗");

        AwInSDK.getInstance().switchAccount();
    }


    /**
     * 初始化评分
     */
    public static void initReview() {
        Log.d(TAG, "initReview");
        // Called once from onCreate; the review request completes asynchronously and only then
        // fills reviewInfo for LaunchRevive.
        reviewManager = ReviewManagerFactory.create(Cocos2dxActivity.getContext());
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {

            if (task.isSuccessful()) {

                reviewInfo = task.getResult();
                Log.d(TAG, "reviewInfo succ");

            } else {

                // String.valueOf turns a null exception message into the text "null", so the log
                // call always gets a non-null string.
                String ex = String.valueOf(task.getException().getMessage());
                Log.d(TAG, ex);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each activity result is passed to both wrappers in turn, after the base class has
        // handled it.
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        AwInSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Firebase is initialized before any SDK setup in the rest of this method.
        FirebaseApp.initializeApp(this);

        // Keeps the display on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SDKWrapper.getInstance().init(this);

        AwInSDK.getInstance().initApplication(getApplication());

        // Share results map to 'OK', 'Cancel' or 'Fail'; only the error text is passed on,
        // escaped, as a second argument.
        AwInSDK.getInstance().setFacebookShareCallback(new FacebookShareCallback() {
            @Override
            public void onFacebookShareSuccess() {
                String js = "cc.onShareCallback && cc.onShareCallback('OK')";
                DogGame.CallJS(js);
            }

            @Override
            public void onFacebookShareCancel() {
                String js = "cc.onShareCallback && cc.onShareCallback('Cancel')";
                DogGame.CallJS(js);
            }

            @Override
            public void onFacebookShareError(String s) {
                String js = String.format("cc.onShareCallback && cc.onShareCallback('Fail', '%s')", escapeJs(s));
                DogGame.CallJS(js);
            }
        });

        AwInSDK.getInstance().setFacebookFriendsCallback(new FacebookFriendsCallback() {
            @Override
            public void onSuccess(String s) {
                String js = String.format("cc.onGetFriendsCallback && cc.onGetFriendsCallback('OK', '%s')", escapeJs(s));
                DogGame.CallJS(js);
            }

            @Override
            public void onError(String s) {
                String js = String.format("cc.onGetFriendsCallback && cc.onGetFriendsCallback('Fail', '%s')", escapeJs(s));
                DogGame.CallJS(js);
            }
        });


        // 获取设备码回调
        AwInSDK.getInstance().setDeviceCodeCallback(code -> {

            // The code is stored before it is sent, so a later GetNotifyOAId call returns the same
            // value.
            notifyOAId = code;
            Log.d(TAG, "获取设备OAID0:" + notifyOAId);
            String js = String.format("cc.onDeviceCodeCallback && cc.onDeviceCodeCallback('%s')", escapeJs(code));
            DogGame.CallJS(js);
        });


        // This listener is the only place dataBean is written: login success and bind result
        // replace it, logout clears it, and a failed login only logs.
        AwInSDK.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(LoginResultBean.DataBean dataBean) {
                DogGame.dataBean = dataBean;
                Log.d(TAG, "sdk登录成功");
                // The whole bean is serialized to JSON and escaped so it fits inside the
                // single-quoted script argument.
                String js = String.format("cc.onAWLoginSuccess && cc.onAWLoginSuccess('%s')", escapeJs(FastJsonUtils.toJson(DogGame.dataBean)));
                DogGame.CallJS(js);
            }

            @Override
            public void onLoginFail(final String msg) {
                //游戏登录失败
                Log.d(TAG, "登录失败onLoginFail:" + msg);
            }

            @Override
            public void onLogout(final int code) {
                DogGame.dataBean = null;
                // The int code needs no escaping and reaches script as a quoted string, such as
                // '0'.
                String js = String.format("cc.onAWLogout && cc.onAWLogout('%s')", code);
                DogGame.CallJS(js);
            }

            @Override
            public void onBindResult(LoginResultBean.DataBean dataBean) {
                DogGame.dataBean = dataBean;
                String js = String.format("cc.onAWBindSuccess && cc.onAWBindSuccess('%s')", escapeJs(FastJsonUtils.toJson(DogGame.dataBean)));
                DogGame.CallJS(js);
            }
        });

        // Each payment outcome passes its SDK strings through escapeJs before they are embedded in
        // the script call.
        AwInSDK.getInstance().setPayListener(new PayListener() {
            @Override
            public void onPaySuccess(String orderId, String amount, String amount_usd) {
                String js = String.format("cc.onAWPaySuccess && cc.onAWPaySuccess('%s','%s','%s')", escapeJs(orderId), escapeJs(amount), escapeJs(amount_usd));
                DogGame.CallJS(js);
            }

            @Override
            public void onPayFail(String orderId, String amount, String amount_usd, String code) {
                String js = String.format("cc.onAWPayFail && cc.onAWPayFail('%s','%s','%s','%s')", escapeJs(orderId), escapeJs(amount), escapeJs(amount_usd), escapeJs(code));
                DogGame.CallJS(js);
            }

            @Override
            public void onPayCancel(String orderId) {
                String js = String.format("cc.onAWPayCancel && cc.onAWPayCancel('%s')", escapeJs(orderId));
                DogGame.CallJS(js);
            }
        });


        // All listeners above are attached before initSDK is called, and the review request starts
        // last.
        AwInSDK.getInstance().initSDK(this);


        initReview();

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The config chooser asks for RGB565 color with no alpha, a 16-bit depth buffer and an
        // 8-bit stencil buffer, and the view is handed to SDKWrapper before it is returned.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // DogGame should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SDK teardown runs only when this activity is the root of its task; otherwise only the
        // base class teardown has run.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
        AwInSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        AwInSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        AwInSDK.getInstance().onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
        AwInSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        AwInSDK.getInstance().onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // Unlike most forwarded callbacks here, onStart notifies both SDKs before calling the base
        // class.
        AwInSDK.getInstance().onStart(this);
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
        AwInSDK.getInstance().onStop(this);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AwInSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
