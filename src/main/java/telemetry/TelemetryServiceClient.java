package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.internal.k_2;
import com.google.android.gms.common.internal.g_2;
import com.google.android.gms.common.internal.x_2;

/**
 * Binder client for the telemetry service. It is bound through the START action and its binder is
 * wrapped as TelemetryService.
 */
public final class TelemetryServiceClient extends g_2 {
    private final x_2 telemetryOptions;

    @Override
    public final int h() {
        return 203400000;
    }

    @Override
    protected final boolean I() {
        return true;
    }

    public TelemetryServiceClient(Context context, Looper looper, com.google.android.gms.common.internal.d_2 settings,
            x_2 options, com.google.android.gms.common.api.internal.e_2 callbacks, k_2 failedListener) {
        super(context, looper, 270, settings, callbacks, failedListener);
        this.telemetryOptions = options;
    }

    @Override
    protected final Bundle A() {
        // The options bundle from x_2 is sent with the service request.
        return this.telemetryOptions.b();
    }

    @Override
    public final com.google.android.gms.common.c_2[] v() {
        return g4.d_2.b;
    }

    @Override
    @NonNull
    protected final String E() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    @NonNull
    protected final String F() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final IInterface s(IBinder binder) {
        // A null binder yields null instead of a proxy.
        if (binder == null) {
            return null;
        }
        // Uses the in-process implementation when the binder lives in the same process and
        // otherwise wraps the binder in a proxy. The descriptor must match E().
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (localInterface instanceof TelemetryService) {
            return (TelemetryService) localInterface;
        }
        return new TelemetryService(binder);
    }
}
