/*
 * Sends analytics events and the messaging token through shared static state. Other code must
 * assign firebaseAnalytics before either method does anything, and fetchFirebaseToken also needs
 * messagingEnabled to be true. The token arrives asynchronously: on success it is stored in
 * Constants.FIREBASE_TOKEN and pushed through ReportManager.pushNotification. logEvent copies a
 * map of parameters into a Bundle, choosing the putter by each value's runtime type.
 */
package app.pay;

import android.os.Bundle;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.math.BigDecimal;
import java.util.Map;

import app.awin.report.ReportManager;

public class AnalyticsBridge {
    /**
     * Null until assigned elsewhere; while it is null both methods return at once.
     */
    public static FirebaseAnalytics firebaseAnalytics;
    /**
     * Defaults to false, so no token is requested until something sets it.
     */
    public static boolean messagingEnabled;

    public static void fetchFirebaseToken() {
        if (firebaseAnalytics == null) {
            return;
        }

        if (!messagingEnabled) {
            return;
        }

        FirebaseMessaging
                .getInstance()
                .getToken()
                .addOnCompleteListener(task -> {
                    // On failure only the exception is logged and Constants.FIREBASE_TOKEN keeps
                    // its previous value.
                    if (!task.isSuccessful()) {
                        LogTool.w("Firebase获取token失败 :" + task.getException());
                        return;
                    }

                    String token = task.getResult();
                    Constants.FIREBASE_TOKEN = token;
                    // The token is the only real value sent; the other two arguments are empty
                    // strings.
                    ReportManager.pushNotification(token, "", "");
                    LogTool.d("Firebase获取到token ：" + token);
                });
    }


    /**
     * 用于向Firebase上报事件
     */
    public static void logEvent(String eventName, Map<String, Object> event_params) {
        if (firebaseAnalytics == null) {
            return;
        }

        Bundle event = new Bundle();
        // An empty or absent parameter map still logs the event, just with an empty Bundle.
        if (!Kits.Empty.check(event_params)) {
            for (Map.Entry<String, Object> entry : event_params.entrySet()) {
                // Types not listed below, such as Short or Byte, reach the final branch and are
                // sent as text, so a Short 5 becomes "5".
                if (entry.getValue() instanceof Integer) {
                    event.putInt(entry.getKey(), (Integer) entry.getValue());
                } else if (entry.getValue() instanceof String) {
                    event.putString(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof Double) {
                    event.putDouble(entry.getKey(), (Double) entry.getValue());
                } else if (entry.getValue() instanceof Float) {
                    event.putFloat(entry.getKey(), (Float) entry.getValue());
                } else if (entry.getValue() instanceof Long) {
                    event.putLong(entry.getKey(), (Long) entry.getValue());
                } else if (entry.getValue() instanceof Boolean) {
                    event.putBoolean(entry.getKey(), (Boolean) entry.getValue());
                } else if (entry.getValue() instanceof BigDecimal) {
                    // Goes through the decimal string, so new BigDecimal("9.99") becomes the
                    // double 9.99 and any precision beyond a double is lost.
                    Double aDouble = Double.valueOf(entry.getValue().toString());
                    event.putDouble(entry.getKey(), aDouble);
                } else {
                    // A null value lands here and is sent as the text "null".
                    event.putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        firebaseAnalytics.logEvent(eventName, event);
    }


}
