package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import app.account.PrivacyAgreementDialog;
import launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A class of its own: the dialog shows on an install's first start only (PrivacyDialogTest has the agree). */
@RunWith(RobolectricTestRunner.class)
public class PrivacyRejectTest {

    @Test
    public void rejectReachesTheListener() {
        List<String> answers = PrivacyDialogTest.launchWithPrivacyDialog();
        assertNotNull(AccountScreenTest.shown(PrivacyAgreementDialog.class));
        Host.tap("tv_reject");
        // Only what is due now runs: the reject also ends the process two seconds later.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[reject]", answers.toString());
        assertEquals(0, Host.http.requestCount("user-center/v1/device/activate"));
    }
}
