package telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.internal.u_2;
import com.google.android.gms.common.internal.x_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import playservices.PlayServicesHost;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {

    @Test
    public void telemetryDataReachesTheService() {
        TelemetryClient client = new TelemetryClient(RuntimeEnvironment.getApplication(), new x_2());
        assertTrue(client.a(new u_2(7)).isComplete());
        assertEquals(7, PlayServicesHost.telemetryLogged.get(0).a);
    }
}
