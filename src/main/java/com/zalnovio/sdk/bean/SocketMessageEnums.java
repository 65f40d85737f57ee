/*
 * Groups the concrete socket messages. Each nested class fixes a command code, and some also fix a
 * message id, then passes the body string as bytes to SocketMessageProtocol. None of them add
 * state of their own.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

public class SocketMessageEnums implements Serializable {
    public static class HeartBeatMsg extends SocketMessageProtocol implements Serializable {
        public HeartBeatMsg() {
            // Heartbeat uses command 100, header 0 and an empty body, with msgId left at 0.
            super((short) 100, 0, new byte[0]);
        }

    }

    public static class LoginMsg extends SocketMessageProtocol implements Serializable {
        public LoginMsg(int header, String body) {
            // Uses the three-argument constructor, so msgId stays 0; getBytes uses the platform
            // default charset.
            super((short) 201, header, body.getBytes());
        }
    }

    public static class ActiveReportMsg extends SocketMessageProtocol implements Serializable {
        public ActiveReportMsg(int header, String body) {
            // Fixes msgId at 10088, just as the fixed ids 10086 and 10087 below do; a null body
            // throws NullPointerException at getBytes.
            super((short) 208, header, 10088, body.getBytes());
        }
    }

    public static class AdReportMsg extends SocketMessageProtocol implements Serializable {
        public AdReportMsg(int header, int msgId, String body) {
            // The only message type here whose msgId comes from the caller.
            super((short) 203, header, msgId, body.getBytes());
        }
    }

    public static class SaveUserInfoMsg extends SocketMessageProtocol implements Serializable {

        public SaveUserInfoMsg(int header, String body) {
            super((short) 204, header, body.getBytes());
        }
    }

    public static class GetUserGameMsg extends SocketMessageProtocol implements Serializable {

        public GetUserGameMsg(int header, String body) {
            super((short) 205, header, 10086, body.getBytes());
        }
    }

    public static class SaveGameConfigMsg extends SocketMessageProtocol implements Serializable {

        public SaveGameConfigMsg(int header, String body) {
            super((short) 206, header, body.getBytes());
        }
    }

    public static class GetGameConfigMsg extends SocketMessageProtocol implements Serializable {

        public GetGameConfigMsg(int header, String body) {
            super((short) 207, header, 10087, body.getBytes());
        }
    }
}
