// Stand-in for the AppsFlyer SDK's com.appsflyer.share.ShareInviteHelper: hands out a LinkGenerator
// for the app's invite OneLink.
package com.appsflyer.share;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

public class ShareInviteHelper {
    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator(AppsFlyerLib.getInstance().appInviteOneLink, context.getPackageName());
    }
}
