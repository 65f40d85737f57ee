/*
 * Tests the game-data calls. User data and named config data are saved and read back, a gift code
 * is exchanged twice, and a read before login is checked. One Keep callback class serves all four
 * callback interfaces and appends each result to the shared got list, with failures prefixed
 * "failed ". next clears that list, makes one call and returns the first result.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.fenmelio.games.DogGame;
import com.zalnovio.sdk.callback.GameConfigDataCallback;

import java.util.ArrayList;
import java.util.List;

import launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
    /**
     * Fresh for each test, because JUnit makes a new instance of the class for every test method.
     */
    private final List<String> got = new ArrayList<>();

    /** A callback of the game-data calls that keeps what it gets. */
    private final class Keep implements GameConfigDataCallback, com.zalnovio.sdk.callback.GameUserDataCallback,
            com.zalnovio.sdk.callback.SaveUserGameDataCallback, com.zalnovio.sdk.callback.SaveGameConfigDataCallback {
        @Override
        public void onSuccess(String data) {
            got.add(data);
        }

        @Override
        public void onFailed(String msg) {
            got.add("failed " + msg);
        }
    }

    /**
     * Waits up to 10 s and returns null if nothing arrived. Any later results of the same call are
     * ignored.
     */
    private String next(Runnable call) {
        got.clear();
        call.run();
        Host.runUntil(() -> !got.isEmpty(), 10_000);
        return got.isEmpty() ? null : got.get(0);
    }

    @Test
    public void getWithNoLoginAsksForLoginThenSavedDataComesBackAndAGiftCodeWorksOnce() {
        Host.launch();
        // with no login, a get asks for login and reaches no server
        AwInSDK.getInstance().getGameConfigData("login", new Keep());
        assertEquals("cc.onAWLogout && cc.onAWLogout('2')", Host.script("cc.onAWLogout"));
        Host.run(300);
        assertEquals(0, Host.http.requestCount("h5/user_custom/have"));
        assertTrue(got.isEmpty());

        DogGame.Login();
        assertNotNull(Host.script("cc.onAWLoginSuccess"));
        AwInSDK sdk = AwInSDK.getInstance();
        String user = "{\"level\":12,\"coins\":300}";
        // The result is parsed, turned back into text and parsed again, so a JSON object and a
        // JSON string holding one compare equal. Key order and spacing do not matter either.
        assertEquals(JSON.parse(user), JSON.parse(JSON.parse(next(() -> sdk.saveUserGameData(user, new Keep()))).toString()));
        assertEquals(JSON.parse(user), JSON.parse(JSON.parse(next(() -> sdk.getUserGameData(new Keep()))).toString()));

        assertNotNull(next(() -> sdk.saveGameConfigData("login", "{\"level\": 12312}", new Keep())));
        String config = next(() -> sdk.getGameConfigData("login", new Keep()));
        assertEquals(JSON.parse("{\"level\": 12312}"), JSON.parse(JSON.parse(config).toString()));

        // got::add serves as the exchange callback, so the server's reply text lands in got
        // directly.
        String gift = next(() -> sdk.exchangeGameProp("WELCOME100", got::add));
        assertTrue(gift, gift.contains("gold") && gift.contains("100"));
        // A second use of the same code reports "already used" and grants no gold.
        String again = next(() -> sdk.exchangeGameProp("WELCOME100", got::add));
        assertTrue(again, again.contains("already used") && !again.contains("gold"));
    }
}
