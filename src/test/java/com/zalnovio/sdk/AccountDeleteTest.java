/*
 * One Robolectric test follows account deletion from end to end. With no login, no tip dialog
 * appears. After login, a tip dialog and then a confirm dialog each keep their button disabled
 * until a countdown ends. The delete then sends the logout call to the game's script, removes the
 * account from the test server and brings back the login picker. Login and the waits for dialogs
 * come from the static helpers of AccountScreenTest.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import app.account.DeleteAccountConfirmDialog;
import app.account.DeleteAccountTipDialog;
import app.account.LoginPickerDialog;
import app.ui.ActivityStack;
import dialog.AwDialog;
import launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountDeleteTest {

    @Test
    public void deleteCountsDownTwiceThenLogsOutAndTheServerForgetsTheAccount() {
        Host.launch();
        // Without a login there is nothing to delete.
        AwInSDK.getInstance().accountDelete();
        // The 300 ms run gives the SDK time to react before the check that no tip dialog was
        // added.
        Host.run(300);
        assertTrue(ActivityStack.dialogs.stream().noneMatch(d -> d.tag.equals(DeleteAccountTipDialog.class.getName())));

        String account = AccountScreenTest.login();
        AwInSDK.getInstance().accountDelete();
        AwDialog tip = AccountScreenTest.shown(DeleteAccountTipDialog.class);
        assertNotNull(tip);
        TextView next = (TextView) Host.view("tv_next");
        assertFalse(next.isEnabled());
        // The label shows the seconds left. Either 10 or 11 is accepted at this point.
        assertTrue(next.getText().toString(), next.getText().toString().matches("Next\\((10|11)\\)"));
        // Advancing the main looper by 11 simulated seconds runs the countdown to its end without
        // real waiting. After that the button is enabled and reads plain "Next".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(next.isEnabled());
        assertEquals("Next", next.getText().toString());
        // Tapping Next closes the tip dialog and opens the confirm dialog, which has its own
        // countdown.
        Host.tap("tv_next");
        assertFalse(tip.isShowing());

        assertNotNull(AccountScreenTest.shown(DeleteAccountConfirmDialog.class));
        TextView delete = (TextView) Host.view("tv_delete");
        assertFalse(delete.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(delete.isEnabled());
        Host.tap("tv_delete");

        // The game receives the delete as a JavaScript call, guarded by a check that cc.onAWLogout
        // exists, with the DELETE_ACCOUNT logout type as its argument.
        assertEquals("cc.onAWLogout && cc.onAWLogout('" + Constants.LogoutType.DELETE_ACCOUNT + "')",
                Host.script("cc.onAWLogout"));
        // After the delete, the test server no longer knows the account.
        assertNull(Host.http.findAccount(account));
        assertNotNull(AccountScreenTest.shown(LoginPickerDialog.class));
    }
}
