/*
 * Each callback only writes to LogTool: successes at debug level, with their maps turned into JSON
 * by FastJsonUtils, and failures at error level, with the error text. Nothing is stored or
 * forwarded.
 */
package app.attribution;

import com.appsflyer.AppsFlyerConversionListener;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.Map;

/**
 * AppsFlyer's conversion listener: logs the install conversion data, app-open attribution and
 * their failures.
 */
public class ConversionCallback implements AppsFlyerConversionListener {

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        LogTool.d("AppsFlyer conversion data: " + FastJsonUtils.toJson(conversionData));
    }

    @Override
    public void onConversionDataFail(String error) {
        LogTool.e("AppsFlyer conversion data failed: " + error);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        LogTool.d("AppsFlyer app open attribution: " + FastJsonUtils.toJson(attributionData));
    }

    /**
     * This pairs with onAppOpenAttribution, as onConversionDataFail pairs with
     * onConversionDataSuccess.
     */
    @Override
    public void onAttributionFailure(String error) {
        LogTool.e("AppsFlyer attribution failed: " + error);
    }
}
