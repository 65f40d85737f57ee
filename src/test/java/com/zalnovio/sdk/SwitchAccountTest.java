/*
 * Switches a logged-in visitor to other accounts through the SDK's three switch calls and checks
 * the logout and login results the script hears. switchPlatform asks for confirmation first and
 * signs in after, switchFirePlatform signs in first and confirms after, and switchAccount confirms
 * and then returns to the login picker. The platform loops walk numbers 1 to 4, whose login types
 * are Facebook, Google, email and VK.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.vk.api.sdk.VK;
import com.zalnovio.sdk.util.SPUtils;

import launcher.Host;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    @Before
    public void setUp() {
        LoginPickerTest.Steps.game(1);
        LoginManager.testUser = "switcher";
        GoogleSignIn.testUser = "switcher";
        VK.testUser = "switcher";
    }

    /** Logs in as the device's visitor (the server's visitor mode is on) and answers its account. */
    private static String visitor() {
        // Waits for the logout to reach the script before starting the visitor login.
        AwInSDK.getInstance().logout(false);
        LoginPickerTest.Steps.script("onAWLogout");
        AwInSDK.getInstance().startLogin();
        return LoginPickerTest.Steps.result("onAWLoginSuccess").getString("account");
    }

    @After
    public void tearDown() {
        LoginPickerTest.Steps.closeDialogs();
    }

    @Test
    public void switchPlatformConfirmLogsOutAndLogsInWithTheChannel() {
        String[] types = {"LOGIN_FACEBOOK", "LOGIN_GOOGLE", "LOGIN_EMAIL", "LOGIN_VK"};
        String before = visitor();
        for (int platform = 1; platform <= 4; platform++) {
            AwInSDK.getInstance().switchPlatform(platform);
            assertTrue(LoginPickerTest.Steps.open("tv_confirm"));
            Host.tap("tv_confirm");
            // Each platform logs out with its own code: 1 gives 6, 2 gives 5, 3 gives 7 and 4
            // gives 8.
            assertEquals(String.valueOf(new int[] {6, 5, 7, 8}[platform - 1]), LoginPickerTest.Steps.script("onAWLogout"));
            if (platform == 3) {
                LoginPickerTest.Steps.email("switch@example.com", null);
            } else {
                LoginPickerTest.Steps.signIn();
            }
            JSONObject user = LoginPickerTest.Steps.result("onAWLoginSuccess");
            assertEquals(types[platform - 1], user.getString("type"));
            // Each pass must land on a different account from the one before, starting from the
            // visitor.
            assertNotEquals(before, user.getString("account"));
            before = user.getString("account");
        }
    }

    @Test
    public void switchFirePlatformSwitchesToTheChannelsAccountAfterConfirm() {
        String[] types = {"LOGIN_FACEBOOK", "LOGIN_GOOGLE", "LOGIN_EMAIL", "LOGIN_VK"};
        String before = visitor();
        for (int platform = 1; platform <= 4; platform++) {
            AwInSDK.getInstance().switchFirePlatform(platform);
            if (platform == 3) {
                LoginPickerTest.Steps.email("fire@example.com", null);
            } else {
                LoginPickerTest.Steps.signIn();
            }
            // Here the confirm dialog comes after the sign-in, and no logout code is checked.
            assertTrue(LoginPickerTest.Steps.open("tv_confirm"));
            Host.tap("tv_confirm");
            JSONObject user = LoginPickerTest.Steps.result("onAWLoginSuccess");
            assertEquals(types[platform - 1], user.getString("type"));
            assertNotEquals(before, user.getString("account"));
            before = user.getString("account");
        }
    }

    @Test
    public void switchAccountConfirmLogsOutAndShowsThePickerCancelClosesIt() {
        visitor();
        AwInSDK.getInstance().switchAccount();
        assertTrue(LoginPickerTest.Steps.open("tv_cancel"));
        Host.tap("tv_cancel");
        Host.run(300);
        // After cancel, either no dialog is open or the open one no longer shows tv_cancel.
        assertTrue(Host.openDialog() == null || !Host.views().contains("tv_cancel"));

        AwInSDK.getInstance().switchAccount();
        assertTrue(LoginPickerTest.Steps.open("tv_confirm"));
        Host.tap("tv_confirm");
        assertEquals("1", LoginPickerTest.Steps.script("onAWLogout"));
        assertTrue(LoginPickerTest.Steps.rows().contains("Play as guest"));
        // Confirm logs out with code 1, shows the picker with the guest row, and leaves the stored
        // token empty.
        assertEquals("", SPUtils.getToken());
    }
}
