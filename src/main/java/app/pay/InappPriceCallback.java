/*
 * Builds the in-app price list from a product details query and delivers it through
 * ProductPriceQuery.callPriceResult as type 1. For example, products A at $0.99 and B at $1.99
 * produce [{"productId":"A","price":"$0.99"},{"productId":"B","price":"$1.99"}]. A failed query or
 * an empty list delivers "[]" instead.
 */
package app.pay;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.zalnovio.sdk.util.LogTool;

import java.util.List;

// 专用的回调类
public final class InappPriceCallback implements ProductDetailsResponseListener {
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {//查询价格失败
            LogTool.i("商品查询失败内购:%s", billingResult.getResponseCode() + billingResult.getDebugMessage());
        } else if (productDetailsList != null && !productDetailsList.isEmpty()) {//根据productId存储不同的价格
            // The string is reset for every response, so the entries from an earlier query do not
            // pile up.
            ProductPriceQuery.inappJson = "[{";//json每次重置起始字符串
            for (int i = 0; i < productDetailsList.size(); i++) {
                ProductDetails productDetails = productDetailsList.get(i);
                // Every entry except the last ends with "},{" to open the next entry; the last one
                // closes the array with "}]". Prices are the formatted one-time offer price,
                // inserted as they are.
                if (i < productDetailsList.size() - 1) {
                    ProductPriceQuery.inappJson += "\"productId\":\"" + productDetails.getProductId() + "\",\"price\":\"" + productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() + "\"},{";
                } else {
                    ProductPriceQuery.inappJson += "\"productId\":\"" + productDetails.getProductId() + "\",\"price\":\"" + productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() + "\"}]";
                }
            }
            //Json组装完成,回调返回价格Json
            ProductPriceQuery.callPriceResult(1, ProductPriceQuery.inappJson);
            // Returning here skips the "[]" fallback below, which only runs on failure or an empty
            // list.
            return;
        }
        //查询失败或查询不到价格,组装空JSON返回
        ProductPriceQuery.inappJson = "[]";
        ProductPriceQuery.callPriceResult(1, ProductPriceQuery.inappJson);
    }
}
