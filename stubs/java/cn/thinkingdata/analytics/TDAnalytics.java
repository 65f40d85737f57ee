// Stand-in for ThinkingData's analytics SDK (cn.thinkingdata.analytics.TDAnalytics): only the static
// members the SDK calls. It sends nothing; it keeps what it is given in public state (events, super
// properties, user properties, the logged-in account) and logs it. The distinct id is made once per
// install.
package cn.thinkingdata.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class TDAnalytics {
    private static final String TAG = "TDAnalytics";

    /** One tracked event: its name and the properties it was given. */
    public static final class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    public static final List<Event> events = new ArrayList<>();
    public static final JSONObject superProperties = new JSONObject();
    public static final JSONObject userProperties = new JSONObject();
    public static String appId;
    public static String serverUrl;
    public static String accountId;
    public static int autoTrackTypes;
    public static int thirdPartySharingTypes;
    public static boolean logEnabled;
    private static String distinctId;

    public static synchronized void init(Context context, String appId, String serverUrl) {
        TDAnalytics.appId = appId;
        TDAnalytics.serverUrl = serverUrl;
        SharedPreferences sp = context.getSharedPreferences("td_stand_in", Context.MODE_PRIVATE);
        distinctId = sp.getString("distinct_id", null);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
            sp.edit().putString("distinct_id", distinctId).apply();
        }
        Log.i(TAG, "init appId=" + appId + " serverUrl=" + serverUrl + " distinctId=" + distinctId);
    }

    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public static void enableThirdPartySharing(int types) {
        thirdPartySharingTypes |= types;
    }

    public static void enableAutoTrack(int types) {
        autoTrackTypes |= types;
    }

    public static synchronized String getDistinctId() {
        return distinctId;
    }

    public static synchronized void track(String eventName, JSONObject properties) {
        events.add(new Event(eventName, properties));
        Log.i(TAG, "track " + eventName + " " + properties);
    }

    public static synchronized void login(String accountId) {
        TDAnalytics.accountId = accountId;
        Log.i(TAG, "login " + accountId);
    }

    public static synchronized void setSuperProperties(JSONObject properties) {
        copy(properties, superProperties, true);
        Log.i(TAG, "setSuperProperties " + properties);
    }

    public static synchronized void userSet(JSONObject properties) {
        copy(properties, userProperties, true);
        Log.i(TAG, "userSet " + properties);
    }

    public static synchronized void userSetOnce(JSONObject properties) {
        copy(properties, userProperties, false);
        Log.i(TAG, "userSetOnce " + properties);
    }

    public static synchronized void userAdd(JSONObject properties) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A key missing on either side counts as 0 and the sum is stored as a double, so
            // adding 1 to 2 stores 3.0.
            double sum = userProperties.optDouble(key, 0) + properties.optDouble(key, 0);
            put(userProperties, key, sum);
        }
        Log.i(TAG, "userAdd " + properties);
    }

    public static synchronized void userAppend(JSONObject properties) {
        append(properties, false);
        Log.i(TAG, "userAppend " + properties);
    }

    public static synchronized void userUniqAppend(JSONObject properties) {
        append(properties, true);
        Log.i(TAG, "userUniqAppend " + properties);
    }

    public static synchronized void userUnset(String property) {
        userProperties.remove(property);
        Log.i(TAG, "userUnset " + property);
    }

    public static synchronized void userDelete() {
        Iterator<String> keys = userProperties.keys();
        List<String> names = new ArrayList<>();
        while (keys.hasNext()) names.add(keys.next());
        for (String name : names) userProperties.remove(name);
        Log.i(TAG, "userDelete");
    }

    private static void copy(JSONObject from, JSONObject to, boolean overwrite) {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (overwrite || !to.has(key)) put(to, key, from.opt(key));
        }
    }

    private static void append(JSONObject properties, boolean unique) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray list = userProperties.optJSONArray(key);
            if (list == null) list = new JSONArray();
            Object value = properties.opt(key);
            // A value that is not a JSONArray is appended as a single item, so {"k":"a"} onto
            // ["x"] gives ["x","a"].
            JSONArray values = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
            for (int i = 0; i < values.length(); i++) {
                Object item = values.opt(i);
                boolean present = false;
                for (int j = 0; unique && j < list.length(); j++) {
                    // Items match by their string form, so 1 and "1" count as the same when
                    // appending uniquely.
                    if (String.valueOf(list.opt(j)).equals(String.valueOf(item))) present = true;
                }
                if (!present) list.put(item);
            }
            put(userProperties, key, list);
        }
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, "bad property " + key, e);
        }
    }
}
