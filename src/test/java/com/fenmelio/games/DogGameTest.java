/*
 * Robolectric tests for DogGame's entry points after a visitor login. Each test logs in through
 * launchAndLogin, calls one entry point, and checks the effect on the script bridge's lines, the
 * local HTTP server's records, the analytics trackers or the started activities. Screens started
 * for result, such as sign-in and share, are answered through completeStartedForResult.
 * Host.runUntil waits, with a time limit, for work that finishes asynchronously.
 */
package com.fenmelio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.account.LoginPickerDialog;
import app.account.SwitchAccountDialog;
import cn.thinkingdata.analytics.TDAnalytics;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalnovio.sdk.AwInSDK;
import dialog.AwDialog;
import launcher.Host;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DogGame's jobs as the game's script calls them after a visitor login. */
@RunWith(RobolectricTestRunner.class)
public class DogGameTest {

    /**
     * Launches the game and logs in as a visitor; answers the login's script line. The SDK binds
     * the activity of its first start in the process; Robolectric makes a new activity (and
     * Application) per test, so it is bound here.
     */
    private static String launchAndLogin() {
        AwInSDK.mActivity = Host.launch().get();
        DogGame.Login();
        // The login's script line is read before the clearing below.
        String login = Host.script("cc.onAWLoginSuccess");
        assertNotNull(login);
        Host.run(300);
        // Later Host.script lookups then see only the lines sent by the test's own calls.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        return login;
    }

    /** Hands the screen the game started for result (a sign-in or share stand-in) back as RESULT_OK. */
    private static void completeStartedForResult() {
        Activity game = AwInSDK.mActivity;
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        // The started intent itself is passed back as the result data.
        shadowOf(game).receiveResult(started, Activity.RESULT_OK, started);
    }

    @Test
    public void loginAsVisitorThenPayEndsUnpaid() {
        String login = launchAndLogin();
        // The login line serves as the failure message, so a failing run shows it.
        assertTrue(login, login.contains("\"account\":\"") && login.contains("\"type\":\"LOGIN_VISITOR\""));
        Host.run(1000); // Pay drops a call within 1 s of the last tap; the test before may have tapped.
        DogGame.Pay("0.99", "0.99", "Gems", "gems_1", "USD", "http://127.0.0.1/notify", "", "uid1", "s1", "r1");
        String cancel = Host.script("cc.onAWPayCancel");
        assertNotNull(cancel);
        // The cancel line must carry the out trade number of a gems_1 order recorded by the
        // server, so the order was created before the payment ended unpaid.
        assertTrue(cancel, Host.http.orders.values().stream()
                .anyMatch(o -> "gems_1".equals(o.itemId) && cancel.contains("('" + o.outTradeNo + "')")));
    }

    @Test
    public void logoutTellsTheScriptAndShowsTheLoginPicker() {
        launchAndLogin();
        // Logout requests made before the call, so exactly one new request is expected.
        int logouts = Host.http.requestCount("user-center/v1/user/logout");
        DogGame.Logout();
        // A logout from the script's call sends '3', while a confirmed account switch sends '1'.
        assertEquals("cc.onAWLogout && cc.onAWLogout('3')", Host.script("cc.onAWLogout"));
        // The server request and the picker dialog both arrive asynchronously, within 5 s.
        assertTrue(Host.runUntil(() -> Host.http.requestCount("user-center/v1/user/logout") == logouts + 1
                && Host.openDialog() != null, 5_000));
        assertEquals(LoginPickerDialog.class.getName(), ((AwDialog) Host.openDialog()).tag);
    }

    @Test
    public void bindPlatformBindsGoogleAfterTheSignIn() {
        launchAndLogin();
        DogGame.BindPlatform(2);
        Host.run(300);
        completeStartedForResult();
        String bound = Host.script("cc.onAWBindSuccess");
        assertNotNull(bound);
        assertTrue(bound, bound.contains("\"is_bind_google\":1"));
        // The account in the bound line must be one that the server now holds a LOGIN_GOOGLE
        // channel for.
        assertTrue(Host.http.accounts.values().stream().anyMatch(a -> a.channels.containsKey("LOGIN_GOOGLE")
                && bound.contains("\"account\":\"" + a.account + "\"")));
    }

