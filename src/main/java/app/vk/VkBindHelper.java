package app.vk;

import app.sdk.SdkEventBridge;

import android.app.Activity;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;

import app.account.SwitchFireAccountDialog;

/**
 * Drives VK sign-in, then hands the VK token to the SDK action chosen by loginType. The result
 * comes back through authCallback, which AwInSDK.onActivityResult hands to VK.
 */
public class VkBindHelper {
    public static int loginType;
    public static VKAuthCallback authCallback;

    public static void login(Activity activity, int type) {
        // Kept in a static for onLoginSuccess to read, as the Facebook and Google helpers do.
        loginType = type;
        if (authCallback == null) {
            authCallback = new VKAuthCallback() {
                @Override
                public void onLogin(VKAccessToken token) {
                    onLoginSuccess(token.getAccessToken());
                }

                @Override
                public void onLoginFailed(int errorCode) {
                    LogTool.e("VK登录失败：" + errorCode);
                    if (AwInSDK.loginListener != null) {
                        AwInSDK.loginListener.onLoginFail("VK login failed: " + errorCode);
                    }
                }
            };
        }
        VK.login(activity);
    }

    public static void onLoginSuccess(String token) {
        LogTool.d("VK登录成功");
        if (Kits.Empty.check(token)) {
            LogTool.e("VK token is empty!");
            return;
        }
        // 1 binds, 2 unbinds, 3 saves progress, 4 shows the switch-account dialog, and any other
        // value does a channel login.
        if (loginType == 1) {
            SdkEventBridge.userBind(token, "", "LOGIN_VK");
        } else if (loginType == 2) {
            SdkEventBridge.unbindAccount(4, token, "");
        } else if (loginType == 3) {
            SdkEventBridge.saveProgress(token, "", "LOGIN_VK");
        } else if (loginType == 4) {
            MainLooper.runOnUiThread(() -> SwitchFireAccountDialog.postShow(4, token, ""), 500L);
        } else {
            SdkEventBridge.channelLogin("LOGIN_VK", token);
        }
    }
}
