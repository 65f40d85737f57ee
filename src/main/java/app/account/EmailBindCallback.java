package app.account;

import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.ToastUtil;

import app.api.ApiCallback;
import api.ApiResponse;

/**
 * Success handler for an email-code request from EmailBindDialog. It closes progress, starts both
 * button countdowns with 61, then moves the owner to step two if it is still on step one.
 */
public class EmailBindCallback extends ApiCallback<ApiResponse> {

    public final EmailBindDialog owner;

    public EmailBindCallback(EmailBindDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(final ApiResponse response) {

        ProgressDialogUtil.getInstance().close();
        owner.nextCodeSender.send("", ResourceUtil.getString("aw_next"), 61);
        owner.sendCodeSender.send("", ResourceUtil.getString("aw_code_retry"), 61);
        // toggleStep flips rather than sets, so a resend on step two leaves the step as it is.
        if (owner.firstStep) owner.toggleStep();

        ToastUtil.toast(ResourceUtil.getString("aw_verify_is_send"));

    }

}
