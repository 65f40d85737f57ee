package com.zalnovio.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.BaseSocketToHttpBean;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.EventV3Data;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.bean.SocketMessageProtocol;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

import app.awin.report.ReportManager;
import app.sdk.SdkEventBridge;

/**
 * The SDK's SharedPreferences store: the logged-in user (with its token), the server config,
 * device and attribution ids, start-up flags, failed reports and any key a caller names.
 */
public class SPUtils {

    private static final String SP_NAME = "aw_sdk_sp";
    private static final String KEY_USER_INFO = "aw_sdk_sp_user_info";
    private static final String KEY_SDK_CONFIG = "aw_sdk_sp_sdk_config";
    private static final String KEY_DEEP_ATTR = "aw_sdk_sp_deep_attr";
    private static final String KEY_RANDOM_CUSTOM_ID = "aw_sdk_sp_random_custom_id";
    private static final String KEY_RANDOM_ID = "aw_sdk_sp_random_id";
    private static final String KEY_ADJUST_DATA = "aw_sdk_sp_adjust_data";
    private static final String KEY_NOT_FIRST_START = "aw_sdk_sp_not_first_start";
    private static final String KEY_ACTIVE_REPORTED = "aw_sdk_sp_active_reported";
    private static final String KEY_FAIL_EVENT = "aw_sdk_sp_fail_event";
    private static final String KEY_SOCKET_DATA = "aw_sdk_sp_socket_data";
    private static final String KEY_ROLL_CLOSE_NUM = "aw_sdk_sp_roll_close_num";

