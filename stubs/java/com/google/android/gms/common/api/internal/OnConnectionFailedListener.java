package com.google.android.gms.common.api.internal;

/** Stand-in type for Play services' connection-failed listener. */
public interface OnConnectionFailedListener {
}
