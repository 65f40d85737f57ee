package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.k_2;
import com.google.android.gms.common.internal.x_2;

/**
 * Builds the service client for the telemetry API. The options object is cast to x_2, so the API
 * must be registered with x_2 options.
 */
final class TelemetryClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 b(Context context, Looper looper,
            com.google.android.gms.common.internal.d_2 settings, Object options,
            com.google.android.gms.common.api.internal.e_2 callbacks, k_2 failedListener) {
        return new TelemetryServiceClient(context, looper, settings, (x_2) options, callbacks, failedListener);
    }
}
