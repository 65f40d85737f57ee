package app.pay;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.zalnovio.sdk.util.LogTool;

import java.util.List;

// 专用的回调类
public final class SubsPriceCallback implements ProductDetailsResponseListener {
    /**
     * Adds one entry per offer of every product, keyed by productId, so a product with several
     * offers appears several times. The price is the first pricing phase of each offer. offerCount
     * runs across all products and is compared with the offer count to pick the closing "}]".
     * Failure or an empty list reports "[]".
     */
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            LogTool.i("商品查询失败订阅:%s", billingResult.getResponseCode() + billingResult.getDebugMessage());
        } else if (productDetailsList != null && !productDetailsList.isEmpty()) {
            ProductPriceQuery.subsJson = "[{";
            int offerCount = 0;
            int offerTotal = 0;
            for (ProductDetails productDetails : productDetailsList) {
                offerTotal += productDetails.getSubscriptionOfferDetails().size();
            }
            for (int i = 0; i < productDetailsList.size(); i++) {
                ProductDetails productDetails = productDetailsList.get(i);
                //遍历订阅详情获取资费明细
                for (ProductDetails.SubscriptionOfferDetails offerDetail : productDetails.getSubscriptionOfferDetails()) {
                    if (offerCount < offerTotal - 1) {
                        ProductPriceQuery.subsJson += "\"productId\":\"" + productDetails.getProductId() + "\",\"price\":\"" + offerDetail.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "\"},{";
                    } else {
                        ProductPriceQuery.subsJson += "\"productId\":\"" + productDetails.getProductId() + "\",\"price\":\"" + offerDetail.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "\"}]";
                    }
                    offerCount++;
                }
            }
            //Json组装完成,回调返回价格Json
            ProductPriceQuery.callPriceResult(2, ProductPriceQuery.subsJson);
            return;
        }
        //查询失败或查询不到价格,组装空JSON返回
        ProductPriceQuery.subsJson = "[]";
        ProductPriceQuery.callPriceResult(2, ProductPriceQuery.subsJson);
    }
}
