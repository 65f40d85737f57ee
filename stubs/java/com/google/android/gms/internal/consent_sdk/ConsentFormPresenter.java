// Stand-in for the form-shown step of Google's User Messaging Platform: the stand-in's form needs
// no user step, so it is dismissed at once with no error.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import consent.ConsentForm;
import consent.ConsentManager;

public final class ConsentFormPresenter implements ConsentManager.ConsentFormLoadListener {
    private final Activity activity;
    private final ConsentForm.ConsentDismissListener dismissListener;

    public ConsentFormPresenter(Activity activity, ConsentForm.ConsentDismissListener dismissListener) {
        this.activity = activity;
        this.dismissListener = dismissListener;
    }

    @Override
    public void onConsentFormLoaded(ConsentForm consentForm) {
        dismissListener.onConsentFormDismissed(null);
    }
}
