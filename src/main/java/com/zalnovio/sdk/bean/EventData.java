/*
 * Event report payload: app-level fields are set once per object and events holds the individual
 * records; channel_id defaults to "0" unless it is set.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

// 事件上报的内容结构
public class EventData implements Serializable {

    //* 应用ID
    public String app_id = Constants.APP_ID;
    //* 渠道标识符
    public String channel_id = "0";
    //* 设备ID
    public String device_id;
    //* 玩家的状态id
    public String unique_id = "";
    //* 网络类型
    public String network_type = DeviceUtil.getNetworkType();
    //* 应用版本号
    public String app_ver = Kits.Package.getVersionName() + "&2.0.6.3";
    //* 用户设备时区（TZ Database Name）
    public String timezone = TimeZone.getDefault().getID();
    //* 上报的数据
    public List<EventsBean> events;

    /**
     * Each instance takes its own timestamp, current milliseconds divided by 1000 (so 12345678 ms
     * becomes 12345), and its own empty properties map, so events built at different times keep
     * distinct times and never share a map.
     */
    public static class EventsBean implements Serializable {
        // 事件标识
        public String event = "";
        // 事件产生时间
        public long timestamp = System.currentTimeMillis() / 1000; // utc时间戳（秒级）
        //  事件参数
        public Map<String, Object> properties = new HashMap<>();

    }
}
