/*
 * Takes the outcome of a Facebook login and passes it on. A successful result hands its access
 * token to AwInHelper. Errors and cancellation are reported as failures to the shared
 * AwInSDK.loginListener.
 */
package login.facebook;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ToastUtil;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import admob.AwInHelper;

public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    @Override
    public void onSuccess(LoginResult result) {
        // A null token is only logged, and loginListener is not called.
        AccessToken accessToken = result.getAccessToken();
        if (accessToken==null) {
            LogTool.e("accessToken is empty!");
            return;
        }
        // The token is handed over as-is. This callback does nothing more with it.
        AwInHelper.onFacebookLoginSuccess(accessToken);
    }

    @Override
    public void onError(FacebookException error) {
        ToastUtil.toast(error.getMessage());
        LogTool.e("Facebook登录错误："+error.toString());
        // loginListener is read without a null check, so it has to be set before any error
        // arrives.
        AwInSDK.loginListener.onLoginFail(error.getMessage());
    }

    @Override
    public void onCancel() {
        LogTool.d("Facebook登录取消");
        // Cancellation reaches the listener as a failure with the literal message "Cancel". That
        // string is the only way to tell it apart from an error.
        AwInSDK.loginListener.onLoginFail("Cancel");
    }

}
