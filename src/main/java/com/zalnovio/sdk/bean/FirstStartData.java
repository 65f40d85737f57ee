package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.Kits;

import java.util.TimeZone;

/**
 * 激活上报
 */
public class FirstStartData {
    /**
     * app_id : 应用ID
     * channel_id : 分包标识
     * app_ver : 应用版本号
     * post_time : 事件产生时间（时间戳秒级）
     * timezone : 用户设备时区（TZ Database Name）
     */

    public String app_id = Constants.APP_ID;
    /**
     * No initializer, so null until set. This class does not implement Serializable, unlike the
     * other beans.
     */
    public String channel_id;
    public String app_ver = Kits.Package.getVersionName()+"&2.0.6.3"  ;
    public String event_properties;
    public String event_name;
    /**
     * post_time and phonetime read the clock separately and can differ by one second at a
     * boundary.
     */
    public long post_time = System.currentTimeMillis() / 1000; // utc时间戳（秒级）
    public String timezone = TimeZone.getDefault().getID();
    public String phonetime = String.valueOf(System.currentTimeMillis() / 1000);


}
