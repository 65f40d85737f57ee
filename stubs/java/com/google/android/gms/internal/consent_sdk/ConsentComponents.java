// Stand-in for the internal entry point of Google's User Messaging Platform (consent): per-process
// consent information and form loader. The stand-in's consent service answers that no consent form
// is required: an information update resolves the consent and allows ads (posted on the main
// Looper).
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import consent.ConsentInformation;
import consent.ConsentManager;
import consent.ConsentRequestParameters;

public final class ConsentComponents {
    private static ConsentComponents instance;

    private final Information information = new Information();
    private final ConsentFormLoader formLoader = new ConsentFormLoader(information);

    private ConsentComponents() {
    }

    public static synchronized ConsentComponents get(Context context) {
        if (instance == null) {
            instance = new ConsentComponents();
        }
        return instance;
    }

    public ConsentInformation getConsentInformation() {
        return information;
    }

    public ConsentFormLoader getFormLoader() {
        return formLoader;
    }

    private static final class Information implements ConsentInformation {
        private volatile boolean resolved;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             ConsentManager.ConsentInfoUpdateListener onFailure) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // No consent form is required on this service, so the consent is resolved.
                resolved = true;
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public boolean canRequestAds() {
            return resolved;
        }

        @Override
        public boolean isConsentResolved() {
            return resolved;
        }
    }
}
