/*
 * Asks the player to confirm unbinding one login channel, then starts that channel's unbind flow.
 * Channel numbers follow the bind flags checked: 1 Facebook, 2 Google, 3 email, 4 VK. Providers
 * are started with 2 as their second argument, while email goes to EmailUnbindDialog. Both buttons
 * record a device event and close the dialog.
 */
package app.account;

import app.sdk.SdkEventBridge;

import android.app.Activity;
import android.view.View;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import dialog.AwDialog;

import app.pay.GoogleLoginHelper;

import app.vk.VkBindHelper;

import app.bridge.LoginManager;

import admob.AwInHelper;

public class UnbindAccountDialog {

    public AwDialog dialog;

    /**
     * Each call builds a new instance on MainLooper, so the dismiss() in buildDialog() only
     * matters when buildDialog() is called twice on one instance.
     */
    public static void show(final Activity activity, final int channel) {
        MainLooper.getInstance().post(() -> {
            final UnbindAccountDialog dialog = new UnbindAccountDialog();
            dialog.buildDialog(activity, channel);
        });
    }

    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void buildDialog(final Activity activity, final int channel) {

        dismiss();

        SdkEventBridge.recordDeviceEvent("app_unbind_account_tip_show");

        // 获取适配预设动画的样式ID
        int style = ResourceUtil.getStyleId(activity, "NullAnimationDialog");

        AwDialog.DialogBuilder builder = new AwDialog.DialogBuilder(activity, "aw_dialog_unbind_tip", UnbindAccountDialog.class.getName())
                .setWidth(320);
        builder.styleId = style;
        dialog = builder
                .setOnClickListener(ResourceUtil.getId(activity, "tv_cancel"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCancelClick(v);
                    }
                })
                .setOnClickListener(ResourceUtil.getId(activity, "tv_ok"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onConfirmClick(channel, v);
                    }
                })
                .build();

        dialog.show();
    }

    private void onConfirmClick(int channel, View v) {
        // User info is re-read at tap time, so the bind flags are those stored when the player
        // confirms; with no user the dialog is not dismissed and the login screen is shown.
        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        if (userInfo == null) {
            ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
            LoginManager.showLoginScreen();
            return;
        }

        SdkEventBridge.recordDeviceEvent("app_unbind_account_yes");
        switch (channel) {
            case 1:
                // A flag of 0 stops here with an error toast and closes the dialog before any
                // channel event or login.
                if (userInfo.is_bind_facebook == 0) {
                    ToastUtil.toast(ResourceUtil.getString("aw_unbind_error_tip"));
                    dismiss();
                    return;
                }
                SdkEventBridge.recordDeviceEvent("app_unbind_account_facebook");
                // The provider login uses AwInSDK.mActivity, not the activity given to
                // buildDialog().
                AwInHelper.loginWithFacebook(AwInSDK.mActivity, 2);
                break;
            case 2:
                if (userInfo.is_bind_google == 0) {
                    ToastUtil.toast(ResourceUtil.getString("aw_unbind_error_tip"));
                    dismiss();
                    return;
                }
                SdkEventBridge.recordDeviceEvent("app_unbind_account_google");
                GoogleLoginHelper.login(AwInSDK.mActivity, 2);
                break;
            case 3:
                if (userInfo.is_bind_email == 0) {
                    ToastUtil.toast(ResourceUtil.getString("aw_unbind_error_tip"));
                    dismiss();
                    return;
                }
                SdkEventBridge.recordDeviceEvent("app_unbind_account_email");
                // Email unbinding continues in EmailUnbindDialog rather than a provider login.
                EmailUnbindDialog.show(AwInSDK.mActivity);
                break;
            case 4:
                if (userInfo.is_bind_vk == 0) {
                    ToastUtil.toast(ResourceUtil.getString("aw_unbind_error_tip"));
                    dismiss();
                    return;
                }
                SdkEventBridge.recordDeviceEvent("app_unbind_account_vk");
                VkBindHelper.login(AwInSDK.mActivity, 2);
                break;
        }

        // Reached after any started flow and for a channel outside 1 to 4, which only closes the
        // dialog.
        dismiss();

    }

    /**
     * Cancel records its own event and closes without reading the user info.
     */
    private void onCancelClick(View v) {
        SdkEventBridge.recordDeviceEvent("app_unbind_account_cancel");
        dismiss();
    }

}
