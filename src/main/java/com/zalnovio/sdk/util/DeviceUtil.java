/*
 * Static helpers that gather device and network facts. Each getter takes its context from the
 * application context stored by init, falling back to AwInSDK.mApplication, and returns "" when
 * neither exists. The Android ID and MAC are cached in static fields on first read, while the
 * screen size is cached only by init; a later init overwrites all three. Network and SIM reads
 * catch SecurityException and return "".
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zalnovio.sdk.AwInSDK;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device information for reports. init caches the values that do not change; before init the
 * getters read them from the application, and give "" when there is none.
 */
public class DeviceUtil {

    private static Context appContext;
    private static String androidId;
    private static String mac;
    private static String screen;

    public static void init(Activity activity) {
        appContext = activity.getApplicationContext();
        // Cached here because these values do not change while the process runs; the getters
        // re-read only while a field is still null.
        androidId = readAndroidId(appContext);
        mac = readMac();
        // init measures the real display, system bars included, while the getScreen fallback uses
        // resource metrics, which can leave out system decorations.
        screen = readScreen(activity);
    }

    private static Context context() {
        // The application context from init comes first; before init the SDK's application is
        // used, and it may still be null.
        return appContext != null ? appContext : AwInSDK.mApplication;
    }

    /**
     * "WIFI", "MOBILE", another connection type's name, or "NONE" without a connection.
     */
    public static String getNetworkType() {
        Context context = context();
        if (context == null) return "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Both "no active network" and "a network that is not connected" count as NONE.
            if (info == null || !info.isConnected()) return "NONE";
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) return "MOBILE";
            // Any other type, such as ethernet, returns the platform's type name unchanged.
            return info.getTypeName();
        } catch (SecurityException e) {
            // The connectivity query needs the network-state permission; without it the call
            // throws and "" is returned.
            LogTool.e("DeviceUtil", e);
            return "";
        }
    }

    public static String getIccId() {
        Context context = context();
        if (context == null) return "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM serial needs phone-state privileges; when they are missing, the call throws
            // SecurityException and "" is returned.
            String iccId = tm == null ? null : tm.getSimSerialNumber();
            return iccId == null ? "" : iccId;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId() {
        if (androidId == null) {
            Context context = context();
            if (context == null) return "";
            // Cached only once a context exists, so a call made before any context tries again
            // next time.
            androidId = readAndroidId(context);
        }
        return androidId;
    }

    public static String getMac() {
        if (mac == null) {
            // readMac returns "" rather than null, so a failed first read is cached and never
            // retried.
            mac = readMac();
        }
        return mac;
    }

    public static String getPackageName() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    public static String getProvidersName() {
        Context context = context();
        if (context == null) return "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * Screen size in pixels as "width*height".
     */
    public static String getScreen() {
        if (screen == null) {
            Context context = context();
            if (context == null) return "";
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // This fallback is not cached, so each call before init measures again. Example: a
            // 1080x2340 display gives "1080*2340".
            return dm.widthPixels + "*" + dm.heightPixels;
        }
        return screen;
    }

    public static int getNavigationBarHeight(Activity activity) {
        return dimenOf(activity, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Activity activity) {
        return dimenOf(activity, "status_bar_height");
    }

    private static int dimenOf(Activity activity, String name) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so a missing system dimension gives a
        // height of 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static String readAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static String readMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 counts, and the first match decides the result,
                // even when it has no hardware address.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                byte[] bytes = ni.getHardwareAddress();
                if (bytes == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) sb.append(':');
                    // Masking with 0xff stops negative bytes from sign-extending, so each byte
                    // becomes two upper-case hex digits; bytes 0x0A and 0xF3 give "0A:F3".
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogTool.e("DeviceUtil", e);
        }
        // Also reached when no wlan0 interface exists or listing the interfaces failed.
        return "";
    }

    private static String readScreen(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
