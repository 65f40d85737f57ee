// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessaging: getToken
// answers a token made once per install (kept until deleteToken); it fails while FirebaseApp is not
// initialised.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (app == null) return null;
        return app.getApplicationContext().getSharedPreferences("fcm_stand_in", Context.MODE_PRIVATE);
    }

    public synchronized Task<String> getToken() {
        SharedPreferences sp = prefs();
        // Firebase's getInstance throws IllegalStateException while no FirebaseApp is initialised;
        // this stub hands out its instance anyway, and getToken and deleteToken return a failed
        // task instead.
        if (sp == null) return Tasks.forException(new IllegalStateException("FirebaseApp is not initialized"));
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
            Log.i("FirebaseMessaging", "new token " + token);
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        SharedPreferences sp = prefs();
        if (sp == null) return Tasks.forException(new IllegalStateException("FirebaseApp is not initialized"));
        sp.edit().remove("token").apply();
        Log.i("FirebaseMessaging", "token deleted");
        return Tasks.forResult(null);
    }
}
