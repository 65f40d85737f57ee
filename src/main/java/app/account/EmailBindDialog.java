/*
 * Runs a two-step email binding flow in one dialog: the first step takes an email address and
 * requests a verification code, the second takes the code and, once it is fully entered, binds the
 * email through SdkEventBridge.userBind. firstStep records which step is on screen and toggleStep
 * flips it, swapping the layouts, back icon, title and receiver line together. show() builds the
 * dialog and assigns every view field; the next and send buttons hand this instance to
 * EmailBindCallback, whose result is handled outside this class.
 */
package app.account;

import app.sdk.SdkEventBridge;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovio.sdk.ui.view.verifycode.IPhoneCode;
import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;

import dialog.AwDialog;

import app.awin.report.ReportManager;

public class EmailBindDialog {
    public AwDialog dialog;

    public TextView phoneNumView;

    public EditText emailInput;

    public TextView nextButton;

    public TextView sendButton;

    public ImageView backView;

    public SendVerifyCodeUtil nextCodeSender;

    public SendVerifyCodeUtil sendCodeSender;

    public TextView emailBindTitleView;

    public RelativeLayout firstStepLayout;

    public RelativeLayout secondStepLayout;

    public PhoneCode codeInput;

    /**
     * Starts true, so a fresh dialog opens on the email-entry step; only toggleStep changes it.
     */
    public boolean firstStep = true;

    public TextView sendReceiverView;

    public EmailBindDialog() {
    }

    public static void postShow(Activity activity) {
        // Builds and shows the dialog from a task posted through MainLooper rather than inline in
        // the caller.
        MainLooper.getInstance().post(() -> new EmailBindDialog().show(activity));
    }

    private void onNextClick(View v) {
        final String email = this.emailInput.getText().toString();
        // An address failing Kits.checkEmail stops here with no request sent; next and send run
        // the same request.
        if (!Kits.checkEmail(email)) return;
        ReportManager.sendEmailVerifyCode(email, new EmailBindCallback(this));
    }

    private void onSendClick(View v) {
        final String email = this.emailInput.getText().toString();
        if (!Kits.checkEmail(email)) return;
        ReportManager.sendEmailVerifyCode(email, new EmailBindCallback(this));
    }

    private void onBackFirstClick(View v) {
        if (this.dialog != null) this.dialog.dismiss();
    }

    private void onBackClick(View v) {
        toggleStep();
    }

    public void toggleStep() {
        this.firstStep = !this.firstStep;

        // Before show() has assigned the views, only the flag flips; show() then reads it just for
        // the back icon.
        if (this.backView == null) return;

        this.backView.setVisibility(this.firstStep ? View.GONE : View.VISIBLE);
        this.emailBindTitleView.setVisibility(this.firstStep ? View.VISIBLE : View.GONE);

        if (this.secondStepLayout != null)
            this.secondStepLayout.setVisibility(this.firstStep ? View.GONE : View.VISIBLE);

        if (this.firstStepLayout != null)
            this.firstStepLayout.setVisibility(this.firstStep ? View.VISIBLE : View.GONE);

        // sendReceiverView gets the aw_email_send_to string, a space and the current email on
        // every toggle, whenever phoneNumView exists.
        if (this.phoneNumView != null) {
            this.phoneNumView.setVisibility(this.firstStep ? View.GONE : View.VISIBLE);
            final String text = ResourceUtil.getString("aw_email_send_to");
            this.sendReceiverView.setText(text + " " + this.emailInput.getText().toString());
        }

        // Clearing the code on every toggle means returning to the code step never shows digits
        // from an earlier try.
        if (this.codeInput.editText.getText() != null) this.codeInput.setText("");

    }

    public void show(final Activity activity) {

        if (this.dialog != null) this.dialog.dismiss();

        int styleId = ResourceUtil.getStyleId(activity, "NullAnimationDialog");
        AwDialog.DialogBuilder builder = new AwDialog.DialogBuilder(activity, "aw_dialog_email_bind",
                EmailBindDialog.class.getName()).
                setWidth(320);
        // styleId is set on the builder field directly, applying the NullAnimationDialog style.
        builder.styleId = styleId;
        this.dialog = builder.
                setOnClickListener(ResourceUtil.getId(activity, "iv_back"), this::onBackClick).
                setOnClickListener(ResourceUtil.getId(activity, "tv_next"), this::onNextClick).
                setOnClickListener(ResourceUtil.getId(activity, "tv_send"), this::onSendClick).
                setOnClickListener(ResourceUtil.getId(activity, "iv_back_first"), this::onBackFirstClick).
                build();

        this.dialog.show();

        this.emailInput = this.dialog.findViewById(ResourceUtil.getId(activity, "et_email"));
        this.nextButton = this.dialog.findViewById(ResourceUtil.getId(activity, "tv_next"));
        // Both senders are only constructed here; the fields are public and EmailBindCallback
        // receives this instance.
        this.nextCodeSender = new SendVerifyCodeUtil(this.nextButton);

        this.sendButton = this.dialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
        this.sendCodeSender = new SendVerifyCodeUtil(this.sendButton);

        this.phoneNumView = this.dialog.findViewById(ResourceUtil.getId(activity, "tv_phone_num"));
        this.emailBindTitleView = this.dialog.findViewById(ResourceUtil.getId(activity, "tv_email_bind_title"));
        this.backView = this.dialog.findViewById(ResourceUtil.getId(activity, "iv_back"));
        // Only the back icon is set from firstStep here; the two step layouts keep the visibility
        // the layout file gives them.
        this.backView.setVisibility(this.firstStep ? View.GONE : View.VISIBLE);
        this.sendReceiverView = this.dialog.findViewById(ResourceUtil.getId(activity, "tv_send_receiver"));

        this.firstStepLayout = this.dialog.findViewById(ResourceUtil.getId(activity, "rl_first"));
        this.secondStepLayout = this.dialog.findViewById(ResourceUtil.getId(activity, "rl_second"));

        this.codeInput = this.dialog.findViewById(ResourceUtil.getId(activity, "et_code"));
        this.codeInput.setOnVCodeCompleteListener(new IPhoneCode.OnVCodeInputListener() {
            @Override
            public void vCodeComplete(String code) {

                // The email is re-read and re-checked at completion and the code must pass
                // Kits.checkVerifyCode; a completion that ClickUtils.isFastClick flags is logged
                // and dropped.
                final String email = emailInput.getText().toString();
                if (!Kits.checkEmail(email)) return;

                if (!Kits.checkVerifyCode(code)) return;
                if (ClickUtils.isFastClick()) {
                    LogTool.e("登录防爆点击");
                    return;
                }
                SdkEventBridge.userBind(email, code, "LOGIN_EMAIL");
            }

            @Override
            public void vCodeIncomplete(String code) {
            }
        });

    }

}
