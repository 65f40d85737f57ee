// Stand-in for the VK SDK's com.vk.api.sdk.VK. login starts the "VK login screen" (an activity
// started for result, whose Intent names the local test user); when the host hands that Intent
// back with RESULT_OK, onActivityResult signs the user in with the token "vk-token-<user>" and
// gives it to the callback; any other result reports a failed login.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;

public final class VK {
    public static final String ACTION_LOGIN = "com.vk.api.sdk.stand_in.LOGIN";
    public static final String EXTRA_USER = "user";
    public static final int LOGIN_REQUEST_CODE = 0x56B;

    /** The local test user who signs in (tests may name another one). */
    public static volatile String testUser = "tester";

    private VK() {
    }

    public static void login(Activity activity) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_USER, testUser);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        String user = data == null ? null : data.getStringExtra(EXTRA_USER);
        if (resultCode == Activity.RESULT_OK && user != null && !user.isEmpty()) {
            callback.onLogin(new VKAccessToken("vk-token-" + user));
        } else {
            callback.onLoginFailed(resultCode == Activity.RESULT_CANCELED ? VKAuthCallback.AUTH_CANCELED : 0);
        }
        return true;
    }
}
