package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.internal.q_2;
import com.google.android.gms.common.internal.u_2;
import com.google.android.gms.common.internal.w_2;
import com.google.android.gms.common.internal.x_2;

import s4.i_2;

/**
 * Client for the "ClientTelemetry.API" entry. Each call to a queues one telemetry upload as a
 * separate task.
 */
public final class TelemetryClient extends e_2<x_2> implements w_2 {
    private static final com.google.android.gms.common.api.a_2.g_2<TelemetryServiceClient> CLIENT_KEY;
    private static final com.google.android.gms.common.api.a_2.a_3<TelemetryServiceClient, x_2> clientFactory;
    private static final com.google.android.gms.common.api.a_2<x_2> telemetryApi;
    public static final int apiVersion = 0;

    static {
        // The same key instance is passed to the API below, so clients are looked up by this
        // object.
        com.google.android.gms.common.api.a_2.g_2<TelemetryServiceClient> clientKey = new com.google.android.gms.common.api.a_2.g_2<>();
        CLIENT_KEY = clientKey;
        TelemetryClientFactory telemetryClientFactory = new TelemetryClientFactory();
        clientFactory = telemetryClientFactory;
        telemetryApi = new com.google.android.gms.common.api.a_2<>("ClientTelemetry.API", clientFactory, clientKey);
    }

    @Override
    public final i_2<Void> a(u_2 telemetryData) {
        q_2.a_2 builder = q_2.a();
        builder.d(g4.d_2.a);
        builder.c(false);
        builder.b(new TelemetryServiceCall(telemetryData));
        // d submits the built call; the returned task completes when TelemetryServiceCall calls
        // c(null).
        return d(builder.a());
    }

    public TelemetryClient(Context context, x_2 options) {
        super(context, telemetryApi, options, e_2.a_2.a);
    }
}
