package com.zalnovio.sdk.callback;

/**
 * Result of storing the player's game data.
 */
public interface SaveUserGameDataCallback {

    void onSuccess(String data);

    void onFailed(String msg);
}
