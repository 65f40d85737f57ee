package channel;

/**
 * One direction of a connection's data flow.
 */
public interface Channel {

    void close();
}