    private static SharedPreferences sp() {
        return AwInSDK.mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // ---- any key ----

    /**
     * The stored text, or "" when nothing is stored (or the SDK has no application yet).
     */
    public static String getValue(String key) {
        if (AwInSDK.mApplication == null) return "";
        return sp().getString(key, "");
    }

    /**
     * Stores the value as text. Written at once (commit), so that what a crash handler stores
     * is kept.
     */
    public static void save(String key, Object value) {
        sp().edit().putString(key, value == null ? null : String.valueOf(value)).commit();
    }

    public static void remove(String key) {
        sp().edit().remove(key).commit();
    }

    // ---- user ----

    public static LoginResultBean.DataBean getUserInfo() {
        String json = getValue(KEY_USER_INFO);
        return Kits.Empty.check(json) ? null : FastJsonUtils.toObj(json, LoginResultBean.DataBean.class);
    }

    /**
     * Stores the user only.
     */
    public static void saveUserInfo(LoginResultBean.DataBean user) {
        save(KEY_USER_INFO, FastJsonUtils.toJson(user));
    }

    /**
     * Stores the user and tells the game: type 2 a bind result, otherwise a login.
     */
    public static void saveUserInfo(LoginResultBean.DataBean user, int type) {
        saveUserInfo(user);
        SdkEventBridge.notifyLoginResult(user, type);
    }

    /**
     * The logged-in user's token, "" when no user is stored.
     */
    public static String getToken() {
        LoginResultBean.DataBean user = getUserInfo();
        return user == null || user.token == null ? "" : user.token;
    }

    public static void logOut() {
        remove(KEY_USER_INFO);
    }

    // ---- events ----

    public static void saveEventData(EventData.EventsBean event) {
        EventV3Data.EventsBean eventV3 = new EventV3Data.EventsBean();
        eventV3.event_id = event.event;
        eventV3.event_time = event.timestamp;
        if (event.properties != null) {
            eventV3.properties = event.properties;
        }
        SdkEventBridge.cacheEvent(eventV3);
    }

    public static void saveEventData(String event) {
        EventV3Data.EventsBean eventV3 = new EventV3Data.EventsBean();
        eventV3.event_id = event;
        SdkEventBridge.cacheEvent(eventV3);
    }

    // ---- failed reports (JSON bodies with their type), retried by ReportManager every 33 s ----

    public static synchronized void saveFailEvent(String json) {
        ReportManager.addingFailedEvents = true;
        List<String> list = getFailEvents();
        if (!list.contains(json)) {
            list.add(json);
            save(KEY_FAIL_EVENT, FastJsonUtils.toJson(list));
        }
        ReportManager.addingFailedEvents = false;
    }

    /**
     * Drops a report that has now been sent from the failed list, after a short delay.
     */
    public static void delayRemove(String json) {
        MainLooper.getInstance().postDelayed(() -> removeFailEvent(json), 1000);
    }

    private static synchronized void removeFailEvent(String json) {
        List<String> list = getFailEvents();
        if (list.remove(json)) {
            save(KEY_FAIL_EVENT, FastJsonUtils.toJson(list));
        }
    }

    public static synchronized void retryFailEvent() {
        for (String json : getFailEvents()) {
            BaseSocketToHttpBean bean = FastJsonUtils.toObj(json, BaseSocketToHttpBean.class);
            if (bean != null) {
                ReportManager.sendSocketData(json, bean.type);
            }
        }
    }

    private static List<String> getFailEvents() {
        String json = getValue(KEY_FAIL_EVENT);
        List<String> list = Kits.Empty.check(json) ? null : FastJsonUtils.toList(json, String.class);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    // ---- config ----

    public static SdkConfigBean.DataBean getSdkConfig() {
        String json = getValue(KEY_SDK_CONFIG);
        return Kits.Empty.check(json) ? null : FastJsonUtils.toObj(json, SdkConfigBean.DataBean.class);
    }

    public static void saveSdkConfig(SdkConfigBean.DataBean config) {
        save(KEY_SDK_CONFIG, FastJsonUtils.toJson(config));
    }

    // ---- ids and attribution ----

    public static String getDeepAttr() {
        return getValue(KEY_DEEP_ATTR);
    }

    public static void setDeepAttr(String attr) {
        save(KEY_DEEP_ATTR, attr);
    }

    public static String getRandomCustomId() {
        return getValue(KEY_RANDOM_CUSTOM_ID);
    }

    public static void setRandomCustomId(String id) {
        save(KEY_RANDOM_CUSTOM_ID, id);
    }

    public static String getRandomId() {
        return getValue(KEY_RANDOM_ID);
    }

    public static void setRandomId(String id) {
        save(KEY_RANDOM_ID, id);
    }

    public static String getAdjustData() {
        return getValue(KEY_ADJUST_DATA);
    }

    public static void setAdjustData(String json) {
        save(KEY_ADJUST_DATA, json);
    }

    // ---- start-up flags ----

    public static boolean isNeedFirstStartReport() {
        return Kits.Empty.check(getValue(KEY_NOT_FIRST_START));
    }

    public static void setNoFirstStartReport() {
        save(KEY_NOT_FIRST_START, Boolean.TRUE);
    }

    public static boolean isNeedActiveReport() {
        return Kits.Empty.check(getValue(KEY_ACTIVE_REPORTED));
    }

    public static void setNotNeedActiveReport() {
        save(KEY_ACTIVE_REPORTED, Boolean.TRUE);
    }

    // ---- socket and roll message ----

    /**
     * Socket messages stored un-sent (un-packed), to send again after a connect.
     */
    public static ArrayList<SocketMessageProtocol> getSocketDataList() {
        String json = getValue(KEY_SOCKET_DATA);
        List<SocketMessageProtocol> list = Kits.Empty.check(json) ? null : FastJsonUtils.toList(json, SocketMessageProtocol.class);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * Counts how often the player closed the roll message.
     */
    public static void saveClickRollCloseNum() {
        String num = getValue(KEY_ROLL_CLOSE_NUM);
        int count = Kits.Empty.check(num) ? 0 : Integer.parseInt(num);
        save(KEY_ROLL_CLOSE_NUM, count + 1);
    }
}
