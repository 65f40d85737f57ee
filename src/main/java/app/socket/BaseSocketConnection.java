/*
 * Holds the shared state and lifecycle of one socket connection. connect() marks the state as
 * connecting, attaches the configured protocol handler, starts the event dispatcher's thread and
 * runs connectTask on a cached thread pool. connectTask calls the subclass's doConnect and, on any
 * exception, resets the state and queues a failure event. The state goes 0, 1, then 2 (set by the
 * subclass once connected), then 3 while closing and back to 0; close(boolean) only acts at 2 and
 * hands disconnect to a network executor. Outgoing bytes go through writeBytes, which frames them
 * when a length protocol is configured and queues them on the pipeline writer.
 */
package app.socket;

import android.os.HandlerThread;

import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.bean.SocketMessageLengthProtocol;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;

import channel.Channel;

import config.SocketClientConfig;

import connection.Connection;
import connection.ConnectionListener;
import connection.SocketTask;

import dispatch.EventDispatcher;
import dispatch.TimeoutManager;

import heartbeat.SocketRequest;

import listener.AddressChangeListener;

import manager.SocketManager;

import message.Packet;
import message.PendingRequest;

import pipeline.Pipeline;
import pipeline.PipelineWriter;

import protocol.ProtocolHandler;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 基本的Socket连接实现类,在这里唯一确定Socket连接异步操作的写入/读取流.
 */
public abstract class BaseSocketConnection implements Connection {
    // 连接状态: 0 未连接, 1 连接中, 2 已连接, 3 断开中
    public final AtomicInteger state = new AtomicInteger(0);
    // 配置连接参数
    public SocketClientConfig config;

    /**
     * Taken from config on each connect() and on setConfig; the old handler is detached before the
     * new one is attached to this connection.
     */
    public ProtocolHandler protocolHandler;

    /**
     * Target host; changed through setAddress, which also updates the dispatcher and notifies
     * listener.
     */
    public SocketAddress address;

    /**
     * Created lazily on the first connect() and kept across reconnects; setConfig raises its
     * interval to at least 1000 ms.
     */
    public SocketRequest heartbeat;

    /**
     * Built by the subclass once connected; writeBytes queues onto its writer, and disconnect
     * stops it before anything else.
     */
    public Pipeline pipeline;

    /**
     * Created by the subclass once connected; addPendingRequest does nothing while it is null.
     */
    public TimeoutManager timeoutManager;

    /**
     * Created in the constructor; events are offered onto its queue and delivered by its dispatch
     * thread, which connect() starts.
     */
    public EventDispatcher eventDispatcher;

    /**
     * Cached pool that runs connectTask; connect() recreates it when null or shut down, and
     * disconnect shuts it down.
     */
    public ExecutorService executor;

