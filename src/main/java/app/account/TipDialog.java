/*
 * Shows a generic message dialog that writes an optional title and message over the layout's
 * defaults, with one button, id tv_regain, that only closes it. postShow builds a new instance and
 * shows it from a task posted through MainLooper.
 */
package app.account;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;

import dialog.AwDialog;

public class TipDialog {
    public final Activity activity = AwInSDK.mActivity;
    public AwDialog dialog;

    private void onRegainClick(View v) {
        if (this.dialog != null) this.dialog.dismiss();
    }

    public static void postShow(final String title, final String msg) {
        MainLooper.getInstance().post(() -> new TipDialog().show(title, msg));
    }

    public final void show(String title, String message) {
        if (this.dialog != null) this.dialog.dismiss();

        this.dialog = new AwDialog.DialogBuilder(this.activity, "aw_tip_base_dialog", TipDialog.class.getName()).
                setWidth(320).
                setOnClickListener(ResourceUtil.getId(this.activity, "tv_regain"), this::onRegainClick).
                build();

        this.dialog.show();

        TextView titleView = this.dialog.findViewById(ResourceUtil.getId(this.activity, "aw_tip_base_title"));
        // An empty title or message keeps the text the layout already has.
        if (!Kits.Empty.check(title)) titleView.setText(title);

        TextView errorTip = this.dialog.findViewById(ResourceUtil.getId(this.activity, "error_tip"));
        if (!Kits.Empty.check(message)) errorTip.setText(message);
        // Back is swallowed, so the button is the only way to close the dialog.
        this.dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }
}
