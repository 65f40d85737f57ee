/*
 * Callback for a login made through a third-party provider. Success is handled like a plain login
 * result: close the dialog, tag reload type "1" and report the user data. On error, after the
 * shared handling, the stored loginType picks which provider session is signed out.
 */
package app.bridge;

import app.sdk.SdkEventBridge;

import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.ProgressDialogUtil;

import app.network.ApiException;

import app.pay.GoogleLoginHelper;

import admob.AwInHelper;

import app.api.ApiCallback;
import api.ApiResponse;

public final class LoginTypeCallback extends ApiCallback {
    public final String loginType;

    public LoginTypeCallback(String loginType) {
        this.loginType = loginType;
    }

    @Override // app.api.ApiCallback
    public final void onSuccess(ApiResponse apiResult) {
        LoginResultBean loginResultBean = (LoginResultBean) apiResult;
        ProgressDialogUtil.getInstance().close();
        loginResultBean.data.reloadType = "1";
        SdkEventBridge.reportRegister(loginResultBean.data);
    }

    @Override // app.api.ApiCallback
    public final void onError(ApiException apiException) {
        handleError(apiException, true);
        // "LOGIN_FACEBOOK" logs out of Facebook and "LOGIN_GOOGLE" signs out of Google. Any other
        // type only gets the shared error handling above.
        switch (this.loginType) {
            case "LOGIN_FACEBOOK":
                AwInHelper.logOutFacebook();
                return;
            case "LOGIN_GOOGLE":
                GoogleLoginHelper.signOutGoogle();
                return;
            default:
                return;
        }
    }
}
