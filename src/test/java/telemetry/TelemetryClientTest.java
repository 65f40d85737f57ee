/*
 * Logs a TelemetryData through a TelemetryClient built on the Robolectric application, then checks
 * that the call's task has finished and that the entry PlayServicesHost records carries version 7.
 */
package telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import playservices.PlayServicesHost;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {

    @Test
    public void telemetryDataReachesTheService() {
        TelemetryClient client = new TelemetryClient(RuntimeEnvironment.getApplication(), new TelemetryLoggingOptions());
        // isComplete is read right after log, with no looper run, so the logging task must finish
        // synchronously.
        assertTrue(client.log(new TelemetryData(7)).isComplete());
        // get(0) relies on the static telemetryLogged list being empty before this call.
        assertEquals(7, PlayServicesHost.telemetryLogged.get(0).version);
    }
}
