package com.google.android.gms.common.internal;

import com.google.android.gms.tasks.Task;

/** Stand-in for Play services' telemetry logging client interface. */
public interface TelemetryLoggingClient {
    Task<Void> log(TelemetryData telemetryData);
}
