/*
 * Handles a successful email code request from EmailLoginDialog: it closes the progress dialog,
 * starts countdowns of 61 on the Next and resend buttons, toasts that the code was sent, and
 * changes the owner's step when showSecondStep is set.
 */
package app.account;

import android.app.Dialog;

import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.ToastUtil;

import app.api.ApiCallback;
import api.ApiResponse;

public class EmailLoginCallback extends ApiCallback<ApiResponse> {

    public final EmailLoginDialog owner;
    public final boolean showSecondStep;
    public final Dialog dialog;

    public EmailLoginCallback(EmailLoginDialog owner, boolean showSecondStep, Dialog dialog) {
        super();
        this.owner = owner;
        this.showSecondStep = showSecondStep;
        this.dialog = dialog;
    }


    @Override
    public void onSuccess(ApiResponse response) {

        ProgressDialogUtil.getInstance().close();
        owner.nextSender.send("", ResourceUtil.getString("aw_next"), 61);
        owner.retrySender.send("", ResourceUtil.getString("aw_code_retry"), 61);
        // True only for the Next button; toggleStep() inverts the current step instead of setting
        // step two.
        if (showSecondStep) {
            owner.toggleStep();
        }

        ToastUtil.toast(ResourceUtil.getString("aw_verify_is_send"));

    }
}
