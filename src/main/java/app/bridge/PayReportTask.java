/*
 * Sends a signed "pay" report request for this app and the stored token, then routes the reply
 * through PayReportCallback into PayReportHandler, which replays the returned events.
 */
package app.bridge;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.SPUtils;

import java.util.HashMap;

import app.awin.report.ApiEndpoints;
import app.awin.report.PayReportCallback;

import app.network.ApiClientFactory;

public final class PayReportTask implements Runnable
{
    @Override
    public void run()
    {
        LogTool.d("payReportEvent");
        PayReportHandler onPayReportListener = new PayReportHandler();
        HashMap hashMap = HttpUtil.getBaseParamsMap();
        //动态参数
        hashMap.put("app_id", Constants.APP_ID);
        hashMap.put("type", "pay");
        hashMap.put("os", "android");

        // Without a stored token, no request is made and the map built above is dropped.
        if (Kits.Empty.check(SPUtils.getToken())) return;

        hashMap.put("token", SPUtils.getToken());
        // Signing sorts the params by key, joins them with HttpUtil.getParamStr, appends APP_KEY
        // and hashes with MD5. sign is added only afterwards, so it is not part of its own input.
        String md5s = HttpUtil.getParamStr(Kits.sortMapByKey(hashMap));
        String sign = MD5Util.md5Encode(md5s + Constants.APP_KEY);
        hashMap.put("sign", sign);

        ApiEndpoints.getInstance().payReport(hashMap)
                .compose(ApiClientFactory.responseTransformer())
                .compose(ApiClientFactory.singleTransformer())
                .subscribe(new PayReportCallback(onPayReportListener));
    }
}
