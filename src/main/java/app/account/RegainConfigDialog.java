/*
 * Shows an error dialog with a single button that re-fetches the SDK configuration, passing this
 * instance to SdkConfigCallback. The button leaves the dialog open and back is swallowed, so
 * nothing in this class closes the dialog once shown.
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

import app.bridge.SdkInitializer;

public class RegainConfigDialog {
    public final Activity activity = AwInSDK.mActivity;
    public AwDialog dialog;

    private void onRegainClick(View v) {
        // true is passed as the first argument of fetchSdkConfig; each tap calls it again.
        SdkInitializer.fetchSdkConfig(true, new SdkConfigCallback(this));
    }

    public static void showOnMainThread(final String message) {
        MainLooper.getInstance().post(() -> new RegainConfigDialog().showDialog(message));
    }

    public final void showDialog(String message) {
        if (this.dialog != null) this.dialog.dismiss();

        this.dialog = new AwDialog.DialogBuilder(this.activity, "aw_dialog_regain_sdk_config",
                RegainConfigDialog.class.getName()).
                setWidth(320).
                setOnClickListener(ResourceUtil.getId(this.activity, "tv_regain"), this::onRegainClick).
                build();

        this.dialog.show();
        this.dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        TextView errorTip = this.dialog.findViewById(ResourceUtil.getId(this.activity, "error_tip"));

        // An empty message leaves the layout's own error text in place.
        if (!Kits.Empty.check(message)) errorTip.setText(message);

    }

}
