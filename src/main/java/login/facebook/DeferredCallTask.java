package login.facebook;

import android.app.Activity;

import com.zalnovio.sdk.AwInSDK;

import app.account.SwitchFireAccountDialog;

public final class DeferredCallTask implements Runnable {

    public final String payload;

    public DeferredCallTask(String payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        Activity activity = AwInSDK.mActivity;
        // Passes the stored payload with 1 first and an empty string last.
        SwitchFireAccountDialog.postShow(1,payload,"");
    }
}
