package com.google.android.gms.common.internal;

/** Stand-in type for Play services' client settings. */
public class ClientSettings {
}
