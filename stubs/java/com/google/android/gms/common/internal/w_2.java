package com.google.android.gms.common.internal;

import s4.i_2;

/** Stand-in for Play services' telemetry logging client interface. */
public interface w_2 {
    i_2<Void> a(u_2 telemetryData);
}
