/*
 * Static entry points for consent. getConsentInformation returns the ConsentInformation held by
 * ConsentComponents. loadConsentForm either dismisses at once when consent is already resolved, or
 * loads a form through the component's ConsentFormLoader and presents it with
 * ConsentFormPresenter.
 */
package consent;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.consent_sdk.ConsentComponents;
import com.google.android.gms.internal.consent_sdk.ConsentFormLoader;
import com.google.android.gms.internal.consent_sdk.ConsentFormPresenter;
import com.google.android.gms.internal.consent_sdk.ThreadCheck;

public final class ConsentManager {

    public interface ConsentFormLoadListener {
        void onConsentFormLoaded(@RecentlyNonNull ConsentForm consentForm);
    }

    public interface ConsentInfoUpdateListener {
        void onConsentFormError(@RecentlyNonNull ConsentFormError consentFormError);
    }

    @RecentlyNonNull
    public static ConsentInformation getConsentInformation(@RecentlyNonNull Context context) {
        return ConsentComponents.get(context).getConsentInformation();
    }

    public static void loadConsentForm(@RecentlyNonNull Activity activity, @RecentlyNonNull ConsentForm.ConsentDismissListener consentDismissListener) {
        if (ConsentComponents.get(activity).getConsentInformation().isConsentResolved()) {
            // Resolved consent skips the form; the listener is told of dismissal with null.
            consentDismissListener.onConsentFormDismissed(null);
            return;
        }
        ConsentFormLoader loader = ConsentComponents.get(activity).getFormLoader();
        // The thread check sits on the loading path only; the resolved case above returns without
        // it.
        ThreadCheck.ensureMainThread();
        // The same listener gets both outcomes: the presenter wraps it for success, and the method
        // reference passes errors to onConsentFormDismissed.
        loader.load(new ConsentFormPresenter(activity, consentDismissListener), consentDismissListener::onConsentFormDismissed);
    }
}
