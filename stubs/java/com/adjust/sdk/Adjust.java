// Stand-in for the Adjust SDK's com.adjust.sdk.Adjust: only the static members the SDK calls. It
// sends nothing; it keeps the tracked events and session parameters in public state and logs them.
// Once started (after the config's delay), it hands the attribution it was configured with
// (AdjustAttribution settings below, with an adid made once per install) to the config's listener,
// and getAttribution() answers it from then on.
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Adjust {
    private static final String TAG = "Adjust";

    /** Settings: the attribution's tracker and network; the adid is made per install. */
    public static String attributionTrackerToken = "organic";
    public static String attributionTrackerName = "Organic";
    public static String attributionNetwork = "Organic";

    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static final Map<String, String> sessionCallbackParameters = new HashMap<>();
    public static final Map<String, String> sessionPartnerParameters = new HashMap<>();
    public static AdjustConfig config;
    public static boolean enabled = true;
    public static boolean resumed;
    private static AdjustAttribution attribution;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate appToken=" + adjustConfig.appToken + " environment=" + adjustConfig.environment);
        new Handler(Looper.getMainLooper()).postDelayed(Adjust::start, (long) (adjustConfig.delayStart * 1000));
    }

    private static void start() {
        AdjustAttribution a = new AdjustAttribution();
        a.trackerToken = attributionTrackerToken;
        a.trackerName = attributionTrackerName;
        a.network = attributionNetwork;
        a.adid = installId(config.context);
        synchronized (Adjust.class) {
            attribution = a;
        }
        Log.i(TAG, "attribution " + a.trackerName + " adid=" + a.adid);
        if (config.attributionListener != null) config.attributionListener.onAttributionChanged(a);
    }

    private static String installId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("adjust_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("adid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("adid", id).apply();
        }
        return id;
    }

    public static synchronized AdjustAttribution getAttribution() {
        return attribution;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void setEnabled(boolean enabled) {
        Adjust.enabled = enabled;
    }

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static synchronized void addSessionPartnerParameter(String key, String value) {
        sessionPartnerParameters.put(key, value);
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (!enabled) {
            Log.i(TAG, "disabled, event dropped: " + event.eventToken);
            return;
        }
        trackedEvents.add(event);
        Log.i(TAG, "trackEvent " + event.eventToken + " revenue=" + event.revenue + " " + event.currency
                + " params=" + event.callbackParameters);
    }
}
