package message;

/**
 * A sent message waiting for the reply with its id, or for its timeout.
 */
public abstract class PendingRequest {

    public int id;

    public PendingRequest(int id) {
        this.id = id;
    }

    public abstract void onResponse(ReadData data);

    public abstract void onTimeout();
}
