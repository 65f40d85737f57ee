/*
 * Handles the reply to an invite-binding request. It closes the progress dialog and, when the
 * reply carries data, removes the stored invite id. Only a bind_result of "1" then caches an
 * app_share_bind event tagged with the inviter id for a later upload.
 */
package app.awin.report;

import com.zalnovio.sdk.bean.BindInfoBean;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;

import app.api.ApiCallback;

public final class InviteBindCallback extends ApiCallback<BindInfoBean> {
    public final String inviterId;

    public InviteBindCallback(String inviterId) {
        this.inviterId = inviterId;
    }

    @Override
    public void onSuccess(BindInfoBean data) {
        ProgressDialogUtil.getInstance().close();
        if (data.data != null) {
            SPUtils.remove("aw_sdk_sp_af_invite_id");
            if (data.data.bind_result.equals("1")) {
                EventData.EventsBean eventsData = new EventData.EventsBean();
                eventsData.event = "app_share_bind";
                eventsData.properties.put("inviter_id", inviterId);
                SPUtils.saveEventData(eventsData);
            }
        }
    }
}
