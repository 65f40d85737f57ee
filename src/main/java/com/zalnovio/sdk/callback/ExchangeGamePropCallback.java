package com.zalnovio.sdk.callback;

/**
 * Result of exchanging a code for game props (JSON text).
 */
public interface ExchangeGamePropCallback {

    void onSuccessResult(String result);
}
