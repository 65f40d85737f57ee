package com.zalnovio.sdk.callback;

/**
 * State of a game order: 0 failed or not logged in, 1 paid, 2 not paid.
 */
public interface GameIndentListener {

    void onResult(int status);
}
