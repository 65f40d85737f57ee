/*
 * After the server confirms an unlink, clears the matching flag and the stored nickname or
 * address, and signs out where a helper exists. It then notifies the UserInfoCallback and saves
 * the user with mode 2. unbindType uses the same codes as BindAccountTask: 1 Facebook, 2 Google, 3
 * email, 4 VK. Errors run the shared handler and show the message as a toast.
 */
package app.bridge;

import app.sdk.SdkEventBridge;

import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import app.ui.ActivityStack;

import app.api.ApiCallback;
import api.ApiResponse;

import app.pay.GoogleLoginHelper;

import admob.AwInHelper;

import app.network.ApiException;

public final class UnbindCallback extends ApiCallback<ApiResponse>
{
    /**
     * Values other than 1 to 4 change no field, but the user is still passed to the callback and
     * saved.
     */
    public final int unbindType;

    public UnbindCallback(int type)
    {
        this.unbindType = type;
    }

    @Override
    public void onSuccess(ApiResponse response)
    {
        ProgressDialogUtil.getInstance().close();
        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        // When nothing is stored, userInfo stays null and is still handed to the callback and to
        // saveUserInfo below.
        if (userInfo != null)
        {
            switch (unbindType)
            {
                case 1:
                    userInfo.is_bind_facebook = 0;
                    LoginResultBean.DataBean.FacebookBean facebook = userInfo.facebook;
                    // A non-empty name is replaced by an empty string; a null or empty one is left
                    // unchanged.
                    if (facebook != null && !Kits.Empty.check(facebook.nickname))
                    {
                        facebook.nickname = "";
                    }
                    AwInHelper.logOutFacebook();
                    break;
                case 2:
                    userInfo.is_bind_google = 0;
                    LoginResultBean.DataBean.GoogleBean google = userInfo.google;
                    if (google != null && !Kits.Empty.check(google.nickname))
                    {
                        google.nickname = "";
                    }
                    GoogleLoginHelper.signOutGoogle();
                    break;
                case 3:
                    userInfo.is_bind_email = 0;
                    LoginResultBean.DataBean.EmailBean email = userInfo.email;
                    if (email != null && !Kits.Empty.check(email.address))
                    {
                        email.address = "";
                    }
                    // Only the email branch closes the email bind dialogs.
                    ActivityStack.closeEmailBindDialogs();
                    break;
                case 4:
                    // VK unlinking only clears local fields; no sign-out call is made.
                    userInfo.is_bind_vk = 0;
                    LoginResultBean.DataBean.VKBean vk = userInfo.vk;
                    if (vk != null && !Kits.Empty.check(vk.nickname))
                    {
                        vk.nickname = "";
                    }
                default:
                    break;
            }
        }
        // The callback runs before saving, so it gets the edited object before SPUtils stores it.
        if (SdkEventBridge.userInfoCallback != null)
            SdkEventBridge.userInfoCallback.onUserInfoUpdated(userInfo);
        SPUtils.saveUserInfo(userInfo, 2);

    }

    @Override
    public void onError(ApiException exception)
    {
        handleError(exception, true);
        ToastUtil.toast(exception.getMessage());
    }
}
