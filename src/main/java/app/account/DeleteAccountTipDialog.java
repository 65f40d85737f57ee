/*
 * First step of account deletion: shows a warning dialog with a bolded phrase, a close button, and
 * a next button that opens DeleteAccountConfirmDialog and then closes this one. Width is 340 in
 * landscape and 320 otherwise, and back is swallowed so only the two buttons leave it.
 */
package app.account;

import app.sdk.SdkEventBridge;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;

import dialog.AwDialog;

public class DeleteAccountTipDialog {
    public AwDialog dialog;
    public SendVerifyCodeUtil codeSender;

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onNextClick(View v) {
        // The confirm dialog is shown before this one is dismissed; dismiss() only touches this
        // instance's own dialog field.
        new DeleteAccountConfirmDialog().show();
        dismiss();
    }

    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public void show() {
        final Activity activity = AwInSDK.mActivity;

        // Closes a dialog this same instance opened earlier; other instances are unaffected.
        dismiss();

        // 是否横屏
        int width = Constants.IS_LANDSCAPE ? 340 : 320;

        SdkEventBridge.recordDeviceEvent("app_delete_account");

        this.dialog = new AwDialog.DialogBuilder(activity, "aw_delete_account_tip_dialog",
                DeleteAccountTipDialog.class.getName()).
                setWidth(width).
                setOnClickListener(ResourceUtil.getId(activity, "tv_close"), this::onCloseClick).
                setOnClickListener(ResourceUtil.getId(activity, "tv_next"), this::onNextClick).
                build();

        this.dialog.show();

        this.dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        TextView tvNext = this.dialog.findViewById(ResourceUtil.getId(activity, "tv_next"));

        this.codeSender = new SendVerifyCodeUtil(tvNext);
        this.codeSender.send(ResourceUtil.getString("aw_delete_next") + "(", ResourceUtil.getString("aw_delete_next"), 11);

        TextView needBlack = this.dialog.findViewById(ResourceUtil.getId(activity, "need_black"));

        String tip = ResourceUtil.getString("aw_delete_tip2");
        String tipBold = ResourceUtil.getString("aw_delete_tip2_bold");
        // tip must contain tipBold, or start is -1 and setSpan throws. Example: tip "Read THIS
        // first" with tipBold "THIS" gives start 5 and end 9, bolding exactly that word.
        int start = tip.indexOf(tipBold);
        int end = start + tipBold.length();

        SpannableString spannableString = new SpannableString(tip);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the phrase from taking the
        // bold style.
        spannableString.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        needBlack.setMovementMethod(LinkMovementMethod.getInstance());
        needBlack.setText(spannableString);
    }
}
