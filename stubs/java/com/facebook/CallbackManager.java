// Stand-in for the Facebook SDK's com.facebook.CallbackManager (sign-in and share results come
// back through the activity result that the host forwards to onActivityResult).
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
