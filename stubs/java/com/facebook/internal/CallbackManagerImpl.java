// Stand-in for the Facebook SDK's com.facebook.internal.CallbackManagerImpl: keeps one handler per
// request code and hands each activity result to the handler of its request code.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    /** Request code of the login screen that LoginManager starts. */
    public static final int LOGIN_REQUEST_CODE = 0xFB01;
    /** Request code of the share screen that ShareDialog starts. */
    public static final int SHARE_REQUEST_CODE = 0xFB02;

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
