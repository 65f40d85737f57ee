package com.google.android.gms.common.api.internal;

/** Stand-in for Play services' RemoteCall: runs on the client and completes the task source. */
public interface RemoteCall {
    void accept(Object client, Object taskSource);
}
