/*
 * Sends analytics events to ThinkingData, guarded by a disabled flag that starts true and is
 * cleared by SdkInitializer when the config carries a thinking block. Until then, events are only
 * logged as dropped.
 */
package app.bridge;

import cn.thinkingdata.analytics.TDAnalytics;

import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingTracker {
    public static boolean isTrackingDisabled = true; // 初始为禁用状态
    public static boolean isTrackingInitialized = false;

    /**
     * 埋点信息上报
     */
    public static void trackEvent(String eventName, Map<String, Object> eventExtras) {
        if (isTrackingDisabled) {
            LogTool.d("上报失败，ThinkingData未启用");
            return;
        }
        JSONObject jsonObject;
        // Extras that Kits.Empty.check treats as empty send an empty JSON object. Otherwise the
        // map is turned into JSON text and parsed back into an org.json object, and a parse
        // failure is rethrown unchecked.
        if (Kits.Empty.check(eventExtras)) {
            TDAnalytics.track(eventName, new JSONObject());
        } else {
            try {
                jsonObject = new JSONObject(FastJsonUtils.toJson(eventExtras));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            TDAnalytics.track(eventName, jsonObject);
        }
    }

}
