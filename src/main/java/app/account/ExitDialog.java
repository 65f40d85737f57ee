/*
 * Shows an exit confirmation and reports the choice to an ExitListener. show() ignores rapid
 * repeat calls, dismisses any dialog this instance already holds, records a show event, then
 * blocks the back key. Confirm records an event, dismisses, calls onSuccess() and ends the
 * process; cancel records an event, dismisses and calls onCancel().
 */
package app.account;

import app.sdk.SdkEventBridge;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.ResourceUtil;

import dialog.AwDialog;

public class ExitDialog {

    public AwDialog dialog;

    /**
     * Unlike the other dialogs here, this runs on the caller's thread without a MainLooper post.
     */
    public void show(final Activity activity, final ExitListener listener) {
        // A call rejected by ClickUtils.isFastClick() leaves any current dialog as it is.
        if (ClickUtils.isFastClick()) {
            return;
        }

        dismiss();

        SdkEventBridge.recordDeviceEvent("app_exit_show");


        dialog = new AwDialog.DialogBuilder(activity, "aw_dialog_exit_game", ExitDialog.class.getName())
                .setWidth(320)
                .setOnClickListener(ResourceUtil.getId(activity, "tv_cancel"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onCancelClick(listener, v);
                    }
                })
                .setOnClickListener(ResourceUtil.getId(activity, "tv_confirm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onConfirmClick(listener, v);
                    }
                })
                .build();

        dialog.show();

        // 屏蔽返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

    }

    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    private void onConfirmClick(ExitListener listener, View v) {

        SdkEventBridge.recordDeviceEvent("app_exit_yes");
        dismiss();
        listener.onSuccess();
        // System.exit(0) stops the process right after onSuccess() returns, so the listener must
        // finish its work synchronously.
        System.exit(0);
    }

    private void onCancelClick(ExitListener listener, View v) {

        SdkEventBridge.recordDeviceEvent("app_exit_cancel");
        dismiss();
        listener.onCancel();

    }

}
