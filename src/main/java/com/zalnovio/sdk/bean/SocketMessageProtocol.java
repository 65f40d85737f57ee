/*
 * Binary socket packet made of a short command, an int header, an int message id, an int body
 * length and the body bytes. pack encodes the body using two bytes taken from the header, then
 * writes the fields in that order into one buffer.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.util.SocketUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;

import message.Packet;

public class SocketMessageProtocol extends Packet implements Serializable {



    /**协议指令**/
    public short cmd;

    public int header;

    /**报文唯一ID**/
    public int msgId;

    /**报文长度**/
    public int bodyLength;

    /**报文Body**/
    public byte[] body;

    public SocketMessageProtocol(){
    }

    /**
     * msgId keeps its default of 0 with this constructor.
     */
    public SocketMessageProtocol(short cmd, int header, byte[] body){
        this.cmd = cmd;
        this.header = header;
        this.body = body;
    }

    public SocketMessageProtocol(short cmd, int header, int msgId, byte[] body){
        this.cmd = cmd;
        this.header = header;
        this.msgId = msgId;
        this.body = body;
    }


    public byte[] getBody() {
        return body;
    }

    public int getHeader() {
        return header;
    }

    @Override
    public int getMsgId() {
        return msgId;
    }

    @Override
    public byte[] pack() {
        // pack overwrites the body field with its encoded form. Bytes 2 and 3 of the header array
        // feed the encoder, and their order depends on SocketUtils.intToByteArray.
        byte[] headerBytes = SocketUtils.intToByteArray(header);
//数据加密
        body = SocketUtils.encodeBody(body, headerBytes[2], headerBytes[3]);

//数据按照协议从前到后拼接
        int length = 14;
        // The fixed 14 bytes are 2 for cmd plus 4 each for header, msgId and bodyLength; for
        // example, a 10-byte encoded body gives a 24-byte packet.
        if (body != null) {
            length = 14 + body.length;
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(length);
        byteBuffer.clear();
        byteBuffer.putShort(cmd);
        byteBuffer.putInt(header);
        byteBuffer.putInt(msgId);
        if (body != null) {
            // Taken from the encoded body, so it can differ from the length of the body passed to
            // the constructor.
            bodyLength = body.length;
        }
        byteBuffer.putInt(bodyLength);
        byteBuffer.put(body);
        // ByteBuffer writes big-endian by default, so each multi-byte field goes out most
        // significant byte first.
        return byteBuffer.array();

    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setBodyLength(int bodyLength) {
        this.bodyLength = bodyLength;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
}
