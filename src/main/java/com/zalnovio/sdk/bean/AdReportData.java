/*
 * Holds one ad event report: platform, slot, placement, type and action, plus the callback
 * payload, a duration and a status.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * 广告上报参数
 */
public class AdReportData implements Serializable {

    // 广告平台
    public String ad_platform;
    // 广告位id
    public String ad_id;
    // 广告触发位置
    public String ad_place;
    // 广告位类型
    public String ad_type;
    // 行为
    public String action_type = "";
    // 广告回调平台返回数据
    public String ad_data = "";
    /**
     * Stays -1 unless a duration is assigned.
     */
    public int ad_time = -1;
    public int status;
    // 用户 token
    private String token = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
