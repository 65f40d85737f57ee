package com.google.android.gms.common.internal.service;

import com.google.android.gms.common.Feature;

/** Stand-in for Play services' feature tables of the telemetry service. */
public final class TelemetryFeatures {
    public static final Feature[] FEATURES = {new Feature()};
    public static final Feature[] API_FEATURES = FEATURES;
}
