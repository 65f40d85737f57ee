package api;

import java.io.Serializable;

import app.network.ApiResult;

/**
 * Envelope of every server reply: code 200 is success, 401 a failed login or invalid token, 405 a
 * banned emulator; any other code is a failure described by msg. Beans that extend it add data.
 */
public class ApiResponse implements ApiResult, Serializable {

    public int code;
    public String msg;

    @Override
    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public boolean isLoginFail() {
        return code == 401;
    }

    @Override
    public boolean isBanEmulator() {
        return code == 405;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }
}
