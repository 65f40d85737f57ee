/*
 * Handles the server reply to a bind request. On success it closes the progress dialog, saves the
 * returned user with mode 2, sets reloadType "2", closes email-bind dialogs and hands the user to
 * the registered UserInfoCallback. Errors go to handleError with true.
 */
package app.bridge;

import app.sdk.SdkEventBridge;

import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;

import app.ui.ActivityStack;

import app.api.ApiCallback;

import app.network.ApiException;

public final class BindLoginCallback extends ApiCallback<LoginResultBean>
{

    @Override
    public void onError(ApiException exception)
    {
        handleError(exception, true);
    }

    @Override
    public void onSuccess(LoginResultBean response)
    {
        ProgressDialogUtil.getInstance().close();
        SPUtils.saveUserInfo(response.data, 2);
        response.data.reloadType = "2";
        ActivityStack.closeEmailBindDialogs();
        if (SdkEventBridge.userInfoCallback != null) SdkEventBridge.userInfoCallback.onUserInfoUpdated(response.data);
    }
}
