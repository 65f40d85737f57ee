/*
 * Confirms removal of the email bound to the stored account using a code sent to that email.
 * buildDialog() needs a stored user, else it shows a toast and the login screen; otherwise it
 * opens the layout directly on the code step, requests a code for the stored address at once, and
 * waits for the code view to complete. A completed, valid code goes to
 * SdkEventBridge.unbindAccount with channel 3. The resend button repeats the request and the back
 * icon closes the dialog.
 */
package app.account;

import app.sdk.SdkEventBridge;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.ui.view.verifycode.IPhoneCode;
import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;
import com.zalnovio.sdk.util.ToastUtil;

import app.api.ApiCallback;
import api.ApiResponse;
import dialog.AwDialog;

import app.awin.report.ReportManager;

import app.bridge.LoginManager;

public class EmailUnbindDialog {

    public AwDialog dialog;
    /**
     * Snapshot read in buildDialog(); sendEmailCode() and the completion listener both use its
     * email address, so they rely on buildDialog() having passed the null check.
     */
    public LoginResultBean.DataBean userInfo;
    // 发送验证码相关
    public TextView nextButton;        // 下一步按钮
    public TextView sendButton;        // 重新发送按钮
    public SendVerifyCodeUtil nextSender;
    public SendVerifyCodeUtil retrySender;
    public TextView phoneNumText;
    public TextView titleText;
    public ImageView backImage;
    public TextView sendReceiverText;
    public LinearLayout firstStep;
    public RelativeLayout secondStep;
    public PhoneCode codeInput;

    /**
     * Builds a new instance on MainLooper; the activity is used for layout and resource lookups.
     */
    public static void show(final Activity activity) {
        MainLooper.getInstance().post(() -> {
            final EmailUnbindDialog dialog = new EmailUnbindDialog();
            dialog.buildDialog(activity);
        });
    }

    public void buildDialog(final Activity activity) {
        if (dialog != null) {
            dialog.dismiss();
        }

        userInfo = SPUtils.getUserInfo();
        if (userInfo == null) {
            ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
            LoginManager.showLoginScreen();
            return;
        }

        // 获取适配预设动画的样式ID
        int style = ResourceUtil.getStyleId(activity, "NullAnimationDialog");

        AwDialog.DialogBuilder builder = new AwDialog.DialogBuilder(activity, "aw_dialog_email_add", EmailUnbindDialog.class.getName())
                .setWidth(320);
        builder.styleId = style;
        dialog = builder
                .setOnClickListener(ResourceUtil.getId(activity, "iv_back"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackClick(v);
                    }
                })
                .setOnClickListener(ResourceUtil.getId(activity, "tv_send"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSendClick(v);
                    }
                })
                .build();

        dialog.show();
        nextButton = dialog.findViewById(ResourceUtil.getId(activity, "tv_next"));
        nextSender = new SendVerifyCodeUtil(nextButton);
        sendButton = dialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
        retrySender = new SendVerifyCodeUtil(sendButton);

        phoneNumText = dialog.findViewById(ResourceUtil.getId(activity, "tv_phone_num"));
        titleText = dialog.findViewById(ResourceUtil.getId(activity, "tv_email_bind_title"));
        backImage = dialog.findViewById(ResourceUtil.getId(activity, "iv_back"));
        backImage.setVisibility(View.VISIBLE);
        sendReceiverText = dialog.findViewById(ResourceUtil.getId(activity, "tv_send_receiver"));
        firstStep = dialog.findViewById(ResourceUtil.getId(activity, "ll_first"));
        secondStep = dialog.findViewById(ResourceUtil.getId(activity, "rl_second"));
        codeInput = dialog.findViewById(ResourceUtil.getId(activity, "et_code"));

        // The dialog opens on the code step: title and first step hidden, second step and the
        // send-to line shown.
        if (backImage != null) {
            titleText.setVisibility(View.GONE);
            if (secondStep != null) {
                secondStep.setVisibility(View.VISIBLE);
            }
            if (firstStep != null) {
                firstStep.setVisibility(View.GONE);
            }
            if (phoneNumText != null) {
                phoneNumText.setVisibility(View.VISIBLE);
                String sendTo = ResourceUtil.getString("aw_email_send_to");
                // The send-to line names the stored address, since the code is sent there rather
                // than to any typed address.
                sendReceiverText.setText(sendTo + " " + userInfo.email.address);
            }
            // Clears any digits left in the code view so entry starts from an empty code.
            if (codeInput.editText.getText() != null) {
                codeInput.setText("");
            }
        }

        // 发送验证码到邮箱
        sendEmailCode();

        // 监听验证码输入框，输入完成后发起解绑
        codeInput.setOnVCodeCompleteListener(new IPhoneCode.OnVCodeInputListener() {
            @Override
            public void vCodeIncomplete(String code) {
                // 无需处理
            }

            @Override
            public void vCodeComplete(String code) {
                // The address comes from the snapshot, not from the screen; an invalid one ends
                // the call quietly.
                String address = userInfo.email.address;
                if (!Kits.checkEmail(address)) {
                    return;
                }

                if (Kits.checkVerifyCode(code)) {
                    if (ClickUtils.isFastClick()) { // 防爆点
                        LogTool.e("登录防爆点击");
                        return;
                    }

                    // Channel 3 is the value UnbindAccountDialog uses for its email case.
                    int channel = 3;
                    SdkEventBridge.unbindAccount(channel, address, code);

                }
            }
        });
    }

    /**
     * 邮箱发送获取验证码，成功后执行回调
     */
    public final void sendEmailCode() {
        // Sends nothing when the stored address fails Kits.checkEmail.
        if (!Kits.checkEmail(userInfo.email.address)) {
            return;
        }
        ReportManager.sendEmailVerifyCode(userInfo.email.address, new ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(final ApiResponse response) {
                // On success the progress dialog is closed and both countdowns start at 61, as in
                // the login flow; no step change is made because this dialog already opens on the
                // code step.
                ProgressDialogUtil.getInstance().close();
                nextSender.send("", ResourceUtil.getString("aw_next"), 61);
                retrySender.send("", ResourceUtil.getString("aw_code_retry"), 61);
                ToastUtil.toast(ResourceUtil.getString("aw_verify_is_send"));
            }
        });

    }

    /**
     * Resend repeats the request for the stored address.
     */
    private void onSendClick(View v) {
        sendEmailCode();
    }

    /**
     * Closes only this dialog; no other dialog is restored.
     */
    private void onBackClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
