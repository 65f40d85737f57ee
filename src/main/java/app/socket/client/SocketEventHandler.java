package app.socket.client;

import java.nio.ByteBuffer;

import message.ReadData;

/**
 * Finds the id a reply answers: the msgId at offset 6 of the frame header.
 */
public class SocketEventHandler {

    public String getResponseId(ReadData data) {
        return String.valueOf(ByteBuffer.wrap(data.getHeaderData()).getInt(6));
    }
}
