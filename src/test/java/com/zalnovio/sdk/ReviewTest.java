/*
 * Checks that review init and start reach the registered ReviewListener only once a player is
 * logged in: before login both calls stay silent, and after it the listener hears init and then
 * complete.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenmelio.games.DogGame;
import com.zalnovio.sdk.callback.ReviewListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Test
    public void reviewInitAndStartReachReviewListenerOnlyAfterLogin() {
        // A copy-on-write list, read by the runUntil polls while the listener adds to it.
        List<String> calls = new CopyOnWriteArrayList<>();
        AwInSDK.getInstance().setReviewListener(new ReviewListener() {
            @Override
            public void onInitSuccess() {
                calls.add("init");
            }

            @Override
            public void OnComplete() {
                calls.add("complete");
            }
        });
        ActivityController<DogGame> game = Host.launch();

        // Review is offered to logged-in players only.
        AwInSDK.getInstance().reviewInit();
        AwInSDK.getInstance().reviewStart(game.get());
        // 300 ms of main-looper time gives any callback a chance to land, so the empty list shows
        // both calls were ignored.
        Host.run(300);
        assertTrue(calls.isEmpty());

        DogGame.Login();
        assertNotNull(Host.script("cc.onAWLoginSuccess"));
        AwInSDK.getInstance().reviewInit();
        assertTrue(Host.runUntil(() -> calls.contains("init"), 3_000));
        AwInSDK.getInstance().reviewStart(game.get());
        assertTrue(Host.runUntil(() -> calls.contains("complete"), 3_000));
        // The exact string means one init before one complete, and nothing else.
        assertEquals("[init, complete]", calls.toString());
    }
}
