package com.zalnovio.sdk.callback;

/**
 * Set by the game through AwInSDK.setAdInitListener; nothing in the SDK calls it.
 */
public interface AdInitListener {

}