    /**
     * Runs on executor, off the caller's thread; any exception from doConnect, such as a refused
     * connection or a timeout, becomes state 0 and an action_conn_fail event with payload true.
     */
    public final Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            try {
                doConnect();
            } catch (Exception e) {
                LogTool.v("aw_socket", "socket连接失败");
                state.set(0);
                eventDispatcher.eventQueue.offer(new EventDispatcher.Event("action_conn_fail", true, eventDispatcher));
            }
        }
    };

    /**
     * Notified by setAddress with the old and new address; the pool uses it to move this
     * connection to a new key.
     */
    public AddressChangeListener listener;

    /**
     * The dispatcher is bound to the starting address; setAddress keeps the two in step
     * afterwards.
     */
    public BaseSocketConnection(SocketAddress address) {
        this.address = address;
        eventDispatcher = new EventDispatcher(address);
    }

    /**
     * 执行连接
     */
    public abstract void doConnect() throws IOException;

    /**
     * 断开连接
     */
    private void disconnect(boolean manual) {
        //1.停止管道
        try {
            // Order matters here. The pipeline stops first so nothing more is read or written,
            // then the timeouts, executor and socket. State is reset and the event queued only
            // after the socket closes, also when close throws.
            if (pipeline != null)
                pipeline.stop();
            //2.停止超时计时
            if (timeoutManager != null) {
                // Shutting the timeout executor down interrupts its task, and clearing the
                // reference lets doConnect start a fresh one, since it checks for null or shut
                // down.
                ExecutorService executor = timeoutManager.executor;
                if (executor != null && !executor.isShutdown()) {
                    executor.shutdownNow();
                    timeoutManager.executor = null;
                }
            }
            //3.停止主线程池
            if (null != executor && !executor.isShutdown()) {
                // shutdown, unlike the shutdownNow above, lets a running connect task finish;
                // connect() builds a new pool because it checks for null or shut down.
                executor.shutdown();
                executor = null;
            }
            //4.close
            if (((TcpSocketConnection) this).socket != null)
                ((TcpSocketConnection) this).socket.close();
            LogTool.v("aw_socket", "关闭socket连接");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The manual flag travels as the event payload.
            state.set(0);
            eventDispatcher.eventQueue.offer(new EventDispatcher.Event("action_disconnection", manual, eventDispatcher));
        }
    }

    /**
     * 设置连接配置
     */
    @Override
    public synchronized Connection setConfig(SocketClientConfig config) {
        // A null config changes nothing; this is still returned so calls can chain.
        if (config == null) {
            return this;
        }
        this.config = config;
        if (pipeline != null) {
            pipeline.setConfig(config);
        }
        if (heartbeat != null) {
            heartbeat.config = config;
            // Example: a configured interval of 500 becomes 1000, while 5000 is kept as is.
            long heartbeatInterval = config.heartbeatInterval;
            heartbeat.interval = heartbeatInterval < 1000L ? 1000L : heartbeatInterval;
        }
        if (timeoutManager != null) {
            timeoutManager.config = config;
        }
        // Swaps only when a handler is already attached and differs; if none is attached yet,
        // connect() takes it from config later.
        if (protocolHandler != null && !protocolHandler.equals(config.protocolHandler)) {
            protocolHandler.detach();
            protocolHandler = config.protocolHandler;
            if (protocolHandler != null)
                protocolHandler.attach(this);
        }
        return this;
    }

    @Override
    public SocketClientConfig getConfig() {
        return this.config;
    }

    @Override
    public boolean isConnected() {
        return Kits.isNetConnected(SocketManager.getInstance().application) && state.get() == 0;
    }

    public void addListener(ConnectionListener listener) {
        // Adding the same listener twice registers it once, judged by the listener's equals.
        if (!eventDispatcher.listeners.contains(listener)) {
            eventDispatcher.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ConnectionListener listener) {
        eventDispatcher.listeners.remove(listener);
    }

    @Override
    public void addPendingRequest(PendingRequest request) {
        if (timeoutManager != null) {
            // 登记请求,并按配置的超时时间加入超时队列
            String requestId = String.valueOf(request.id);
            timeoutManager.requests.put(requestId, request);
            SocketClientConfig managerConfig = timeoutManager.config;
            // Falls back to the global config instance when the manager has none; the value is
            // read as milliseconds.
            long timeout = (managerConfig == null ? SocketClientConfig.getInstance() : managerConfig).requestTimeout;
            timeoutManager.timeoutQueue.add(timeoutManager.new TimeoutItem(requestId, timeout, TimeUnit.MILLISECONDS));
        }
    }

    @Override
    public synchronized void setAddress(SocketAddress address) {
        // The old address is kept so the listener can drop the entry stored under it.
        SocketAddress originalSocketAddr = this.address;
        this.address = address;
        if (eventDispatcher != null) eventDispatcher.address = address;
        if (listener != null) listener.onChanged(this, originalSocketAddr, address);
    }

    @Override
    synchronized public void connect() {
        LogTool.v("aw_socket", "socket开始连接");
        // A missing IP is only logged; the attempt still runs, and the null host makes
        // InetSocketAddress throw inside connectTask, which reports the failure.
        if (address.getIp() == null) {
            LogTool.e("aw_socket", "请检查是否设置了IP地址");
        }
        state.set(1);
        //Init the heartbeat task if necessary.
        if (heartbeat == null) {
            heartbeat = new SocketRequest(this, eventDispatcher);
        }
        //Init the protocol handler,
        if (protocolHandler != null)
            protocolHandler.detach();
        // config must be set before connect(), because it is dereferenced here.
        protocolHandler = config.protocolHandler;
        if (this.protocolHandler != null)
            this.protocolHandler.attach(this);
        if (eventDispatcher != null) {
            // Clearing stopped and starting a thread only when none exists lets repeated connects
            // reuse one dispatch thread.
            eventDispatcher.stopped = false;
            if (eventDispatcher.dispatchThread == null) {
                (eventDispatcher.dispatchThread = eventDispatcher.new DispatchThread()).start();
            }
        }
        //Do connect.
        if (null == executor || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        // The outcome arrives later as a success or failure event, not as a return value.
        executor.execute(connectTask);
    }

    @Override
    public SocketTask getHeartbeat() {
        return heartbeat;
    }

    @Override
    synchronized public void close(boolean manual) {
        // Only a connected link (state 2) is closed; calls while idle, connecting or already
        // closing are ignored.
        if (state.get() != 2) {
            return;
        }
        if (manual && protocolHandler != null) {
            // A manual close is ignored while the protocol handler's reader thread is alive.
            HandlerThread readerThread = protocolHandler.readerThread;
            if (readerThread != null && readerThread.isAlive())
                return;
        }
        // Setting state 3 under the lock makes a second close return early instead of queuing
        // another disconnect.
        state.set(3);
        AppExecutors.getInstance().networkIO().execute(() -> disconnect(manual));
    }

    @Override
    synchronized public void send(byte[] bytes) {
        writeBytes(bytes);
    }

    @Override
    synchronized public Connection sendPacket(Packet msg) {
        return writeBytes(msg.pack());
    }

    public final Connection writeBytes(byte[] byteArray) {
        byte[] b = byteArray;
        // Bytes are dropped unless a pipeline exists and the state is 2, and the caller is not
        // told.
        if (pipeline != null && state.get() == 2) {
            // 如果设置了消息包处理,先对消息进行封装
            SocketMessageLengthProtocol lp = config.lengthProtocol;
            if (lp != null) {
                b = lp.pack(b);
            }
            // 发送
            Channel channel = pipeline.writer;
            if (channel != null) {
                PipelineWriter writer = (PipelineWriter) channel;
                // A closed writer drops the bytes instead of queuing them; a queued write returns
                // before anything reaches the socket.
                if (!writer.closed) {
                    writer.queue.offer(b);
                }
            }
        }
        return this;
    }

}
