package com.zalnovio.sdk.callback;

/**
 * Local prices from Play Billing as JSON text.
 */
public interface InquireLisener {

    void localPriceResult(String result);
}
