/*
 * Completes a forgot-password reset by closing the progress indicator, storing the returned user
 * data and showing a success toast. It then closes both the forgot-password and change-password
 * dialogs and reloads the float ball's web view.
 */
package app.account;

import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import app.api.ApiCallback;

public class ResetPasswordCallback extends ApiCallback<LoginResultBean> {
  public final ForgetPasswordDialog forgetPasswordDialog;

  public ResetPasswordCallback(ForgetPasswordDialog forgetPasswordDialog) {
    this.forgetPasswordDialog = forgetPasswordDialog;
  }

  @Override
  public void onSuccess(LoginResultBean bean) {
    ProgressDialogUtil.getInstance().close();
    SPUtils.saveUserInfo(bean.data);
    ToastUtil.toast(ResourceUtil.getString("aw_alter_pw_success"));
    // Passing true also posts the event that closes the change-password dialog.
    forgetPasswordDialog.dismiss(true);
    FloatBallHelper.get().webViewReLoad();
  }
}
