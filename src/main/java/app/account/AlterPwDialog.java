/*
 * Shows a change-password dialog with three masked fields, each with its own show/hide toggle, and
 * submits the change to the server. show() builds the dialog, looks up the inputs and toggle
 * icons, and resets every field to masked. The click handlers read those views, so they work only
 * after show(). Each toggle flips its own boolean and passes it to setPwVisible, which swaps the
 * text transformation and the icon. Submitting checks all three passwords and requires the new and
 * repeated ones to match. It then sends their MD5 digests with the stored token and hands the
 * reply to a ChangePasswordCallback built around this dialog.
 */
package app.account;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.HashMap;

import dialog.AwDialog;

import app.awin.report.ApiEndpoints;

import app.network.ApiClientFactory;

public class AlterPwDialog {

    public AwDialog dialog;
    public boolean oldPwVisible;
    public boolean newPwVisible;
    public boolean confirmPwVisible;
    public EditText oldPwInput;
    public EditText newPwInput;
    public EditText confirmPwInput;
    public ImageView oldPwToggle;
    public ImageView newPwToggle;
    public ImageView confirmPwToggle;
    public final HideReturnsTransformationMethod showPwMethod = HideReturnsTransformationMethod.getInstance();
    public final TransformationMethod hidePwMethod = PasswordTransformationMethod.getInstance();
    /**
     * The activity is captured once, when the object is created, so a later change to
     * AwInSDK.mActivity does not affect this dialog.
     */
    public final Activity activity = AwInSDK.mActivity;

    private void onCloseClick(View v) {
        dismissDialog();
    }

    private void onOldToggleClick(View v) {
        // The assignment inside the call flips the stored flag first, so setPwVisible gets the new
        // state: a flag of false becomes true and the field is shown as plain text.
        setPwVisible(oldPwInput, oldPwVisible = !oldPwVisible, oldPwToggle);
    }

    private void onNewToggleClick(View v) {
        setPwVisible(newPwInput, newPwVisible = !newPwVisible, newPwToggle);
    }

    private void onConfirmToggleClick(View v) {
        setPwVisible(confirmPwInput, confirmPwVisible = !confirmPwVisible, confirmPwToggle);
    }

    private void onSubmitClick(View v) {
        String oldPwd = oldPwInput.getText().toString();
        String newPwd = newPwInput.getText().toString();
        String repPwd = confirmPwInput.getText().toString();

        // Each of the three fields must pass Kits.checkPW on its own, and the first failure ends
        // the submit with no request and no match check.
        if (!Kits.checkPW(oldPwd)) {
            return;
        }

        if (!Kits.checkPW(newPwd)) return;

        if (!Kits.checkPW(repPwd)) return;

        // The match check runs only after all three fields are well-formed, so two valid but
        // different entries stop here with a toast and no request.
        if (!newPwd.equals(repPwd)) {
            ToastUtil.toast(ResourceUtil.getString("aw_pw_disagree_hint"));
            return;
        }

        ChangePasswordCallback callback = new ChangePasswordCallback(this);

        HashMap<String, Object> baseParams = HttpUtil.getBaseParamsMap();
        // All three values are sent as MD5 digests of the typed text. re_pwd is sent too, even
        // though it equals new_pwd at this point.
        baseParams.put("old_pwd", MD5Util.md5Encode(oldPwd));
        baseParams.put("new_pwd", MD5Util.md5Encode(newPwd));
        baseParams.put("re_pwd", MD5Util.md5Encode(repPwd));
        baseParams.put("token", SPUtils.getToken());

        ProgressDialogUtil.getInstance().show();
        ApiEndpoints.getService().alterPW(baseParams).compose(ApiClientFactory.responseTransformer()).compose(ApiClientFactory.singleTransformer()).subscribe(callback);
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void setPwVisible(EditText et, boolean visible, ImageView imageView) {
        // The null checks mean a call made before show() has found the views does nothing.
        if (et != null) {
            et.setTransformationMethod(visible ? showPwMethod : hidePwMethod);
            // Places the cursor after the last character, so typing continues at the end once the
            // masking changes.
            et.setSelection(et.getText().length());
        }

        if (imageView != null) {
            int rid = ResourceUtil.getDrawableId(activity, visible ? "aw_icon_pw_show" : "aw_icon_pw_hint");
            imageView.setImageResource(rid);
        }
    }

    public void show() {
        dismissDialog();
        AwDialog.DialogBuilder dialogBuilder = new AwDialog.DialogBuilder(activity, "aw_dialog_alter_pw", AlterPwDialog.class.getName()).setWidth(320)
                .setOnClickListener(ResourceUtil.getId(activity, "iv_close"), v -> onCloseClick(v))
                .setOnClickListener(ResourceUtil.getId(activity, "iv_old_show"), v -> onOldToggleClick(v))
                .setOnClickListener(ResourceUtil.getId(activity, "iv_new_show"), v -> onNewToggleClick(v))
                .setOnClickListener(ResourceUtil.getId(activity, "iv_again_show"), v -> onConfirmToggleClick(v))
                .setOnClickListener(ResourceUtil.getId(activity, "tv_forget_pw"), v -> ForgetPasswordDialog.show())
                .setOnClickListener(ResourceUtil.getId(activity, "tv_alter"), v -> onSubmitClick(v));

        dialog = dialogBuilder.build();
        dialog.show();

        oldPwToggle = dialog.findViewById(ResourceUtil.getId(activity, "iv_old_show"));
        newPwToggle = dialog.findViewById(ResourceUtil.getId(activity, "iv_new_show"));
        confirmPwToggle = dialog.findViewById(ResourceUtil.getId(activity, "iv_again_show"));
        oldPwInput = dialog.findViewById(ResourceUtil.getId(activity, "et_old_pw"));
        newPwInput = dialog.findViewById(ResourceUtil.getId(activity, "et_new_pw"));
        confirmPwInput = dialog.findViewById(ResourceUtil.getId(activity, "et_again_pw"));
        oldPwInput.setTransformationMethod(hidePwMethod);
        newPwInput.setTransformationMethod(hidePwMethod);
        confirmPwInput.setTransformationMethod(hidePwMethod);
        // The flags must match the masked state just set, or the first toggle tap would mask the
        // field again instead of showing it.
        oldPwVisible = newPwVisible = confirmPwVisible = false;
    }
}
