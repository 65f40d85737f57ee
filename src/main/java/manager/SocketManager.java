package manager;

import android.app.Application;

import app.socket.SocketPool;

import config.SocketClientConfig;

import connection.Connection;

/**
 * Holds the SDK's socket link: its config, the application and the connection in use.
 */
public class SocketManager {

    private static final SocketManager instance = new SocketManager();

    public static SocketPool pool = SocketPool.InstanceHolder.INSTANCE;

    public SocketClientConfig config;

    public Application application;

    public Connection connection;

    public static SocketManager getInstance() {
        return instance;
    }

    public Connection getConnection() {
        return connection;
    }
}
