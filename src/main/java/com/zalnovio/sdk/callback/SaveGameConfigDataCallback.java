package com.zalnovio.sdk.callback;

/**
 * Result of storing a game config value.
 */
public interface SaveGameConfigDataCallback {

    void onSuccess(String data);

    void onFailed(String msg);
}
