/*
 * The static block builds one Api from TelemetryClientFactory and a fresh client key, and every
 * TelemetryClient registers with that Api through its constructor. log wraps the data in a
 * TelemetryServiceCall, declares TelemetryFeatures.FEATURES as the needed features and hands the
 * call to doWrite.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.internal.service.TelemetryFeatures;
import com.google.android.gms.tasks.Task;

/**
 * Client for the "ClientTelemetry.API" entry. Each call to log queues one telemetry upload as a
 * separate task.
 */
public final class TelemetryClient extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {
    /**
     * Key under which the TelemetryServiceClient of this API is kept by the Play services client
     * machinery.
     */
    private static final Api.ClientKey<TelemetryServiceClient> CLIENT_KEY;
    private static final Api.AbstractClientBuilder<TelemetryServiceClient, TelemetryLoggingOptions> clientFactory;
    private static final Api<TelemetryLoggingOptions> telemetryApi;
    public static final int apiVersion = 0;

    static {
        CLIENT_KEY = new Api.ClientKey<>();
        clientFactory = new TelemetryClientFactory();
        telemetryApi = new Api<>("ClientTelemetry.API", clientFactory, CLIENT_KEY);
    }

    @Override
    public final Task<Void> log(TelemetryData telemetryData) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(TelemetryFeatures.FEATURES);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryServiceCall(telemetryData));
        // doWrite submits the built call; the returned task completes when TelemetryServiceCall
        // calls setResult(null).
        return doWrite(builder.build());
    }

    public TelemetryClient(Context context, TelemetryLoggingOptions options) {
        // Uses the default GoogleApi settings; the options given here are the
        // TelemetryLoggingOptions later handed to TelemetryClientFactory.
        super(context, telemetryApi, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}
