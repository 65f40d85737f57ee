package connection;

/**
 * A repeating task that runs on a connection.
 */
public interface SocketTask {

    void start();

    void stop();
}
