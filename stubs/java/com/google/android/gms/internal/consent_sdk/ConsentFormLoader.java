// Stand-in for the consent form loader of Google's User Messaging Platform. A form loads only once
// the consent information was updated; the stand-in's form needs no user step.
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.os.Looper;

import consent.ConsentForm;
import consent.ConsentFormError;
import consent.ConsentInformation;
import consent.ConsentManager;

public final class ConsentFormLoader {
    private final ConsentInformation information;

    ConsentFormLoader(ConsentInformation information) {
        this.information = information;
    }

    public void load(ConsentManager.ConsentFormLoadListener onLoaded, ConsentManager.ConsentInfoUpdateListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (information.isConsentResolved()) {
                onLoaded.onConsentFormLoaded(new ConsentForm() {
                });
            } else {
                onFailure.onConsentFormError(new ConsentFormError(3, "The consent information has not been updated"));
            }
        });
    }
}
