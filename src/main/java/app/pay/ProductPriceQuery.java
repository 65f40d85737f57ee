/*
 * Holds the state shared by the price queries: a separate billing client, the latest in-app and
 * subscription price JSON, and the listener that receives results. connectBilling builds and
 * connects the client, whose purchase listener does nothing. The price callbacks write inappJson
 * or subsJson and then call callPriceResult, which wraps that array and hands it to priceListener.
 */
package app.pay;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;

public class ProductPriceQuery {
    /**
     * Separate from GooglePayManager.billingClient; its purchase listener ignores every purchase,
     * so it is used only for price queries.
     */
    public static BillingClient billingClient;
    public static int retryCount;

    /**
     * The callbacks overwrite these strings, with either a built array or "[]", before each
     * delivery.
     */
    public static String subsJson = "[{";//订阅商品价格json
    public static String inappJson = "[{";//内购商品价格json
    /**
     * Must be set before any result arrives, because callPriceResult calls it without a null
     * check.
     */
    public static InquireLisener priceListener;
    /**
     * Cleared by callPriceResult after a type 1 or type 2 result is delivered.
     */
    public static boolean isQuerying = false;//查询中

    /**
     * Type 1 wraps the array as {"inappList":[...]} and type 2 as {"subsList":[...]}, so the
     * receiver can tell which query answered. Any other type does nothing, and isQuerying is left
     * unchanged.
     */
    public static void callPriceResult(int type, String dataJson) {
        String result;
        switch (type) {
            case 1://内购商品
                result = "{\"inappList\":" + dataJson + "}";
                LogTool.i("查询结果：" + result);
                priceListener.localPriceResult(result);
                isQuerying = false;
                break;
            case 2://订阅商品
                result = "{\"subsList\":" + dataJson + "}";
                LogTool.i("查询结果：" + result);
                priceListener.localPriceResult(result);
                isQuerying = false;
                break;
        }
    }

    /**
     * Synchronized so that only one client gets built. A successful setup is only logged and no
     * query starts here.
     */
    public static synchronized void connectBilling(Context context) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context).setListener((billingResult, purchases) -> {
            }).enablePendingPurchases().build();//setListener传递空
        }
        LogTool.e("billingClient:" + billingClient.toString());
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@androidx.annotation.NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogTool.e("onBillingService_ok");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The first two disconnects each schedule a reconnect 1 second later; the third
                // resets the count to 0 and stops.
                retryCount++;
                LogTool.e("onBillingServiceDisconnected onError:重试" + retryCount + "次");
                if (retryCount >= 3) {
                    retryCount = 0;
                    return;
                }
                // 断开连接后延迟1秒重连
                MainLooper.getInstance().postDelayed(() -> connectBilling(context), 1000);
            }
        });
    }
}
