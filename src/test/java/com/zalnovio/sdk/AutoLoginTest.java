/*
 * Robolectric tests of automatic login and platform login against the fake user-center server.
 * LoginPickerTest.Steps supplies a logged-out game before each test, reads the result passed to
 * the game's script, and closes dialogs after each test. Request counts taken before a call show
 * which endpoints, login or refresh, that call used. storeUserOfAnEarlierRun gets a visitor user
 * straight from the server and writes it into the SDK's shared preferences, so startLogin finds a
 * stored user that no login in this run produced.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.vk.api.sdk.VK;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import launcher.Host;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AwInSDK.startLogin with the server's visitor mode on (the picker case is in LoginPickerTest), and loginPlatform. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    private static final String LOGIN = "user-center/v1/user/login";
    private static final String REFRESH = "user-center/v1/user/refresh";

    @Before
    public void setUp() {
        LoginPickerTest.Steps.loggedOutGame();
    }

    @After
    public void tearDown() {
        LoginPickerTest.Steps.closeDialogs();
    }

    @Test
    public void visitorModeRegistersAVisitorThenTheStoredUserAnswersAtOnce() {
        // The server counts requests across all tests, so a baseline is taken first.
        int logins = Host.http.requestCount(LOGIN);
        AwInSDK.getInstance().startLogin();
        JSONObject visitor = LoginPickerTest.Steps.result("onAWLoginSuccess");
        assertEquals("LOGIN_VISITOR", visitor.getString("type"));
        assertEquals(logins + 1, Host.http.requestCount(LOGIN));
        // On the server, the token that came back belongs to the same account the game was given.
        assertEquals(visitor.getString("account"), Host.http.accountByToken(visitor.getString("token")).account);

        int refreshes = Host.http.requestCount(REFRESH);
        // The second start is answered from the stored user. It gets the same token and makes no
        // login and no refresh request.
        AwInSDK.getInstance().startLogin();
        JSONObject stored = LoginPickerTest.Steps.result("onAWLoginSuccess");
        assertEquals(visitor.getString("token"), stored.getString("token"));
        assertEquals(logins + 1, Host.http.requestCount(LOGIN));
        assertEquals(refreshes, Host.http.requestCount(REFRESH));
    }

    @Test
    public void tokenStoredByAnEarlierRunIsTradedForANewOne() throws Exception {
        JSONObject earlier = storeUserOfAnEarlierRun("earlier-run");
        int logins = Host.http.requestCount(LOGIN);
        AwInSDK.getInstance().startLogin();
        JSONObject user = LoginPickerTest.Steps.result("onAWLoginSuccess");
        // The refresh carried the stored token. The result keeps the account but has a new token,
        // and the server no longer knows the old token. No login request was made.
        assertEquals(earlier.getString("token"), Host.http.lastRequest(REFRESH).params.get("token"));
        assertEquals(earlier.getString("account"), user.getString("account"));
        assertNotEquals(earlier.getString("token"), user.getString("token"));
        assertNull(Host.http.accountByToken(earlier.getString("token")));
        assertEquals(user.getString("account"), Host.http.accountByToken(user.getString("token")).account);
        assertEquals(logins, Host.http.requestCount(LOGIN));
    }

    @Test
    public void refusedRefreshInVisitorModeShowsTheServersMessage() throws Exception {
        JSONObject earlier = storeUserOfAnEarlierRun("logged-out-run");
        // Logging the token out through the server's HTTP endpoint makes it invalid before the SDK
        // starts.
        new URL(Host.http.baseUrl() + "user-center/v1/user/logout?token=" + earlier.getString("token")).openStream().close();
        AwInSDK.getInstance().startLogin();
        // The wait ends only at a refresh that carries this exact token, because earlier tests may
        // have left other refreshes on record.
        assertTrue(Host.runUntil(() -> Host.http.lastRequest(REFRESH) != null
                && earlier.getString("token").equals(Host.http.lastRequest(REFRESH).params.get("token")), 5000));
        assertEquals("token invalid or expired", LoginPickerTest.Steps.toast());
        // After 1500 ms, no script the bridge evaluated contains a login success.
        Host.run(1500);
        assertFalse(String.join("\n", org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evaluated).contains("cc.onAWLoginSuccess"));
    }

    @Test
    public void loginPlatformLogsInWithEachChannel() {
        // Each sign-in library gets the test user "platform" before the loop.
        LoginManager.testUser = "platform";
        GoogleSignIn.testUser = "platform";
        VK.testUser = "platform";
        String[] types = {"LOGIN_FACEBOOK", "LOGIN_GOOGLE", "LOGIN_EMAIL", "LOGIN_VK"};
        // Flags 1 to 4 map in order onto types. For example, flag 2 expects types[1], which is
        // LOGIN_GOOGLE. Flag 3 is email and needs an address entered; the other flags need signIn.
        for (int flag = 1; flag <= 4; flag++) {
            AwInSDK.getInstance().loginPlatform(flag);
            if (flag == 3) {
                LoginPickerTest.Steps.email("platform@example.com", null);
            } else {
                LoginPickerTest.Steps.signIn();
            }
            JSONObject user = LoginPickerTest.Steps.result("onAWLoginSuccess");
            assertEquals(types[flag - 1], user.getString("type"));
            // The server's account for this user has the channel of that type.
            assertTrue(Host.http.findAccount(user.getString("account")).channels.containsKey(types[flag - 1]));
        }
    }

    /**
     * A user the SDK stored (in its own store and key) in an earlier run of the game, as that run's
     * login answered it; in this run nobody has logged in yet.
     */
    private static JSONObject storeUserOfAnEarlierRun(String device) throws Exception {
        // The login endpoint is called directly, not through the SDK. The "data" of the server's
        // answer is what gets stored.
        try (InputStream in = new URL(Host.http.baseUrl() + LOGIN + "?login_type=LOGIN_VISITOR&device_id=" + device).openStream()) {
            JSONObject user = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
            // commit writes synchronously, so the user is stored before startLogin reads it.
            AwInSDK.mApplication.getSharedPreferences("aw_sdk_sp", Context.MODE_PRIVATE).edit()
                    .putString("aw_sdk_sp_user_info", user.toJSONString()).commit();
            return user;
        }
    }
}
