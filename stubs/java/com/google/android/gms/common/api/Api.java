package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Stand-in for Play services' API descriptor: a name, the builder of its client and the client's
 * key.
 */
public final class Api<O> {
    final String name;
    final AbstractClientBuilder<?, O> clientBuilder;

    public <C extends Client> Api(String name, AbstractClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
    }

    /** The key that client instances are looked up by. */
    public static final class ClientKey<C> {
    }

    /** Builds the client of an API. */
    public abstract static class AbstractClientBuilder<C extends Client, O> {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings settings,
                Object options, ConnectionCallbacks callbacks,
                OnConnectionFailedListener failedListener);
    }

    /** A client of an API. */
    public interface Client {
    }
}
