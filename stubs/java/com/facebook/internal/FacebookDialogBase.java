// Stand-in for the Facebook SDK's com.facebook.internal.FacebookDialogBase: show starts the dialog's
// screen (an activity started for result); the result that the host hands back through
// CallbackManager.onActivityResult reaches the registered callback (RESULT_OK success,
// RESULT_CANCELED cancel, anything else an error).
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    protected final Activity activity;
    private final int requestCode;

    protected FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(resultOf(data));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Facebook dialog failed: " + resultCode));
            }
            return true;
        });
    }

    public void show(CONTENT content) {
        activity.startActivityForResult(intentFor(content), requestCode);
    }

    protected abstract Intent intentFor(CONTENT content);

    protected abstract RESULT resultOf(Intent data);
}
