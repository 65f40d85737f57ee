/*
 * Pending requests are kept by id in a concurrent map and end either with a reply or at a
 * deadline. Each dispatched response is mapped to its id through the config's event handler, and a
 * request still waiting under that id is removed and given the reply. The timeout task takes
 * deadline items from the delay queue as they expire and times out whichever requests remain. Both
 * paths remove the request from the map before calling it, so only the one that removes it calls
 * it.
 */
package dispatch;

import app.socket.client.SocketEventHandler;

import com.zalnovio.sdk.bean.SocketAddress;

import config.SocketClientConfig;

import connection.Connection;
import connection.ConnectionListener;

import message.PendingRequest;
import message.ReadData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Completes pending requests when their reply arrives, and times out those left unanswered.
 */
public class TimeoutManager implements ConnectionListener {

    public ExecutorService executor;

    public final Map<String, PendingRequest> requests = new ConcurrentHashMap<>();

    public SocketClientConfig config;

    public final DelayQueue<TimeoutItem> timeoutQueue = new DelayQueue<>();

    public TimeoutManager(Connection connection) {
        config = connection.getConfig();
        connection.addListener(this);
    }

    @Override
    public void onResponse(SocketAddress address, ReadData data) {
        // Without a config or event handler replies are ignored, and waiting requests are left to
        // time out.
        SocketEventHandler eventHandler = config == null ? null : config.eventHandler;
        if (eventHandler == null) {
            return;
        }
        PendingRequest request = requests.remove(eventHandler.getResponseId(data));
        if (request != null) {
            request.onResponse(data);
        }
    }

    @Override
    public void onConnSuccess(SocketAddress address) {
    }

    @Override
    public void onConnFail(SocketAddress address, boolean needReconnect) {
    }

    @Override
    public void onDisconnect(SocketAddress address, boolean needReconnect) {
    }

    /**
     * The deadline of one pending request.
     */
    public class TimeoutItem implements Delayed {

        public final String id;

        private final long deadline;

        public TimeoutItem(String id, long time, TimeUnit unit) {
            this.id = id;
            // Absolute wall-clock deadline in milliseconds: time 30 with SECONDS, made at now,
            // gives now + 30000.
            this.deadline = System.currentTimeMillis() + unit.toMillis(time);
        }

        @Override
        public long getDelay(TimeUnit unit) {
            // Shrinks as time passes and turns negative after the deadline, which is when the
            // DelayQueue releases the item; 20000 ms left reads as 20 in SECONDS.
            return unit.convert(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(Delayed other) {
            // Soonest deadline first, so the queue's head is the next item to expire.
            return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
        }
    }

    /**
     * Takes each expired item and times out its request, if no reply has completed it.
     */
    public static class TimeoutTask implements Runnable {

        private final TimeoutManager manager;

        public TimeoutTask(TimeoutManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    TimeoutItem item = manager.timeoutQueue.take();
                    // A reply has already taken a completed request out, so its expired item is
                    // just dropped.
                    PendingRequest request = manager.requests.remove(item.id);
                    if (request != null) {
                        request.onTimeout();
                    }
                }
            } catch (InterruptedException e) {
                // stopped by disconnect
            }
        }
    }
}
