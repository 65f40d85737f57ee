/*
 * Bridges SDK internals to the game and to back-end services. The notify methods post callbacks
 * onto the main looper, so listeners held in static AwInSDK fields run on the UI thread. The
 * login, bind, unbind and save-progress methods build signed parameter maps and pass them to
 * ApiEndpoints calls whose results go to callback objects. The report methods send role data and
 * login packets over SocketManager's connection. User events are kept as JSON under the
 * "aw_sdk_sp_user_event_v3" preference key, in records keyed by user_id, with records lacking a
 * user_id holding guest events. cacheEvent appends to that store and clearEventCache empties it,
 * and the two are kept apart by the eventSyncing flag.
 */
package app.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.thinkingdata.analytics.TDAnalytics;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.EventV3Data;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.GameReportExtData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.ReportBodyBean;
import com.zalnovio.sdk.bean.RoleReportBean;
import com.zalnovio.sdk.bean.SocketMessageEnums;
import com.zalnovio.sdk.bean.SocketMessageProtocol;
import com.zalnovio.sdk.bean.SocketReportData;
import com.zalnovio.sdk.callback.PayFinishListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SocketUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import heartbeat.SocketRequest;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.awin.report.ApiEndpoints;
import app.awin.report.ReportManager;

import app.bridge.AdjustTracker;
import app.bridge.BindAccountTask;
import app.bridge.BindLoginCallback;
import app.bridge.UnbindCallback;
import app.bridge.LoginCallback;
import app.bridge.UserInfoCallback;
import app.bridge.AnalyticsReporter;
import app.bridge.LoginManager;
import app.bridge.LoginTypeCallback;
import app.bridge.RegisterTask;
import app.bridge.UserDataTask;
import app.bridge.LoginResultCallback;
import app.bridge.ThinkingTracker;

import app.network.ApiClientFactory;

import app.pay.AnalyticsBridge;

import admob.AwInHelper;

import manager.SocketManager;

import connection.SocketTask;

/**
 * Every member is static, so the flags below are process-wide and shared by every thread that
 * calls in.
 */
public class SdkEventBridge {

    /**
     * Once set to true it stays true for the life of the process, since nothing here resets it.
     */
    public static boolean deviceIdNotified;

    //===================== 常量和标志 =========================
    public static volatile boolean socketStarted;

    public static volatile UserInfoCallback userInfoCallback;

    /**
     * True only while clearEventCache is rewriting the stored event list; saveEventList checks it
     * so that it does not write over that rewrite and instead retries the event later.
     */
    public static volatile boolean eventSyncing;

    /**
     * 回调通知
     */
    public static void notifyExchangeGameProp(String extData) {

        // The listener is read inside the posted task, not at call time, so a callback registered
        // after this call but before the task runs still receives the data; if the field is still
        // null when the task runs, the data is dropped with no log.
        MainLooper.getInstance().post(() -> {
            if (null != AwInSDK.exchangeGamePropCallback) {
                AwInSDK.exchangeGamePropCallback.onSuccessResult(extData);
                Log.d(LogTool.TAG_PUBLIC, "notifyExchangeGameProp：" + extData);
            }
        });
    }

    /**
     * Unlike channelLogin, the parameters include the saved user's token via buildUserParams, and
     * the result goes to a LoginResultCallback; extData becomes session_id, and the empty captcha
     * is left out of the map.
     */
    public static void channelLoginWithAccount(String channel, String extData) {
        ProgressDialogUtil.getInstance().show();
        HashMap<String, Object> params = null;
        params = buildUserParams(extData, "", channel);
        LoginResultCallback loginResponseCallback = new LoginResultCallback();
        ApiEndpoints.getApi().channelLogin(params)
                .compose(ApiClientFactory.responseTransformer())
                .compose(ApiClientFactory.singleTransformer())
                .subscribe(loginResponseCallback);
    }

