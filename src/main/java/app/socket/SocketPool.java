/*
 * Keeps one connection per ip:port key and guards the map by synchronizing on it. createConnection
 * builds a TCP connection, applies the config and hooks its address-change listener. When
 * setAddress then moves a connection, any entry at the old key gets close(false) and is removed,
 * and the connection is stored under the new key.
 */
package app.socket;

import com.zalnovio.sdk.bean.SocketAddress;

import config.SocketClientConfig;
import connection.Connection;

import java.util.HashMap;
import java.util.Map;

/**
 * Socket连接池,以ip:port为键保存连接实例,地址变更时替换旧的连接.
 */
public class SocketPool {
    public final Map<String, Connection> connections = new HashMap<>();

    private void replaceConnection(Connection connection, SocketAddress originAddr, SocketAddress newAddress) {
        synchronized (connections) {
            Connection originConnection = connections.get(addressKey(originAddr));
            if (originConnection != null) {
                originConnection.close(false);
            }
            connections.remove(addressKey(originAddr));
            connections.put(addressKey(newAddress), connection);
        }
    }

    public final Connection createConnection(SocketAddress address, SocketClientConfig config) {
        BaseSocketConnection c = new TcpSocketConnection(address);
        c.setConfig(config);
        c.listener = (connection, originalAddress, newAddress) -> {
            replaceConnection(connection, originalAddress, newAddress);
        };
        synchronized (connections) {
            connections.put(addressKey(address), c);
            return c;
        }

    }

    public final String addressKey(SocketAddress addr) {
        return addr.getIp() + ":" + addr.getPort();
    }

    /**
     * 饿汉式-内部类
     */
    public static class InstanceHolder {
        public static final SocketPool INSTANCE = new SocketPool();
    }

    public SocketPool() {
        connections.clear();
    }
}
