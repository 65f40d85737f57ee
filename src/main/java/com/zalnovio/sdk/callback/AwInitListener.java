/*
 * Result of initSDK: success with the channel id, or failure with a message.
 */
package com.zalnovio.sdk.callback;

/**
 * Result of AwInSDK.initSDK.
 */
public interface AwInitListener {

    void initSDKSuccess(String channelId);

    void initSDKFailed(String msg);
}
