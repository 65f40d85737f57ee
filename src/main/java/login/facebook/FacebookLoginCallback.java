package login.facebook;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ToastUtil;
import com.facebook.h0_2;
import com.facebook.k0_2;
import com.facebook.login.g0_2;
import com.facebook.v_2;

import admob.AwInHelper;

public final class FacebookLoginCallback implements h0_2 {

    @Override
    public void a(Object result) {
        // The result must be a g0_2 or the cast throws. A null token is only logged, and
        // loginListener is not called.
        v_2 accessToken = ((g0_2) result).a();
        if (accessToken==null) {
            LogTool.e("accessToken is empty!");
            return;
        }
        AwInHelper.loginWithFacebook(accessToken);
    }

    @Override
    public void b(k0_2 error) {
        ToastUtil.toast(error.getMessage());
        LogTool.e("Facebook登录错误："+error.toString());
        // loginListener must be set, or reporting the failure throws.
        AwInSDK.loginListener.onLoginFail(error.getMessage());
    }

    @Override
    public void onCancel() {
        LogTool.d("Facebook登录取消");
        // "Cancel" is reported as the failure message.
        AwInSDK.loginListener.onLoginFail("Cancel");
    }

}
