// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdk (MAX): the instance with its settings,
// initialisation (answers completed after stepDelayMillis on the main Looper) and the mediation
// debugger, plus this stand-in's settings: which ad unit ids fail to load, how long each step
// takes, and the revenue that each shown ad pays.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class AppLovinSdk {
    /** Stand-in setting: a load for one of these ad unit ids fails with "No fill". */
    public static final Set<String> failingAdUnitIds = new HashSet<>();
    /** Stand-in setting: the time one step (init, load, show, reward, hide) takes, in ms. */
    public static long stepDelayMillis = 100;
    /** Stand-in setting: the revenue (USD) that the revenue callback of each shown ad carries. */
    public static double revenuePerAd = 0.002;

    static {
        failingAdUnitIds.add("ad-unit-fail");
    }

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        }, stepDelayMillis);
    }

    /** The stand-in has no debugger screen; it only logs the SDK state. */
    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "mediation debugger: provider=" + mediationProvider
                + ", verbose=" + settings.verboseLogging + ", failing units=" + failingAdUnitIds);
    }
}
