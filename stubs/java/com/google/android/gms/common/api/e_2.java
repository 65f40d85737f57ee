package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.q_2;

import s4.i_2;
import s4.j_2;

/**
 * Stand-in for Play services' GoogleApi: builds its API's client once and runs each submitted call
 * on it, completing the call's task.
 */
public class e_2<O> {
    private final Context context;
    private final com.google.android.gms.common.api.a_2<O> api;
    private final O options;
    private com.google.android.gms.common.api.a_2.f_2 client;

    public e_2(Context context, com.google.android.gms.common.api.a_2<O> api, O options, a_2 settings) {
        this.context = context;
        this.api = api;
        this.options = options;
    }

    protected <T> i_2<T> d(q_2 call) {
        if (client == null) {
            client = api.clientBuilder.b(context, Looper.getMainLooper(),
                    new com.google.android.gms.common.internal.d_2(), options, null, null);
        }
        j_2<T> source = new j_2<>();
        call.remoteCall.a(client, source);
        return source.a;
    }

    /** The settings of a GoogleApi. */
    public static final class a_2 {
        public static final a_2 a = new a_2();
    }
}
