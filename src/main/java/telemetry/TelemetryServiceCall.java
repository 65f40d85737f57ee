/*
 * Remote call run by TelemetryClient.log: on the connected TelemetryServiceClient it sends one
 * TelemetryData to the service and then completes the log task.
 */
package telemetry;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryServiceCall implements RemoteCall {
    public final TelemetryData telemetryData;

    @Override
    public final void accept(Object client, Object taskSource) {
        BaseGmsClient serviceClient = (TelemetryServiceClient) client;
        TaskCompletionSource completion = (TaskCompletionSource) taskSource;
        ((TelemetryService) serviceClient.getService()).logTelemetry(telemetryData);
        // Reached only if logTelemetry returns normally; the task's result is null.
        completion.setResult(null);
    }

    public TelemetryServiceCall(TelemetryData telemetryData) {
        this.telemetryData = telemetryData;
    }
}
