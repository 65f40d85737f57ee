/*
 * Logs in, opens each account dialog through the `JsBridge` call that the float ball's page makes,
 * types into views by id, and taps the submit view. `submit` checks the resulting toast, and the
 * test then checks the account record the local server holds. Each refused input is also checked
 * to have sent no request to its endpoint.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.SPUtils;

import app.account.AccountInfoDialog;
import app.account.AliasDialog;
import app.account.AlterPwDialog;
import app.account.ForgetPasswordDialog;
import app.bridge.JsBridge;
import dialog.AwDialog;
import launcher.Host;
import localserver.SdkServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account dialogs that the float ball's page opens through the bridge ("awsdk"). */
@RunWith(RobolectricTestRunner.class)
public class PasswordAliasTest {

    /**
     * Taps, then waits up to 5 s for the latest toast to equal the expected text. The text doubles
     * as the failure message, so a timeout names the toast that never came.
     */
    private static void submit(String button, String toast) {
        Host.tap(button);
        assertTrue(toast, Host.runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5_000));
    }

    @Test
    public void passwordChangeAndResetRefuseMismatchedNewPasswords() {
        String name = AccountScreenTest.login();
        SdkServer.Account account = Host.http.findAccount(name);
        new JsBridge(AwInSDK.mActivity).changePassword();
        AwDialog alter = AccountScreenTest.shown(AlterPwDialog.class);
        assertNotNull(alter);
        Host.type("et_old_pw", "secret01");
        Host.type("et_new_pw", "secret02");
        Host.type("et_again_pw", "secret03");
        submit("tv_alter", "The two new passwords are not the same.");
        // A mismatch is refused on the device: no request reaches User/editPwd.
        assertEquals(0, Host.http.requestCount("User/editPwd"));
        Host.type("et_again_pw", "secret02");
        submit("tv_alter", "Your password is changed.");
        assertFalse(alter.isShowing());
        // The server stores the MD5 of the new password, so it is compared with md5Encode of the
        // typed text.
        assertEquals(MD5Util.md5Encode("secret02"), account.pwd);

        new JsBridge(AwInSDK.mActivity).changePassword();
        AwDialog alterAgain = AccountScreenTest.shown(AlterPwDialog.class);
        // The forget link opens the reset dialog over the change dialog, and both must close after
        // a successful reset.
        Host.tap("tv_forget_pw");
        AwDialog forget = AccountScreenTest.shown(ForgetPasswordDialog.class);
        assertNotNull(forget);
        Host.type("et_phone", "5550100");
        submit("tv_send", "The verification code is sent.");
        // The code is read from the server's record for that phone number, as the player would
        // read it from a message.
        Host.type("et_verify", Host.http.phoneCodes.get("5550100"));
        Host.type("et_new_pw", "secret04");
        Host.type("et_again_pw", "secret05");
        submit("tv_alter", "The two new passwords are not the same.");
        assertEquals(0, Host.http.requestCount("User/v20/forgetPwd"));
        Host.type("et_again_pw", "secret04");
        submit("tv_alter", "Your password is changed.");
        assertTrue(Host.runUntil(() -> !forget.isShowing() && !alterAgain.isShowing(), 5_000));
        assertEquals(MD5Util.md5Encode("secret04"), account.pwd);
        // The reset also binds the phone number used for the code to the account.
        assertEquals("5550100", account.mobile);
    }

    @Test
    public void aliasRefusesATooLongAliasAndSetsAShortOne() {
        String name = AccountScreenTest.login();
        SdkServer.Account account = Host.http.findAccount(name);
        new JsBridge(AwInSDK.mActivity).setAccountAlias();
        AwDialog dialog = AccountScreenTest.shown(AliasDialog.class);
        assertNotNull(dialog);
        assertEquals("Current account：" + SPUtils.getUserInfo().show_account, ((TextView) Host.view("tv_account")).getText().toString());
        // Twenty-one characters, one over the limit of 20.
        Host.type("et_account_alias", "TwentyOneCharactersXY");
        submit("tv_alter", "The alias may have at most 20 characters.");
        assertEquals(0, Host.http.requestCount("User/setAlias"));
        Host.type("et_account_alias", "DogHero");
        submit("tv_alter", "The account alias is set.");
        assertEquals("DogHero", account.alias);
        // The alias also replaces show_account in the stored user info, the value the dialog's
        // account line is built from.
        assertEquals("DogHero", SPUtils.getUserInfo().show_account);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void accountInfoCopiesItsLinesToTheClipboard() {
        String account = AccountScreenTest.login();
        new JsBridge(AwInSDK.mActivity).showHintMsg();
        assertNotNull(AccountScreenTest.shown(AccountInfoDialog.class));
        submit("tv_copy", "Copied to the clipboard.");
        ClipboardManager clipboard = (ClipboardManager) AwInSDK.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        StringBuilder shown = new StringBuilder();
        // These five views, in this order, are the copied lines, and each one ends in a newline,
        // the last one included.
        for (String line : new String[] {"tv_account", "tv_channel_id", "tv_oa_id", "tv_version", "tv_package_name"}) {
            shown.append(((TextView) Host.view(line)).getText()).append('\n');
        }
        assertEquals(shown.toString(), copied);
        // Guards against a match of empty texts by checking that the account name and OAID lines
        // are really there.
        assertTrue(copied, copied.contains(account + "\n") && copied.contains(Constants.OAID + "\n"));
    }
}
