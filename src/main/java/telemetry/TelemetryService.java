/*
 * Writes the interface token and the telemetry data into a pooled Parcel and hands it to the
 * remote binder without waiting for a reply. A RemoteException is only logged, never thrown to the
 * caller.
 */
package telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.internal.TelemetryData;

/**
 * Proxy of the telemetry service behind a binder: logTelemetry sends the data in one one-way call.
 */
public class TelemetryService implements IInterface {
    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";
    private final IBinder remote;

    public TelemetryService(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void logTelemetry(TelemetryData telemetryData) {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            telemetryData.writeToParcel(data, 0);
            // No reply parcel is passed, because a one-way transaction returns without one.
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            Log.e("TelemetryService", "logTelemetry failed", e);
        } finally {
            // Returned to the pool on every path, including after a RemoteException.
            data.recycle();
        }
    }
}
