// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (Play Billing Library):
// only the members the SDK calls. It connects at once, answers product details for every product
// asked from its own settings below, owns no purchases, and answers every billing flow unpaid
// (USER_CANCELED, no purchase). Tests may replace flowResponder; its default is unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final String TAG = "BillingStandIn";

    /** Settings: the formatted price of each product id; ids not listed get defaultPrice. */
    public static final Map<String, String> prices = new HashMap<>();
    public static String defaultPrice = "$0.99";
    /** Settings: the base plans every subscription offers, comma-separated (one offer per base plan). */
    public static String basePlanId = "monthly";

    /** Answers a billing flow with the purchases it ends in; null or empty means unpaid. */
    public interface FlowResponder {
        List<Purchase> respond(BillingFlowParams params);
    }

    /** Test hook, consulted by launchBillingFlow. The default answers every flow unpaid. */
    public static FlowResponder flowResponder = params -> null;

    /** Purchases made through a paid flow and not yet consumed, with their product type. */
    private static final Map<Purchase, String> owned = new LinkedHashMap<>();

    public static final class BillingResponseCode {
        public static final int USER_CANCELED = 1;
        public static final int OK = 0;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (Map.Entry<Purchase, String> e : owned.entrySet()) {
                if (e.getValue().equals(params.productType)) list.add(e.getKey());
            }
        }
        handler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            String price = prices.containsKey(product.productId) ? prices.get(product.productId) : defaultPrice;
            list.add(new ProductDetails(product.productId, product.productType, price, basePlanId));
        }
        Log.i(TAG, "product details: " + list.size() + " for " + params.productList.size() + " asked");
        handler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> purchases = flowResponder.respond(params);
        if (purchases == null || purchases.isEmpty()) {
            Log.i(TAG, "billing flow ended unpaid");
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "unpaid"), null));
        } else {
            String type = params.productDetailsParamsList.isEmpty() ? "inapp"
                    : params.productDetailsParamsList.get(0).productDetails.productType;
            synchronized (owned) {
                for (Purchase p : purchases) owned.put(p, type);
            }
            Log.i(TAG, "billing flow ended with " + purchases.size() + " purchase(s)");
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.unmodifiableList(purchases)));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean found = false;
        synchronized (owned) {
            for (Purchase p : new ArrayList<>(owned.keySet())) {
                if (p.getPurchaseToken().equals(params.purchaseToken)) {
                    owned.remove(p);
                    found = true;
                }
            }
        }
        BillingResult result = found ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned");
        handler.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }
}
