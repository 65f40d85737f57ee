/*
 * Builds and sends the SDK's server reports: activation, logout, attribution data, push requests,
 * email codes and bind-info lookups, plus batched event uploads and JSON calls keyed by a numeric
 * type. Most request methods start from the base parameter map, add their fields, sort them by
 * key, append the app key and store the MD5 of that string as "sign". startScheduledReports drives
 * three fixed-delay tasks. Every 3 s uploadPendingEvents reads the cached events and queues
 * uploadEventsV3 on the network executor; every 33 s failed payloads are retried; every 30 s an
 * online-time event is cached. The static uploading flag and the bridge's eventSyncing flag keep
 * upload rounds from overlapping, or from running while the cache is rewritten.
 */
package app.awin.report;

import app.sdk.SdkEventBridge;

import android.os.Build;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.AdjustData;
import com.zalnovio.sdk.bean.AdjustReportBean;
import com.zalnovio.sdk.bean.BindListBean;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.EventV3Data;
import com.zalnovio.sdk.bean.ExchangeGamePropBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.bean.SocketToHttpBackBean;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.Base64Util;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.Kits.Empty;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.zalnovio.sdk.util.xxeta.XXTeaUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.api.ApiCallback;
import api.ApiResponse;
import app.network.ApiClientFactory;
import app.network.ApiException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.bridge.LoginManager;

import app.lifecycle.ActivityCallbacks;

/**
 * Every member is static. The three fields below are the only state, and they are shared between
 * the scheduler threads and the network callbacks.
 */
public class ReportManager {

    /**
     * Set when uploadPendingEvents queues an upload and at the start of uploadEventsV3, and
     * cleared on each of its paths. The 3 s upload task skips its round while it is true.
     */
    public static volatile boolean uploading = false;

    /**
     * Read only by the 33 s retry task, which skips SPUtils.retryFailEvent while this is true;
     * this class never writes it.
     */
    public static boolean addingFailedEvents = false;

    /**
     * Counts activation retries across all calls. Starting from 0, the first four failures each
     * trigger a resend and raise the counter to 4; the fifth failure finds it above 3 and stops.
     */
    public static int retryCount = 0;

