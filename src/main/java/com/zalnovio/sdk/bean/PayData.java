package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * 支付参数: what the game pays for. payType and sdkOrderId are filled from the SDK's order
 * (PayResultCallback); they have getters and setters so that they survive the JSON round trip
 * of the stored order.
 */
public class PayData implements Serializable {

    // "inapp" or "subs"
    public String orderType;
    public double amount;
    public String amount_unit;
    public double amount_usd;
    public String product_id;
    public String product_name;
    public String product_num;
    public String notify_url;
    // the game's order number
    public String orderNum;
    public String site_uid;
    public String ext;
    // base plan of a subscription; "" for none
    public String basePlanId = "";

    private String payType;
    private String sdkOrderId;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }
}
