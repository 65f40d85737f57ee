// Stand-in for the SDK publisher's TCP socket server (the persistent link that SdkManager opens),
// which can't be had. A plain JDK server on 127.0.0.1 that reads the SDK's frames (a 14-byte
// big-endian header: cmd 2 bytes, header 4, msgId 4, body length 4; then the body), answers each
// heartbeat (cmd 100) with a cmd-100 frame, acknowledges every other frame with a frame of the same
// cmd and msgId and an empty body (the SDK finds a reply's msgId at offset 6), decodes the login
// report (cmd 201) body with the inverse of the SDK's body transform and logs it. Started with
// SocketServer.start(port) and ended with stop(); tests read what it received through the public
// members.
package localserver;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class SocketServer {

    /** One frame as received; body is decoded (the SDK's transform undone). */
    public static class Frame {
        public final short cmd;
        public final int header;
        public final int msgId;
        public final byte[] body;

        Frame(short cmd, int header, int msgId, byte[] body) {
            this.cmd = cmd;
            this.header = header;
            this.msgId = msgId;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** Every frame received, in order. */
    public final List<Frame> received = new CopyOnWriteArrayList<>();
    /** The decoded JSON of each login report (cmd 201). */
    public final List<String> loginReports = new CopyOnWriteArrayList<>();
    /** The msgIds acknowledged (every frame but heartbeats). */
    public final List<Integer> acknowledged = new CopyOnWriteArrayList<>();
    /** Heartbeats answered. */
    public final AtomicInteger heartbeats = new AtomicInteger();
    /** Connections accepted. */
    public final AtomicInteger connections = new AtomicInteger();
    public final List<String> log = new CopyOnWriteArrayList<>();

    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;
    private ExecutorService executor;
    private volatile boolean stopped;

    public static SocketServer start(int port) {
        SocketServer s = new SocketServer();
        try {
            s.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("SocketServer can't listen on 127.0.0.1:" + port, e);
        }
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "SocketServer");
            t.setDaemon(true);
            return t;
        });
        s.executor.execute(s::accept);
        s.log("listening on 127.0.0.1:" + s.getPort());
        return s;
    }

    public void stop() {
        stopped = true;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
        executor.shutdownNow();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    private void accept() {
        while (!stopped) {
            try {
                Socket client = serverSocket.accept();
                clients.add(client);
                connections.incrementAndGet();
                log("client connected from port " + client.getPort());
                executor.execute(() -> serve(client));
            } catch (IOException e) {
                if (!stopped) log("accept failed: " + e);
            }
        }
    }

    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            while (!stopped) {
                short cmd;
                try {
                    cmd = in.readShort();
                } catch (EOFException e) {
                    break;
                }
                int header = in.readInt();
                int msgId = in.readInt();
                int length = in.readInt();
                byte[] body = new byte[length];
                in.readFully(body);
                byte[] keys = ByteBuffer.allocate(4).putInt(header).array();
                Frame frame = new Frame(cmd, header, msgId, decodeBody(body, keys[2], keys[3]));
                received.add(frame);
                if (cmd == 100) {
                    heartbeats.incrementAndGet();
                    write(out, frame(cmd, msgId));
                    continue;
                }
                if (cmd == 201) {
                    loginReports.add(frame.bodyText());
                    log("login report: " + frame.bodyText());
                } else {
                    log("cmd " + cmd + " msgId " + msgId + ": " + frame.bodyText());
                }
                acknowledged.add(msgId);
                write(out, frame(cmd, msgId));
            }
        } catch (IOException e) {
            if (!stopped) log("client closed: " + e);
        } finally {
            clients.remove(client);
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A reply: the same cmd and msgId, header 0, empty body. */
    private static byte[] frame(short cmd, int msgId) {
        return ByteBuffer.allocate(14).putShort(cmd).putInt(0).putInt(msgId).putInt(0).array();
    }

    private static void write(OutputStream out, byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    /**
     * Undoes the SDK's body transform (byte i XORed with k1 + (i + 1) * k2, where k1 and k2 are the
     * last two bytes of the big-endian header); XOR with the same key stream restores the bytes.
     */
    static byte[] decodeBody(byte[] body, byte k1, byte k2) {
        byte[] out = new byte[body.length];
        for (int i = 0; i < body.length; i++) {
            out[i] = (byte) (body[i] ^ (k1 + (i + 1) * k2));
        }
        return out;
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[SocketServer] " + line);
    }
}
