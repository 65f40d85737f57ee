/*
 * Checks how game events reach the local server and the fake trackers. The tests cover role
 * reports, custom events sent out to ThinkingData, Firebase, Adjust and AppsFlyer, and push
 * notices. They also cover the signed upload from the event store, the retry of a failed role
 * report, and ThinkingData user attributes. The lookup helpers scan the fakes' recorded lists and
 * return null when nothing matches, so the tests poll them with Host.runUntil.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.thinkingdata.analytics.TDAnalytics;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.fenmelio.games.DogGame;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.SPUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launcher.Host;
import localserver.SdkServer;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// the first method runs before any login of the class (the SDK keeps its login in statics)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class EventReportTest {

    /**
     * Builds a map from alternating key and value arguments; a later duplicate key overwrites an
     * earlier one. An odd argument count throws ArrayIndexOutOfBoundsException, and a non-String
     * key throws ClassCastException.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * The first uploaded event with that event_id, or null until the upload has happened.
     */
    private static JSONObject uploaded(String eventId) {
        for (JSONObject e : Host.http.events) if (eventId.equals(e.getString("event_id"))) return e;
        return null;
    }

    private static FirebaseAnalytics.Event firebase(String name) {
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events) {
            if (e.name.equals(name)) return e;
        }
        return null;
    }

    /**
     * The first role report the server received with that nickname, or null.
     */
    private static JSONObject role(String nickname) {
        for (JSONObject r : Host.http.roleReports) if (nickname.equals(r.getString("nickname"))) return r;
        return null;
    }

    /**
     * Joins both event-store preferences, so one contains check sees an event whichever of the two
     * holds it.
     */
    private static String store() {
        return SPUtils.getValue("aw_sdk_sp_user_event_v3") + SPUtils.getValue("aw_sdk_sp_user_event_v3_temporary");
    }

    @Test
    public void reportsReachTheServerTheTrackersAndTheSignedEventUpload() {
        Host.launch();
        DogGame.EnterGameMain();
        assertFalse(Constants.IS_ENTER_GAME_MAIN); // dropped without a login
        DogGame.Login();
        assertNotNull(Host.script("cc.onAWLoginSuccess"));
        DogGame.EnterGameMain();
        // After login the same call is accepted and sets the flag.
        assertTrue(Constants.IS_ENTER_GAME_MAIN);

        // Level arrives as the string "3" and the server's record holds it as the number 3.
        DogGame.GameReport("entersvr", "3", "1700000000000", "1690000000000", "s1", "r1", "Rex");
        assertTrue(Host.runUntil(() -> role("Rex") != null, 10_000));
        JSONObject role = role("Rex");
        assertEquals("entersvr", role.getString("eventtype"));
        assertEquals(3, role.getIntValue("level"));

        // The properties JSON is spread to every tracker. ThinkingData keeps stage as the number
        // 3, while Adjust gets it as the string "3".
        DogGame.PlatformEventReport("level_clear", "{\"stage\":3,\"mode\":\"hard\"}", "0");
        TDAnalytics.Event td = null;
        for (TDAnalytics.Event e : TDAnalytics.events) if (e.name.equals("level_clear")) td = e;
        assertEquals(3, td.properties.optInt("stage"));
        assertEquals("hard", firebase("level_clear").params.getString("mode"));
        AdjustEvent adj = null;
        // Adjust events are found by their token, which here is the event name itself.
        for (AdjustEvent e : Adjust.trackedEvents) if (e.eventToken.equals("level_clear")) adj = e;
        assertEquals("3", adj.callbackParameters.get("stage"));
        AppsFlyerLib.Event af = null;
        for (AppsFlyerLib.Event e : AppsFlyerLib.getInstance().events) if (e.name.equals("level_clear")) af = e;
        assertEquals("hard", af.values.get("mode"));
        // a null value does not stop the event from reaching Firebase
        DogGame.PlatformEventReport("level_fail", "{\"stage\":3,\"mode\":null}", "0");
        assertEquals(3, firebase("level_fail").params.getInt("stage"));

        // The push notice needs the Firebase token, so the test waits for it first.
        assertTrue(Host.runUntil(() -> Constants.FIREBASE_TOKEN != null, 5_000));
        AwInSDK.getInstance().pushNotification("News", "{\"k\":1}");
        // Polls until the last recorded notice has this title, since other notices may come before
        // it.
        assertTrue(Host.runUntil(() -> !Host.http.pushNotices.isEmpty()
                && "News".equals(Host.http.pushNotices.get(Host.http.pushNotices.size() - 1).get("title")), 10_000));
        assertEquals("{\"k\":1}", Host.http.pushNotices.get(Host.http.pushNotices.size() - 1).get("body"));

        // the custom event goes through the event store to the event URL, signed, and leaves the store
        assertTrue(store().contains("level_clear"));
        assertTrue(Host.runUntil(() -> uploaded("level_clear") != null, 15_000));
        JSONObject event = uploaded("level_clear");
        assertEquals("hard", event.getJSONObject("properties").getString("mode"));
        assertEquals(SPUtils.getUserInfo().account, event.getString("user_id"));
        SdkServer.Request upload = null;
        for (SdkServer.Request r : Host.http.requests) if (r.body.contains("level_clear")) upload = r;
        // The sign header decodes from Base64 into three "_"-separated fields. The first is the
        // game alias. The third is the MD5 of field one, field two, the request body and the
        // upload key, all joined by "_".
        String[] sign = new String(Base64.getDecoder().decode(upload.headers.get("sign")), StandardCharsets.UTF_8).split("_");
        assertEquals(Host.http.gameAlias, sign[0]);
        // signed with the upload key that the config hands out encrypted (see SdkServer)
        assertEquals(MD5Util.md5Encode(sign[0] + "_" + sign[1] + "_" + upload.body + "_local-event-upload-key"), sign[2]);
        // Once the upload succeeds the event leaves both store keys, so this polls until it is
        // gone.
        assertTrue(Host.runUntil(() -> !store().contains("level_clear"), 10_000));
    }

    @Test
    public void roleReportThatFailedIsKeptAndSentAgainByTheRetry() {
        Host.launch();
        DogGame.Login();
        assertNotNull(Host.script("cc.onAWLoginSuccess"));
        String token = SPUtils.getToken();
        // Expiring the session makes the role report fail, so it is kept under
        // aw_sdk_sp_fail_event instead of reaching the server.
        Host.http.expireToken(token);
        DogGame.GameReport("levelup", "7", "1700000000000", "1690000000000", "s1", "r1", "Retry");
        assertTrue(Host.runUntil(() -> String.valueOf(SPUtils.getValue("aw_sdk_sp_fail_event")).contains("Retry"), 10_000));
        assertEquals(null, role("Retry"));

        // Reviving the same session lets the retry succeed with the unchanged token.
        Host.http.sessions.get(token).expiresAt = Long.MAX_VALUE;
        // what the retry task runs every 33 s from the start-up (not waited for here)
        SPUtils.retryFailEvent();
        assertTrue(Host.runUntil(() -> role("Retry") != null, 10_000));
        // A retried report that succeeds is removed from the fail store.
        assertTrue(Host.runUntil(() -> !String.valueOf(SPUtils.getValue("aw_sdk_sp_fail_event")).contains("Retry"), 5_000));
    }

    @Test
    public void thinkingDataGetsEventsAndEachKindOfUserAttribute() throws Exception {
        Host.launch();
        AwInSDK sdk = AwInSDK.getInstance();
        sdk.platformEventReportToTD("shop_open", map("tab", "gems"));
        TDAnalytics.Event last = TDAnalytics.events.get(TDAnalytics.events.size() - 1);
        assertEquals("shop_open", last.name);
        assertEquals("gems", last.properties.getString("tab"));

        // Each number is a kind of attribute call, and the asserts below show the results. Kind 1
        // sets vip to 1 and name to "a". Kind 2 becomes a super property. Kind 3 leaves vip at 1
        // but adds first. The two kind 4 calls sum coins to 10. Kind 5 removes name, and kinds 7
        // and 8 leave tags as ["a","b"]. Kind 9 with vip 0 leaves vip at 1.
        sdk.eventReportToTDAttribute(1, map("vip", 1, "name", "a"));
        sdk.eventReportToTDAttribute(2, map("channel", "web"));
        sdk.eventReportToTDAttribute(3, map("vip", 9, "first", "x"));
        sdk.eventReportToTDAttribute(4, map("coins", 5));
        sdk.eventReportToTDAttribute(4, map("coins", 5));
        sdk.eventReportToTDAttribute(5, map("name", ""));
        sdk.eventReportToTDAttribute(7, map("tags", List.of("a")));
        sdk.eventReportToTDAttribute(8, map("tags", List.of("a", "b")));
        sdk.eventReportToTDAttribute(9, map("vip", 0));
        org.json.JSONObject user = TDAnalytics.userProperties;
        assertEquals(1, user.getInt("vip"));
        assertEquals("x", user.getString("first"));
        // coins is read as a double; 5 + 5 must be exactly 10 with a delta of 0.
        assertEquals(10, user.getDouble("coins"), 0);
        assertFalse(user.has("name"));
        assertEquals("[\"a\",\"b\"]", user.getJSONArray("tags").toString());
        assertEquals("web", TDAnalytics.superProperties.getString("channel"));
        // Kind 6 with a null map clears every user property.
        sdk.eventReportToTDAttribute(6, null);
        assertEquals(0, TDAnalytics.userProperties.length());
    }
}
