/*
 * Shows a 320-wide dialog listing the logged-in account, channel id, OAID, app version and a fixed
 * string, each appended after the label text the layout already holds, and lets the user copy all
 * five rows to the clipboard. show() must run first: it builds the dialog, wires the close and
 * copy buttons, and assigns the TextView fields that copyInfo later reads. The back key is
 * swallowed, so only the close button dismisses it.
 */
package app.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import dialog.AwDialog;

public class AccountInfoDialog {
    /**
     * Captured once when the object is created, so later changes to AwInSDK.mActivity don't reach
     * this instance.
     */
    public final Activity activity = AwInSDK.mActivity;
    public AwDialog dialog;

    public TextView accountView;
    public TextView channelIdView;
    public TextView oaIdView;
    public TextView versionView;
    public TextView packageNameView;

    private void onCloseClick(View v) {
        if (dialog != null) dialog.dismiss();
    }

    private void copyInfo(View v) {
        // Reads the texts whatever their visibility, so a hidden account or OAID row still adds
        // its label; every row, the last included, ends with a newline.
        String info = accountView.getText().toString() +
                "\n" +
                channelIdView.getText().toString() +
                "\n" +
                oaIdView.getText().toString() +
                "\n" +
                versionView.getText().toString() +
                "\n" +
                packageNameView.getText().toString() +
                "\n";

        Kits.App.copyClipboard(activity, info);
        ToastUtil.toast(ResourceUtil.getString("aw_clipboard_is_copy"));
    }

    @SuppressLint("SetTextI18n")
    public void show() {
        if (this.dialog != null) this.dialog.dismiss();

        this.dialog = new AwDialog.DialogBuilder(this.activity, "aw_dialog_show_hint_msg",
                AccountInfoDialog.class.getName()).
                setWidth(320).
                setOnClickListener(ResourceUtil.getId(this.activity, "iv_close"), this::onCloseClick).
                setOnClickListener(ResourceUtil.getId(this.activity, "tv_copy"), this::copyInfo).
                build();
        this.dialog.show();

        // Returning true for KEYCODE_BACK marks the key as handled, so the back key never closes
        // the dialog.
        this.dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        accountView = this.dialog.findViewById(ResourceUtil.getId(this.activity, "tv_account"));
        channelIdView = this.dialog.findViewById(ResourceUtil.getId(this.activity, "tv_channel_id"));
        oaIdView = this.dialog.findViewById(ResourceUtil.getId(this.activity, "tv_oa_id"));
        versionView = this.dialog.findViewById(ResourceUtil.getId(this.activity, "tv_version"));
        packageNameView = this.dialog.findViewById(ResourceUtil.getId(this.activity, "tv_package_name"));

        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();

        if (userInfo != null) {
            // The layout's text serves as a label prefix; with no stored user the row is hidden
            // rather than showing a bare label.
            accountView.setText(accountView.getText() + userInfo.account);
        } else {
            accountView.setVisibility(View.GONE);
        }

        channelIdView.setText(channelIdView.getText() + Constants.CHANNEL_ID);
        oaIdView.setText(oaIdView.getText() + Constants.OAID);

        // The OAID row stays visible only when Constants.OAID is non-empty; its text is set either
        // way.
        oaIdView.setVisibility(!Kits.Empty.check(Constants.OAID) ? View.VISIBLE : View.GONE);

        versionView.setText(versionView.getText() + Kits.Package.getVersionName() + "&2.0.6.3");
        packageNameView.setText(packageNameView.getText() + "2.0.6.3");

    }
}
