package com.zalnovio.sdk.callback;

/**
 * Result of sending an email verification code.
 */
public interface EmailVerifyCodeCallback {

    void onSuccess();

    void onFail(String msg);
}
