package heartbeat;

import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.util.LogTool;

import config.SocketClientConfig;

import connection.Connection;
import connection.ConnectionListener;
import connection.SocketTask;

import dispatch.EventDispatcher;

import message.ReadData;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The heartbeat: every interval it sends its body; a frame that the matcher accepts resets the
 * lost count, and too many lost heartbeats close the link for reconnect.
 */
public class SocketRequest implements SocketTask, ConnectionListener {

    public final Connection connection;

    public SocketClientConfig config;

    public long interval;

    public byte[] body;

    public ResponseMatcher matcher;

    /**
     * Set once the heartbeat has been asked for; it then restarts on every connect.
     */
    public boolean active;

    private volatile int lostCount;

    private ScheduledExecutorService executor;

    public interface ResponseMatcher {
        boolean matches(ReadData data);
    }

    public SocketRequest(Connection connection, EventDispatcher dispatcher) {
        this.connection = connection;
        // setConfig runs before the heartbeat exists, so the config is read here.
        config = connection.getConfig();
        interval = config.heartbeatInterval < 1000L ? 1000L : config.heartbeatInterval;
        dispatcher.listeners.add(this);
    }

    @Override
    public synchronized void start() {
        stop();
        if (body == null) {
            return;
        }
        lostCount = 0;
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(this::beat, interval, interval, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private void beat() {
        if (lostCount >= config.maxLostHeartbeats) {
            LogTool.v("aw_socket", "心跳超时,断开重连");
            lostCount = 0;
            connection.close(true);
            return;
        }
        lostCount++;
        connection.send(body);
    }

    @Override
    public void onResponse(SocketAddress address, ReadData data) {
        if (matcher != null && matcher.matches(data)) {
            lostCount = 0;
        }
    }

    @Override
    public void onConnSuccess(SocketAddress address) {
        if (active) {
            start();
        }
    }

    @Override
    public void onConnFail(SocketAddress address, boolean needReconnect) {
        stop();
    }

    @Override
    public void onDisconnect(SocketAddress address, boolean needReconnect) {
        stop();
    }
}
