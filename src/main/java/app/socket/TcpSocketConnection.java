/*
 * Opens a plain TCP socket for the base connection and exposes its streams. doConnect runs on the
 * base class's executor. It connects with the configured timeout, turns off Nagle's algorithm,
 * queues a success event and marks the state connected. It then creates and starts the pipeline
 * and the timeout thread, sends a login report and replays stored messages. The stream getters
 * return null unless the socket is open and connected.
 */
package app.socket;

import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.bean.SocketMessageProtocol;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import dispatch.EventDispatcher;
import dispatch.TimeoutManager;

import pipeline.Pipeline;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import connection.Connection;

import manager.ResponseCallback;
import manager.SocketManager;

import app.sdk.SdkEventBridge;

/**
 * Tcp实现的Socket连接管理类.
 */
public class TcpSocketConnection extends BaseSocketConnection {
    public Socket socket;

    public TcpSocketConnection(SocketAddress addr) {
        super(addr);
    }

    /**
     * 创建与服务器的Socket连接,这个创建是在子线程中的操作.
     */
    @Override
    public void doConnect() throws IOException {
        Socket newSocket;
        // A failure here resets the state and is rethrown as a RuntimeException, which connectTask
        // catches like any other exception.
        try {
            synchronized (this) {
                newSocket = new Socket();
            }
            socket = newSocket;
        } catch (Exception e) {
            e.printStackTrace();
            state.set(0);
            throw new RuntimeException("创建socket失败");
        }
        // Blocks until connected or until connectTimeout milliseconds pass; a timeout throws and
        // is handled by connectTask, and a timeout of 0 waits without limit.
        newSocket.connect(new InetSocketAddress(address.getIp(), address.getPort()), config.connectTimeout);
        socket.setTcpNoDelay(true);

        if (!socket.isConnected() || socket.isClosed()) {
            return;
        }
        LogTool.v("aw_socket", "socket连接成功");
        // The success event is queued before the state becomes 2 and before the pipeline exists.
        eventDispatcher.eventQueue.offer(new EventDispatcher.Event("action_conn_success", null, eventDispatcher));
        state.set(2);
        // Both objects are kept across reconnects, and only a missing one is created.
        if (timeoutManager == null)
            timeoutManager = new TimeoutManager(this);
        if (pipeline == null)
            pipeline = new Pipeline(this, eventDispatcher);
        pipeline.start();
        // 启动超时检测线程
        TimeoutManager manager = timeoutManager;
        ExecutorService timeoutExecutor = manager.executor;
        // A new single-thread executor runs the timeout task only when none is usable, as after
        // disconnect has shut it down and cleared it.
        if (timeoutExecutor == null || timeoutExecutor.isShutdown()) {
            (manager.executor = Executors.newSingleThreadExecutor()).execute(new TimeoutManager.TimeoutTask(manager));
        }
        pipeline.start();
        SdkEventBridge.sendLoginReport();
        // Resends stored messages after the login report. Null entries are skipped, and each message's
        // timed pending request, keyed by its msgId, is registered before it is sent, so that its
        // acknowledgement always finds it. The connection comes from
        // SocketManager and need not be this one.
        ArrayList<SocketMessageProtocol> data = SPUtils.getSocketDataList();
        if (!Kits.Empty.check(data)) {
            for (int i = 0; i < data.size(); i++) {
                SocketMessageProtocol socketMessage = data.get(i);
                if (socketMessage == null) {
                    continue;
                }
                int msgId = socketMessage.getMsgId();
                LogTool.v("aw_socket", "上报msgId：" + msgId);
                Connection connection = SocketManager.getInstance().getConnection();
                if (connection == null) {
                    continue;
                }
                connection.addPendingRequest(new ResponseCallback(msgId, msgId));
                connection.sendPacket(socketMessage);
            }
        }
    }

    @Override
    public InputStream getInputStream() {
        // Null is returned when the socket is missing, unconnected or closed, or when
        // getInputStream throws, so callers must check.
        InputStream inputStream = null;
        if (socket != null && socket.isConnected() && !socket.isClosed()) {
            try {
                inputStream = socket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return inputStream;
    }

    @Override
    public OutputStream getOutputStream() {
        // Same rules as getInputStream: null unless the socket is open and connected and
        // getOutputStream succeeds.
        OutputStream outputStream = null;
        if (socket != null && socket.isConnected() && !socket.isClosed()) {
            try {
                outputStream = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputStream;
    }
}
