// Stand-in for the form-shown step of Google's User Messaging Platform, under the name the tree
// uses (j4.i0_2): the stand-in's form needs no user step, so it is dismissed at once with no error.
package j4;

import android.app.Activity;

import consent.ConsentForm;
import consent.ConsentManager;

public final class i0_2 implements ConsentManager.ConsentFormLoadListener {
    private final Activity activity;
    private final ConsentForm.ConsentDismissListener dismissListener;

    public i0_2(Activity activity, ConsentForm.ConsentDismissListener dismissListener) {
        this.activity = activity;
        this.dismissListener = dismissListener;
    }

    @Override
    public void onConsentFormLoaded(ConsentForm consentForm) {
        dismissListener.onConsentFormDismissed(null);
    }
}
