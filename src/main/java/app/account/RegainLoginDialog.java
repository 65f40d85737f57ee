/*
 * Shows a dialog that cannot be closed with the back key and offers one action: retrying guest
 * login through SdkEventBridge.postWithProgress. postShowRegain posts a new instance's
 * showRegainDialog through MainLooper instead of showing it directly. An empty or null message
 * leaves the layout's default text in the error tip.
 */
package app.account;

import app.sdk.SdkEventBridge;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;

import dialog.AwDialog;

public class RegainLoginDialog {

    public AwDialog dialog;
    public final Activity activity = AwInSDK.mActivity;

    private void onRegainClick(View v) {
        SdkEventBridge.postWithProgress("LOGIN_VISITOR");
    }

    public static void postShowRegain(String message) {
        MainLooper.getInstance().post(() -> new RegainLoginDialog().showRegainDialog(message));
    }

    public final void showRegainDialog(String message) {
        // Each postShowRegain call builds a fresh instance, so this only matters when
        // showRegainDialog is called again on the same object.
        if (dialog != null) {
            dialog.dismiss();
        }
        AwDialog.DialogBuilder dialogBuilder = new AwDialog.DialogBuilder(activity, "aw_dialog_regain_sdk_config", RegainLoginDialog.class.getName()).setWidth(320)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_regain"), v -> onRegainClick(v));
        dialog = dialogBuilder.build();
        dialog.show();
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        TextView errorTip = dialog.findViewById(ResourceUtil.getId(activity, "error_tip"));
        if (!Kits.Empty.check(message)) {
            errorTip.setText(message);
        }
    }
}
