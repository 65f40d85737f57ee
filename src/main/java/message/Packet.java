package message;

/**
 * A message that can be written to the socket.
 */
public abstract class Packet {

    public abstract byte[] pack();

    public abstract int getMsgId();
}
