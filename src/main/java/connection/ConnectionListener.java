package connection;

import com.zalnovio.sdk.bean.SocketAddress;

import message.ReadData;

/**
 * Receives a connection's events on its dispatch thread.
 */
public interface ConnectionListener {

    void onConnSuccess(SocketAddress address);

    void onConnFail(SocketAddress address, boolean needReconnect);

    void onDisconnect(SocketAddress address, boolean needReconnect);

    void onResponse(SocketAddress address, ReadData data);
}
