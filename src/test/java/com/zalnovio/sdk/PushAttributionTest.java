/*
 * Covers Adjust attribution reporting and Firebase push handling on a single launch kept in a
 * static. `launch` fills the Adjust stub's attribution and registers a message listener before the
 * first start, so both tests see them. One test checks that attribution is sent to device/report
 * and stored. The other logs in, hands the service a new token, and feeds it intents carrying
 * title and body extras. It then checks which ones become notifications and which reach the game's
 * listener.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.fenmelio.games.DogGame;
import com.google.firebase.messaging.RemoteMessage;
import com.zalnovio.sdk.ui.service.MyFirebaseMessagingService;
import com.zalnovio.sdk.util.SPUtils;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import launcher.Host;
import localserver.SdkServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushAttributionTest {

    /** The SDK starts once per JVM (its state is static), so the methods share one launch. */
    private static ActivityController<DogGame> game;
    /**
     * Static so it survives across test instances and stays the list that the listener registered
     * once in launch adds to.
     */
    private static final List<RemoteMessage> messages = new CopyOnWriteArrayList<>();

    private static void launch() {
        // Only the first call sets attribution and launches. The values are set before the launch
        // so they are in place when the SDK starts.
        if (game == null) {
            Adjust.attributionTrackerToken = "fb-tracker";
            Adjust.attributionTrackerName = "Facebook Installs";
            Adjust.attributionNetwork = "Facebook";
            AwInSDK.getInstance().setMessageReceivedListener(messages::add);
            game = Host.launch();
        }
    }

    @Test
    public void adjustAttributionIsStoredAndReachesDeviceReport() {
        launch();
        assertTrue(Host.runUntil(() -> !Host.http.adjustReports.isEmpty(), 10_000));
        Map<String, String> report = Host.http.adjustReports.get(0);
        assertEquals("fb-tracker", report.get("tracker_token"));
        assertEquals("Facebook Installs", report.get("tracker_name"));
        assertEquals("Facebook", report.get("network"));
        // ad_id is the adid from the Adjust stub's attribution.
        assertEquals(Adjust.getAttribution().adid, report.get("ad_id"));
        assertEquals(Constants.OAID, report.get("device_id"));
        assertTrue(Host.http.lastRequest("device/report").signValid);
        // Stored, so a later start reports it again instead of waiting for Adjust.
        assertTrue(SPUtils.getAdjustData(), SPUtils.getAdjustData().contains("\"tracker_token\":\"fb-tracker\""));
        // The stored attribution leads to no second report within this launch.
        assertEquals(1, Host.http.requestCount("device/report"));
    }

    @Test
    public void newTokenReachesServerAndMessagesReachPlayerAndGame() {
        launch();
        DogGame.Login();
        assertNotNull(Host.script("cc.onAWLoginSuccess"));
        String account = SPUtils.getUserInfo().account;

        // The service is built and created directly rather than started by the system.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("fcm-token-new");
        // The server keeps push tokens by account, so this waits for the logged-in account's entry
        // to change.
        assertTrue(Host.runUntil(() -> "fcm-token-new".equals(Host.http.pushTokens.get(account)), 5_000));
        SdkServer.Request notice = Host.http.lastRequest("user-center/v1/user/firebase/notice");
        assertTrue(notice.signValid);

        // A push while the game is active: a notification, and the game's listener hears of it.
        messages.clear();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        // push puts the text in "title" and "body" extras; each start command gets its own
        // startId.
        service.onStartCommand(push("Daily gift", "Come back for your gift"), 0, 1);
        assertEquals(1, notifications.getAllNotifications().size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Daily gift", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back for your gift", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, messages.size());

        // Nothing is shown for an uninstall-tracking push, a push without a body, or while the
        // game is paused.
        ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // An extra named "af-uinstall-tracking" set to "true" marks the push as one that must not
        // be shown.
        service.onStartCommand(push("Track", "x").putExtra("af-uinstall-tracking", "true"), 0, 2);
        service.onStartCommand(new Intent().putExtra("title", "No body"), 0, 3);
        assertEquals(0, notifications.getAllNotifications().size());
        // With the game paused, a normal push is not shown either.
        game.pause();
        service.onStartCommand(push("Later", "Not now"), 0, 4);
        assertEquals(0, notifications.getAllNotifications().size());

        // A start from a tapped notification: onResume hands the intent's extras to the listener.
        messages.clear();
        // The intent is set before resume, because onResume reads it; extras other than title and
        // body arrive in the message's data map.
        game.get().setIntent(push("Tapped", "Open the gift").putExtra("gift_id", "g7"));
        game.resume();
        assertEquals(1, messages.size());
        assertEquals("g7", messages.get(0).getData().get("gift_id"));
        assertEquals("Tapped", messages.get(0).getNotification().getTitle());
    }

    /**
     * Builds an intent shaped like a push, with the text in the "title" and "body" extras the
     * service reads.
     */
    private static Intent push(String title, String body) {
        return new Intent().putExtra("title", title).putExtra("body", body);
    }
}
