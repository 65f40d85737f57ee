/*
 * Runs one connection's reader and writer threads. start creates a PipelineWriter for outgoing
 * bytes and a reader thread. The reader cuts each frame into a header of the protocol's fixed
 * length and a body whose length the header gives, then offers it to the dispatcher's event queue
 * as a read-complete event. stop closes the writer and clears the reader field, which the read
 * loop checks on each pass.
 */
package pipeline;

import com.zalnovio.sdk.bean.SocketMessageLengthProtocol;
import com.zalnovio.sdk.util.LogTool;

import channel.Channel;

import config.SocketClientConfig;

import connection.Connection;

import dispatch.EventDispatcher;

import message.ReadData;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A connection's reader and writer threads. The reader cuts the incoming bytes into frames with
 * the config's length protocol and dispatches each one; a read failure closes the link for
 * reconnect.
 */
public class Pipeline {

    public volatile Channel writer;

    private final Connection connection;

    private final EventDispatcher dispatcher;

    private SocketClientConfig config;

    private volatile Thread reader;

    public Pipeline(Connection connection, EventDispatcher dispatcher) {
        this.connection = connection;
        this.dispatcher = dispatcher;
        this.config = connection.getConfig();
    }

    public void setConfig(SocketClientConfig config) {
        this.config = config;
    }

    /**
     * Starts both threads; does nothing while they run.
     */
    public synchronized void start() {
        // Only stop clears reader, so once the reader thread has ended on its own, start stays a
        // no-op until stop is called.
        if (reader != null) {
            return;
        }
        PipelineWriter pipelineWriter = new PipelineWriter(connection);
        pipelineWriter.start();
        writer = pipelineWriter;
        reader = new Thread(this::read, "aw_socket_reader");
        reader.start();
    }

    public synchronized void stop() {
        if (writer != null) {
            writer.close();
        }
        // Cleared before the interrupt so that both the loop and the catch see this thread no
        // longer owns the link.
        Thread thread = reader;
        reader = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void read() {
        try {
            InputStream in = connection.getInputStream();
            if (in == null) {
                throw new IOException("no input stream");
            }
            // Checked once per frame: after stop clears reader, this thread ends when its current
            // read returns.
            while (reader == Thread.currentThread()) {
                // Fetched for every frame rather than once, so a protocol set through setConfig
                // applies from the next frame.
                SocketMessageLengthProtocol protocol = config.lengthProtocol;
                byte[] header = readFully(in, protocol.getHeaderLength());
                byte[] body = readFully(in, protocol.getBodyLength(header));
                dispatcher.eventQueue.offer(new EventDispatcher.Event("action_read_complete", new ReadData(header, body), dispatcher));
            }
        } catch (IOException e) {
            // A failure after stop is ignored, so a stopped pipeline does not close the connection
            // itself.
            if (reader == Thread.currentThread()) {
                LogTool.e("aw_socket", e);
                connection.close(true);
            }
        }
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int offset = 0;
        // A read may return fewer bytes than asked. For example, a length of 8 read as 5 and then
        // 3 moves offset to 5 and then 8. A length of 0 returns an empty array without reading.
        while (offset < length) {
            int count = in.read(data, offset, length - offset);
            if (count < 0) {
                throw new EOFException("socket closed by server");
            }
            offset += count;
        }
        return data;
    }
}
