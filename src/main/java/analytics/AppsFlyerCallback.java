/*
 * One instance is made per logged event and keeps its name and values until AppsFlyer answers.
 * Success logs the values serialized to JSON, while failure logs AppsFlyer's code and message
 * without the values.
 */
package analytics;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.Map;

/**
 * AppsFlyer's answer to one logged event: logs whether the event was sent, with its values.
 */
public class AppsFlyerCallback implements AppsFlyerRequestListener {
    public final Map<String, Object> data;
    public final String eventName;

    public AppsFlyerCallback(Map<String, Object> data, String eventName) {
        this.data = data;
        this.eventName = eventName;
    }

    @Override
    public void onSuccess() {
        LogTool.d("AppsFlyer上报成功: " + eventName + " " + FastJsonUtils.toJson(data));
    }

    @Override
    public void onError(int code, String error) {
        LogTool.e("AppsFlyer上报失败: " + eventName + " code:" + code + " " + error);
    }
}
