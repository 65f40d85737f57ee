package com.zalnovio.sdk.bean;

/**
 * The socket server's address: host (or IP) and port.
 */
public class SocketAddress {

    private final String ip;

    private final int port;

    public SocketAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
