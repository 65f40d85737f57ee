package consent;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import j4.i0_2;
import j4.k0_2;
import j4.p1_2;

public final class ConsentManager {

    public interface ConsentFormLoadListener {
        void onConsentFormLoaded(@RecentlyNonNull ConsentForm consentForm);
    }

    public interface ConsentInfoUpdateListener {
        void onConsentFormError(@RecentlyNonNull ConsentFormError consentFormError);
    }

    @RecentlyNonNull
    public static ConsentInformation getConsentInformation(@RecentlyNonNull Context context) {
        return j4.a_2.a(context).b();
    }

    public static void loadConsentForm(@RecentlyNonNull Activity activity, @RecentlyNonNull ConsentForm.ConsentDismissListener consentDismissListener) {
        // When consent is already resolved, the listener is called at once with null and no form
        // is loaded.
        if (j4.a_2.a(activity).b().isConsentResolved()) {
            consentDismissListener.onConsentFormDismissed(null);
            return;
        }
        k0_2 loader = j4.a_2.a(activity).c();
        p1_2.a();
        // The same listener gets both outcomes: i0_2 wraps it for success, and the method
        // reference passes errors to onConsentFormDismissed.
        loader.b(new i0_2(activity, consentDismissListener), consentDismissListener::onConsentFormDismissed);
    }
}
