/*
 * Runs Google sign-in and hands the resulting ID token to one of several SDK actions. login builds
 * the sign-in client the first time, but only if serverClientId is non-empty. It then records the
 * requested type and signs out the previous account. Finally it either uses a cached account at
 * once or starts the sign-in screen with request code 869. onLoginSuccess reads loginType to pick
 * the action, so the type stored by login decides what happens to the token.
 */
package app.pay;

import app.sdk.SdkEventBridge;

import android.app.Activity;
import android.content.Intent;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ToastUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.account.SwitchFireAccountDialog;

public class GoogleLoginHelper {
    public static GoogleSignInClient signInClient;
    /**
     * Must be non-empty before login is called; otherwise login only shows a toast and returns.
     */
    public static String serverClientId = "";
    /**
     * Chooses the branch in onLoginSuccess: 1 calls userBind, 2 unbindAccount, 3 saveProgress, 4
     * the switch-account dialog, and any other value channelLogin.
     */
    public static int loginType;

    // Set once the sign-in client has been created
    public static boolean signingIn;

    public static void signOutGoogle() {
        if (signInClient != null) {
            signInClient.signOut().addOnCompleteListener(task -> LogTool.e("Google注销"));
        }
    }

    public static void login(Activity activity, int type) {
        // The flag is checked and set inside the lock, so two concurrent callers cannot both build
        // a client.
        synchronized (GoogleLoginHelper.class) {
            if (!signingIn) {
                if (Kits.Empty.check(serverClientId)) {
                    ToastUtil.toast("GoogleServerClientId is empty~!");
                } else {
                    signingIn = true;
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail().requestIdToken(serverClientId).build();

                    // Built with AwInSDK.mActivity, not the activity argument; that argument is
                    // used only to start the sign-in intent.
                    signInClient = GoogleSignIn.getClient(AwInSDK.mActivity, gso);
                }
            }
        }

        // Still false here only when serverClientId was empty, in which case nothing more happens.
        if (!signingIn) {
            return;
        }

        loginType = type;

        //登录前先注销掉上次登录的账号
        signOutGoogle();

        // A cached account skips the sign-in screen and goes straight to the token handling.
        GoogleSignInAccount signAccount = GoogleSignIn.getLastSignedInAccount(AwInSDK.mActivity);
        if (signAccount != null) {
            onLoginSuccess(signAccount);

        } else {
            Intent signInIntent = signInClient.getSignInIntent();
            // The activity's result handler has to match request code 869 to receive this sign-in
            // result.
            activity.startActivityForResult(signInIntent, 869);
        }
    }

    public static void onLoginSuccess(GoogleSignInAccount account) {
        LogTool.d("Google登录成功");
        String token = account.getIdToken();
        // An account without an ID token is signed out and no action runs.
        if (Kits.Empty.check(token)) {
            signOutGoogle();
            return;
        }

        if (loginType == 1) {
            SdkEventBridge.userBind(token, "", "LOGIN_GOOGLE");

        } else if (loginType == 2) {
            SdkEventBridge.unbindAccount(2, token, "");

        } else if (loginType == 3) {
            SdkEventBridge.saveProgress(token, "", "LOGIN_GOOGLE");

        } else if (loginType == 4) {
            // Unlike the other branches, the dialog call is handed to MainLooper.runOnUiThread
            // with 500L rather than being made inline.
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SwitchFireAccountDialog.postShow(2, token, "");
                }
            }, 500L);

        } else {
            // Fallback for any type other than 1 to 4, including the field's default of 0.
            SdkEventBridge.channelLogin("LOGIN_GOOGLE", token);
        }


    }
}
