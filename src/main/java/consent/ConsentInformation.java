package consent;

import android.app.Activity;

/**
 * The consent state of this app on this device: update it from the consent service, then ask
 * whether it is resolved and whether ads may be requested.
 */
public interface ConsentInformation {

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener onSuccess,
                                  ConsentManager.ConsentInfoUpdateListener onFailure);

    boolean canRequestAds();

    boolean isConsentResolved();
}
