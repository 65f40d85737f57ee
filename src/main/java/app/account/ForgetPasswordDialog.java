/*
 * Shows a forgot-password dialog that resets the password through a verification code. The static
 * show posts to the main looper, builds a new instance and calls showDialog. showDialog reads the
 * stored user info to learn whether a phone is bound, and that flag decides whether the phone
 * entry is shown and whether a phone number goes with each request. Sending a code runs through
 * SendCodeCallback, which starts the helper built in showDialog. Submitting runs through
 * ResetPasswordCallback, which stores the new user data and calls dismiss(true) to close this
 * dialog and the change-password dialog.
 */
package app.account;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;
import com.zalnovio.sdk.util.ToastUtil;

import app.ui.ActivityStack;
import app.dialog.DismissDialogEvent;

import java.util.HashMap;

import dialog.AwDialog;

import app.awin.report.ApiEndpoints;

import app.network.ApiClientFactory;

public class ForgetPasswordDialog {

  public EditText phoneInput;
  public EditText codeInput;
  public EditText newPwInput;
  public EditText confirmPwInput;
  public ImageView newPwToggle;
  public ImageView confirmPwToggle;

  public AwDialog dialog;
  public SendVerifyCodeUtil codeSender;
  public boolean newPwVisible;
  public boolean confirmPwVisible;
  /**
   * True when the stored user info has is_bind_mobile equal to 1. In that case no number is read
   * from phoneInput or sent.
   */
  public boolean boundToPhone;
  public final HideReturnsTransformationMethod showPasswordMethod = HideReturnsTransformationMethod.getInstance();
  public final TransformationMethod hidePasswordMethod = PasswordTransformationMethod.getInstance();
  /**
   * Read when the instance is constructed, so each dialog uses the SDK activity that was current
   * at that moment.
   */
  public final Activity activity = AwInSDK.mActivity;

  public static void show() {
    MainLooper.getInstance().post(() -> {
      ForgetPasswordDialog dialog = new ForgetPasswordDialog();
      dialog.showDialog();
    });
  }

  public final void showDialog() {
    // Closes a dialog this instance already shows. On a new instance from show the field is still
    // null, so this does nothing.
    dismiss(false);

    LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
    // Without stored user info or a bind flag no dialog is built, and codeSender and every input
    // field stay null.
    if (userInfo == null || Kits.Empty.check(userInfo.is_bind_mobile)) {
      return;
    }
    boundToPhone = userInfo.is_bind_mobile == 1;
    // Each listener id must exist in the aw_dialog_forget_pw layout. The views below are looked up
    // after show is called.
    dialog = new AwDialog.DialogBuilder(activity, "aw_dialog_forget_pw", ForgetPasswordDialog.class.getName()).setWidth(320).setOnClickListener(ResourceUtil.getId(activity, "iv_back"), v -> onBackClick(v)).setOnClickListener(ResourceUtil.getId(activity, "iv_new_show"), v -> onToggleNewPwClick(v)).setOnClickListener(ResourceUtil.getId(activity, "iv_again_show"), v -> onToggleConfirmPwClick(v)).setOnClickListener(ResourceUtil.getId(activity, "tv_send"), v -> onSendCodeClick(v)).setOnClickListener(ResourceUtil.getId(activity, "tv_alter"), v -> onSubmitClick(v)).build();
    dialog.show();
    newPwToggle = dialog.findViewById(ResourceUtil.getId(activity, "iv_new_show"));
    confirmPwToggle = dialog.findViewById(ResourceUtil.getId(activity, "iv_again_show"));
    newPwInput = dialog.findViewById(ResourceUtil.getId(activity, "et_new_pw"));
    confirmPwInput = dialog.findViewById(ResourceUtil.getId(activity, "et_again_pw"));
    // Both password fields start masked, which matches the false visibility flags.
    newPwInput.setTransformationMethod(hidePasswordMethod);
    confirmPwInput.setTransformationMethod(hidePasswordMethod);

    phoneInput = dialog.findViewById(ResourceUtil.getId(activity, "et_phone"));
    codeInput = dialog.findViewById(ResourceUtil.getId(activity, "et_verify"));
    TextView hintView = dialog.findViewById(ResourceUtil.getId(activity, "tv_hint"));
    LinearLayout myPhoneLayout = dialog.findViewById(ResourceUtil.getId(activity, "ll_my_phone"));
    TextView myPhoneView = dialog.findViewById(ResourceUtil.getId(activity, "tv_my_phone"));
    hintView.setVisibility(boundToPhone ? View.GONE : View.VISIBLE);
    myPhoneLayout.setVisibility(boundToPhone ? View.VISIBLE : View.GONE);
    myPhoneView.setText(userInfo.mobile);
    phoneInput.setVisibility(boundToPhone ? View.GONE : View.VISIBLE);

    TextView tvSend = dialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
    // Kept in a field so that SendCodeCallback can call send on it after the server accepts the
    // code request.
    codeSender = new SendVerifyCodeUtil(tvSend);
  }

