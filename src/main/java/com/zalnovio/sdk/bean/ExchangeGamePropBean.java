/*
 * Response model for an exchange request: data carries its own status and message, plus a nested
 * list of props, each an id with a count.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;
import java.util.List;

import api.ApiResponse;

public class ExchangeGamePropBean extends ApiResponse {

    public DataBean data;

    public static class DataBean implements Serializable {

        /**
         * Boxed types default to null rather than 0 when unset.
         */
        public Integer status;
        public String msg;
        public List<PropBean> data;

        public static class PropBean implements Serializable {

            public String id;
            public Integer num;

        }
    }
}
