package com.google.android.gms.common.api.internal;

/** Stand-in for Play services' RemoteCall: runs on the client and completes the task source. */
public interface m_2 {
    void a(Object client, Object taskSource);
}
