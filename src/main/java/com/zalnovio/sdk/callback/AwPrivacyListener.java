package com.zalnovio.sdk.callback;

/**
 * The player's answer to the privacy agreement.
 */
public interface AwPrivacyListener {

    void onAgree();

    void onReject();
}
