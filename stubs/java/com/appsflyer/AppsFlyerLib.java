// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib: only the members the SDK calls. It
// sends nothing; it keeps the logged events in public state and logs them. start(context) answers the
// conversion listener (Non-organic with the launching Intent's URI parameters, else Organic) and the
// deep-link listener (FOUND with the values of the launching Intent's URI, else NOT_FOUND). The
// AppsFlyer uid is made once per install.
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** One logged event: its name and values. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    public final List<Event> events = new ArrayList<>();
    public String devKey;
    public String customerUserId;
    public String appInviteOneLink;
    public String uninstallToken;
    public boolean debugLog;
    public boolean started;
    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setAppInviteOneLink(String oneLinkId) {
        appInviteOneLink = oneLinkId;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new java.util.Random().nextLong());
            sp.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    /**
     * Unlike the AppsFlyer SDK, which contacts its servers and answers later, this stub answers
     * both listeners synchronously inside start. It builds the conversion data and the deep link
     * only from the launching Intent's query parameters.
     */
    public void start(Context context) {
        started = true;
        Uri uri = context instanceof Activity && ((Activity) context).getIntent() != null
                ? ((Activity) context).getIntent().getData() : null;
        Map<String, String> params = new HashMap<>();
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) params.put(name, uri.getQueryParameter(name));
        }
        Log.i(TAG, "start uid=" + getAppsFlyerUID(context) + " uri=" + uri);
        if (conversionListener != null) {
            Map<String, Object> data = new HashMap<>(params);
            data.put("af_status", params.isEmpty() ? "Organic" : "Non-organic");
            conversionListener.onConversionDataSuccess(data);
        }
        if (deepLinkListener != null) {
            deepLinkListener.onDeepLinking(params.isEmpty()
                    ? new DeepLinkResult(DeepLinkResult.Status.NOT_FOUND, null)
                    : new DeepLinkResult(DeepLinkResult.Status.FOUND, new DeepLink(params)));
        }
    }

    /**
     * Unlike the AppsFlyer SDK, this stub sends nothing to a server. It only appends a copy of the
     * values to events, then answers the listener at once on the calling thread.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        if (!started) {
            Log.i(TAG, "not started, event dropped: " + eventName);
            if (listener != null) listener.onError(-1, "AppsFlyer is not started");
            return;
        }
        synchronized (events) {
            events.add(new Event(eventName, eventValues == null ? null : new HashMap<>(eventValues)));
        }
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
        if (listener != null) listener.onSuccess();
    }

    /**
     * The token is only stored and logged here, not sent to AppsFlyer.
     */
    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
        Log.i(TAG, "uninstall token " + token);
    }
}
