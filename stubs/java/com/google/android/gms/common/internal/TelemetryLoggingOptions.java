package com.google.android.gms.common.internal;

import android.os.Bundle;

/** Stand-in for Play services' telemetry logging options: the bundle sent with the request. */
public class TelemetryLoggingOptions {
    public Bundle toBundle() {
        return new Bundle();
    }
}
