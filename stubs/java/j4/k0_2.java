// Stand-in for the consent form loader of Google's User Messaging Platform, under the name the
// tree uses (j4.k0_2). A form loads only once the consent information was updated; the stand-in's
// form needs no user step.
package j4;

import android.os.Handler;
import android.os.Looper;

import consent.ConsentForm;
import consent.ConsentFormError;
import consent.ConsentInformation;
import consent.ConsentManager;

public final class k0_2 {
    private final ConsentInformation information;

    k0_2(ConsentInformation information) {
        this.information = information;
    }

    public void b(ConsentManager.ConsentFormLoadListener onLoaded, ConsentManager.ConsentInfoUpdateListener onFailure) {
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
