/*
 * Response model holding a list of entries, each pairing a type string with an integer is_bind
 * value.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;
import java.util.List;

import api.ApiResponse;

public class BindListBean extends ApiResponse implements Serializable {

    public List<DataBean> data;


    public static class DataBean implements Serializable{

        public String type;
        public int is_bind;

    }
}
