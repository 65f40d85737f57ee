/*
 * Response model listing image entries with jump URLs; isShow is local state that starts false.
 */
package com.zalnovio.sdk.bean;

import java.util.List;

import api.ApiResponse;

public class RankingBean extends ApiResponse {

    public List<DataBean> data;


    public static class DataBean {
        public boolean isShow = false;
        public String img_normal;
        public String jump_url;

    }
}
