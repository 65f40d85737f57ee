package app.pay;

import app.sdk.SdkEventBridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import cn.thinkingdata.analytics.TDAnalytics;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.util.Base64Util;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.api.ApiCallback;
import api.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import app.awin.report.ApiEndpoints;

import app.bridge.AdjustTracker;
import app.bridge.PayReportTask;
import app.bridge.AnalyticsReporter;
import app.bridge.ThinkingTracker;

import admob.AwInHelper;

import app.network.ApiClientFactory;
import app.network.ApiException;

public class GooglePayManager {
    /**
     * Built once by connectBilling with handlePurchaseResult as its purchase listener, then shared
     * by startPay, launchBillingFlow and consumePurchase.
     */
    public static BillingClient billingClient;
    /**
     * Set by startPay; notifyPayCancel and the generic failure branch of handlePurchaseResult read
     * it, because a billing result with no matching purchase carries no order of its own.
     */
    public static String currentOrderId = "";//本次支付订单id
    public static String currentOrderNum = "";//本次支付订单号
    public static String channel = "";
    /**
     * Shared by the disconnect handlers in connectBilling and startPay; it goes back to 0 when it
     * reaches 3, so a later disconnect starts a new round of retries.
     */
    public static int disconnectRetryCount;
    /**
     * Position in the purchase list that processPurchases is walking. notifyServerPurchase
     * advances it after each item, and processPurchases sets it back to 0 once it passes the end
     * of the list.
     */
    public static int purchaseIndex;
    /**
     * Counts retries of the server notification; the delay before each retry grows with this
     * count.
     */
    public static int notifyRetryCount;

    /**
     * Reads the JSON that startPay saved under the SDK order id. It returns null when nothing is
     * stored, for example after consumePurchase has removed the record.
     */
    public static PayData getSavedPayData(String orderId) {
        String payJson = SPUtils.getValue(orderId);
        if (!Kits.Empty.check(payJson)) {
            PayData data = FastJsonUtils.toObj(payJson, PayData.class);
            return data;
        } else {
            return null;
        }
    }

    /**
     * Looks up currentOrderId, so it describes the last order started by startPay rather than a
     * specific purchase. The cancel event is saved only when that record still exists, but the
     * listener is told whenever one is set.
     */
    public static void notifyPayCancel() {
        LogTool.w("callbackCancel：" + currentOrderNum);
        PayData payData = getSavedPayData(currentOrderId);
        if (payData != null) {
            //记录支付取消错误日志
            EventData.EventsBean eventsBean = new EventData.EventsBean();
            Map<String, Object> eventMap = eventsBean.properties;
            eventMap.put("goods_name", payData.product_name);
            eventMap.put("goods", payData.product_id);
            eventMap.put("amount", payData.amount_usd);
            eventMap.put("pay_type", payData.getPayType());
            eventMap.put("order_id", payData.getSdkOrderId());
            eventMap.put("err_msg", "取消支付");
            eventMap.put("country", Locale.getDefault().getCountry());
            eventsBean.event = "app_pay_cancel";

            SPUtils.saveEventData(eventsBean);
        }
        if (AwInSDK.payListener == null) return;
        AwInSDK.payListener.onPayCancel(currentOrderNum);
    }