    public static void notifyPayFinish() {
        LogTool.e("notifyPayFinish");
        // The listener is copied into a local inside the task, so the null check and the call use
        // the same reference even if the static field changes in between; the pay success and fail
        // methods below follow the same pattern.
        MainLooper.getInstance().post(() -> {
            PayFinishListener mPayFinishListener = AwInSDK.mPayFinishListener;
            if (mPayFinishListener != null) {
                mPayFinishListener.onFinish();
            }
        });
    }

    public static void notifyPaySuccess(String orderId, String iapId, String iap) {
        LogTool.e("notifyPaySuccessListener");
        MainLooper.getInstance().post(() -> {
            PayListener payListener = AwInSDK.payListener;
            if (payListener != null) {
                payListener.onPaySuccess(orderId, iapId, iap);
            }
        });
    }

    /**
     * orderId, iapId and iap are passed through unchanged, with errorMsg added for the failure
     * case.
     */
    public static void notifyPayFail(String orderId, String iapId, String iap, String errorMsg) {
        LogTool.e("notifyPayFailListener");
        MainLooper.getInstance().post(() -> {
            PayListener payListener = AwInSDK.payListener;
            if (payListener != null) {
                payListener.onPayFail(orderId, iapId, iap, errorMsg);
            }
        });
    }

    /**
     * With no privacy listener the result is dropped; otherwise exactly one of onAgree or onReject
     * runs, chosen by isAccept.
     */
    public static void notifyPrivacyResult(boolean isAccept) {
        LogTool.e(isAccept + "");
        MainLooper.getInstance().post(() -> {
            if (AwInSDK.awPrivacyListener != null) {
                if (isAccept) {
                    AwInSDK.awPrivacyListener.onAgree();
                } else {
                    AwInSDK.awPrivacyListener.onReject();
                }
            }
        });
    }

    public static void notifyDeviceIdResult() {
        //只通知一次
        if (deviceIdNotified) {
            return;
        }
        // deviceIdNotified is set only inside the posted task and only when a listener is present.
        // A call made with no listener leaves it false, so a later call can still deliver the
        // result; a task posted before the first one ran finds it set and does nothing.
        MainLooper.getInstance().post(() -> {
            if (AwInSDK.deviceIdListener != null && !deviceIdNotified) {
                deviceIdNotified = true;
                AwInSDK.deviceIdListener.onResult(Constants.OAID);
                Log.d(LogTool.TAG_PUBLIC, "notifyOAId：" + Constants.OAID);
            }
        });
    }

    public static void notifyGameConfigInfo(String configInfo) {
        MainLooper.getInstance().post(() -> {
            if (AwInSDK.gameConfigDataCallback != null) {
                AwInSDK.gameConfigDataCallback.onSuccess(configInfo);
                Log.d(LogTool.TAG_PUBLIC, "notifyGameConfigInfo：" + configInfo);
            }
        });
    }

    /**
     * isLoginByFast does double duty. With a bean, 2 means a bind result and any other value a
     * login success; with a null bean the value is passed to onLogout as it is. For example,
     * (bean, 2) calls onBindResult, (bean, 1) calls onLoginSuccess, and (null, 1) calls
     * onLogout(1).
     */
    public static void notifyLoginResult(final LoginResultBean.DataBean loginResultBean, int isLoginByFast) {
        //发送登录回调
        MainLooper.getInstance().post(() -> {
            if (AwInSDK.loginListener != null) {
                if (loginResultBean != null) {
                    if (isLoginByFast == 2) {//绑定成功
                        AwInSDK.loginListener.onBindResult(loginResultBean);
                    } else {
                        AwInSDK.loginListener.onLoginSuccess(loginResultBean);
                    }
                } else {
                    AwInSDK.loginListener.onLogout(isLoginByFast);
                }
            } else {
                LogTool.e("LoginCallback is null !!!");
            }
        });
    }

