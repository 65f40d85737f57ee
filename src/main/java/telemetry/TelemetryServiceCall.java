package telemetry;

import com.google.android.gms.common.api.internal.m_2;
import com.google.android.gms.common.internal.c_2;
import com.google.android.gms.common.internal.u_2;

import s4.j_2;

/**
 * Remote call that sends one telemetry payload to the bound service and completes the caller's
 * task.
 */
public final class TelemetryServiceCall implements m_2 {
    public final u_2 options;

    @Override
    public final void a(Object client, Object taskSource) {
        u_2 telemetryData = this.options;
        c_2 serviceClient = (TelemetryServiceClient) client;
        j_2 completion = (j_2) taskSource;
        int version = TelemetryClient.apiVersion;
        ((TelemetryService) serviceClient.D()).logTelemetry(telemetryData);
        // The task completes only after logTelemetry returns without throwing.
        completion.c(null);
    }

    public TelemetryServiceCall(u_2 options) {
        this.options = options;
    }
}
