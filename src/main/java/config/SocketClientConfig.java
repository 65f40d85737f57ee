package config;

import app.socket.client.SocketEventHandler;

import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.bean.SocketMessageLengthProtocol;

import protocol.ProtocolHandler;

/**
 * Options of the socket link; one shared instance.
 */
public class SocketClientConfig {

    private static final SocketClientConfig instance = new SocketClientConfig();

    public SocketAddress address;

    /**
     * Finds a reply's msgId, so a pending request can be completed.
     */
    public SocketEventHandler eventHandler;

    /**
     * Cuts the read bytes into frames and wraps the written ones.
     */
    public SocketMessageLengthProtocol lengthProtocol;

    /**
     * Milliseconds, as Socket.connect takes it.
     */
    public int connectTimeout = 10 * 1000;

    /**
     * Milliseconds between two heartbeats.
     */
    public long heartbeatInterval = 10 * 1000L;

    /**
     * Heartbeats that may go unanswered before the link is closed for reconnect.
     */
    public int maxLostHeartbeats = 5;

    /**
     * Milliseconds a pending request waits for its acknowledgement.
     */
    public long requestTimeout = 30 * 1000L;

    /**
     * The reconnect handler; null: the link does not reconnect.
     */
    public ProtocolHandler protocolHandler = new ProtocolHandler();

    public static SocketClientConfig getInstance() {
        return instance;
    }
}
