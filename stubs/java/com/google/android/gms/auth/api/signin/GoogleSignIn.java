// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignIn. The host
// starts the client's sign-in Intent for result and hands it back; getSignedInAccountFromIntent
// then signs in the user that the Intent names, with the ID token "google-token-<user>" (only
// when an ID token was requested), and remembers the account until GoogleSignInClient.signOut.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The local test user who signs in (tests may name another one). */
    public static volatile String testUser = "tester";

    static volatile GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String user = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_USER);
        if (user == null || user.isEmpty()) {
            return Tasks.forException(new Exception("Google sign-in cancelled"));
        }
        String serverClientId = data.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID);
        GoogleSignInAccount account = new GoogleSignInAccount(
                serverClientId == null || serverClientId.isEmpty() ? null : "google-token-" + user);
        lastSignedInAccount = account;
        return Tasks.forResult(account);
    }
}
