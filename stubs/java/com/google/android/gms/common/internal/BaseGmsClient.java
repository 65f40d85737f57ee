package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;

import playservices.PlayServicesHost;

/**
 * Stand-in for Play services' BaseGmsClient: binds the service for its start action at the
 * Play services host stand-in and hands out the service interface.
 */
public abstract class BaseGmsClient {
    private IInterface service;

    public IInterface getService() {
        if (service == null) {
            service = createServiceInterface(PlayServicesHost.bind(getStartServiceAction()));
        }
        return service;
    }

    protected abstract String getStartServiceAction();

    protected abstract IInterface createServiceInterface(IBinder binder);
}
