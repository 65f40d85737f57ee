// Stand-in for the Facebook SDK's com.facebook.login.LoginManager. logInWithReadPermissions starts
// the "login screen" (an activity started for result, whose Intent names the local test user);
// when the host hands that Intent back with RESULT_OK through CallbackManager.onActivityResult,
// the user is signed in with the token "fb-token-<user>" and the registered callback gets it;
// RESULT_CANCELED reports onCancel. logOut forgets the token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.stand_in.LOGIN";
    public static final String EXTRA_USER = "user";
    public static final String EXTRA_PERMISSIONS = "permissions";

    /** The local test user who signs in (tests may name another one). */
    public static volatile String testUser = "tester";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_USER, testUser);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        String user = data == null ? null : data.getStringExtra(EXTRA_USER);
        if (resultCode != Activity.RESULT_OK || user == null || user.isEmpty()) {
            callback.onError(new FacebookException("Facebook login failed"));
            return true;
        }
        AccessToken accessToken = new AccessToken("fb-token-" + user);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
        return true;
    }
}
