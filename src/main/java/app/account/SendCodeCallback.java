/*
 * After the server accepts a verification-code request, closes the progress indicator, calls send
 * on the dialog's SendVerifyCodeUtil built over the send button, and shows a toast saying the code
 * was sent.
 */
package app.account;

import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.ToastUtil;

import app.api.ApiCallback;
import api.ApiResponse;

public class SendCodeCallback extends ApiCallback<ApiResponse> {

  public final ForgetPasswordDialog forgetPasswordDialog;

  public SendCodeCallback(ForgetPasswordDialog forgetPasswordDialog) {
    this.forgetPasswordDialog = forgetPasswordDialog;
  }

  @Override
  public void onSuccess(ApiResponse bean) {
    ProgressDialogUtil.getInstance().close();
    forgetPasswordDialog.codeSender.send();
    ToastUtil.toast(ResourceUtil.getString("aw_verify_is_send"));
  }
}