    /**
     * Synchronized so that two callers cannot both build a client. Whenever setup succeeds it
     * queries both product types and passes isAutoValidate true, so consumePurchase will not call
     * notifyPayFinish for these earlier purchases.
     */
    public static synchronized void connectBilling(Context mContext) {
        if (billingClient == null) {
            //订阅商品消耗或支付成功通知
            billingClient = BillingClient.newBuilder(mContext).setListener(GooglePayManager::handlePurchaseResult).enablePendingPurchases().build();
        }
        LogTool.e("billingClient:" + billingClient.toString());
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                //内购,订阅商品连接成功时,查询未消耗的订单
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // payData is null on this path, so if the server notification finally fails,
                    // notifyServerPurchase records no failure event.
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                    .setProductType("inapp").build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                                    processPurchases(null, purchases, true, null);
                                }
                            });
                    //订阅商品
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                    .setProductType("subs").build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                                    processPurchases(null, purchases, true, null);
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The first two disconnects each schedule a reconnect 1 second later; the third
                // resets the count and stops retrying.
                disconnectRetryCount++;
                LogTool.e("onBillingServiceDisconnected onError:重试" + disconnectRetryCount + "次");
                if (disconnectRetryCount >= 3) {
                    disconnectRetryCount = 0;
                    return;
                }
                // 断开连接后延迟1秒重连
                MainLooper.getInstance().postDelayed(() -> connectBilling(mContext), 1000);
            }
        });
    }

    //订阅商品消耗或支付成功通知
    public static void handlePurchaseResult(BillingResult billingResult, List purchases) {
        // A null or empty purchase list counts as a cancel whatever the response code is. With
        // purchases and code OK, the first purchased item whose saved order is found is handled;
        // every other case falls through to the cancel or failure branches below.
        String msg = billingResult.getDebugMessage();
        if (purchases != null && purchases.size() > 0) {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : (List<Purchase>) purchases) {
                    // Purchases in any other state, such as pending, are skipped; if none match,
                    // the code reaches the failure notification after the loop.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        //判断订单是否存在
                        AccountIdentifiers p = purchase.getAccountIdentifiers();
                        if (p != null) {
                            PayData payData = getSavedPayData(p.getObfuscatedProfileId());
                            LogTool.w("callbackSuccess：" + FastJsonUtils.toJson(payData));
                            if (payData != null) {
                                ToastUtil.toast(ResourceUtil.getString("aw_pay_success"));
                                SdkEventBridge.notifyPaySuccess(payData.orderNum, payData.getSdkOrderId(), payData.getPayType());
                                LogTool.w(FastJsonUtils.toJson(payData));
                                LogTool.d("pay report use USD");
                                //GA支付上报
                                AnalyticsReporter.initFirebase();
                                // initFirebase runs first; the event is sent only for PAY_GOOGLE
                                // orders and only when the Firebase instance exists. It sends the
                                // uid (empty if no user is stored) and the USD amount.
                                if (payData.getPayType().equals("PAY_GOOGLE") && AnalyticsBridge.firebaseAnalytics != null) {
                                    Bundle bundle = new Bundle();
                                    LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
                                    String uid = "";
                                    if (userInfo != null) {
                                        uid = userInfo.account;
                                        LogTool.d("是否当日:" + Kits.App.isSameDay(userInfo.new_game_user_regtime, System.currentTimeMillis() / 1000));
                                    }
                                    bundle.putString("uid", uid);
                                    bundle.putString("orderId", payData.getSdkOrderId());
                                    bundle.putDouble("value", payData.amount_usd);
                                    bundle.putString("currency", "USD");
                                    AnalyticsBridge.firebaseAnalytics.logEvent("charge_ok", bundle);
                                    AnalyticsBridge.firebaseAnalytics.logEvent("add_to_wishlist", bundle);
                                }

                                //ThinkingData 付费上报
                                if (ThinkingTracker.isTrackingDisabled) {
                                    LogTool.d("上报失败，ThinkingData未启用");
                                } else {
                                    // Sent only for in-app orders, and it reports payData.amount,
                                    // whereas the Firebase, Adjust and AppsFlyer events use
                                    // amount_usd.
                                    if (payData.orderType.equals("inapp")) {
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("product_orderid", payData.orderNum); //订单号
                                            jsonObject.put("product_name", payData.product_name);//商品名称
                                            jsonObject.put("product_id", payData.product_id); //商品id
                                            jsonObject.put("product_amount", payData.amount);  //支付金额
                                            jsonObject.put("product_ext", payData.ext);
                                            TDAnalytics.track("te_mobile_purchase", jsonObject);
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        }
                                    }
                                }

                                //Adjust  付费上报
                                if (AdjustTracker.adjustDisabled) {
                                    LogTool.d("支付上报失败，adjust未启用");
                                } else {
                                    // Unlike the ThinkingData and AppsFlyer events, the Adjust
                                    // revenue event is sent for both in-app and subscription
                                    // orders.
                                    AdjustEvent adjustEvent = new AdjustEvent(AdjustTracker.purchaseEvent);
                                    adjustEvent.setRevenue(payData.amount_usd, "USD");//金额,货币
                                    Adjust.trackEvent(adjustEvent);
                                }

                                //AppsFlyer 付费上报
                                if (AwInHelper.appsFlyerDisabled) {
                                    LogTool.d("支付上报失败，AF未启用");
                                } else {
                                    if (payData.orderType.equals("inapp")) {
                                        HashMap<String, Object> eventValue = new HashMap<>();
                                        eventValue.put("af_currency", "USD");//币种 美元
                                        eventValue.put("af_order_id", payData.orderNum); //订单号
                                        eventValue.put("af_revenue", payData.amount_usd); //支付金额
                                        eventValue.put("product_id", payData.product_id); //商品id
                                        AwInHelper.logAppsFlyerEvent("af_purchase", eventValue);
                                    }
                                }

                                // new Handler() binds to the looper of the calling thread, so
                                // PayReportTask runs there 3 seconds after this point.
                                new Handler().postDelayed(new PayReportTask(), 3000);

                                //记录订单日志
                                SdkEventBridge.savePayEvent(payData,"app_pay_success");
                                //通知服务端发货并消耗商品
                                processPurchases(purchase, null, false, payData);
                                // Only the first purchase that matches a saved order is handled;
                                // this return skips the remaining purchases and the cancel and
                                // failure branches.
                                return;
                            }
                        }
                    }
                }
            }
            // Reached when the code is OK but no purchase matched, or when the code is not OK. A
            // user cancel is reported as a cancel, and any other code is reported as a failure of
            // currentOrderId with the debug message.
            if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                notifyPayCancel();
                return;
            }
            //callbackFail()传递当前订单号
            notifyPayFailed(currentOrderId, msg, "app_pay_failed");
        } else {
            notifyPayCancel();
        }
    }

    /**
     * isAutoValidate false means the purchase came from a live payment, so the SDK's finish notice
     * goes out first. The local order record is removed before consumeAsync is asked to consume,
     * whatever the consume result turns out to be.
     */
    public static void consumePurchase(Purchase purchase, boolean isAutoValidate) {
        if (!isAutoValidate)
            SdkEventBridge.notifyPayFinish();
        if (purchase == null) return;
        AccountIdentifiers p = purchase.getAccountIdentifiers();
        if (p != null) {
            String orderId = p.getObfuscatedProfileId();
            //删除本地订单记录
            SPUtils.remove(orderId);
            LogTool.w("删除本地订单：" + orderId);
        }
        //消耗掉,可以再次购买,消耗失败返回ConsumeResponse不为OK
        ConsumeParams param = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(param, (billingResult, s) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                LogTool.w("消耗成功");
            }
        });
    }

    /**
     * Queries details for the one product in payData, using orderType ("inapp" or "subs") as the
     * product type. The progress dialog is closed as soon as the query answers, and a failure at
     * any step is reported with the event "app_order_failed".
     */
    public static void launchBillingFlow(PayData payData) {
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        list.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(payData.product_id)
                        .setProductType(payData.orderType)
                        .build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(list)
                .build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@androidx.annotation.NonNull BillingResult billingResult, @androidx.annotation.NonNull List<ProductDetails> productDetailsList) {
                ProgressDialogUtil.getInstance().close();
                String orderId = payData.getSdkOrderId();
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    notifyPayFailed(orderId, billingResult.getDebugMessage(), "app_order_failed");
                    return;
                }
                if (Kits.Empty.check(productDetailsList)) {
                    //商品列表为空
                    notifyPayFailed(orderId, "Google下单失败,商品列表0", "app_order_failed");
                } else {
                    LogTool.i("Google商品查询详情：%s", Arrays.toString(new List[]{productDetailsList}));
                    // Only one product was queried, so only the first entry is used.
                    ProductDetails productDetails = productDetailsList.get(0);
                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                    BillingFlowParams.ProductDetailsParams.Builder builder;
                    // A subscription needs an offer token. For example, with basePlanId "monthly"
                    // and plans "weekly" and "monthly", the second plan's token is used.
                    // basePlanId must be non-null here, because equals is called on it.
                    if (payData.orderType.equals("subs")) {
                        //按sdk提供的basePlanId匹配方案,匹配不到则不添加
                        if (!payData.basePlanId.equals("")) {
                            for (ProductDetails.SubscriptionOfferDetails plan : productDetails.getSubscriptionOfferDetails()) {
                                if (plan.getBasePlanId().equals(payData.basePlanId)) {
                                    builder = BillingFlowParams.ProductDetailsParams.newBuilder().
                                            setProductDetails(productDetails).setOfferToken(plan.getOfferToken());
                                    productDetailsParamsList.add(builder.build());
                                    break;
                                }
                            }
                        } else {
                            //没有传递 则使用第一个
                            builder = BillingFlowParams.ProductDetailsParams.newBuilder().
                                    setProductDetails(productDetails).setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
                            productDetailsParamsList.add(builder.build());
                        }
                    } else {
                        // A one-time product needs no offer token.
                        builder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
                        productDetailsParamsList.add(builder.build());
                    }
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedAccountId(payData.site_uid)
                            .setObfuscatedProfileId(orderId)
                            .build();
                    // OK only means the purchase screen opened; the payment result arrives later
                    // in handlePurchaseResult.
                    BillingResult responseCode = billingClient.launchBillingFlow(AwInSDK.mActivity, flowParams);
                    if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // 拉起支付成功,记录订单日志
                        SdkEventBridge.savePayEvent(payData,"app_order_ok");
                        return;
                    }
                    //下单失败
                    notifyPayFailed(orderId, responseCode.getDebugMessage(), "app_order_failed");
                }
            }
        });
    }

    /**
     * Callers pass an SDK order id (currentOrderId or getSdkOrderId) as orderNum, and it is used
     * as the key for the saved record. The toast and the finish notice always happen; the failure
     * event needs a non-empty eventType, and the listener call needs a saved record. The record is
     * not removed here.
     */
    public static void notifyPayFailed(String orderNum, String msg, String eventType) {
        ToastUtil.toast(ResourceUtil.getString("aw_pay_fail"));
        SdkEventBridge.notifyPayFinish();
        LogTool.d("callbackFail:" + orderNum + "  msg:" + msg);
        PayData payData = getSavedPayData(orderNum);
        if (payData != null) {
            if (!Kits.Empty.check(eventType)) {
                //记录支付下单&拉起失败错误日志
                SdkEventBridge.savePayFailEvent(payData,msg,eventType);
            }
            SdkEventBridge.notifyPayFail(payData.orderNum, orderNum, payData.getPayType(), msg);
        }
    }

    /**
     * A non-null purchases list means a list is being walked, so success consumes the purchase and
     * moves on to the next index. A retry resends only this single purchase with no list, so the
     * retried call does not advance purchaseIndex.
     */
    public static void notifyServerPurchase(Purchase purchase, List<Purchase> purchases, boolean isAutoValidate, PayData payData) {
        ApiCallback<ApiResponse> callback = new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse applePayResponse) {
                ProgressDialogUtil.getInstance().close();
                consumePurchase(purchase, isAutoValidate);
                //继续处理下一个订单
                if (!Kits.Empty.check(purchases)) {
                    purchaseIndex++;
                    processPurchases(null, purchases, isAutoValidate, payData);
                }
            }

            @Override
            public void onError(ApiException e) {
                // The delay grows with each retry: the first error waits 1000 ms, the second 2000
                // ms and the third 3000 ms. The fourth error resets the count and gives up on this
                // purchase.
                if (notifyRetryCount < 3) {
                    notifyRetryCount++;
                    MainLooper.getInstance().postDelayed(() -> {
                        LogTool.e("通知服务端发货, 重试" + notifyRetryCount + "次");
                        processPurchases(purchase, null, isAutoValidate, payData);
                    }, 1000 * notifyRetryCount);
                } else {
                    notifyRetryCount = 0;
                    // payData is null for purchases found at connect time, so only live payments
                    // record this failure event.
                    if (payData != null) {
                        //记录通知发货失败错误日志
                        EventData.EventsBean eventsBean = new EventData.EventsBean();
                        Map<String, Object> eventMap = eventsBean.properties;
                        eventMap.put("goods_id", payData.product_id);
                        eventMap.put("goods_name", payData.product_name);
                        eventMap.put("order_id", payData.getSdkOrderId());
                        eventMap.put("payment", "PAY_GOOGLE");
                        eventMap.put("order_amount", payData.amount_usd);
                        eventsBean.event = "sys.paynoticefailed";
                        SPUtils.saveEventData(eventsBean);
                    }
                    //继续处理下一个订单
                    if (!Kits.Empty.check(purchases)) {
                        purchaseIndex++;
                        processPurchases(null, purchases, isAutoValidate, payData);
                    }
                }
            }
        };
        // The purchase's original JSON is sent Base64 encoded, together with its signature, on top
        // of the base request parameters.
        HashMap<String, Object> paramsMap = HttpUtil.getBaseParamsMap();
        if (purchase != null) {
            paramsMap.put("signedData", Base64Util.encode(purchase.getOriginalJson()));
            paramsMap.put("sign", purchase.getSignature());
        }
        ApiEndpoints.getInstance()
                .googlePayNotifyServer(paramsMap)
                .compose(ApiClientFactory.responseTransformer())
                .compose(ApiClientFactory.singleTransformer())
                .subscribe(callback);
    }

    /**
     * A single purchase takes priority. Otherwise the list item at purchaseIndex is sent while the
     * index is still inside the list. For example, with two purchases: index 0 is sent, success
     * moves it to 1, that item is sent, and the next call sees 2+1 > 2 and resets the index to 0.
     */
    public static void processPurchases(Purchase purchase, List<Purchase> purchases, boolean isAutoValidate, PayData payData) {
        if (purchase != null) {
            notifyServerPurchase(purchase, null, isAutoValidate, payData);
        } else if (!Kits.Empty.check(purchases) && purchaseIndex + 1 <= purchases.size()) {
            notifyServerPurchase(purchases.get(purchaseIndex), purchases, isAutoValidate, payData);
        } else {
            purchaseIndex = 0;
        }
    }

    /**
     * The order is saved before the flow starts so that handlePurchaseResult and notifyPayFailed
     * can find it. A disconnect retry calls startPay again, which saves the order again and shows
     * the dialog again.
     */
    public static void startPay(final PayData payData) {
        ProgressDialogUtil.getInstance().show();
        final String orderId = payData.getSdkOrderId();
        SPUtils.save(orderId, FastJsonUtils.toJson(payData));

        currentOrderId = orderId;
        currentOrderNum = payData.orderNum;
        if (billingClient.isReady()) {
            //已连接则直接拉起支付
            launchBillingFlow(payData);
            return;
        }
        //未连接则先连接,成功后再拉起支付
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@androidx.annotation.NonNull BillingResult billingResult) {
                // The dialog is closed here as well as in launchBillingFlow, so a failed setup
                // does not leave it open.
                ProgressDialogUtil.getInstance().close();
                LogTool.d("onBillingSetupFinished:" + billingResult.getResponseCode() + ";--" + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    launchBillingFlow(payData);
                } else {
                    //初始化google云服务失败
                    notifyPayFailed(orderId, billingResult.getDebugMessage(), "app_pay_failed");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                disconnectRetryCount++;
                LogTool.e("onBillingServiceDisconnected onError：重试" + disconnectRetryCount + "次");
                // On the third disconnect the order is reported as failed and no further retry is
                // scheduled.
                if (disconnectRetryCount >= 3) {
                    //初始化google云服务失败
                    notifyPayFailed(orderId, "onBillingServiceDisconnected", "app_pay_failed");
                    disconnectRetryCount = 0;
                    return;
                }
                // 断开连接后延迟1秒重新发起支付
                MainLooper.getInstance().postDelayed(() -> startPay(payData), 1000);
            }
        });
    }
}
