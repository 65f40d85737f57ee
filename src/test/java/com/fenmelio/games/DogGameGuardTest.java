/*
 * Robolectric tests for DogGame's calls from the game's script before any login. Each test
 * launches the game through Host, calls one DogGame entry point, and checks what reached the local
 * HTTP server, the script bridge's recorded lines, the log and the open dialog. Request counts are
 * compared with a count taken before the call, so requests made earlier do not affect the result.
 */
package com.fenmelio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import app.account.ExitDialog;
import app.bridge.LoginManager;
import app.sdk.SdkEventBridge;
import app.sdk.SdkManager;
import com.zalnovio.sdk.Constants;
import dialog.AwDialog;
import launcher.Host;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** DogGame's start and the calls the game's script makes without a login (no test here logs in). */
@RunWith(RobolectricTestRunner.class)
public class DogGameGuardTest {

    /** The game's launch with the script's lines so far forgotten. */
    private static Activity launch() {
        Activity game = Host.launch().get();
        Host.run(300);
        // Cleared only after the wait, so lines sent during the start are dropped as well.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        return game;
    }

    @Test
    public void startFetchesTheConfigAndSendsTheDeviceCode() {
        // A first start in a new process: the SDK's once-per-process guards start over.
        SdkManager.appInited = false;
        SdkManager.activityInited = false;
        LoginManager.isSdkReady = false;
        SdkEventBridge.deviceIdNotified = false;
        Host.startServers();
        // Baseline count, so the test expects exactly one config request from this launch.
        int configs = Host.http.requestCount("app/config");
        Host.launch();
        assertEquals(configs + 1, Host.http.requestCount("app/config"));
        // An empty code would let both string checks below pass trivially.
        assertFalse(Constants.OAID.isEmpty());
        assertEquals("cc.onDeviceCodeCallback && cc.onDeviceCodeCallback('" + Constants.OAID + "')",
                Host.script("cc.onDeviceCodeCallback"));
        assertEquals(Constants.OAID, DogGame.notifyOAId);
    }

    @Test
    public void bindPayAndLogoutBeforeLoginOnlyLog() {
        Activity game = launch();
        // Order requests made before the calls; the calls must not add any.
        int orders = Host.http.requestCount("order/unified");
        DogGame.BindPlatform(2);
        DogGame.Pay("0.99", "0.99", "Gems", "gems_1", "USD", "http://127.0.0.1/notify", "", "uid1", "s1", "r1");
        DogGame.Logout();
        Host.run(500);
        // The test expects three lines, one for each of the three calls.
        assertEquals(3, ShadowLog.getLogsForTag(DogGame.TAG).stream().filter(l -> l.msg.equals("爱玩未登录")).count());
        // No sign-in screen is started, no order is sent, no script line goes out and no dialog
        // opens.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals(orders, Host.http.requestCount("order/unified"));
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.isEmpty());
        assertNull(Host.openDialog());
    }

    @Test
    public void getLocalLanguageSendsLanguageAndCountry() {
        launch();
        DogGame.GetLocalLanguage();
        // Language and country from the test's locale, joined by a hyphen.
        assertEquals("cc.onGetLocalLanguageCallback && cc.onGetLocalLanguageCallback('en-US')",
                Host.script("cc.onGetLocalLanguageCallback"));
    }

    @Test
    public void getNativeVersionSendsTheNumber() {
        launch();
        DogGame.GetNativeVersion();
        // The version reaches the script as a bare number, not as a quoted string.
        assertEquals("cc.onNativeVersionCallback && cc.onNativeVersionCallback(1)", Host.script("cc.onNativeVersionCallback"));
    }

    @Test
    public void getNotifyOAIdSendsTheDeviceCodeAgain() {
        launch();
        // Guards the check below, which an empty code would pass with an empty argument.
        assertFalse(DogGame.notifyOAId.isEmpty());
        DogGame.GetNotifyOAId();
        assertEquals("cc.onDeviceCodeCallback && cc.onDeviceCodeCallback('" + DogGame.notifyOAId + "')",
                Host.script("cc.onDeviceCodeCallback"));
    }

    @Test
    public void initReviewThenLaunchReviveTellsTheScript() {
        launch();
        DogGame.initReview();
        DogGame.LaunchRevive();
        assertEquals("cc.onGameReview && cc.onGameReview('OK')", Host.script("cc.onGameReview"));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        Activity game = launch();
        // The text contains a quote mark, which must reach the clipboard unchanged.
        DogGame.Copy("it's dog 42");
        Host.run(100);
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("it's dog 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void exitOpensTheDialogAndCancelKeepsTheGame() {
        Activity game = launch();
        DogGame.Exit();
        Host.run(300);
        // The tag of an AwDialog holds the class name of the dialog that is shown.
        assertEquals(ExitDialog.class.getName(), ((AwDialog) Host.openDialog()).tag);
        Host.tap("tv_cancel");
        Host.run(100);
        assertNull(Host.openDialog());
        // Cancel must not end the game activity.
        assertFalse(game.isFinishing());
    }
}
