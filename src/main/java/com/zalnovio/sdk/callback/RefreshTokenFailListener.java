package com.zalnovio.sdk.callback;

/**
 * Called when the stored login could not be refreshed.
 */
public interface RefreshTokenFailListener {

    void onFail();
}
