/*
 * Fans login and game events out to the server report and to several analytics trackers.
 * reportLogin sets ThinkingData super properties and sends login events to ThinkingData, Adjust,
 * Firebase and AppsFlyer, each behind its own enabled check. reportGameEvent turns a loose map
 * into a GameReportData for SdkEventBridge, then forwards the original name and map to every
 * tracker. initFirebase creates the shared FirebaseAnalytics instance once. The reporting methods
 * call it first so that AnalyticsBridge.firebaseAnalytics is set before use.
 */
package app.bridge;

import app.sdk.SdkEventBridge;

import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.thinkingdata.analytics.TDAnalytics;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import app.pay.AnalyticsBridge;

import org.json.JSONException;
import org.json.JSONObject;

import admob.AwInHelper;

/** 游戏行为上报 */
public class AnalyticsReporter {

    /**
     * Set by the first initFirebase call whether or not an instance was created, so every later
     * call returns at once.
     */
    public static volatile boolean initialized = false;

    public static void reportLogin(@NonNull LoginResultBean.DataBean data) {
        LogTool.w("");

        // Runs before the Firebase login event below, which is skipped while
        // AnalyticsBridge.firebaseAnalytics is null.
        initFirebase();

        if (ThinkingTracker.isTrackingDisabled) {
            LogTool.d("上报失败，ThinkingData未启用");
        } else {
            try {
                HashMap<String, Object> deviceInfo = new HashMap<>();
                deviceInfo.put("accountid", data.account);
                deviceInfo.put("device_id", Constants.OAID);
                deviceInfo.put("app_ver", Kits.Package.getVersionName());
                deviceInfo.put("sdk_ver", "2.0.6.3");
                deviceInfo.put("channel_id", Constants.CHANNEL_ID);
                // Super properties are set before the track call so the login event carries these
                // device fields. A JSONException skips the remaining ThinkingData calls, including
                // login, but the other trackers still run.
                TDAnalytics.setSuperProperties(new JSONObject(FastJsonUtils.toJson(deviceInfo)));

                JSONObject properties = new JSONObject();
                properties.put("accountid", data.account);
                properties.put("login_type", data.type);
                properties.put("is_bind_mobile", data.is_bind_mobile);
                properties.put("is_bind_facebook", data.is_bind_facebook);
                properties.put("is_bind_google", data.is_bind_google);
                properties.put("is_bind_email", data.is_bind_email);
                TDAnalytics.track("te_mobile_login", properties);
                TDAnalytics.login(data.account);
                TDAnalytics.enableThirdPartySharing(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Passes the adjustSecret field as the event name, with no properties.
        AdjustTracker.trackEvent(AdjustTracker.adjustSecret, null);

        if (AnalyticsBridge.firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("uid", data.account);
            AnalyticsBridge.firebaseAnalytics.logEvent("login", bundle);
        }

        if (AwInHelper.appsFlyerDisabled) {
            LogTool.d("登录上报失败，AF未启用");
        } else {
            HashMap<String, Object> register = new HashMap<>();
            register.put("af_registration_method", data.type);
            register.put("af_customer_user_id", data.account);
            AwInHelper.logAppsFlyerEvent("af_login", register);
        }
    }

    public static void reportGameEvent(String eventName, Map<String, Object> map) {
        LogTool.w(eventName + "  " + FastJsonUtils.toJson(map));

        // With no activity or application, nothing is reported, not even to the trackers.
        if (Kits.Empty.check(AwInSDK.mActivity) || Kits.Empty.check(AwInSDK.mApplication))
            return;

        GameReportData gameReportData;
        // Only these two names are mapped field by field; every other name becomes a custom
        // report.
        if (eventName.equals("entersvr") || eventName.equals("levelup")) {
            gameReportData = new GameReportData();
            gameReportData.reportType = eventName;

            // A missing or mistyped field is only logged, and the report is still sent with that
            // field unset. serverId accepts String or Integer, so Integer 12 becomes "12".
            if (!Kits.Empty.check(map.get("serverId"))) {
                if (map.get("serverId") instanceof String)
                    gameReportData.serverId = (String) map.get("serverId");
                else if (map.get("serverId") instanceof Integer)
                    gameReportData.serverId = String.valueOf(map.get("serverId"));
                else LogTool.v("aw_event", "请检查serverId数据类型");
            } else {
                LogTool.v("aw_event", "serverId不能为空");
            }

            if (!Kits.Empty.check(map.get("roleId"))) {
                if (map.get("roleId") instanceof String)
                    gameReportData.roleId = (String) map.get("roleId");
                else LogTool.v("aw_event", "请检查roleId数据类型");
            } else {
                LogTool.v("aw_event", "roleId不能为空");
            }

            if (!Kits.Empty.check(map.get("nickName"))) {
                // Cast without a type check, so a non-String value throws ClassCastException out
                // of this method; server_name and ext below behave the same way.
                gameReportData.nickName = (String) map.get("nickName");
            } else {
                LogTool.v("aw_event", "nickName不能为空");
            }

            if (!Kits.Empty.check(map.get("time"))) {
                // An Integer is widened through its decimal text, so Integer 42 becomes 42L. Any
                // other type is logged and left unset.
                if (map.get("time") instanceof Long)
                    gameReportData.time = (Long) map.get("time");
                else if (map.get("time") instanceof Integer)
                    gameReportData.time = Long.parseLong(String.valueOf(map.get("time")));
                else LogTool.v("aw_event", "请检查time数据类型");
            } else {
                LogTool.v("aw_event", "time不能为空");
            }

            if (!Kits.Empty.check(map.get("regTime"))) {
                if (map.get("regTime") instanceof Long)
                    gameReportData.regTime = (Long) map.get("regTime");
                else if (map.get("regTime") instanceof Integer)
                    gameReportData.regTime = Long.parseLong(String.valueOf(map.get("regTime")));
                else LogTool.v("aw_event", "请检查regTime数据类型");
            } else {
                LogTool.v("aw_event", "regTime不能为空");
            }

            // level, server_name, power, stage and ext are optional and log nothing when absent.
            if (!Kits.Empty.check(map.get("level"))) {
                if (map.get("level") instanceof Integer)
                    gameReportData.level = (Integer) map.get("level");
                else LogTool.v("aw_event", "请检查level数据类型");
            }

            if (!Kits.Empty.check(map.get("server_name"))) {
                gameReportData.server_name = (String) map.get("server_name");
            }

            if (!Kits.Empty.check(map.get("power"))) {
                if (map.get("power") instanceof Integer)
                    gameReportData.power = (Integer) map.get("power");
                else LogTool.v("aw_event", "请检查power数据类型");
            }

            if (!Kits.Empty.check(map.get("stage"))) {
                if (map.get("stage") instanceof Integer)
                    gameReportData.stage = (Integer) map.get("stage");
                else LogTool.v("aw_event", "请检查stage数据类型");
            }

            if (!Kits.Empty.check(map.get("ext"))) {
                String ext = (String) map.get("ext");
                gameReportData.ext = ext;
            }
        }
        else {
            gameReportData = new GameReportData();
            gameReportData.reportType = "custom";
            // For name "buy" and map {"a":1}, ext becomes {"event_name": "buy","event_properties":
            // {"a":1}}.
            gameReportData.ext = "{\"event_name\": \"" + eventName + "\",\"event_properties\": " + FastJsonUtils.toJson(map) + "}";
        }

        SdkEventBridge.reportGameEvent(gameReportData);

        // The trackers get the raw event name and map, not the GameReportData built above.
        initFirebase();
        ThinkingTracker.trackEvent(eventName, map);
        AnalyticsBridge.logEvent(eventName, map);
        AdjustTracker.trackEvent(eventName, map);
        AwInHelper.logAppsFlyerEvent(eventName, map);
    }

    public static void flushEvents() {
        initFirebase();
        AnalyticsBridge.fetchFirebaseToken();
    }

    /**
     * Static synchronized, so concurrent first calls create at most one instance. The flag is set
     * before messagingEnabled is read. If messaging is off or getInstance throws on the first
     * call, firebaseAnalytics stays null for all later calls.
     */
    public static synchronized void initFirebase() {
        if (initialized) {
            return;
        }

        LogTool.w("");

        initialized = true;

        // Holds the AnalyticsBridge class lock while messagingEnabled is read and
        // firebaseAnalytics is assigned.
        synchronized (AnalyticsBridge.class) {
            if (AnalyticsBridge.messagingEnabled) {
                try {
                    AnalyticsBridge.firebaseAnalytics = FirebaseAnalytics.getInstance(AwInSDK.mApplication);
                } catch (Exception e) {
                    LogTool.e(e);
                }
            }
        }
    }
}
