package consent;

import androidx.annotation.Nullable;

/**
 * A consent form. Its dismissal reports null, or the error that ended it.
 */
public interface ConsentForm {

    interface ConsentDismissListener {
        void onConsentFormDismissed(@Nullable ConsentFormError error);
    }
}
