/*
 * Reconnect handler that listens to one connection at a time. A failed connect, or a disconnect
 * asking for reconnect, posts reconnectTask to run after reconnectDelay on a background
 * HandlerThread created on demand. A successful connect or a detach removes the pending task and
 * quits that thread. Every change to the thread and handler happens inside synchronized methods.
 */
package protocol;

import android.os.Handler;
import android.os.HandlerThread;

import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.util.LogTool;

import connection.Connection;
import connection.ConnectionListener;

import message.ReadData;

/**
 * The reconnect handler: after a failed connect, or a disconnect that asks for reconnect, it waits
 * and connects again while the link may connect. readerThread is alive while a reconnect waits.
 */
public class ProtocolHandler implements ConnectionListener {

    /**
     * Milliseconds to wait before each reconnect.
     */
    public long reconnectDelay = 10 * 1000L;

    public volatile HandlerThread readerThread;

    private Handler handler;

    private volatile Connection connection;

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // Read once into a local, because detach may null the field while the task is running.
            Connection c = connection;
            if (c == null) {
                return;
            }
            if (c.isConnected()) {
                LogTool.v("aw_socket", "socket重连");
                c.connect();
            } else {
                schedule();
            }
        }
    };

    /**
     * Any previous connection is detached first, which also cancels its pending reconnect.
     */
    public synchronized void attach(Connection connection) {
        if (this.connection != null) {
            detach();
        }
        this.connection = connection;
        connection.addListener(this);
    }

    public synchronized void detach() {
        if (connection != null) {
            connection.removeListener(this);
            connection = null;
        }
        stopThread();
    }

    private synchronized void schedule() {
        if (connection == null) {
            return;
        }
        // A live thread is reused, and each call posts one more delayed task on it.
        if (readerThread == null || !readerThread.isAlive()) {
            HandlerThread thread = new HandlerThread("aw_socket_reconnect");
            thread.start();
            handler = new Handler(thread.getLooper());
            readerThread = thread;
        }
        handler.postDelayed(reconnectTask, reconnectDelay);
    }

    private synchronized void stopThread() {
        if (readerThread != null) {
            // The task is removed before the looper quits. handler is nulled together with the
            // thread because schedule creates both at the same time.
            handler.removeCallbacks(reconnectTask);
            readerThread.quit();
            readerThread = null;
            handler = null;
        }
    }

    @Override
    public void onConnSuccess(SocketAddress address) {
        stopThread();
    }

    @Override
    public void onConnFail(SocketAddress address, boolean needReconnect) {
        if (needReconnect) {
            schedule();
        }
    }

    @Override
    public void onDisconnect(SocketAddress address, boolean needReconnect) {
        if (needReconnect) {
            schedule();
        }
    }

    @Override
    public void onResponse(SocketAddress address, ReadData data) {
    }
}
