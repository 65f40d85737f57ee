/*
 * Constructing it reads AwInSDK.mActivity into a local and keeps nothing.
 */
package app.account;

import android.app.Activity;

import com.zalnovio.sdk.AwInSDK;

public class SdkActivityInitializer {

    public SdkActivityInitializer() {
        Activity activity = AwInSDK.mActivity;
    }

}
