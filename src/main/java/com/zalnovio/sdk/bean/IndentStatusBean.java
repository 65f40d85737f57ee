/*
 * Response model whose data carries a single integer status.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

import api.ApiResponse;

public class IndentStatusBean extends ApiResponse {

    public DataBean data;


    public static class DataBean implements Serializable {

        public int status;

    }
}
