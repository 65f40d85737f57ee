// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage, read from a
// Bundle: every String entry is data; the entries "title" and "body" also make the Notification.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) data.put(key, (String) value);
        }
        // In Firebase the Notification comes from gcm.notification keys, which getData leaves out;
        // this stub takes plain "title" and "body" entries, which also stay in the data.
        notification = data.containsKey("title") || data.containsKey("body")
                ? new Notification(data.get("title"), data.get("body")) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
