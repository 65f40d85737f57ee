/*
 * Response model listing agreement entries, each with an id, channel, package name, type, URL and
 * game id; the boxed ids stay null when unset.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;
import java.util.List;

import api.ApiResponse;

/**
 * description 隐私协议和用户注册协议
 */
public class PrivacyAndRegBean extends ApiResponse{

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public Integer id;
        public String channelId;
        public String packageName;
        public String type;
        public String url;
        public Integer gameId;

    }
}
