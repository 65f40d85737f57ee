package com.zalnovio.sdk.callback;

/**
 * Called when a payment flow has ended.
 */
public interface PayFinishListener {

    void onFinish();
}
