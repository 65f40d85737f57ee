/*
 * Response model for a version check: data gives the version name, update URL and update text,
 * plus integer update_type and notice_mode codes that the caller interprets.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

import api.ApiResponse;

/**
 * 更新版本显示
 */
public class CheckVersionBean extends ApiResponse {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String version_name;
        public String update_url;
        public String update_info;
        public int update_type;
        public int notice_mode;

    }
}
