/*
 * Drives the SDK's bind and unbind flows under Robolectric against the local server. Each test
 * starts from a logged-out game in visitor mode and closes its dialogs at the end. The loginWith
 * helper signs in through a platform and looks the new account up on the server. Assertions can
 * then check two things: the callback JSON the game script receives, and the channels map the
 * server keeps for that account.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.vk.api.sdk.VK;
import com.zalnovio.sdk.util.ResourceUtil;

import java.time.Duration;
import java.util.Arrays;

import launcher.Host;
import localserver.SdkServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {

    /**
     * Server path of the unbind request. The last test counts it before and after a refused unbind
     * to prove that nothing was sent.
     */
    private static final String UNBIND = "user-center/v1/user/unbind";

    /**
     * The game is launched only once per class, so every test shares the same app and is put back
     * to logged out here.
     */
    @Before
    public void setUp() {
        LoginPickerTest.Steps.loggedOutGame();
    }

    @After
    public void tearDown() {
        LoginPickerTest.Steps.closeDialogs();
    }

    /** Logs in through loginPlatform (1 Facebook, 2 Google) as a new account of that channel. */
    private static SdkServer.Account loginWith(int platform) {
        // The sign-in screen must be answered before the success callback reaches the script. The
        // account name from that callback is then the key for the server lookup.
        AwInSDK.getInstance().loginPlatform(platform);
        LoginPickerTest.Steps.signIn();
        return Host.http.findAccount(LoginPickerTest.Steps.result("onAWLoginSuccess").getString("account"));
    }

    @Test
    public void bindAccountShowsEachChannelsState() {
        // Facebook test user for the coming login; its name ends up in the token the fake Facebook
        // sign-in hands over.
        LoginManager.testUser = "lister";
        loginWith(1);
        AwInSDK.getInstance().bindAccount();
        // Facebook has no " +" because it is the channel just logged in with. The other three rows
        // offer to bind.
        assertEquals(Arrays.asList("Email +", "Facebook", "Google +", "VK +"), LoginPickerTest.Steps.rows());

        // An exact size is the list's size, padding or not.
        View list = Host.view("recyclerView");
        list.setPadding(8, 8, 8, 8);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // With EXACTLY specs of 300 by 200 and 8 px of padding on every side, the measured size
        // still comes out 300 by 200.
        assertEquals(300, list.getMeasuredWidth());
        assertEquals(200, list.getMeasuredHeight());
    }

    @Test
    public void emailBindCodeStepKeepsItsStepOnResendAndGoesBackWithTheArrow() {
        AwInSDK.getInstance().startLogin();
        // Consumes the visitor's login callback, so that later reads find the next callback
        // instead of this one.
        LoginPickerTest.Steps.script("onAWLoginSuccess");
        // Platform 3 is email, so this opens the email bind dialog at its address step.
        AwInSDK.getInstance().bindPlatform(3);
        assertTrue(LoginPickerTest.Steps.open("tv_next"));
        Host.type("et_email", "resend@example.com");
        Host.tap("tv_next");
        assertTrue(LoginPickerTest.Steps.open("rl_second"));
        // The resend button counts down a minute before it takes a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        View send = Host.view("tv_send");
        assertTrue(send.isEnabled());
        send.performClick();
        // The button turning disabled again shows a new countdown has started, while the dialog
        // stays on the code step (rl_second).
        assertTrue(Host.runUntil(() -> !send.isEnabled(), 5000));
        assertTrue(Host.view("rl_second").isShown());
        assertTrue(Host.view("iv_back").isShown());
        Host.tap("iv_back");
        assertTrue(Host.view("rl_first").isShown());
    }

    @Test
    public void bindPlatformBindsFacebookGoogleVkAndEmailToTheVisitor() {
        AwInSDK.getInstance().startLogin();
        // The visitor's server record is held so the later asserts can read its channels map as
        // each bind updates it.
        SdkServer.Account visitor = Host.http.findAccount(LoginPickerTest.Steps.result("onAWLoginSuccess").getString("account"));
        LoginManager.testUser = "binder";
        GoogleSignIn.testUser = "binder";
        VK.testUser = "binder";
        // Indexed by platform - 1. For example, platform 3 checks flags[2], "is_bind_email", in
        // the bind callback.
        String[] flags = {"is_bind_facebook", "is_bind_google", "is_bind_email", "is_bind_vk"};
        for (int platform = 1; platform <= 4; platform++) {
            AwInSDK.getInstance().bindPlatform(platform);
            // Email has no sign-in screen; it goes through address and code instead, where null
            // means the code the server sent.
            if (platform == 3) {
                LoginPickerTest.Steps.email("binder@example.com", null);
            } else {
                LoginPickerTest.Steps.signIn();
            }
            JSONObject user = LoginPickerTest.Steps.result("onAWBindSuccess");
            // Every bind must land on the same visitor account rather than create a new one.
            assertEquals(visitor.account, user.getString("account"));
            assertEquals(1, user.getIntValue(flags[platform - 1]));
        }
        // Each token is the fake sign-in's prefix plus the test user, for example "fb-token-" +
        // "binder".
        assertEquals("fb-token-binder", visitor.channels.get("LOGIN_FACEBOOK"));
        assertEquals("google-token-binder", visitor.channels.get("LOGIN_GOOGLE"));
        assertEquals("binder@example.com", visitor.channels.get("LOGIN_EMAIL"));
        assertEquals("vk-token-binder", visitor.channels.get("LOGIN_VK"));

        // A second Facebook bind is refused on the client with the already-bound toast.
        AwInSDK.getInstance().bindPlatform(1);
        assertEquals(ResourceUtil.getString("aw_facebook_is_bind"), LoginPickerTest.Steps.toast());
    }

    @Test
    public void unbindPlatformUnbindsABoundChannelAndTipsForAnUnboundOne() {
        GoogleSignIn.testUser = "unbinder";
        // Logged in with Google, so Google is bound and Facebook is not.
        SdkServer.Account account = loginWith(2);
        AwInSDK.getInstance().unbindPlatform(2);
        // Unbinding first asks for confirmation, then for a Google sign-in, before the server
        // drops the channel.
        assertTrue(LoginPickerTest.Steps.open("tv_ok"));
        Host.tap("tv_ok");
        LoginPickerTest.Steps.signIn();
        JSONObject user = LoginPickerTest.Steps.result("onAWBindSuccess");
        assertEquals(0, user.getIntValue("is_bind_google"));
        assertFalse(account.channels.containsKey("LOGIN_GOOGLE"));

        // Facebook was never bound, so confirming its unbind shows a tip toast and must leave this
        // count unchanged.
        int unbinds = Host.http.requestCount(UNBIND);
        AwInSDK.getInstance().unbindPlatform(1);
        assertTrue(LoginPickerTest.Steps.open("tv_ok"));
        Host.tap("tv_ok");
        assertEquals(ResourceUtil.getString("aw_unbind_error_tip"), LoginPickerTest.Steps.toast());
        assertEquals(unbinds, Host.http.requestCount(UNBIND));
    }
}
