/*
 * Turns on the server's privacy modal before launch and follows the agree answer. The dialog shows
 * and the agreement text is fetched once, while device activation waits. After the tap, the
 * listener hears "agree" and activation follows. `launchWithPrivacyDialog` is shared with the
 * reject test.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalnovio.sdk.callback.AwPrivacyListener;

import java.util.ArrayList;
import java.util.List;

import app.account.PrivacyAgreementDialog;
import dialog.AwDialog;
import launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first-start privacy dialog shows once per install, so each answer has its own class (a fresh JVM). */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    /** Launches with the server asking for the privacy dialog; answers the player's replies as they arrive. */
    static List<String> launchWithPrivacyDialog() {
        // Collects answers in arrival order; the tests compare its toString, e.g. "[agree]".
        List<String> answers = new ArrayList<>();
        AwInSDK.getInstance().setAwPrivacyListener(new AwPrivacyListener() {
            @Override
            public void onAgree() {
                answers.add("agree");
            }

            @Override
            public void onReject() {
                answers.add("reject");
            }
        });
        // The servers must exist before the modal flag is set on them, and the flag must be set
        // before launch, when the SDK asks for it.
        Host.startServers();
        Host.http.isPrivacyModal = 1;
        Host.launch();
        return answers;
    }

    @Test
    public void agreeReachesTheListenerAndStartsThePermissionStep() {
        List<String> answers = launchWithPrivacyDialog();
        AwDialog dialog = AccountScreenTest.shown(PrivacyAgreementDialog.class);
        assertNotNull(dialog);
        assertTrue(Host.runUntil(() -> Host.http.requestCount("user-center/v1/user/agreement") == 1, 5_000));
        // Activation is held back while the dialog waits for an answer.
        assertEquals(0, Host.http.requestCount("user-center/v1/device/activate"));
        assertTrue(answers.isEmpty());

        // Closing the dialog happens synchronously on the tap; the listener and activation are
        // awaited after it.
        Host.tap("tv_agree");
        assertFalse(dialog.isShowing());
        assertTrue(Host.runUntil(() -> !answers.isEmpty(), 5_000));
        assertEquals("[agree]", answers.toString());
        assertTrue(Host.runUntil(() -> Host.http.requestCount("user-center/v1/device/activate") == 1, 5_000));
    }
}
