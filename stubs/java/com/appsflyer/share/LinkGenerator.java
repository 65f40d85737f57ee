// Stand-in for the AppsFlyer SDK's com.appsflyer.share.LinkGenerator: builds the invite link from its
// parameters (the OneLink id, the app's package and the added parameters) and answers it at once;
// it answers an error when no OneLink id was set.
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinkGenerator {
    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }

    private final String oneLinkId;
    private final String packageName;
    private final Map<String, String> userParams = new LinkedHashMap<>();

    LinkGenerator(String oneLinkId, String packageName) {
        this.oneLinkId = oneLinkId;
        this.packageName = packageName;
    }

    public LinkGenerator addParameter(String key, String value) {
        userParams.put(key, value);
        return this;
    }

    public Map<String, String> getUserParams() {
        return userParams;
    }

    public void generateLink(Context context, ResponseListener listener) {
        if (oneLinkId == null || oneLinkId.isEmpty()) {
            listener.onResponseError("no OneLink id set");
            return;
        }
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("app.onelink.me").appendPath(oneLinkId)
                .appendQueryParameter("pid", "af_app_invites").appendQueryParameter("af_package", packageName);
        for (Map.Entry<String, String> e : userParams.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        listener.onResponse(builder.build().toString());
    }
}
