/*
 * Starts linking the logged-in user to another sign-in account or to an email, chosen by bindType:
 * 1 Facebook, 2 Google, 3 email, 4 VK. It stops when LoginManager.ensureLoggedIn returns true or
 * when no user info is stored. If the stored flag shows that type is already linked, it shows a
 * toast and, except for email, reloads the float-ball web view. Otherwise it records a device
 * event and opens that login flow or the email dialog.
 */
package app.bridge;

import app.sdk.SdkEventBridge;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import app.pay.GoogleLoginHelper;

import app.account.EmailBindDialog;

import app.vk.VkBindHelper;

import admob.AwInHelper;

public final class BindAccountTask implements Runnable
{
    /**
     * Values outside 1 to 4 match no case, so the task does nothing.
     */
    public final int bindType;

    public BindAccountTask(int type)
    {
        this.bindType = type;
    }

    @Override
    public void run()
    {
        // A true result ends the task before any stored user info is read.
        if (LoginManager.ensureLoggedIn())
        {
            return;
        }
        LoginResultBean.DataBean mClientUserInfoBean = SPUtils.getUserInfo();
        if (mClientUserInfoBean == null)
        {
            return;//防止未登陆 做绑定
        }
        switch (bindType)
        {
            case 1:
                if (mClientUserInfoBean.is_bind_facebook == 1)
                {
                    ToastUtil.toast(ResourceUtil.getString("aw_facebook_is_bind"));
                    FloatBallHelper.get().webViewReLoad();
                }
                else
                {
                    SdkEventBridge.recordDeviceEvent("app_bind_account_facebook");
                    AwInHelper.loginWithFacebook(AwInSDK.mActivity, 1);
                }
                break;
            case 2:
                if (mClientUserInfoBean.is_bind_google == 1)
                {
                    ToastUtil.toast(ResourceUtil.getString("aw_google_is_bind"));
                    FloatBallHelper.get().webViewReLoad();
                }
                else
                {
                    SdkEventBridge.recordDeviceEvent("app_bind_account_google");
                    GoogleLoginHelper.login(AwInSDK.mActivity, 1);
                }
                break;
            case 3:
                if (mClientUserInfoBean.is_bind_email == 1)
                {
                    // Unlike the other linked cases, the email toast is not followed by a web-view
                    // reload.
                    ToastUtil.toast(ResourceUtil.getString("aw_email_is_bind"));
                }
                else
                {
                    SdkEventBridge.recordDeviceEvent("app_bind_account_email");
                    EmailBindDialog.postShow(AwInSDK.mActivity);
                }
                break;
            case 4:
                if (mClientUserInfoBean.is_bind_vk == 1)
                {
                    ToastUtil.toast(ResourceUtil.getString("aw_vk_is_bind"));
                    FloatBallHelper.get().webViewReLoad();
                }
                else
                {
                    SdkEventBridge.recordDeviceEvent("app_bind_account_vk");
                    VkBindHelper.login(AwInSDK.mActivity, 1);
                }
            default:
                break;
        }
    }
}
