// Stand-in for the internal entry point of Google's User Messaging Platform (consent), under the
// name the tree uses (j4.a_2): per-process consent information (b) and form loader (c). The
// stand-in's consent service answers that no consent form is required: an information update
// resolves the consent and allows ads (posted on the main Looper).
package j4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import consent.ConsentInformation;
import consent.ConsentManager;
import consent.ConsentRequestParameters;

public final class a_2 {
    private static a_2 instance;

    private final Information information = new Information();
    private final k0_2 formLoader = new k0_2(information);

    private a_2() {
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public ConsentInformation b() {
        return information;
    }

    public k0_2 c() {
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
