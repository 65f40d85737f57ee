/*
 * Once share info for an invite arrives, builds an invite link carrying the invite code, the share
 * image, title and description, and the stored account if there is one. It then shows a progress
 * dialog and hands link generation to InviteLinkListener with the same code. Errors are forwarded
 * to AwInSDK.facebookShareCallback when one is set.
 */
package app.bridge;

import app.invite.InviteLinkListener;

import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.callback.onInviteGoResultListener;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;

public final class InviteShareListener implements onInviteGoResultListener
{
    /**
     * Sent in the link as deep_link_sub1 and passed on to InviteLinkListener.
     */
    public final String inviteCode;

    public InviteShareListener(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    @Override
    public void onError(String msg)
    {
        if (AwInSDK.facebookShareCallback != null)
            AwInSDK.facebookShareCallback.onFacebookShareError(msg);
    }

    @Override
    public void onSuccess(ShareInfoBean bean)
    {
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(AwInSDK.mActivity.getApplicationContext());

        linkGenerator.addParameter("deep_link_value", "invite");
        linkGenerator.addParameter("deep_link_sub1", inviteCode);

        // bean.data must be non-null here; the og fields set the preview image, title and
        // description used where the link is shared.
        linkGenerator.addParameter("af_og_image", bean.data.share_img); // 自定义图片
        linkGenerator.addParameter("af_og_title", bean.data.share_title);    // 自定义标题
        linkGenerator.addParameter("af_og_description", bean.data.share_desc); // 自定义描述信息

        // Without stored user info, the link carries no deep_link_sub2.
        if (SPUtils.getUserInfo() != null)
            linkGenerator.addParameter("deep_link_sub2", SPUtils.getUserInfo().account);

        LogTool.d("Link params:" + linkGenerator.getUserParams().toString());
        // 生成一个短链接
        ProgressDialogUtil.getInstance().show();
        linkGenerator.generateLink(AwInSDK.mActivity.getApplicationContext(), new InviteLinkListener(inviteCode));
    }
}
