package com.fenmelio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import launcher.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DogGameTest {

    @Test
    public void startFetchesTheConfigAndSendsTheDeviceCode() {
        Host.launch();
        assertEquals(1, Host.http.requestCount("app/config"));
        assertTrue(Host.script("cc.onDeviceCodeCallback").contains("('" + DogGame.notifyOAId + "')"));
    }

    @Test
    public void loginAsVisitorThenPayEndsUnpaid() {
        Host.launch();
        DogGame.Login();
        assertTrue(Host.script("cc.onAWLoginSuccess").contains("\"account\""));
        DogGame.Pay("0.99", "0.99", "Gems", "gems_1", "USD", "http://127.0.0.1/notify", "", "uid1", "s1", "r1");
        assertTrue(Host.script("cc.onAWPayCancel") != null);
    }
}
