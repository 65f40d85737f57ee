package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

/** Stand-in for Play services' GmsClient: a bound-service client of an API. */
public abstract class GmsClient extends BaseGmsClient implements Api.Client {

    /**
     * Every argument is ignored here; Play services' GmsClient keeps them to connect to the
     * service.
     */
    protected GmsClient(Context context, Looper looper, int serviceId, ClientSettings settings,
            ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
    }

    public int getMinApkVersion() {
        return 0;
    }

    protected boolean getUseDynamicLookup() {
        return false;
    }

    protected Bundle getGetServiceRequestExtraArgs() {
        return new Bundle();
    }

    public Feature[] getApiFeatures() {
        return new Feature[0];
    }

    protected abstract String getServiceDescriptor();
}
