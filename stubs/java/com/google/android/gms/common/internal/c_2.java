package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;

import playservices.PlayServicesHost;

/**
 * Stand-in for Play services' BaseGmsClient: binds the service for its start action at the
 * Play services host stand-in and hands out the service interface.
 */
public abstract class c_2 {
    private IInterface service;

    public IInterface D() {
        if (service == null) {
            service = s(PlayServicesHost.bind(F()));
        }
        return service;
    }

    protected abstract String F();

    protected abstract IInterface s(IBinder binder);
}
