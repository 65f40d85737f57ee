/*
 * Producers put events on the queue, and the single dispatch thread takes them one at a time and
 * hands each to every registered listener, so listeners see events in queue order. Each event
 * carries its action name, an argument and the dispatcher whose address is reported.
 */
package dispatch;

import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.util.LogTool;

import connection.ConnectionListener;

import message.ReadData;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands a connection's events to its listeners, in order, on one thread.
 */
public class EventDispatcher {

    /**
     * Unbounded, so putting an event never blocks; take on the dispatch thread waits until one
     * arrives.
     */
    public final BlockingQueue<Event> eventQueue = new LinkedBlockingQueue<>();

    /**
     * Dispatch iterates a snapshot, so a listener added or removed during an event takes effect
     * from the next event.
     */
    public final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();

    public volatile SocketAddress address;

    public volatile boolean stopped;

    public DispatchThread dispatchThread;

    public EventDispatcher(SocketAddress address) {
        this.address = address;
    }

    public class DispatchThread extends Thread {

        public DispatchThread() {
            super("aw_socket_dispatch");
        }

        @Override
        public void run() {
            // The stopped flag is read only between events; a thread blocked in take ends through
            // interruption instead.
            while (!stopped) {
                try {
                    dispatch(eventQueue.take());
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    // An exception from a listener skips the remaining listeners for that event,
                    // but it is only logged and the loop goes on with the next event.
                    LogTool.e("aw_socket", e);
                }
            }
        }
    }

    private void dispatch(Event event) {
        SocketAddress address = event.dispatcher.address;
        for (ConnectionListener listener : listeners) {
            switch (event.action) {
                case "action_conn_success":
                    listener.onConnSuccess(address);
                    break;
                case "action_conn_fail":
                    listener.onConnFail(address, (Boolean) event.arg);
                    break;
                case "action_disconnection":
                    listener.onDisconnect(address, (Boolean) event.arg);
                    break;
                case "action_read_complete":
                    listener.onResponse(address, (ReadData) event.arg);
                    break;
                default:
                    break;
            }
        }
    }

    public static class Event {

        public final String action;

        public final Object arg;

        public final EventDispatcher dispatcher;

        public Event(String action, Object arg, EventDispatcher dispatcher) {
            this.action = action;
            this.arg = arg;
            this.dispatcher = dispatcher;
        }
    }
}
