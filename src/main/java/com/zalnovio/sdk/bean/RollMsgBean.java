/*
 * Response model whose data holds a list of entries, each with an account, type, amount and id as
 * strings.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;
import java.util.List;

import api.ApiResponse;

public class RollMsgBean extends ApiResponse {

    public DataBean data;

    public static class DataBean implements Serializable {

        public List<ListBean> list;

        public static class ListBean implements Serializable {

            public String account;
            public String type;
            public String amount;
            public String id;

        }
    }
}
