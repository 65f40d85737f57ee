// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInClient. The
// sign-in Intent is the "sign-in screen": it names the local test user and the options, and
// GoogleSignIn.getSignedInAccountFromIntent reads the Intent that the host hands back as the
// activity result. signOut forgets the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.stand_in.SIGN_IN";
    public static final String EXTRA_USER = "user";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_USER, GoogleSignIn.testUser);
        intent.putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastSignedInAccount = null;
        return Tasks.forResult(null);
    }
}
