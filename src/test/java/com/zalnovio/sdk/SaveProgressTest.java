package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.vk.api.sdk.VK;

import java.util.Arrays;

import launcher.Host;
import localserver.SdkServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test binds its own channel to the device's visitor account, which the tests share. */
@RunWith(RobolectricTestRunner.class)
public class SaveProgressTest {

    @Before
    public void setUp() {
        LoginPickerTest.Steps.loggedOutGame();
    }

    /** Logs in as the device's visitor (the server's visitor mode is on). */
    private static SdkServer.Account visitor() {
        AwInSDK.getInstance().startLogin();
        // The server record is looked up by the account name from the login result, so the asserts
        // can read its channels map after binding.
        return Host.http.findAccount(LoginPickerTest.Steps.result("onAWLoginSuccess").getString("account"));
    }

    @After
    public void tearDown() {
        LoginPickerTest.Steps.closeDialogs();
    }

    @Test
    public void saveProgressPickerGivesTheVisitorTheChosenChannel() {
        SdkServer.Account visitor = visitor();
        GoogleSignIn.testUser = "saver";
        AwInSDK.getInstance().saveProgress();
        assertEquals(Arrays.asList("Email", "Facebook", "Google", "VK"), LoginPickerTest.Steps.rows());
        LoginPickerTest.Steps.tapRow("Google");
        LoginPickerTest.Steps.signIn();
        JSONObject user = LoginPickerTest.Steps.result("onAWBindSuccess");
        assertEquals(visitor.account, user.getString("account"));
        assertEquals(1, user.getIntValue("is_bind_google"));
        assertEquals("google-token-saver", visitor.channels.get("LOGIN_GOOGLE"));
    }

    @Test
    public void saveProgressOnlyGivesTheVisitorFacebookAndEmail() {
        SdkServer.Account visitor = visitor();
        com.facebook.login.LoginManager.testUser = "saver";
        // Channel 1 opens the Facebook sign-in directly, with no picker row to tap.
        AwInSDK.getInstance().saveProgressOnly(1);
        LoginPickerTest.Steps.signIn();
        JSONObject user = LoginPickerTest.Steps.result("onAWBindSuccess");
        assertEquals(visitor.account, user.getString("account"));
        assertEquals("fb-token-saver", visitor.channels.get("LOGIN_FACEBOOK"));

        // Channel 3 opens the email form; the bound address comes back in the user's email object.
        AwInSDK.getInstance().saveProgressOnly(3);
        LoginPickerTest.Steps.email("saver@example.com", null);
        user = LoginPickerTest.Steps.result("onAWBindSuccess");
        assertEquals("saver@example.com", user.getJSONObject("email").getString("address"));
        assertEquals("saver@example.com", visitor.channels.get("LOGIN_EMAIL"));
    }

    @Test
    public void channelHeldByAnotherAccountSwitchesToThatAccount() {
        VK.testUser = "holder";
        // Logs in with VK (4) first so another account holds that channel, then logs out before
        // the visitor logs in.
        AwInSDK.getInstance().loginPlatform(4);
        LoginPickerTest.Steps.signIn();
        String holder = LoginPickerTest.Steps.result("onAWLoginSuccess").getString("account");
        AwInSDK.getInstance().logout(false);
        LoginPickerTest.Steps.script("onAWLogout");

        SdkServer.Account visitor = visitor();
        AwInSDK.getInstance().saveProgressOnly(4);
        LoginPickerTest.Steps.signIn();
        // Logout code 1 and then a login as the holder show a switch rather than a bind, so the
        // visitor gains no VK entry.
        assertEquals("1", LoginPickerTest.Steps.script("onAWLogout"));
        assertEquals(holder, LoginPickerTest.Steps.result("onAWLoginSuccess").getString("account"));
        assertFalse(visitor.channels.containsKey("LOGIN_VK"));
    }
}
