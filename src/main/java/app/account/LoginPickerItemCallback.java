/*
 * Routes a tap in the login picker to the matching login flow, keyed by the login type string of
 * the tapped item. Most branches record a device event first, then start the VK, Facebook, Google
 * or email flow. Guest login instead saves its own event with the MAC address and posts a
 * LOGIN_VISITOR request through SdkEventBridge. Unknown types do nothing.
 */
package app.account;

import android.app.Activity;

import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.ui.view.recycler.RecyclerItemCallback;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import admob.AwInHelper;

import app.pay.GoogleLoginHelper;

import app.sdk.SdkEventBridge;

import app.vk.VkBindHelper;

public class LoginPickerItemCallback extends RecyclerItemCallback {
    public final LoginPickerDialog owner;
    public final Activity activity;

    public LoginPickerItemCallback(LoginPickerDialog owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, Object item, int tag, Object holder) {
        // The items are the login type strings from LoginPickerDialog.loginTypes, so the cast
        // holds for that adapter.
        String loginType = (String) item;
        switch (loginType) {
            case "LOGIN_VK":
                SdkEventBridge.recordDeviceEvent("app_login_vk");
                VkBindHelper.login(activity, 0);
                break;
            case "LOGIN_FACEBOOK":
                SdkEventBridge.recordDeviceEvent("app_login_facebook");
                AwInHelper.loginWithFacebook(activity, 0);
                break;
            case "LOGIN_GOOGLE":
                SdkEventBridge.recordDeviceEvent("app_login_google");
                GoogleLoginHelper.login(activity, 0);
                break;
            case "LOGIN_EMAIL":
                SdkEventBridge.recordDeviceEvent("app_login_email_first");
                EmailLoginDialog.show(activity, owner.dialog);
                break;
            case "LOGIN_VISITOR": {
                // Ignore rapid repeated taps on guest login
                if (ClickUtils.isFastClick()) {
                    LogTool.e("快速登录防爆点击");
                    break;
                }
                // Unlike the other branches, this one skips recordDeviceEvent and builds its own
                // event so that it can carry the MAC address.
                EventData.EventsBean eventsBean = new EventData.EventsBean();
                eventsBean.event = "app_login_guest";
                eventsBean.properties.put("mac", DeviceUtil.getMac());
                SPUtils.saveEventData(eventsBean);
                SdkEventBridge.postWithProgress("LOGIN_VISITOR");
                break;
            }
            case "LOGIN_GAME_CENTER":
                SdkEventBridge.recordDeviceEvent("app_login_game_center");
                break;
            default:
                break;
        }
    }
}
