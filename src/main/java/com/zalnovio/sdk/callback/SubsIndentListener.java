package com.zalnovio.sdk.callback;

/**
 * The player's subscription orders as a JSON array, or the error.
 */
public interface SubsIndentListener {

    void onResult(String result);

    void onFail(String msg);
}
