package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.socket.TcpSocketConnection;
import com.fenmelio.games.DogGame;
import com.zalnovio.sdk.bean.SocketMessageProtocol;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import config.SocketClientConfig;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import launcher.Host;
import localserver.SocketServer;
import manager.SocketManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SocketLinkTest {

    @Test
    public void linkConnectsResendsStoredPacketBeatsReportsLoginAndStopsOnDestroy() {
        // A packet stored unacknowledged by an earlier run.
        SocketMessageProtocol stored = new SocketMessageProtocol((short) 203, 0x0102, 4242,
                "{\"stored\":1}".getBytes(StandardCharsets.UTF_8));
        RuntimeEnvironment.getApplication().getSharedPreferences("aw_sdk_sp", Context.MODE_PRIVATE).edit()
                .putString("aw_sdk_sp_socket_data", FastJsonUtils.toJson(Collections.singletonList(stored)))
                .commit();

        ActivityController<DogGame> game = Host.launch();
        assertEquals(1, Host.tcp.connections.get());
        // Sent on connect, acknowledged by the server, and then dropped from the store.
        assertTrue(Host.runUntil(() -> Host.tcp.acknowledged.contains(4242)
                && SPUtils.getSocketDataList().isEmpty(), 5_000));
        SocketServer.Frame frame = Host.tcp.received.stream().filter(f -> f.msgId == 4242).findFirst().get();
        assertEquals(203, frame.cmd);
        assertEquals("{\"stored\":1}", frame.bodyText());

        // The login report goes out on the link after a login.
        assertTrue(Host.tcp.loginReports.isEmpty());
        DogGame.Login();
        assertTrue(Host.script("cc.onAWLoginSuccess") != null);
        String account = SPUtils.getUserInfo().account;
        assertTrue(Host.runUntil(() -> !Host.tcp.loginReports.isEmpty(), 5_000));
        assertTrue(Host.tcp.loginReports.get(0), Host.tcp.loginReports.get(0).contains("\"openid\":\"" + account + "\""));

        // The heartbeat (every 10 s) is answered by the server.
        assertTrue(Host.runUntil(() -> Host.tcp.heartbeats.get() > 0, 15_000));

        TcpSocketConnection link = (TcpSocketConnection) SocketManager.getInstance().getConnection();
        game.pause().stop().destroy();
        assertNull(SocketManager.getInstance().getConnection());
        assertTrue(Host.runUntil(() -> link.socket.isClosed() && link.state.get() == 0, 5_000));
        // Closed for good: no reconnect once the reconnect delay has passed.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15));
        Host.run(500);
        assertEquals(1, Host.tcp.connections.get());

        // A config without a reconnect handler takes the link's handler away.
        SocketClientConfig noReconnect = new SocketClientConfig();
        noReconnect.protocolHandler = null;
        link.setConfig(noReconnect);
        assertNull(link.protocolHandler);
    }
}
