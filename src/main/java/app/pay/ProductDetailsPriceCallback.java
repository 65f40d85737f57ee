/*
 * Builds the subscription price list from a product details query and delivers it through
 * ProductPriceQuery.callPriceResult as type 2. Each entry holds one offer of a product: the
 * "productId" field is filled with the offer's base plan id, and the price is the formatted price
 * of its first pricing phase. A failed query or an empty list delivers "[]".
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
public final class ProductDetailsPriceCallback implements ProductDetailsResponseListener {
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            LogTool.i("商品查询失败订阅:%s", billingResult.getResponseCode() + billingResult.getDebugMessage());
        } else if (productDetailsList != null && !productDetailsList.isEmpty()) {
            // The string is reset for every response, so the entries from an earlier query are
            // dropped.
            ProductPriceQuery.subsJson = "[{";
            for (int i = 0; i < productDetailsList.size(); i++) {
                ProductDetails productDetails = productDetailsList.get(i);
                //遍历订阅详情获取每个方案的资费明细
                List<ProductDetails.SubscriptionOfferDetails> offerList = productDetails.getSubscriptionOfferDetails();
                // Whether an entry ends with "},{" or "}]" depends on j compared with the size of
                // the current product's offer list. For example, one product with plans p1 and p2
                // gives [{"productId":"p1",...},{"productId":"p2",...}].
                for (int j = 0; j < offerList.size(); j++) {
                    ProductDetails.SubscriptionOfferDetails offerDetail = offerList.get(j);
                    if (j < offerList.size() - 1) {
                        ProductPriceQuery.subsJson += "\"productId\":\"" + offerDetail.getBasePlanId() + "\",\"price\":\"" + offerDetail.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "\"},{";
                    } else {
                        ProductPriceQuery.subsJson += "\"productId\":\"" + offerDetail.getBasePlanId() + "\",\"price\":\"" + offerDetail.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "\"}]";
                    }
                }
            }
            //Json组装完成,回调返回价格Json
            ProductPriceQuery.callPriceResult(2, ProductPriceQuery.subsJson);
            // Returning here skips the "[]" fallback, which only runs on failure or an empty list.
            return;
        }
        //查询失败或查询不到价格,组装空JSON返回
        ProductPriceQuery.subsJson = "[]";
        ProductPriceQuery.callPriceResult(2, ProductPriceQuery.subsJson);
    }
}
