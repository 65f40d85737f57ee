/*
 * Wires the Adjust SDK into the app: init builds the config, starts the SDK, forwards activity
 * resume and pause, and tracks the configured init event. If no attribution is stored yet, it
 * arrives either through the change listener or through a poll. The poll first runs 4 s after init
 * and then every 15 s. Both paths call handleAttribution, which stops the poll, stores the result
 * in SPUtils and reports it once. If stored attribution exists, it is reported at init and neither
 * the listener nor the poll is set up.
 */
package app.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.AdjustData;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import app.awin.report.ReportManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AdjustTracker
{
    /**
     * Set by init only when no attribution is stored. It is volatile because init writes it on one
     * thread while handleAttribution reads and clears it from the listener or executor thread.
     */
    public static volatile ScheduledFuture<?> retryAttributionTask;

    /**
     * Registered once in init for the whole application; only resume and pause do anything,
     * keeping Adjust's session state in step with the foreground activity.
     */
    public static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks
    {

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState)
        {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity)
        {

        }

        @Override
        public void onActivityResumed(Activity activity)
        {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity)
        {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity)
        {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState)
        {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity)
        {

        }
    }

    public static boolean attributionSent = false;
    /**
     * Synchronized because the SDK listener and the poll thread can both call it; any non-null
     * attribution stops the poll, even when nothing is reported afterwards.
     */
    public static synchronized void handleAttribution(AdjustAttribution attribution)
    {
        // A null result leaves the poll running, so the next 15 s tick tries again.
        if (attribution == null) return;
        if (retryAttributionTask != null)
        {
            retryAttributionTask.cancel(true);
            retryAttributionTask = null;
        }

        // Anything already stored counts as reported, whether it was saved on an earlier launch or
        // earlier in this one.
        if (!Kits.Empty.check(SPUtils.getAdjustData())) return;
        // 就只上报一次
        if (attributionSent) return;
        // Nothing here resets the flag, so within one process only the first attribution reaches
        // reportAdjust.
        attributionSent = true;
        LogTool.d(FastJsonUtils.toJson(attribution));

        AdjustData data = new AdjustData();
        // adid carries the device OAID, while ad_id below carries the adid from the attribution
        // itself.
        data.adid = Constants.OAID;
        data.package_name = DeviceUtil.getPackageName();
        data.tracker_token = attribution.trackerToken;
        data.tracker_name = attribution.trackerName;
        data.network = attribution.network;
        data.campaign = attribution.campaign;
        data.ad_group = attribution.adgroup;
        data.creative = attribution.creative;
        data.click_label = attribution.clickLabel;
        data.ad_id = attribution.adid;
        data.cost_type = attribution.costType;
        data.cost_amount = attribution.costAmount;
        data.cost_currency = attribution.costCurrency;

        // Stored before reporting, so the next init finds it, reports the stored copy and skips
        // the listener and poll.
        SPUtils.setAdjustData(FastJsonUtils.toJson(data));

        ReportManager.reportAdjust(data);
    }

    public static boolean initialized = false;
    /**
     * Set only when init gets an empty token, and initialized stays false in that case, so
     * trackEvent stops first at the initialized check.
     */
    public static boolean adjustDisabled = false;
    public static String adjustAppToken;
    /**
     * Compared with the event name after mapping; events matching either one turn amount and
     * amount_unit into revenue instead of callback parameters.
     */
    public static String revenueEvent, purchaseEvent, currencyUnit;
    /**
     * Maps caller event names to Adjust event tokens; names without an entry are sent unchanged.
     */
    public static volatile HashMap<String, String> eventNameMap = new HashMap<>();
    /**
     * Tracked at the end of init; if it is empty, trackEvent only logs an error.
     */
    public static String initEventName;
    public static String adjustSecret;

    /**
     * A second call after success returns at once. An empty token returns without setting
     * initialized, so a later call with a token can still start the SDK.
     */
    public static void init(String appToken)
    {
        if (initialized) return;
        if (Kits.Empty.check(appToken)) {
            adjustDisabled = true;
            return;
        }
        initialized = true;
        String adjustData = SPUtils.getAdjustData();
        LogTool.d("本地Adjust数据：" + adjustData);

        AdjustConfig config = new AdjustConfig(AwInSDK.mApplication, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        String facebookAppId = Kits.Package.getAppMetaData("com.facebook.sdk.ApplicationId");
        if (!Kits.Empty.check(facebookAppId)) config.setFbAppId(facebookAppId);

        // Stored attribution is reported again on every launch that finds it.
        if (!Kits.Empty.check(adjustData)) {
            ReportManager.reportAdjust(FastJsonUtils.toObj(adjustData, AdjustData.class));
        } else {
            config.setOnAttributionChangedListener(attribution -> {
                LogTool.w("Adjust回调Attribution：" + FastJsonUtils.toJson(attribution));
                handleAttribution(attribution);
            });
            AppExecutors ins = AppExecutors.getInstance();
            // The poll keeps running until handleAttribution cancels it after receiving a non-null
            // attribution.
            retryAttributionTask = ins.scheduledExecutor().scheduleWithFixedDelay(() -> {
                AdjustAttribution attribution = Adjust.getAttribution();
                LogTool.w("延迟获取Attribution：" + FastJsonUtils.toJson(attribution));
                handleAttribution(attribution);
            }, 4, 15, TimeUnit.SECONDS);
        }
        config.setLogLevel(LogLevel.VERBOSE);
        config.setNeedsCost(true);
        config.setSendInBackground(true);

        // Postpones the SDK's first session by 4 seconds, the same as the poll's initial delay.
        config.setDelayStart(4);
        Adjust.onCreate(config);
        // Resumes once right away; the lifecycle callbacks registered below only see later resume
        // and pause events.
        Adjust.onResume();
        Adjust.setEnabled(true);

        AwInSDK.mApplication.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        // Attaches the OAID to every session both as a callback parameter and as a partner
        // parameter.
        Adjust.addSessionCallbackParameter("oaid", Constants.OAID);
        Adjust.addSessionPartnerParameter("oaid", Constants.OAID);

        trackEvent(initEventName, null);
    }

    /**
     * Guards run in this order: initialized, then adjustDisabled, then a non-empty name. With a
     * null or empty map the event is sent with no parameters.
     */
    public static void trackEvent(String eventName, Map<String, Object> paramMap)
    {
        if (!initialized) {
            LogTool.e("Adjust 未初始化!");
            return;
        }
        if (adjustDisabled) {
            LogTool.e("Adjust未启用");
            return;
        }
        if (Kits.Empty.check(eventName)) {
            LogTool.e("eventName is null!");
            return;
        }
        // Example: with eventNameMap {"login": "abc123"}, trackEvent("login", ...) sends event
        // token abc123.
        if (!Kits.Empty.check(eventNameMap)) {
            String adjustEventName = eventNameMap.get(eventName);
            if (!Kits.Empty.check(adjustEventName)) eventName = adjustEventName;
        }
        AdjustEvent event = new AdjustEvent(eventName);
        if (Kits.Empty.check(paramMap)) {
            LogTool.e("adjust上报成功-------->eventName:" + eventName + "--- paramMap is null");
            Adjust.trackEvent(event);
            return;
        }

        double amount = 0;
        String temp = "";
        String unit = "";
        // Revenue is set once both keys have been seen, and again for each later entry. For
        // example, amount "9.99" with any unit gives 9.99 USD. An amount that fails to parse
        // leaves 0. Every value is converted with String.valueOf, so a null one becomes "null".
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            // For revenue and purchase events no callback parameters are added, so keys other than
            // amount and amount_unit are dropped.
            if (eventName.equals(revenueEvent) || eventName.equals(purchaseEvent)) {
                String key = entry.getKey();
                if (key.equals("amount")) temp = String.valueOf(entry.getValue());
                if (key.equals("amount_unit")) unit = String.valueOf(entry.getValue());
                if (!Kits.Empty.check(temp) && !Kits.Empty.check(unit)) {
                    try {
                        amount = Double.parseDouble(temp);
                    } catch (Exception ignored) {
                    }
                    event.setRevenue(amount, "USD");
                }
            } else {
                String key = entry.getKey();
                event.addCallbackParameter(key, String.valueOf(entry.getValue()));
            }
        }
        LogTool.e("adjust上报成功-------->eventName:" + eventName + "---->" + FastJsonUtils.toJson(event));
        Adjust.trackEvent(event);
    }
}
