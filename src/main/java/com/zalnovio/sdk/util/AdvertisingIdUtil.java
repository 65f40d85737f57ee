package com.zalnovio.sdk.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Google advertising id. Blocking: call it off the main thread.
 */
public class AdvertisingIdUtil {

    /**
     * The id, or "" when it cannot be read.
     */
    public static String getGoogleAdId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            String id = info.getId();
            return id == null ? "" : id;
        } catch (Exception e) {
            LogTool.e("AdvertisingIdUtil", e);
            return "";
        }
    }
}
