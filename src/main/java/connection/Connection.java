package connection;

import com.zalnovio.sdk.bean.SocketAddress;

import config.SocketClientConfig;

import message.Packet;
import message.PendingRequest;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A socket link to one server address.
 */
public interface Connection {

    Connection setConfig(SocketClientConfig config);

    SocketClientConfig getConfig();

    /**
     * True when a connect may start now: the network is up and the link is not connected.
     */
    boolean isConnected();

    void addListener(ConnectionListener listener);

    void removeListener(ConnectionListener listener);

    void addPendingRequest(PendingRequest request);

    void setAddress(SocketAddress address);

    void connect();

    /**
     * The heartbeat task, null before the first connect.
     */
    SocketTask getHeartbeat();

    /**
     * Closes an open link; needReconnect asks the reconnect handler to connect again.
     */
    void close(boolean needReconnect);

    void send(byte[] bytes);

    Connection sendPacket(Packet packet);

    InputStream getInputStream();

    OutputStream getOutputStream();
}