    public static void notifyGameUserInfo(String gameUserInfo) {
        //发送到外部系统
        MainLooper.getInstance().post(() -> {
            if (AwInSDK.gameUserDataCallback != null) {
                AwInSDK.gameUserDataCallback.onSuccess(gameUserInfo);
                Log.d(LogTool.TAG_PUBLIC, "notifyGameUseInfo：" + gameUserInfo);
            }
        });
    }

    public static void notifyLoginState(int isLoginByFast) {
        // BindAccountTask runs later on the main looper rather than inline, after any tasks
        // already posted there.
        MainLooper.getInstance().post(new BindAccountTask(isLoginByFast));
    }

    public static void postWithProgress(String account) {
        // The dialog is shown on the calling thread before RegisterTask is queued on the main
        // looper.
        ProgressDialogUtil.getInstance().show();
        MainLooper.getInstance().post(new RegisterTask(account));
    }

    public static void reportRegister(LoginResultBean.DataBean data) {
        //Logout the last time the user then user login
        LoginResultBean.DataBean user = SPUtils.getUserInfo();
        // If a different account was stored before, it is logged out first. data.account is the
        // receiver of equals, so it must be non-null whenever a user is stored.
        if (null != user) {
            if (!data.account.equals(SPUtils.getUserInfo().account)) {
                LoginManager.logoutAndNavigate(1, false);
            }
        }

        //Instant reporting
        ReportManager.reportAdjust(null);

        //Delayed reporting
        new Handler().postDelayed(new UserDataTask(data), 1000);

        AnalyticsReporter.reportLogin(data);

        //dispatch report new register
        boolean isRegister = data.new_game_user != 1;
        if (!isRegister) {
            LogTool.w("");
            AnalyticsReporter.initFirebase();
            //DataAnalysis 新注册
            if (ThinkingTracker.isTrackingDisabled) {
                LogTool.d("上报失败，ThinkingData未启用");
            } else {
                // JSONException can only come from put here; it is caught and printed so the other
                // trackers below still report the registration.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("accountid", data.account);
                    jsonObject.put("register_type", data.type);

                    TDAnalytics.track("te_mobile_reg", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //Adjust
            AdjustTracker.trackEvent(AdjustTracker.adjustAppToken, null);

            // Skipped when AnalyticsBridge.firebaseAnalytics has not been set; otherwise the same
            // uid and register type go out as a sign_up event.
            if (AnalyticsBridge.firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", data.account);
                bundle.putString("registerType", data.type);
                AnalyticsBridge.firebaseAnalytics.logEvent("sign_up", bundle);
            }
            //AppsFlyer
            if(!AwInHelper.appsFlyerDisabled){
                HashMap<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put("af_registration_method", data.type);
                eventValues.put("af_customer_user_id", data.account);
                AwInHelper.logAppsFlyerEvent("af_complete_registration", eventValues);
            } else {
                LogTool.d("注册上报失败，AF未启用");
            }
        }
    }


    /**
     * Tags the event with the device MAC and the default locale's country code, such as "US", then
     * hands it to SPUtils.saveEventData; recordDeviceEvent below builds an identical record.
     */
    public static void saveDeviceEvent(String event) {
        EventData.EventsBean p = new EventData.EventsBean();
        p.event = event;
        p.properties.put("mac", DeviceUtil.getMac());
        p.properties.put("country", Locale.getDefault().getCountry());
        SPUtils.saveEventData(p);
    }

    /**
     * 清空缓存中各用户的事件列表
     */
    public static void clearEventCache() {
        // The flag is set before the first read, so any saveEventList call made meanwhile defers
        // its write; it is cleared on both exit paths.
        eventSyncing = true;
        String oldCache = SPUtils.getValue("aw_sdk_sp_user_event_v3");
        if (Kits.Empty.check(oldCache)) {
            eventSyncing = false;
            return;
        }
        // The full list is copied to the temporary key before anything is cleared, so the events
        // still exist there after the main key is rewritten.
        SPUtils.save("aw_sdk_sp_user_event_v3_temporary", oldCache);
        String tempData = SPUtils.getValue("aw_sdk_sp_user_event_v3");
        List<EventV3Data> eventList = null;
        if (!Kits.Empty.check(tempData)) {
            eventList = FastJsonUtils.toList(tempData, EventV3Data.class);
        }
        // Records keep their user_id and device fields, and only their events lists are emptied,
        // so later cacheEvent calls still find the same records. For example, [{user_id:"a",
        // events:[e1,e2]}] becomes [{user_id:"a", events:[]}].
        if (!Kits.Empty.check(eventList)) {
            for (EventV3Data record : eventList) {
                record.events.clear();
            }
        }
        SPUtils.save("aw_sdk_sp_user_event_v3", FastJsonUtils.toJson(eventList));
        eventSyncing = false;
    }

    /**
     * Reuses the connection's existing heartbeat task rather than creating a new one: it fills in
     * the packed HeartBeatMsg body, the response matcher and active=true, then starts it. Nothing
     * happens when there is no connection or no heartbeat task.
     */
    public static void sendHeartBeat() {
        // 单例管理类
        SocketManager clientSocket = SocketManager.getInstance();
        byte[] bodyData = new SocketMessageEnums.HeartBeatMsg().pack();
        // 服务端心跳回包的消息号为 100
        SocketRequest.ResponseMatcher ifResponse = readData -> {
            byte[] headerData = readData.getHeaderData();
            short messageId = ByteBuffer.wrap(headerData).getShort();
            return messageId == 100;
        };

        if (clientSocket.getConnection() != null) {
            SocketTask request = clientSocket.connection.getHeartbeat();
            if (request != null) {
                // The cast requires the heartbeat task to be a SocketRequest; any other SocketTask
                // type would throw ClassCastException here.
                SocketRequest socketRequest = (SocketRequest) request;
                socketRequest.body = bodyData;
                socketRequest.matcher = ifResponse;
                socketRequest.active = true;
                socketRequest.start();
            }
        }

    }

    /**
     * The method takes one of two paths based on reportType: "custom" stores an event locally from
     * the JSON in ext, and any other type is sent as a role report over the socket. reportType
     * must be non-null, since equals is called on it.
     */
    public static void reportGameEvent(@NonNull GameReportData gameReportData) {
        LoginResultBean.DataBean userDataBean = SPUtils.getUserInfo();
        if (gameReportData.reportType.equals("custom")) {
            EventData.EventsBean eventsBean = new EventData.EventsBean();

            String gameReportExtDataStr = gameReportData.ext;
            // The custom path stops with only a log when ext is missing, does not parse, or has an
            // empty event_name; nothing is stored in those cases.
            if (gameReportExtDataStr == null) {
                LogTool.e("ext is null");
                return;
            }
            GameReportExtData gameReportExtData = FastJsonUtils.toObj(gameReportExtDataStr, GameReportExtData.class);
            if (null == gameReportExtData) {
                LogTool.e("gameReportExtData is null");
                return;
            }
            if (Kits.Empty.check(gameReportExtData.event_name)) {
                LogTool.e("custom ---- eventName is null");
                return;
            }
            eventsBean.event = gameReportExtData.event_name;
            eventsBean.properties = gameReportExtData.event_properties;
            SPUtils.saveEventData(eventsBean);
        } else {
            RoleReportBean roleReportBean = new RoleReportBean();
            roleReportBean.appid = Constants.APP_ID;
            roleReportBean.channelid = Constants.CHANNEL_ID;
            roleReportBean.imei = Constants.IMEI;
            roleReportBean.imei2 = Constants.IMEI2;
            roleReportBean.oaid = Constants.OAID;
            // openid is empty for a guest, and the same choice feeds the signature below, so the
            // two always agree.
            roleReportBean.openid = userDataBean == null ? "" : userDataBean.account;
            roleReportBean.eventtype = gameReportData.reportType;
            roleReportBean.nickname = gameReportData.nickName;
            roleReportBean.serverid = gameReportData.serverId;
            roleReportBean.roleid = gameReportData.roleId;
            roleReportBean.posttime = gameReportData.time;
            roleReportBean.regtime = gameReportData.regTime;
            roleReportBean.level = gameReportData.level;
            roleReportBean.ext = gameReportData.ext;
            roleReportBean.server_name = gameReportData.server_name;
            roleReportBean.power = gameReportData.power;
            roleReportBean.stage = gameReportData.stage;
            // The sign input is appId, channelId, level, account (empty without a user), time and
            // a constant suffix, joined with no separators and then MD5-hashed. For example, appId
            // "10", channel "2", level 5, account "u" and time 99 hash the text "1025u99" followed
            // by the suffix.
            roleReportBean.sign = MD5Util.md5Encode(new StringBuilder().append(Constants.APP_ID).append(Constants.CHANNEL_ID)
                    .append(gameReportData.level).append(userDataBean != null ? userDataBean.account : "")
                    .append(gameReportData.time).append("YOUR_SIGN_SALT").toString());
            final ReportBodyBean mReportBodyBean = new ReportBodyBean();
            // The value 202 is stored in the body and also passed separately as the send type to
            // ReportManager.sendSocketData.
            mReportBodyBean.type = 202;
            mReportBodyBean.data = FastJsonUtils.toJson(roleReportBean);
            // Without a saved token, the login screen is shown instead and this report is dropped,
            // not queued.
            if (Kits.Empty.check(SPUtils.getToken())) {
                LoginManager.showLoginScreen();
            } else if (!Kits.Empty.check(mReportBodyBean)) {
                ReportManager.sendSocketData(FastJsonUtils.toJson(mReportBodyBean), mReportBodyBean.type);
            }
        }


    }

    public static void unbindAccount(int sdkUserLoginType, String extData, String thirdToken) {
        // The request continues only when ensureLoggedIn() returns false; a true result shows the
        // "Not logged in" toast and returns before the dialog is shown.
        if (LoginManager.ensureLoggedIn()) {
            ToastUtil.toast("Not logged in");
            return;
        }
        ProgressDialogUtil.getInstance().show();
        UnbindCallback unbindCallback = new UnbindCallback(sdkUserLoginType);
        HashMap<String, Object> baseParamsMap = HttpUtil.getBaseParamsMap();
        baseParamsMap.put("token", SPUtils.getToken());
        //根据传入的 sdkUserLoginType 选择
        if (sdkUserLoginType == 1) {
            baseParamsMap.put("login_type", "LOGIN_FACEBOOK");
        } else if (sdkUserLoginType == 2) {
            baseParamsMap.put("login_type", "LOGIN_GOOGLE");
        } else if (sdkUserLoginType == 3) {
            baseParamsMap.put("login_type", "LOGIN_EMAIL");
        } else if (sdkUserLoginType == 4) {
            baseParamsMap.put("login_type", "LOGIN_VK");
        }
        // session_id is always put, even when extData is null or empty, while captcha is added
        // only when thirdToken is non-empty.
        baseParamsMap.put("session_id", extData);
        if (!Kits.Empty.check(thirdToken)) {
            baseParamsMap.put("captcha", thirdToken);
        }
        // sign is computed last, over every other entry sorted by key with APP_KEY appended, so it
        // must remain the final put; a field added after it would be sent without being covered by
        // the signature.
        baseParamsMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(baseParamsMap)) + Constants.APP_KEY));
        ApiEndpoints.getApi()
                .unbinding(baseParamsMap)
                .compose(ApiClientFactory.responseTransformer())
                .compose(ApiClientFactory.singleTransformer())
                .subscribe(unbindCallback);
    }

    /**
     * Builds the same request as saveProgress below; the two differ only in the endpoint and in
     * the callback, which is BindLoginCallback here. An empty extData is rejected before the login
     * check runs.
     */
    public static void userBind(String extData, String thrId, String channel) {
        if (Kits.Empty.check(extData)) {
            ToastUtil.toast("The sessionId is Empty");
            return;
        }
        if (LoginManager.ensureLoggedIn()) {
            ToastUtil.toast("Not logged in");
            return;
        }
        ProgressDialogUtil.getInstance().show();
        BindLoginCallback sdkcallback = new BindLoginCallback();

        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        params.put("session_id", extData);
        if (!Kits.Empty.check(thrId)) {
            params.put("captcha", thrId);
        }
        params.put("login_type", channel);
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));

        ApiEndpoints.getApi().userBind(params)
                .compose(ApiClientFactory.responseTransformer())
                .compose(ApiClientFactory.singleTransformer())
                .subscribe(sdkcallback);
    }

    public static void saveProgress(String extData, String thrId, String channel) {
        if (Kits.Empty.check(extData)) {
            ToastUtil.toast("The sessionId is Empty");
            return;
        }
        if (LoginManager.ensureLoggedIn()) {
            ToastUtil.toast("Not logged in");
            return;
        }
        ProgressDialogUtil.getInstance().show();

        // Results go to a LoginCallback instead of the BindLoginCallback that userBind uses.
        LoginCallback sdkcallback = new LoginCallback();
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        params.put("session_id", extData);
        if (!Kits.Empty.check(thrId)) {
            params.put("captcha", thrId);
        }
        params.put("login_type", channel);
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));

        ApiEndpoints.getApi().saveProgress(params)
                .compose(ApiClientFactory.responseTransformer())
                .compose(ApiClientFactory.singleTransformer())
                .subscribe(sdkcallback);


    }

    /**
     * Appends a new record holding only newEvent. user_id stays unset for a null or blank account,
     * which is how cacheEvent later recognises guest records. device_id falls back to OAID when
     * IMEI is empty.
     */
    public static void addEventToList(LoginResultBean.DataBean loginResultBean, List<EventV3Data> eventList, EventV3Data.EventsBean newEvent) {
        EventV3Data currentEvent = new EventV3Data();
        //如有登录账户则记录 user_id
        if (null != loginResultBean && !Kits.Empty.check(loginResultBean.account)) {
            currentEvent.user_id = loginResultBean.account;
        }
        currentEvent.device_id = Kits.Empty.check(Constants.IMEI) ? Constants.OAID : Constants.IMEI;
        currentEvent.app_ver = Kits.Package.getVersionName();
        // Kept equal to the sdk_ver that cacheEvent writes onto existing records.
        currentEvent.sdk_ver = "2.0.6.3";
        List<EventV3Data.EventsBean> events = new ArrayList<>();
        currentEvent.events = events;
        events.add(newEvent);
        eventList.add(currentEvent);
    }

    /**
     * Fields are copied from the PayData, with amount taken from amount_usd; savePayFailEvent
     * below writes the same fields plus err_msg.
     */
    public static void savePayEvent(@NonNull PayData mCurrentPayData, String event) {
        EventData.EventsBean p = new EventData.EventsBean();
        Map<String, Object> properties = p.properties;
        properties.put("goods_name", mCurrentPayData.product_name);
        properties.put("goods", mCurrentPayData.product_id);
        properties.put("amount", mCurrentPayData.amount_usd);
        properties.put("pay_type", mCurrentPayData.getPayType());
        properties.put("order_id", mCurrentPayData.getSdkOrderId());
        properties.put("country", Locale.getDefault().getCountry());
        p.event = event;
        SPUtils.saveEventData(p);
    }

    public static void savePayFailEvent(PayData data, String errorMsg, String eventName) {
        EventData.EventsBean p = new EventData.EventsBean();

        Map<String, Object> properties = p.properties;
        properties.put("goods_name", data.product_name);
        properties.put("goods", data.product_id);
        properties.put("amount", data.amount_usd);
        properties.put("pay_type", data.getPayType());
        properties.put("order_id", data.getSdkOrderId());

        properties.put("err_msg", errorMsg);
        properties.put("country", Locale.getDefault().getCountry());

        p.event = eventName;

        SPUtils.saveEventData(p);
    }

    /**
     * 保存设备事件至 sp
     *
     * @param _event 事件名
     */
    public static void recordDeviceEvent(String _event) {
        EventData.EventsBean p = new EventData.EventsBean();
        p.event = _event;
        p.properties.put("mac", DeviceUtil.getMac());
        p.properties.put("country", Locale.getDefault().getCountry());
        SPUtils.saveEventData(p);
    }

    /**
     * An empty channel, captcha or thrId is left out rather than sent blank, and no token is
     * added. thrId is sent as session_id. The sign covers only the entries that are present.
     */
    public static HashMap<String, Object> buildParams(String thrId, String captcha, String channel) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        if (!Kits.Empty.check(channel)) {
            params.put("login_type", channel);
        }
        if (!Kits.Empty.check(captcha)) {
            params.put("captcha", captcha);
        }
        if (!Kits.Empty.check(thrId)) {
            params.put("session_id", thrId);
        }
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));

        return params;
    }

    /**
     * Same as buildParams plus the saved user's token. The token is put before sign, so the
     * signature covers it. A saved user is required, because getUserInfo() is dereferenced
     * directly.
     */
    public static HashMap<String, Object> buildUserParams(String thrId, String captcha, String channel) {
        // 带 token 的参数
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        if (!Kits.Empty.check(channel)) {
            params.put("login_type", channel);
        }
        if (!Kits.Empty.check(captcha)) {
            params.put("captcha", captcha);
        }
        if (!Kits.Empty.check(thrId)) {
            params.put("session_id", thrId);
        }
        params.put("token", SPUtils.getUserInfo().token);
        params.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY));
        return params;

    }

    /**
     * Token-free variant of channelLoginWithAccount; the result goes to a LoginTypeCallback that
     * is given the channel name.
     */
    public static void channelLogin(String channel, String extData) {
        ProgressDialogUtil.getInstance().show();
        HashMap<String, Object> params = null;
        params = buildParams(extData, "", channel);
        ApiEndpoints.getApi().channelLogin(params)
                .compose(ApiClientFactory.responseTransformer())
                .compose(ApiClientFactory.singleTransformer())
                .subscribe(new LoginTypeCallback(channel));

    }

    /**
     * 保存事件列表；正在上报时延迟 1500ms 后重新缓存该事件
     *
     * @param eventList 事件列表
     * @param newEvent  新事件
     */
    public static void saveEventList(List<EventV3Data> eventList, EventV3Data.EventsBean newEvent) {
        // While clearEventCache runs, the passed list is discarded and only newEvent is replayed
        // through cacheEvent after 1500 ms. That replay re-reads the store and so builds on the
        // cleared version. If syncing is still on at that point, the delay repeats.
        if (eventSyncing) {
            MainLooper.getInstance().postDelayed(() -> {
                LogTool.v("aw_event", "正在上报数据，延迟1500ms重新走一遍保存");
                cacheEvent(newEvent);
            }, 1500);
        } else {
            String userEvent = FastJsonUtils.toJson(eventList);
            SPUtils.save("aw_sdk_sp_user_event_v3", userEvent);
            LogTool.v("aw_event", "保存要上报的数据：" + userEvent);
        }
    }

    /**
     * Nothing is sent without a saved user or an open connection.
     */
    public static void sendLoginReport() {
        if (SPUtils.getUserInfo() == null) {
            return;
        }
        // Only the last of the four bytes is set, to 18, so the command id is whatever
        // SocketUtils.byteArrayToInt makes of that array.
        byte[] cmdBytes = new byte[4];
        cmdBytes[3] = 18;
        int cmdId = SocketUtils.byteArrayToInt(cmdBytes);
        String resportJson = FastJsonUtils.toJson(new SocketReportData());
        SocketMessageProtocol pack = new SocketMessageEnums.LoginMsg(cmdId, resportJson);
        //一个方法一个方法顺序执行
        synchronized (SdkEventBridge.class) {
            SocketManager socketManager = SocketManager.getInstance();
            byte[] packData = pack.pack();
            synchronized (socketManager) {
                if (socketManager.getConnection() != null) {
                    socketManager.connection.send(packData);
                }
            }
        }


    }

    public static void cacheEvent(EventV3Data.EventsBean newEvent) {
        // event_id must be non-null. Only these two event ids get the project_alias property
        // added.
        if (newEvent.event_id.equals("sys.exception") || newEvent.event_id.equals("sys.startup")) {
            newEvent.properties.put("project_alias", Constants.GAME_ALIAS);
        }
        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        String userEvent = SPUtils.getValue("aw_sdk_sp_user_event_v3");
        List<EventV3Data> eventList = null;
        if (!Kits.Empty.check(userEvent)) {
            eventList = FastJsonUtils.toList(userEvent, EventV3Data.class);
        }
        boolean saved = false;
        // In the logged-in case, the first record whose user_id equals the account gets the event
        // and has its device, version, registration time and ad fields refreshed from the current
        // user. If no record matches, a new record for the account is added. For example, with
        // stored [{user_id:"a"},{user_id:"b"}] and account "b", the event goes into the second
        // record.
        if (!Kits.Empty.check(eventList) && null != userInfo) {
            for (int i = 0; i < eventList.size(); i++) {
                EventV3Data record1 = eventList.get(i);
                //把事件上报与玩家数据绑定
                if (!Kits.Empty.check(record1.user_id) && record1.user_id.equals(userInfo.account)) {
                    List<EventV3Data.EventsBean> events = record1.events;
                    record1.device_id = Kits.Empty.check(Constants.IMEI) ? Constants.OAID : Constants.IMEI;
                    record1.app_ver = Kits.Package.getVersionName();
                    record1.sdk_ver = "2.0.6.3";

                    record1.reg_time = userInfo.new_game_user_regtime;//注册时间
                    record1.ad_platform = userInfo.ad_platform;
                    record1.ad_account_id = userInfo.ad_account_id;
                    record1.ad_plan_id = userInfo.ad_plan_id;
                    record1.ad_creative_id = userInfo.ad_creative_id;
                    record1.ad_material_id = userInfo.ad_material_id;
                    record1.ad_site = userInfo.ad_site;
                    // A null or empty events list is replaced with a new list before the event is
                    // added.
                    if (Kits.Empty.check(events)) {
                        events = new ArrayList<>();
                    }
                    events.add(newEvent);
                    record1.events = events;
                    saved = true;

                    break;
                }
            }
            if (!saved) {
                addEventToList(userInfo, eventList, newEvent);
            }
            //未登录，记入游客事件
        } else if (!Kits.Empty.check(eventList) && null == userInfo) {
            for (EventV3Data record : eventList) {
                if (Kits.Empty.check(record.user_id)) {
                    if (record.events == null) {
                        record.events = new ArrayList<>();
                    }
                    record.events.add(newEvent);
                    saveEventList(eventList, newEvent);
                    return;
                }
            }
            addEventToList(userInfo, eventList, newEvent);

        } else {
            // Reached when nothing is stored or the stored list parsed as empty. A logged-in user
            // then gets a record with their account, and a guest gets one without.
            eventList = new ArrayList<>();
            addEventToList(userInfo, eventList, newEvent);
        }
        saveEventList(eventList, newEvent);
    }


}
