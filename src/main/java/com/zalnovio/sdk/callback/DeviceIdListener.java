package com.zalnovio.sdk.callback;

/**
 * Receives the device id (OAID or Google advertising id) once it is known.
 */
public interface DeviceIdListener {

    void onResult(String deviceId);
}
