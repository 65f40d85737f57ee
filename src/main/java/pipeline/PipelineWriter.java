/*
 * Writer thread that takes byte arrays from an unbounded queue in order, and writes and flushes
 * each one to the connection's current output stream. It ends on close, when no stream is
 * available, or on a write error.
 */
package pipeline;

import com.zalnovio.sdk.util.LogTool;

import channel.Channel;

import connection.Connection;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The writer thread: drains the queue to the connection's output stream.
 */
public class PipelineWriter implements Channel {

    public volatile boolean closed;

    public final BlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();

    private final Connection connection;

    private Thread thread;

    public PipelineWriter(Connection connection) {
        this.connection = connection;
    }

    public void start() {
        thread = new Thread(this::write, "aw_socket_writer");
        thread.start();
    }

    private void write() {
        try {
            while (!closed) {
                // Blocks until bytes arrive, and close interrupts this wait. Arrays still in the
                // queue at close are never written.
                byte[] bytes = queue.take();
                OutputStream out = connection.getOutputStream();
                if (out == null) {
                    break;
                }
                out.write(bytes);
                out.flush();
            }
        } catch (InterruptedException e) {
            // closed
        } catch (IOException e) {
            LogTool.e("aw_socket", e);
        } finally {
            // Set on every exit, so closed also reports a writer that ended because of an error or
            // a missing stream.
            closed = true;
        }
    }

    @Override
    public void close() {
        closed = true;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
