package com.zalnovio.sdk.callback;

/**
 * The player's stored game data (JSON text), or the error.
 */
public interface GameUserDataCallback {

    void onSuccess(String data);

    void onFailed(String msg);
}
