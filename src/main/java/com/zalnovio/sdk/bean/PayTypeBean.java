/*
 * Response model whose data holds the list of payment type strings.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;
import java.util.List;

import api.ApiResponse;

public class PayTypeBean extends ApiResponse {

    public DataBean data;


    public static class DataBean implements Serializable {
        public List<String> pay_type;

    }
}
