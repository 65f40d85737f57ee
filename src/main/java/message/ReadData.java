package message;

/**
 * One frame read from the socket: its header and its body.
 */
public class ReadData {

    private final byte[] headerData;

    private final byte[] bodyData;

    public ReadData(byte[] headerData, byte[] bodyData) {
        this.headerData = headerData;
        this.bodyData = bodyData;
    }

    public byte[] getHeaderData() {
        return headerData;
    }

    public byte[] getBodyData() {
        return bodyData;
    }
}
