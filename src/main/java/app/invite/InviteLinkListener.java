package app.invite;

import com.appsflyer.share.LinkGenerator;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ProgressDialogUtil;

/**
 * Takes the invite link AppsFlyer built and hands it to the player to share on Facebook; the share
 * result reaches the game through the Facebook share callback, as does a failure to build the link.
 */
public class InviteLinkListener implements LinkGenerator.ResponseListener {
    public final String inviteCode;

    public InviteLinkListener(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    @Override
    public void onResponse(String link) {
        ProgressDialogUtil.getInstance().close();
        LogTool.d("invite link (" + inviteCode + "): " + link);
        AwInSDK.getInstance().shareFacebookUrl(link);
    }

    @Override
    public void onResponseError(String error) {
        ProgressDialogUtil.getInstance().close();
        LogTool.e("invite link failed (" + inviteCode + "): " + error);
        if (AwInSDK.facebookShareCallback != null)
            AwInSDK.facebookShareCallback.onFacebookShareError(error);
    }
}
