package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.common.api.internal.k_2;

/** Stand-in for Play services' GmsClient: a bound-service client of an API. */
public abstract class g_2 extends c_2 implements a_2.f_2 {

    protected g_2(Context context, Looper looper, int serviceId, d_2 settings, e_2 callbacks, k_2 failedListener) {
    }

    public int h() {
        return 0;
    }

    protected boolean I() {
        return false;
    }

    protected Bundle A() {
        return new Bundle();
    }

    public com.google.android.gms.common.c_2[] v() {
        return new com.google.android.gms.common.c_2[0];
    }

    protected abstract String E();
}
