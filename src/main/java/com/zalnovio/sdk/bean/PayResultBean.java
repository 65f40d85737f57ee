/*
 * Payment result response. data holds an integer RET code with MSG, order and item details, the
 * amount in several forms, a jump_url and user ids.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

import api.ApiResponse;

public class PayResultBean extends ApiResponse {

    public DataBean data;

    public static class DataBean implements Serializable {

        public int RET;//返回值
        public String MSG;//消息
        public String CHANNEL;
        public String APP_ID;
        public String ORDER_NO;
        public String ITEM_ID;
        public String ITEM_NAME;
        public String AMOUNT;
        public String AMOUNT_RATE;
        public String AMOUNT_UNIT;
        public int UID;
        /**
         * A double, while AMOUNT and AMOUNT_RATE stay strings.
         */
        public double AMOUNT_USD;
        public String jump_url;
        public String SITE_UID;

    }
}
