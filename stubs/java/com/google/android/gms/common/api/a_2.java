package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for Play services' API descriptor: a name, the builder of its client and the client's
 * key.
 */
public final class a_2<O> {
    final String name;
    final a_3<?, O> clientBuilder;

    public <C extends f_2> a_2(String name, a_3<C, O> clientBuilder, g_2<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
    }

    /** The key that client instances are looked up by. */
    public static final class g_2<C> {
    }

    /** Builds the client of an API. */
    public abstract static class a_3<C extends f_2, O> {
        public abstract f_2 b(Context context, Looper looper, com.google.android.gms.common.internal.d_2 settings,
                Object options, com.google.android.gms.common.api.internal.e_2 callbacks,
                com.google.android.gms.common.api.internal.k_2 failedListener);
    }

    /** A client of an API. */
    public interface f_2 {
    }
}
