package com.zalnovio.sdk.callback;

/**
 * The player's answer to the exit dialog.
 */
public interface ExitListener {

    void onSuccess();

    void onCancel();
}
