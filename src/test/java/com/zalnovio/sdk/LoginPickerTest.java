/*
 * Tests the login picker, whose rows come from the server's login types. The file also holds
 * Steps, the player helpers the other account test classes share. Each test here starts with
 * servers up, five login types set on the server, a logged-out game and the picker opened by
 * startLogin. Callbacks are read from the lines the script bridge evaluated, and each line is
 * removed once read, so the next read finds a newer one.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnovio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.Host;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPickerTest {

    /** A player's steps shared by the account tests of this package. */
    public static final class Steps {
        /**
         * Set after the first launch, so that later calls skip the server start and the launch.
         */
        private static boolean launched;

        /** Launches the game once per class (the SDK keeps its state in statics), picker or visitor start. */
        public static void game(int jumpLogin) {
            if (!launched) {
                Host.startServers();
                // jumpLogin only takes effect on the first call. Every call still installs
                // Facebook and clears the evaluated script lines.
                Host.http.jumpLogin = jumpLogin;
                Host.launch();
                launched = true;
            }
            Host.installFacebook();
            Cocos2dxJavascriptJavaBridge.evaluated.clear();
        }

        /** The game in visitor mode, with nobody logged in. */
        public static void loggedOutGame() {
            game(1);
            // The logout callback is consumed so that a later read does not mistake it for a new
            // one.
            AwInSDK.getInstance().logout(false);
            script("onAWLogout");
        }

        /** Closes the dialogs left open, within the test that opened them (the looper is reset after it). */
        public static void closeDialogs() {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            Host.run(100);
        }

        /** The argument the game script got from the named cc callback, after waiting for it. */
        public static String script(String callback) {
            // Takes the text between the first "('" and the last "')" and unescapes \'. For
            // example, "cc.onAWLogout && cc.onAWLogout('2')" gives "2".
            String line = Host.script("cc." + callback);
            assertNotNull(callback + " never reached the script", line);
            Cocos2dxJavascriptJavaBridge.evaluated.remove(line);
            return line.substring(line.indexOf("('") + 2, line.lastIndexOf("')")).replace("\\'", "'");
        }

        public static JSONObject result(String callback) {
            return JSON.parseObject(script(callback));
        }

        public static boolean open(String idName) {
            // Looking up an id that is not on screen yet throws IllegalArgumentException, which
            // counts as not shown. The check is polled for up to 5 s.
            return Host.runUntil(() -> {
                try {
                    return Host.view(idName).isShown();
                } catch (IllegalArgumentException e) {
                    return false;
                }
            }, 5000);
        }

        /** The names shown in the open dialog's list rows, with " +" for a row that offers to bind. */
        public static List<String> rows() {
            List<String> out = new ArrayList<>();
            for (View row : rowViews()) {
                String name = ((TextView) find(row, "aw_login_name")).getText().toString();
                View bind = find(row, "aw_tv_bind");
                // A row without a visible bind view is listed by its name alone.
                out.add(bind != null && bind.getVisibility() == View.VISIBLE ? name + " +" : name);
            }
            return out;
        }

        public static void tapRow(String name) {
            for (View row : rowViews()) {
                if (((TextView) find(row, "aw_login_name")).getText().toString().equals(name)) {
                    row.performClick();
                    return;
                }
            }
            // The error lists every row, so a renamed row is easy to spot.
            throw new AssertionError("no row " + name + " in " + rows());
        }

        private static List<View> rowViews() {
            assertTrue(open("recyclerView"));
            ViewGroup list = (ViewGroup) Host.view("recyclerView");
            // A timeout here does not fail; the method just returns the rows present, possibly
            // none.
            Host.runUntil(() -> list.getChildCount() > 0, 3000);
            List<View> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Each list child's rl_login view holds the name and is the part that takes the
                // click.
                rows.add(find(list.getChildAt(i), "rl_login"));
            }
            return rows;
        }

        private static View find(View root, String idName) {
            // Resolves the id name at run time in the app's own package.
            return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
        }

        /** Hands the pending Facebook, Google or VK sign-in screen back signed in. */
        public static void signIn() {
            Host.answer(AwInSDK.mActivity, Activity.RESULT_OK);
        }

        /** In the open email dialog: the address, next, then the code (null: the one the server sent). */
        public static void email(String address, String code) {
            assertTrue(open("tv_next"));
            // The dialog shows either an email field or a phone field, so the address goes into
            // whichever is there.
            Host.type(Host.views().contains("et_email") ? "et_email" : "et_phone", address);
            Host.tap("tv_next");
            // Waits until the server has recorded a code for the address, then runs 600 ms before
            // typing it in.
            assertTrue(Host.runUntil(() -> Host.http.emailCodes.containsKey(address), 5000));
            Host.run(600);
            Host.type("et_code", code != null ? code : Host.http.emailCodes.get(address));
        }

        public static String toast() {
            // Gives a pending toast 200 ms to appear before reading the latest one.
            Host.run(200);
            return ShadowToast.getTextOfLatestToast();
        }
    }

    @Before
    public void setUp() {
        Host.startServers();
        // A mutable copy, in the order the picker must show.
        Host.http.loginTypes = new ArrayList<>(Arrays.asList(
                "LOGIN_GOOGLE", "LOGIN_VISITOR", "LOGIN_EMAIL", "LOGIN_VK", "LOGIN_FACEBOOK"));
        Steps.game(0);
        // Logs out and reopens the picker, so every test starts at the row list.
        AwInSDK.getInstance().logout(false);
        AwInSDK.getInstance().startLogin();
    }

    @After
    public void tearDown() {
        Steps.closeDialogs();
    }

    @Test
    public void startLoginOpensThePickerWithTheServersLoginTypes() {
        // Order follows the server's list, with LOGIN_VISITOR shown as "Play as guest".
        assertEquals(Arrays.asList("Google", "Play as guest", "Email", "VK", "Facebook"), Steps.rows());
    }

    @Test
    public void emailLoginSendsTheCodeAndLogsInWithIt() {
        Steps.tapRow("Email");
        assertTrue(Steps.open("tv_next"));
        int sent = Host.http.requestCount("user-center/v1/user/email/captcha");
        // With an empty address, the tap only shows a toast and sends no captcha request.
        Host.tap("tv_next");
        assertEquals(ResourceUtil.getString("aw_please_input_email"), Steps.toast());
        assertEquals(sent, Host.http.requestCount("user-center/v1/user/email/captcha"));

        Steps.email("player@example.com", null);
        JSONObject user = Steps.result("onAWLoginSuccess");
        assertEquals("LOGIN_EMAIL", user.getString("type"));
        assertEquals("player@example.com", user.getJSONObject("email").getString("address"));
    }

    @Test
    public void wrongEmailCodeIsRefusedWithTheServersMessage() {
        Steps.tapRow("Email");
        // "000000" is not the code that was sent. The server's message is shown and no login
        // callback follows.
        Steps.email("wrong@example.com", "000000");
        assertEquals("wrong verification code", Steps.toast());
        Host.run(300);
        assertFalse(String.join("\n", Cocos2dxJavascriptJavaBridge.evaluated).contains("cc.onAWLoginSuccess"));
    }

    @Test
    public void facebookGoogleAndVkRowsLogInThroughTheirSignIns() {
        com.facebook.login.LoginManager.testUser = "picker";
        com.google.android.gms.auth.api.signin.GoogleSignIn.testUser = "picker";
        com.vk.api.sdk.VK.testUser = "picker";
        String[][] rows = {{"Facebook", "LOGIN_FACEBOOK", "fb-token-picker"},
                {"Google", "LOGIN_GOOGLE", "google-token-picker"}, {"VK", "LOGIN_VK", "vk-token-picker"}};
        for (String[] row : rows) {
            // Logs out before each row so that every sign-in makes a fresh login.
            AwInSDK.getInstance().logout(true);
            Steps.tapRow(row[0]);
            Steps.signIn();
            JSONObject user = Steps.result("onAWLoginSuccess");
            assertEquals(row[1], user.getString("type"));
            // The server finds the account by channel and token, and it must match the one in the
            // callback.
            assertEquals(user.getString("account"), Host.http.findByChannel(row[1], row[2]).account);
        }
    }

    @Test
    public void guestRowRegistersAVisitor() {
        Steps.tapRow("Play as guest");
        JSONObject user = Steps.result("onAWLoginSuccess");
        assertEquals("LOGIN_VISITOR", user.getString("type"));
        // A guest login creates a server account that carries a device id.
        assertNotNull(Host.http.findAccount(user.getString("account")).deviceId);
    }
}
