package com.zalnovio.sdk.util;

import android.content.res.Resources;

/**
 * dp and px conversion with the system display metrics.
 */
public class DensityUtil {

    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static float px2dip(float pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return pxValue / scale;
    }
}
