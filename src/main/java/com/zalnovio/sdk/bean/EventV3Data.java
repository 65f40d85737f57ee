package com.zalnovio.sdk.bean;

import android.os.Build;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 V3 事件上报
 */
public class EventV3Data implements Serializable {
    //* 玩家的账号
    public String user_id = "";
    //* 设备ID
    public String device_id= "";
    /**
     * Every field is evaluated at construction, including the emulator check on
     * AwInSDK.mApplication. app_ver has no SDK suffix here because sdk_ver carries it separately.
     */
    public String customer_id = Constants.CUSTOM_ID;
    //* 渠道标识符
    public String channel_id = Constants.regChannelId;
    //* 应用版本号
    public String app_ver = Kits.Package.getVersionName();
    /**
     * 设备参数
     */
    //* SDK版本号
    public String sdk_ver = "2.0.6.3";
    //* 网络类型
    public String network_type = DeviceUtil.getNetworkType();
    //* 用户设备时区（TZ Database Name）
    public String timezone = TimeZone.getDefault().getID();
    //* 应用包名
    public String package_name = DeviceUtil.getPackageName();
    /**
     * 媒体信息
     */
    //* 广告平台名称
    public String ad_platform = "";
    //* 广告账号
    public String ad_account_id = "";
    //* 投放计划 id 或计划名称
    public String ad_plan_id = "";
    //* 广告创意 id 或名称
    public String ad_creative_id = "";
    //* 广告素材 id 或名称
    public String ad_material_id = "";
    //* 广告站点
    public String ad_site = "";
    // 注册时间戳
    public long reg_time;
    // 是否模拟器 0:真机 1：模拟器
    public int simulator = EmulatorDetectUtil.a(AwInSDK.mApplication) ? 1 : 0;
    /**
     * 手机参数
     */
    //* 设备操作系统
    public String os = "android";
    //* 运营商
    public String carrier = DeviceUtil.getProvidersName();
    //* 操作系统版本
    public String os_ver = Build.VERSION.RELEASE;
    //* 设备厂商
    public String manufacturer = Build.MANUFACTURER;
    //* 设备型号
    public String model = Build.MODEL;
    //* 屏幕分辨率
    public String screen = DeviceUtil.getScreen();
    /**
     * 其他
     */
    //* 数据来源
    public String data_source = "client";

    //* 上报的数据
    public List<EventsBean> events;

    /**
     * event_time is in seconds taken when the bean is built, e.g. 1700000000123 ms gives
     * 1700000000. Each bean gets its own event_flag and properties map.
     */
    public static class EventsBean implements Serializable {

        //* 事件名称
        public String event_id = "";
        /**
         * Per-event channel from Constants.CHANNEL_ID, while the outer channel_id uses
         * Constants.regChannelId, so the two can differ.
         */
        public String event_channel_id = Constants.CHANNEL_ID;

        //* 当事件发生时
        public long event_time = System.currentTimeMillis() / 1000; // utc时间戳（秒级）
        //* 每个事件的唯⼀ flag 识别
        public String event_flag = Kits.createRandom6();
        //* 事件属性信息
        public Map<String, Object> properties = new HashMap<>();

    }
}