  private void onBackClick(View view) {
    dismiss(false);
  }

  private void onToggleNewPwClick(View view) {
    // Flips the flag and then redraws the field and its icon from that flag, so the flag and the
    // view stay in step.
    newPwVisible = !newPwVisible;
    updatePasswordView(newPwInput, newPwVisible, newPwToggle);
  }

  private void onToggleConfirmPwClick(View view) {
    confirmPwVisible = !confirmPwVisible;
    updatePasswordView(confirmPwInput, confirmPwVisible, confirmPwToggle);
  }

  private void onSendCodeClick(View view) {
    String phone = phoneInput.getText().toString();
    SendCodeCallback sendCodeCallback = new SendCodeCallback(this);
    HashMap<String, Object> paramMap = HttpUtil.getBaseParamsMap();
    paramMap.put("token", SPUtils.getToken());
    paramMap.put("tpl", "forgetPwd");
    // Without a bound phone the user must enter a valid one
    if (!boundToPhone) {
      // An invalid number returns here, before the progress dialog opens or any request is sent.
      if (!Kits.checkPhone(phone)) {
        return;
      }
      paramMap.put("phone", phone);
    }
    // The sign is the MD5 of the serialized params plus the app key, so it must be put after every
    // other param. A param added after this line would not be covered.
    paramMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(paramMap) + Constants.APP_KEY));
    ProgressDialogUtil.getInstance().show();
    ApiEndpoints.getService().sendVerifyCodeFindPwd(paramMap).compose(ApiClientFactory.responseTransformer()).compose(ApiClientFactory.singleTransformer()).subscribe(sendCodeCallback);
  }


  private void onSubmitClick(View view) {
    String phone = phoneInput.getText().toString();
    String verifyCode = codeInput.getText().toString();
    String newPw = newPwInput.getText().toString();
    String confirmPw = confirmPwInput.getText().toString();
    // The code and both passwords must pass their checks first. A failed check returns without
    // sending a request.
    if (!Kits.checkVerifyCode(verifyCode) ||
        !Kits.checkPW(newPw) ||
        !Kits.checkPW(confirmPw)) {
      return;
    }
    if (!newPw.equals(confirmPw)) {
      ToastUtil.toast(ResourceUtil.getString("aw_pw_disagree_hint"));
      return;
    }
    ResetPasswordCallback resetPasswordCallback = new ResetPasswordCallback(this);
    HashMap<String, Object> paramMap = HttpUtil.getBaseParamsMap();
    paramMap.put("token", SPUtils.getToken());
    // Only the MD5 of the password is sent. At this point confirmPw equals newPw.
    paramMap.put("new_pwd", MD5Util.md5Encode(confirmPw));
    // Same phone rule as when sending the code: a number is required only when no phone is bound.
    if (!boundToPhone) {
      if (!Kits.checkPhone(phone)) {
        return;
      }
      paramMap.put("phone", phone);
    }
    paramMap.put("captcha", verifyCode);
    paramMap.put("sign", MD5Util.md5Encode(HttpUtil.getParamStr(paramMap) + Constants.APP_KEY));
    ProgressDialogUtil.getInstance().show();
    ApiEndpoints.getService().forgetPwd(paramMap).compose(ApiClientFactory.responseTransformer()).compose(ApiClientFactory.singleTransformer()).subscribe(resetPasswordCallback);
  }


  public final void updatePasswordView(EditText editText, boolean visible, ImageView imageView) {
    if (editText != null) {
      editText.setTransformationMethod(visible ? showPasswordMethod : hidePasswordMethod);
      // Places the cursor after the last character, for example at 8 for an 8-character password.
      editText.setSelection(editText.getText().length());
    }
    if (imageView != null) {

      int id = visible ? ResourceUtil.getDrawableId(activity, "aw_icon_pw_show") : ResourceUtil.getDrawableId(activity, "aw_icon_pw_hint");
      imageView.setImageResource(id);
    }
  }

  /**
   * Closes this dialog; with {@code alsoAlterPw} set, the change-password dialog is closed as well.
   */
  public final void dismiss(boolean alsoAlterPw) {
    // The change-password dialog is closed by posting a DismissDialogEvent carrying its class name
    // to the main looper. That close therefore runs later on the looper, not inside this call.
    if (alsoAlterPw) {
      String name = AlterPwDialog.class.getName();
      synchronized (ActivityStack.class) {
        MainLooper.getInstance().post(new DismissDialogEvent(name));
      }
    }
    // The field is null when showDialog returned early, and this check keeps dismiss usable in
    // that case.
    if (dialog != null) {
      dialog.dismiss();
    }
  }


}
