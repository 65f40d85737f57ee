/*
 * Response model extending ApiResponse whose data object carries a single channel_id string.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

import api.ApiResponse;

public class AdjustReportBean extends ApiResponse implements Serializable {

    public DataBean data;


    public static class DataBean implements Serializable{

        public String channel_id;

    }
}
