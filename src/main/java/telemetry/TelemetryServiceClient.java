/*
 * Binds to the Play services telemetry service. The descriptor and start action name the service,
 * createServiceInterface turns its binder into a TelemetryService, and the stored
 * TelemetryLoggingOptions go with each service request as a bundle. TelemetryFeatures.API_FEATURES
 * are reported as the API's features.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.common.internal.service.TelemetryFeatures;

public final class TelemetryServiceClient extends GmsClient {
    /**
     * Comes from TelemetryClientFactory, which casts the API options to this type.
     */
    private final TelemetryLoggingOptions telemetryOptions;

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    protected final boolean getUseDynamicLookup() {
        return true;
    }

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings settings,
            TelemetryLoggingOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        // Looper, settings and callbacks pass straight to GmsClient, together with a fixed
        // integer.
        super(context, looper, 270, settings, callbacks, failedListener);
        this.telemetryOptions = options;
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        // The options bundle from TelemetryLoggingOptions is sent with the service request.
        return this.telemetryOptions.toBundle();
    }

    @Override
    public final Feature[] getApiFeatures() {
        return TelemetryFeatures.API_FEATURES;
    }

    @Override
    @NonNull
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    @NonNull
    protected final String getStartServiceAction() {
        // Intent action used to reach the service, alongside the descriptor from
        // getServiceDescriptor.
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final IInterface createServiceInterface(IBinder binder) {
        // Without a binder there is nothing to wrap, so null is returned rather than a proxy.
        if (binder == null) {
            return null;
        }
        // Uses the in-process implementation when the binder lives in the same process and
        // otherwise wraps the binder in a proxy. The descriptor must match getServiceDescriptor().
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (localInterface instanceof TelemetryService) {
            return (TelemetryService) localInterface;
        }
        return new TelemetryService(binder);
    }
}