    @Test
    public void gameReportReachesTheServer() {
        launchAndLogin();
        // The level string "12" must reach the server as the integer 12, together with role id r7
        // and event type levelup.
        DogGame.GameReport("levelup", "12", "1700000000", "1690000000", "s7", "r7", "Rex");
        assertTrue(Host.runUntil(() -> Host.http.roleReports.stream().anyMatch(r -> "r7".equals(r.getString("roleid"))
                && r.getIntValue("level") == 12 && "levelup".equals(r.getString("eventtype"))), 10_000));
    }

    @Test
    public void gameReportWithALevelThatIsNoNumberFailsAndSendsNothing() {
        launchAndLogin();
        // A level that is not a number throws NumberFormatException straight out to the caller.
        assertThrows(NumberFormatException.class,
                () -> DogGame.GameReport("levelup", "ten", "1700000000", "1690000000", "s7", "r8", "Rex"));
        Host.run(500);
        // No report with role id r8 reaches the server within 500 ms of the failed call.
        assertFalse(Host.http.roleReports.stream().anyMatch(r -> "r8".equals(r.getString("roleid"))));
    }

    @Test
    public void platformEventReportReachesTheTrackers() {
        launchAndLogin();
        // The properties arrive as JSON text and must reach each of the three trackers as step 3.
        DogGame.PlatformEventReport("tutorial_done", "{\"step\":3}", "0");
        Host.run(300);
        assertTrue(TDAnalytics.events.stream()
                .anyMatch(e -> e.name.equals("tutorial_done") && e.properties.optInt("step") == 3));
        assertTrue(FirebaseAnalytics.getInstance(AwInSDK.mActivity).events.stream()
                .anyMatch(e -> e.name.equals("tutorial_done") && e.params.getInt("step") == 3));
        // AppsFlyer must receive step as the Integer 3.
        assertTrue(AppsFlyerLib.getInstance().events.stream()
                .anyMatch(e -> e.name.equals("tutorial_done") && Integer.valueOf(3).equals(e.values.get("step"))));
    }

    @Test
    public void shareTellsTheScript() {
        launchAndLogin();
        DogGame.Share("https://example.com/dog");
        Host.run(300);
        completeStartedForResult();
        // The share answered as RESULT_OK is reported to the script as 'OK'.
        assertEquals("cc.onShareCallback && cc.onShareCallback('OK')", Host.script("cc.onShareCallback"));
    }

    @Test
    public void getFriendsTellsTheScript() {
        launchAndLogin();
        DogGame.GetFriends();
        String friends = Host.script("cc.onGetFriendsCallback");
        assertNotNull(friends);
        // Only the 'OK' status and the opening quote of a second argument are checked.
        assertTrue(friends, friends.startsWith("cc.onGetFriendsCallback && cc.onGetFriendsCallback('OK', '"));
    }

    @Test
    public void switchAccountConfirmedLogsOutAndShowsTheLoginPicker() {
        launchAndLogin();
        DogGame.ShowSwitchAccountDialog();
        Host.run(300);
        assertEquals(SwitchAccountDialog.class.getName(), ((AwDialog) Host.openDialog()).tag);
        Host.tap("tv_confirm");
        // Confirming logs out at once; the picker dialog appears after the wait below.
        assertEquals("cc.onAWLogout && cc.onAWLogout('1')", Host.script("cc.onAWLogout"));
        Host.run(300);
        assertEquals(LoginPickerDialog.class.getName(), ((AwDialog) Host.openDialog()).tag);
        // The views are passed as the failure message, so a failing run lists what was on screen.
        assertTrue(Host.views(), Host.views().contains("aw_login_name (TextView) \"Play as guest\""));
    }

    @Test
    public void openFacebookServiceOpensTheBrowser() {
        launchAndLogin();
        DogGame.OpenFacebookService();
        Intent browser = shadowOf(AwInSDK.mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The page URL is the local server's base URL followed by page/FacebookService.
        assertEquals(Host.http.baseUrl() + "page/FacebookService", browser.getDataString());
    }
}
