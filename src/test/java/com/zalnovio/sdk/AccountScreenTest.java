/*
 * Robolectric tests of the SDK's account screen, of sending an email verification code, and of the
 * exit dialog together with the emulator check. The static helpers are shared with other test
 * classes. login launches the game and reads the account from the script the SDK sent. shown polls
 * the activity stack's dialogs until one built by a given screen is showing. view finds a child
 * view by its resource id name.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fenmelio.games.DogGame;
import com.zalnovio.sdk.callback.EmailVerifyCodeCallback;
import com.zalnovio.sdk.callback.ExitListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account.AccountManageDialog;
import app.account.BindAccountDialog;
import app.account.ExitDialog;
import app.account.SaveProgressDialog;
import app.account.SwitchAccountDialog;
import app.ui.ActivityStack;
import dialog.AwDialog;
import launcher.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreenTest {

    /** The methods share the SDK's statics; time moves on between them, as it would between two starts. */
    @Before
    public void later() {
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
    }

    /** Launches the game and logs in as the game does; answers the account of cc.onAWLoginSuccess. */
    static String login() {
        Host.launch();
        DogGame.Login();
        // The account is read from the JSON text passed to cc.onAWLoginSuccess. Only a run of
        // digits in the "account" field matches, so an account with any other characters fails the
        // assert.
        Matcher m = Pattern.compile("\"account\":\"(\\d+)\"").matcher(Host.script("cc.onAWLoginSuccess"));
        assertTrue(m.find());
        return m.group(1);
    }

    /** The showing SDK dialog built by the given screen, after waiting for it. */
    static AwDialog shown(Class<?> screen) {
        // A one-element array lets the lambda store its result, because locals captured by a
        // lambda must be effectively final.
        AwDialog[] found = new AwDialog[1];
        Host.runUntil(() -> {
            // If several matching dialogs are showing, the last one in the stack's order is
            // returned.
            for (AwDialog d : ActivityStack.dialogs) {
                if (d.isShowing() && d.tag.equals(screen.getName())) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }, 5_000);
        return found[0];
    }

    static View view(Dialog dialog, String idName) {
        // getIdentifier looks up the id by name in the dialog's package and returns 0 for a name
        // it does not know.
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(idName, "id", dialog.getContext().getPackageName()));
    }

    @Test
    public void accountScreenShowsTheUidAndOpensBindListSwitchAndSaveProgress() {
        String account = login();
        AwInSDK.getInstance().openAccountManage();
        AwDialog screen = shown(AccountManageDialog.class);
        assertNotNull(screen);
        // The screen shows the logged-in account after the prefix "UID:".
        assertEquals("UID:" + account, ((TextView) view(screen, "tv_uid")).getText().toString());

        // Each click goes to a button of the account screen, and the dialog it opens is then
        // awaited.
        view(screen, "tv_bind_account").performClick();
        assertNotNull(shown(BindAccountDialog.class));
        // Opening the bind dialog has made exactly one request, in total, to the bind info
        // endpoint of the test server.
        assertEquals(1, Host.http.requestCount("user-center/v1/user/bind/info"));
        view(screen, "tv_switch_account").performClick();
        assertNotNull(shown(SwitchAccountDialog.class));
        view(screen, "tv_save_progress").performClick();
        assertNotNull(shown(SaveProgressDialog.class));
    }

    @Test
    public void sendEmailVerifyCodeAnswersSuccessAndTheServersRefusal() {
        login();
        List<String> results = new ArrayList<>();
        AwInSDK.setEmailVerifyCodeCallback(new EmailVerifyCodeCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFail(String msg) {
                results.add("fail " + msg);
            }
        });
        // A well-formed address gets onSuccess, and the test server keeps a code stored under that
        // address.
        AwInSDK.getInstance().sendEmailVerifyCode("player@example.com");
        assertTrue(Host.runUntil(() -> results.size() == 1, 5_000));
        assertEquals("ok", results.get(0));
        assertNotNull(Host.http.emailCodes.get("player@example.com"));

        // The server refuses this malformed address, and its message "invalid email" reaches
        // onFail with the "fail " prefix.
        AwInSDK.getInstance().sendEmailVerifyCode("no-address");
        assertTrue(Host.runUntil(() -> results.size() == 2, 5_000));
        assertEquals("fail invalid email", results.get(1));

        // An empty address is refused by the code itself: a toast, no request, no callback.
        int sent = Host.http.requestCount("user-center/v1/user/email/captcha");
        AwInSDK.getInstance().sendEmailVerifyCode("");
        // The 300 ms run gives any request time to start before the check that the captcha count
        // has not changed.
        Host.run(300);
        assertEquals(sent, Host.http.requestCount("user-center/v1/user/email/captcha"));
        assertEquals(2, results.size());
        assertEquals("The email is Empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitGameCancelReachesTheListenerAndIsEmulatorReadsTheDevice() {
        // Host.launch answers an activity controller, and get gives the activity that exitGame
        // needs.
        Activity activity = Host.launch().get();
        List<String> results = new ArrayList<>();
        AwInSDK.getInstance().exitGame(activity, new ExitListener() {
            @Override
            public void onSuccess() {
                results.add("exit");
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }
        });
        AwDialog exit = shown(ExitDialog.class);
        assertNotNull(exit);
        // Cancel closes the dialog and calls only onCancel, so the list holds "cancel" alone.
        Host.tap("tv_cancel");
        assertFalse(exit.isShowing());
        assertEquals("[cancel]", results.toString());

        // Under Robolectric's default build values, isEmulator answers false.
        assertFalse(AwInSDK.getInstance().isEmulator(activity));
        // Once an emulator-style build fingerprint is set through ShadowBuild, the same call
        // answers true.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:15/test-keys");
        assertTrue(AwInSDK.getInstance().isEmulator(activity));
    }
}
