/*
 * Role event report: identifiers, level, power and stage, server details and device ids. timezone,
 * phonetime and app_ver are captured when the object is built.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.util.Kits;

import java.io.Serializable;
import java.util.TimeZone;

public class RoleReportBean implements Serializable {

    public String appid;
    public String openid;
    public String eventtype = "";
    public String nickname = "";
    public String roleid = "";
    public int level;
    public int power;
    public int stage;
    public String serverid = "";
    /**
     * regtime and posttime are longs that stay 0 until assigned, while phonetime is the string
     * form of the seconds timestamp.
     */
    public long regtime;
    public String oaid;
    public String imei;
    public String imei2;
    public String timezone = TimeZone.getDefault().getID();
    public String server_name;
    public long posttime;
    public String phonetime = String.valueOf(System.currentTimeMillis() / 1000);
    public String app_ver = Kits.Package.getVersionName()+"&2.0.6.3";
    public String channelid;
    public String ext = "";
    public String sign = "";

}
