// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.MobileAds: initialisation, the
// request configuration and the ad inspector, plus this stand-in's settings (which unit ids fail,
// how long each step takes). Every answer is posted on the main Looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashSet;
import java.util.Set;

public class MobileAds {
    /** Stand-in setting: a load for one of these unit ids fails with "No fill". */
    public static final Set<String> failingAdUnitIds = new HashSet<>();
    /** Stand-in setting: the time one step (init, load, show, close) takes, in ms. */
    public static long stepDelayMillis = 100;

    static {
        failingAdUnitIds.add("ad-unit-fail");
    }

    static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        }, stepDelayMillis);
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** The stand-in has no inspector screen: it reports the inspector closed without an error. */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdInspectorClosed(null));
    }
}
