package com.zalnovio.sdk.callback;

/**
 * A stored game config value (JSON text), or the error.
 */
public interface GameConfigDataCallback {

    void onSuccess(String data);

    void onFailed(String msg);
}
