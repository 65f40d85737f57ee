// Stand-in for the AppsFlyer SDK's com.appsflyer.deeplink.DeepLinkListener.
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
