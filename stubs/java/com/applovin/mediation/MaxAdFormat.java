// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdFormat: the banner format and its
// adaptive size (height 50 dp on phones, 90 dp on tablets, width of the screen).
package com.applovin.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();

    private MaxAdFormat() {
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int widthDp = Math.round(metrics.widthPixels / metrics.density);
        boolean tablet = activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        return new AppLovinSdkUtils.Size(widthDp, tablet ? 90 : 50);
    }
}
