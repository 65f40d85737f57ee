/*
 * Common envelope for report requests. Construction fills the token, app id, channel, time zone, a
 * seconds timestamp and the app version; initOpenId then replaces the empty openid with the stored
 * user's account. data stays null with the no-argument constructor.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.SPUtils;

import java.io.Serializable;
import java.util.TimeZone;

public class ReportBodyBean extends BaseSocketToHttpBean implements Serializable {

    public String token;
    public String app_id;
    public String openid;
    public String data;
    public String channel_id;// 分包渠道号
    public String timezone;// 时区
    public String phonetime;// utc时间戳(秒级)
    public String app_ver; //应用版本号

    public ReportBodyBean() {
        token = SPUtils.getToken();
        app_id = Constants.APP_ID;
        openid = "";
        channel_id = Constants.CHANNEL_ID;
        timezone = TimeZone.getDefault().getID();
        phonetime = String.valueOf(System.currentTimeMillis() / 1000);
        app_ver = Kits.Package.getVersionName()+"&2.0.6.3"  ;
        initOpenId();
    }


    /**
     * Does the same setup as the no-argument constructor, but also stores the given payload string
     * in data.
     */
    public ReportBodyBean(String data) {
        token = SPUtils.getToken();
        app_id = Constants.APP_ID;
        openid = "";
        channel_id = Constants.CHANNEL_ID;
        timezone = TimeZone.getDefault().getID();
        phonetime = String.valueOf(System.currentTimeMillis() / 1000);
        this.data = data;
        app_ver = Kits.Package.getVersionName()+"&2.0.6.3"  ;
        initOpenId();
    }

    /**
     * Leaves openid as "" when SPUtils returns no stored user; otherwise it copies that user's
     * account field as it is.
     */
    public void initOpenId() {
        LoginResultBean.DataBean user = SPUtils.getUserInfo();
        if (user != null) {
            openid = user.account;
        }

    }
}
