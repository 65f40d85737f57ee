/*
 * Payment outcomes: success and failure carry both order numbers and the pay type, while cancel
 * carries only the game's order.
 */
package com.zalnovio.sdk.callback;

/**
 * Result of a payment.
 */
public interface PayListener {

    void onPaySuccess(String orderId, String sdkOrderId, String payType);

    void onPayFail(String orderId, String sdkOrderId, String payType, String msg);

    void onPayCancel(String orderId);
}
