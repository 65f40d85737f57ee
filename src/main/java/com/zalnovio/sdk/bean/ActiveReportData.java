/*
 * Collects the device and app snapshot sent as an activation report. Every field is filled by its
 * initializer when the object is built, so values such as network type, time zone and phonetime
 * reflect that moment rather than the send time.
 */
package com.zalnovio.sdk.bean;

import android.os.Build;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;

import java.io.Serializable;
import java.util.TimeZone;

public class ActiveReportData implements Serializable {
    // app ID
    public String app_id = Constants.APP_ID;
    public String channel_id = Constants.CHANNEL_ID ;
    /**
     * The app version name, then "&" and a fixed build string, the same suffix that other report
     * beans append.
     */
    public String app_ver = Kits.Package.getVersionName()+"&2.0.6.3"  ;
    //* 网络类型
    public String network_type = DeviceUtil.getNetworkType();
    public String sim = DeviceUtil.getIccId();
    // 设备厂商
    public String manufacturer = Build.MANUFACTURER;
    // 设备型号
    public String model = Build.MODEL;
    public String os = "android" ;
    public String os_ver = Build.VERSION.RELEASE;
    public String screen = DeviceUtil.getScreen();
    public String carrier = "";// 运营商
    /**
     * Left null here, so it must be assigned before the report is sent; carrier above is always an
     * empty string.
     */
    public String device_id ;
    public String imei = Constants.IMEI;
    public String imei2 = Constants.IMEI2;
    public String oaid = Constants.OAID;
    public String android_id = DeviceUtil.getAndroidId();
    public String mac = DeviceUtil.getMac();
    // 用户设备时区（TZ Database Name）
    public String timezone =  TimeZone.getDefault().getID();
    // 设备现在时间（时间戳格式，秒级）
    public String phonetime = String.valueOf(System.currentTimeMillis() / 1000);
}