    /**
     * Reports the device as active, adding manufacturer and model to the signed parameters. On
     * success, SPUtils.setNotNeedActiveReport records that no further activation report is needed.
     */
    public static void reportActive() {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("model", Build.MODEL);
        // The signature covers the key-sorted parameters with the app key appended. sign is put
        // into the map afterwards, so it is not part of its own hash.
        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY;
        String sign = MD5Util.md5Encode(paramStr);
        params.put("sign", sign);
        ApiEndpoints.getApi().activeReport(params)
                .compose(ApiClientFactory.responseTransformer())
                .compose(ApiClientFactory.singleTransformer())
                .subscribe(new ApiCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse data) {
                        ProgressDialogUtil.getInstance().close();
                        SPUtils.setNotNeedActiveReport();

                    }

                    @Override
                    public void onError(ApiException e) {
                        handleError(e, false);
                        // retry a limited number of times
                        if (retryCount > 3) {
                            return;
                        }
                        retryCount++;
                        // The resend is immediate, through a new subscription, with no delay
                        // between attempts.
                        reportActive();
                    }
                });
    }

    /**
     * Sends the logout request only when a token is stored, and does not wait for its reply. A
     * stored token is also the only thing it signs beyond the base parameters.
     */
    public static void reportLogout(int type) {
        String token = SPUtils.getToken();
        if (!Kits.Empty.check(token)) {
            HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
            params.put("token", token);
            String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY;
            String sign = MD5Util.md5Encode(paramStr);
            params.put("sign", sign);
            ApiEndpoints.getApi().logout(params)
                    .compose(ApiClientFactory.responseTransformer())
                    .compose(ApiClientFactory.singleTransformer())
                    .subscribe(new ApiCallback<ApiResponse>() {
                        @Override
                        public void onSuccess(ApiResponse data) {
                            ProgressDialogUtil.getInstance().close();
                        }

                        @Override
                        public void onError(ApiException e) {
                            handleError(e, false);
                        }
                    });
        }
        // Local logout always runs, with or without a token, and before the server reply can
        // arrive. Type 3 passes false as the second argument; every other type passes true.
        LoginManager.logoutAndNavigate(type, type != 3);
    }

    /**
     * A null input sends nothing. Null fields are left out of the signed map, as Retrofit rejects
     * null query values.
     */
    public static void reportAdjust(AdjustData data) {
        if (data == null) {
            return;
        }
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("adid", data.adid);
        params.put("idfa", data.idfa);
        params.put("tracker_token", data.tracker_token);
        params.put("tracker_name", data.tracker_name);
        params.put("network", data.network);
        params.put("campaign", data.campaign);
        params.put("ad_group", data.ad_group);
        params.put("creative", data.creative);
        params.put("click_label", data.click_label);
        params.put("ad_id", data.ad_id);
        params.put("cost_type", data.cost_type);
        params.put("device_id", Constants.OAID);
        // A null cost_amount becomes an empty string instead of being dropped, so the key is still
        // signed and sent. Any other value is turned into its string form by concatenation.
        String cost_amount = data.cost_amount != null ? (data.cost_amount + "") : "";
        params.put("cost_amount", cost_amount);
        params.put("cost_currency", data.cost_currency);
        // This must run before the signature is computed, so the signed string and the sent map
        // hold the same keys.
        params.values().removeIf(v -> v == null);
        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY;
        String sign = MD5Util.md5Encode(paramStr);
        params.put("sign", sign);
        ApiEndpoints.getApi().adjustDataReport(params)
                .compose(ApiClientFactory.responseTransformer())
                .compose(ApiClientFactory.singleTransformer())
                .subscribe(new ApiCallback<AdjustReportBean>() {
                    @Override
                    public void onSuccess(AdjustReportBean data) {
                        ProgressDialogUtil.getInstance().close();
                    }

                    // Failures are ignored here, with no error handling and no retry.
                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    /**
     * Posts the per-user event batches synchronously to the data-center URL. When the reply code
     * is "200", it removes the uploaded events from the stored cache. uploadPendingEvents calls it
     * on the network executor. The reply code from HttpUtil.sendPost is compared as a string.
     */
    public static void uploadEventsV3(SdkConfigBean.DataBean.DCBean dc, List<EventV3Data> eventDataList) {
        uploading = true;
        // An upload happens only if at least one entry has a non-empty events list. A null or
        // empty list, or entries with no events, only clear uploading.
        boolean b = !Empty.check(eventDataList);
        boolean isContainsEvent = false;
        if (b) {
            for (EventV3Data eventData : eventDataList) {
                if (!Empty.check(eventData.events)) {
                    isContainsEvent = true;
                    break;
                }
            }
        }
        if (isContainsEvent) {
            String json = FastJsonUtils.toJson(eventDataList);
            if (!Empty.check(json)) {
                LogTool.w("aw_event_v3", "数据中心3.0开始上报数据：" + json);
                // Send time is in whole seconds. For example, 1700000000123 ms gives "1700000000".
                String send_time = System.currentTimeMillis() / 1000 + "";
                // The hashed string is alias_sendtime_json_key, and its MD5 is the sign. The value
                // passed to sendPost is Base64 of alias_sendtime_ followed by that sign, so the
                // server gets alias, time and sign but not the key.
                String prefixSignStr = dc.alias + "_" + send_time + '_';
                String midSignStr = json + '_';
                // The config's key is decrypted using the app key. The result is only hashed into
                // the sign and is never sent itself.
                String key = XXTeaUtil.decryptBase64StringToString(dc.key, Constants.APP_KEY);
                String sign = MD5Util.md5Encode(prefixSignStr + midSignStr + key);
                String base64Enstr = Base64Util.encode(prefixSignStr + sign);
                String post = HttpUtil.sendPost(ApiEndpoints.eventUrl, base64Enstr, json);
                LogTool.w("aw_event_v3", "数据中心3.0上报请求返回code:" + post);
                // Cleared once a reply code arrives, whatever it is. Any code other than "200"
                // leaves the cache untouched, so the same events are sent again on a later round.
                uploading = false;
                if (post.equals("200")) {
                    if (!Empty.check(eventDataList)) {
                        // The stored cache is read again instead of reusing the sent list, so
                        // events cached while the request was in flight stay cached.
                        String saved = SPUtils.getValue("aw_sdk_sp_user_event_v3_temporary");
                        List<EventV3Data> v3s = Empty.check(saved) ? null : FastJsonUtils.toList(saved, EventV3Data.class);
                        // While this is true, the 3 s task skips its rounds. Both exits of this
                        // block clear it again.
                        SdkEventBridge.eventSyncing = true;
                        if (Empty.check(v3s)) {
                            SdkEventBridge.eventSyncing = false;
                            return;
                        }
                        // remove the uploaded events from the locally cached ones
                        for (Iterator<EventV3Data> iterator = v3s.iterator(); iterator.hasNext(); ) {
                            EventV3Data onev3 = iterator.next();
                            // Null entries are skipped but stay in the cache.
                            if (onev3 == null) {
                                continue;
                            }
                            String user_id = onev3.user_id;
                            // Entries without a user id or without events are dropped from the
                            // cache outright.
                            if (Empty.check(user_id)) {
                                iterator.remove();
                                continue;
                            }
                            List<EventV3Data.EventsBean> events = onev3.events;
                            if (Empty.check(events)) {
                                iterator.remove();
                                continue;
                            }
                            // Each stored entry is compared with every uploaded entry that has the
                            // same user id, so repeated user ids in either list are all handled.
                            for (int i = 0; i < eventDataList.size(); i++) {
                                EventV3Data eventV3Data = eventDataList.get(i);
                                String uploadedUserId = eventV3Data.user_id;
                                if (uploadedUserId == null) {
                                    continue;
                                }
                                if (user_id.equals(uploadedUserId)) {
                                    List<EventV3Data.EventsBean> uploadedEvents = eventV3Data.events;
                                    if (Empty.check(uploadedEvents)) {
                                        continue;
                                    }
                                    for (Iterator<EventV3Data.EventsBean> eventIterator = events.iterator(); eventIterator.hasNext(); ) {
                                        EventV3Data.EventsBean next = eventIterator.next();
                                        boolean exist = false;
                                        for (EventV3Data.EventsBean d : uploadedEvents) {
                                            // An event counts as uploaded only when time, id and
                                            // flag all match. For example, a cached event with the
                                            // same id and time but a different flag stays cached.
                                            if (d.event_time == next.event_time && d.event_id.equals(next.event_id) && d.event_flag.equals(next.event_flag)) {
                                                exist = true;
                                                break;
                                            }
                                        }
                                        if (exist) {
                                            eventIterator.remove();
                                        }
                                    }
                                }
                            }
                        }
                        // Entries left with an empty events list are still written back. The next
                        // uploadPendingEvents skips them, and if no entry holds events it clears
                        // the cache.
                        SPUtils.save("aw_sdk_sp_user_event_v3_temporary", FastJsonUtils.toJson(v3s));
                        SdkEventBridge.eventSyncing = false;
                    }
                }
            } else {
                // Serialization gave nothing to send, so the round ends with nothing uploaded.
                LogTool.e("json is null!");
                uploading = false;
            }
        } else {
            uploading = false;
        }
    }

    /**
     * Forwards a JSON payload, unsigned and as-is, to the endpoint chosen by type. Types 202 and
     * 203 remove the stored payload on success and store it through SPUtils.saveFailEvent on
     * error. Types 204 to 207 pass the serialized data, or the error message, to the matching
     * static callback if one is set. Type 10090 notifies the bridge and removes the payload. Any
     * other type builds the body but sends nothing.
     */
    public static void sendSocketData(final String json, final int type) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        switch (type) {
            case 202:
                ApiEndpoints.getApiV3().createRoleReport(body)
                        .compose(ApiClientFactory.responseTransformer())
                        .compose(ApiClientFactory.singleTransformer())
                        .subscribe(new ApiCallback<ApiResponse>() {
                            @Override
                            public void onSuccess(ApiResponse data) {
                                ProgressDialogUtil.getInstance().close();
                                // The same payload text that saveFailEvent would store on error is
                                // handed over here.
                                SPUtils.delayRemove(json);
                            }

                            @Override
                            public void onError(ApiException e) {
                                handleError(e, false);

                                SPUtils.saveFailEvent(json);
                            }
                        });
                break;
            case 203:
                ApiEndpoints.getApiV3().adReport(body)
                        .compose(ApiClientFactory.responseTransformer())
                        .compose(ApiClientFactory.singleTransformer())
                        .subscribe(new ApiCallback<ApiResponse>() {
                            @Override
                            public void onSuccess(ApiResponse data) {
                                ProgressDialogUtil.getInstance().close();
                                SPUtils.delayRemove(json);
                            }

                            @Override
                            public void onError(ApiException e) {
                                handleError(e, false);

                                SPUtils.saveFailEvent(json);
                            }
                        });

                break;
            case 204:
                ApiEndpoints.getApiV3().saveUserGameData(body)
                        .compose(ApiClientFactory.responseTransformer())
                        .compose(ApiClientFactory.singleTransformer())
                        .subscribe(new ApiCallback<SocketToHttpBackBean>() {
                            @Override
                            public void onSuccess(SocketToHttpBackBean data) {
                                ProgressDialogUtil.getInstance().close();
                                if (AwInSDK.saveUserGameDataCallback != null) {
                                    // The reply's data field is serialized again so the callback
                                    // receives a JSON string.
                                    String s = FastJsonUtils.toJson(data.data);
                                    AwInSDK.saveUserGameDataCallback.onSuccess(s);
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                handleError(e, false);
                                if (AwInSDK.saveUserGameDataCallback != null) {
                                    AwInSDK.saveUserGameDataCallback.onFailed(e.getMessage());
                                }
                            }
                        });
                break;
            case 205:
                ApiEndpoints.getApiV3().getUserGameData(body)
                        .compose(ApiClientFactory.responseTransformer())
                        .compose(ApiClientFactory.singleTransformer())
                        .subscribe(new ApiCallback<SocketToHttpBackBean>() {
                            @Override
                            public void onSuccess(SocketToHttpBackBean data) {
                                ProgressDialogUtil.getInstance().close();
                                if (AwInSDK.gameUserDataCallback != null) {
                                    String s = FastJsonUtils.toJson(data.data);
                                    AwInSDK.gameUserDataCallback.onSuccess(s);
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                handleError(e, false);
                                if (AwInSDK.gameUserDataCallback != null) {
                                    AwInSDK.gameUserDataCallback.onFailed(e.getMessage());
                                }
                            }
                        });
                break;
            case 206:
                ApiEndpoints.getApiV3().saveGameConfigData(body)
                        .compose(ApiClientFactory.responseTransformer())
                        .compose(ApiClientFactory.singleTransformer())
                        .subscribe(new ApiCallback<SocketToHttpBackBean>() {
                            @Override
                            public void onSuccess(SocketToHttpBackBean data) {
                                ProgressDialogUtil.getInstance().close();
                                if (AwInSDK.saveGameConfigDataCallback != null) {
                                    String s = FastJsonUtils.toJson(data.data);
                                    AwInSDK.saveGameConfigDataCallback.onSuccess(s);
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                handleError(e, false);
                                if (AwInSDK.saveGameConfigDataCallback != null) {
                                    AwInSDK.saveGameConfigDataCallback.onFailed(e.getMessage());
                                }
                            }
                        });
                break;
            case 207:
                ApiEndpoints.getApiV3().getGameConfigData(body)
                        .compose(ApiClientFactory.responseTransformer())
                        .compose(ApiClientFactory.singleTransformer())
                        .subscribe(new ApiCallback<SocketToHttpBackBean>() {
                            @Override
                            public void onSuccess(SocketToHttpBackBean data) {
                                ProgressDialogUtil.getInstance().close();
                                if (AwInSDK.gameConfigDataCallback != null) {
                                    String s = FastJsonUtils.toJson(data.data);
                                    AwInSDK.gameConfigDataCallback.onSuccess(s);
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                handleError(e, false);
                                if (AwInSDK.gameConfigDataCallback != null) {
                                    AwInSDK.gameConfigDataCallback.onFailed(e.getMessage());
                                }
                            }
                        });
                break;
            case 10090:
                ApiEndpoints.getApiV3().exchangeGameProp(body)
                        .compose(ApiClientFactory.responseTransformer())
                        .compose(ApiClientFactory.singleTransformer())
                        .subscribe(new ApiCallback<ExchangeGamePropBean>() {
                            @Override
                            public void onSuccess(ExchangeGamePropBean data) {
                                ProgressDialogUtil.getInstance().close();
                                // Unlike the other cases, this one checks both the reply and its
                                // data for null before notifying. On success the payload is
                                // removed either way.
                                if (data != null && data.data != null) {
                                    String s = FastJsonUtils.toJson(data.data);
                                    SdkEventBridge.notifyExchangeGameProp(s);
                                }
                                SPUtils.delayRemove(json);
                            }

                            // On failure the payload is neither stored nor removed. handleError
                            // gets true here, where the other cases in this switch pass false.
                            @Override
                            public void onError(ApiException e) {
                                handleError(e, true);
                            }
                        });

                break;
        }
    }

    /**
     * Requests a push message only when a user token is stored. Title, body and registration token
     * go into the map first, but without a token nothing is signed or sent.
     */
    public static void pushNotification(String registration_token,
                                         String title, String body) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("title", title);
        params.put("body", body);
        params.put("registration_token", registration_token);
        if (Empty.check(SPUtils.getToken())) {
            return;
        }
        params.put("token", SPUtils.getToken());
        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(params)) + Constants.APP_KEY;
        String sign = MD5Util.md5Encode(paramStr);
        params.put("sign", sign);
        ApiEndpoints.getApi().pushNotification(params)
                .compose(ApiClientFactory.responseTransformer())
                .compose(ApiClientFactory.singleTransformer())
                .subscribe(new ApiCallback<>());
    }


    /**
     * The email is part of the signed string, and the reply goes to the caller's callback. The
     * progress dialog is shown before sending, and nothing in this method closes it.
     */
    public static void sendEmailVerifyCode(String email,
                                           ApiCallback<ApiResponse> apiCallback) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("email", email);
        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        params.put("sign", MD5Util.md5Encode(paramStr + Constants.APP_KEY));
        ProgressDialogUtil.getInstance().show();
        ApiEndpoints.getApi().sendEmailVerifyCode(params)
                .compose(ApiClientFactory.responseTransformer())
                .compose(ApiClientFactory.singleTransformer())
                .subscribe(apiCallback);
    }


    /**
     * Looks up account bindings for the stored token, signed like the other requests. No progress
     * dialog is shown, and the reply goes straight to the caller's callback.
     */
    public static void getAccountBindInfo(ApiCallback<BindListBean> apiCallback) {
        HashMap<String, Object> params = HttpUtil.getBaseParamsMap();
        params.put("token", SPUtils.getToken());
        String paramStr = HttpUtil.getParamStr(Kits.sortMapByKey(params));
        params.put("sign", MD5Util.md5Encode(paramStr + Constants.APP_KEY));

        ApiEndpoints.getApi().accountBindInfo(params)
                .compose(ApiClientFactory.responseTransformer())
                .compose(ApiClientFactory.singleTransformer())
                .subscribe(apiCallback);
    }

    /**
     * Returns true when the event URL is empty or the config or its dc section is missing.
     * startScheduledReports and uploadPendingEvents both check it, so a bad config means no
     * scheduled tasks and no uploads.
     */
    public static boolean isConfigInvalid(SdkConfigBean.DataBean sdkConfig) {
        if (Empty.check(ApiEndpoints.eventUrl)) {
            return true;
        }
        return sdkConfig == null || sdkConfig.dc == null;
    }


    /**
     * Called every 30 s by the scheduler. It sends nothing itself: it caches a sys.online event
     * with online_time 30, matching the 30000 ms period, but only when the user is logged in, the
     * app is in the foreground and a token is stored.
     */
    public static void reportOnlineTime() {

        if (!LoginManager.isLoggedIn) {
            return;
        }

        if (!ActivityCallbacks.isForeground) {
            return;
        }

        if (Empty.check(SPUtils.getToken())) {
            return;
        }
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.properties.put("online_time", 30);
        eventsBean.event = "sys.online";
        SPUtils.saveEventData(eventsBean);
    }

    /**
     * Starts the three repeating tasks on the shared scheduled executor, each with zero initial
     * delay. With fixed delay, each wait is counted from the end of the previous run. Each call
     * schedules a new set of tasks.
     */
    public static void startScheduledReports(SdkConfigBean.DataBean sdkConfig) {
        if (isConfigInvalid(sdkConfig)) {
            return;
        }
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
            // A round is skipped while the cache is being pruned or while an upload is queued or
            // in flight, so it does not resend events already on their way.
            if (SdkEventBridge.eventSyncing) {
                LogTool.d("正在清理上次遗留数据，延迟到下轮上报");
                return;
            }
            if (uploading) {
                LogTool.d("未完成上次请求");
                return;
            }
            uploadPendingEvents(sdkConfig);
        }, 0, 3000, TimeUnit.MILLISECONDS);
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
            // The retry round is skipped while failed events are being added.
            if (addingFailedEvents) {
                LogTool.d("正在添加失败请求事件");
                return;
            }
            SPUtils.retryFailEvent();
        }, 0, 33000, TimeUnit.MILLISECONDS);
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(ReportManager::reportOnlineTime, 0, 30000, TimeUnit.MILLISECONDS);
    }


    /**
     * Reads the cached event batches and caps each user's events at 60 for this round. If any
     * entry holds events, it queues uploadEventsV3 on the network executor; if none do, it clears
     * the event cache instead.
     */
    public static void uploadPendingEvents(SdkConfigBean.DataBean sdkConfig) {
        if (isConfigInvalid(sdkConfig)) {
            return;
        }

        List<EventV3Data> eventV3s = FastJsonUtils.toList(SPUtils.getValue("aw_sdk_sp_user_event_v3_temporary"), EventV3Data.class);
        // cleared when no entry holds any events
        boolean clearAll = true;

        if (Empty.check(eventV3s)) {
            clearAll = true;
        } else {
            for (EventV3Data eventV3 : eventV3s) {
                if (Empty.check(eventV3.events)) {
                    continue;
                }

                if (eventV3.events.size() > 60) {
                    LogTool.d("数据上报事件超过60条，取前60条");
                    // Only the in-memory list is cut. The stored cache keeps every event, and
                    // uploadEventsV3 later removes only the matched ones. For example, 75 cached
                    // events go out as 60 now and the remaining 15 on a later round.
                    eventV3.events = eventV3.events.subList(0, 60);
                }
                clearAll = false;
            }
        }

        if (clearAll) {
            // The list is also set to null so the empty check below returns without uploading.
            SdkEventBridge.clearEventCache();
            eventV3s = null;
        }

        if (Empty.check(eventV3s)) {
            return;
        }
        // Copied into a local variable because the lambda needs an effectively final one.
        List<EventV3Data> finalEventV3s = eventV3s;
        SdkConfigBean.DataBean.DCBean dc = sdkConfig.dc;
        // Set before the task is queued, so the 3 s task cannot start another round in the gap
        // before uploadEventsV3 sets the flag itself.
        uploading = true;
        AppExecutors.getInstance().networkIO().execute(() -> ReportManager.uploadEventsV3(dc, finalEventV3s));
    }


}
