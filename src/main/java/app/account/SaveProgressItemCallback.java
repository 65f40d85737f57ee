/*
 * Maps a tapped save-progress channel to its flow: Facebook, Google and VK start their provider
 * login with 3 as the second argument, and email opens EmailLoginDialog in save-progress mode.
 * Each branch first records a device event; a channel matching no case does nothing.
 */
package app.account;

import app.sdk.SdkEventBridge;

import android.app.Activity;

import com.zalnovio.sdk.ui.view.recycler.RecyclerItemCallback;

import app.vk.VkBindHelper;

import app.pay.GoogleLoginHelper;

import admob.AwInHelper;

/**
 * Handles taps in the save-progress channel list. data must be a channel String, or the cast
 * throws.
 */
public class SaveProgressItemCallback extends RecyclerItemCallback {

    public final SaveProgressDialog owner;
    /**
     * Passed to each provider call and to the email dialog.
     */
    public final Activity activity;

    public SaveProgressItemCallback(SaveProgressDialog owner, Activity activity) {
        super();
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, Object data, int action, Object obj) {
        String channel = (String) data;

        switch (channel) {
            case "LOGIN_FACEBOOK":
                SdkEventBridge.recordDeviceEvent("app_save_progress_account_fb");
                AwInHelper.loginWithFacebook(activity, 3);
                break;
            case "LOGIN_GOOGLE":
                SdkEventBridge.recordDeviceEvent("app_save_progress_account_google");
                GoogleLoginHelper.login(activity, 3);
                break;
            case "LOGIN_VK":
                SdkEventBridge.recordDeviceEvent("app_save_progress_account_vk");
                VkBindHelper.login(activity, 3);
                break;
            case "LOGIN_EMAIL":
                SdkEventBridge.recordDeviceEvent("app_save_progress_account_email");
                // Passing owner.dialog lets the email dialog dismiss the list dialog 50 ms after
                // showing and show it again when closed.
                EmailLoginDialog.showForLink(activity, owner.dialog, true);
                break;
        }
    }
}
