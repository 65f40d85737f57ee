package app.attribution;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

/**
 * AppsFlyer's deep-link listener. An invite link (deep_link_value "invite") leaves its invite code
 * (deep_link_sub1) under aw_sdk_sp_af_invite_id, which the login binds to the inviter.
 */
public class DeepLinkCallback implements DeepLinkListener {

    @Override
    public void onDeepLinking(DeepLinkResult result) {
        if (result.getStatus() != DeepLinkResult.Status.FOUND || result.getDeepLink() == null) {
            LogTool.d("AppsFlyer deep link: " + result.getStatus());
            return;
        }
        DeepLink deepLink = result.getDeepLink();
        LogTool.d("AppsFlyer deep link: " + deepLink);
        String inviteId = deepLink.getStringValue("deep_link_sub1");
        if ("invite".equals(deepLink.getDeepLinkValue()) && !Kits.Empty.check(inviteId)) {
            SPUtils.save("aw_sdk_sp_af_invite_id", inviteId);
        }
    }
}
