/*
 * Relays the outcome of an invite-share request to the listener passed in. Success closes the
 * progress dialog and hands over the whole reply; failure runs the shared error handling with true
 * and passes only the exception message.
 */
package app.awin.report;

import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.callback.onInviteGoResultListener;
import com.zalnovio.sdk.util.ProgressDialogUtil;

import app.api.ApiCallback;
import app.network.ApiException;

public final class InviteShareCallback extends ApiCallback<ShareInfoBean> {
    public final onInviteGoResultListener listener;

    public InviteShareCallback(onInviteGoResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(ShareInfoBean data) {
        ProgressDialogUtil.getInstance().close();
        listener.onSuccess(data);
    }

    @Override
    public void onError(ApiException e) {
        handleError(e, true);
        listener.onError(e.getMessage());
    }
}
