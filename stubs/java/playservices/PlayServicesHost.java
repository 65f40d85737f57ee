package playservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.TelemetryData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Google Play services app that gms clients bind to (a host that can't be had):
 * for the telemetry service's start action it hands out a Binder that keeps the telemetry data it
 * receives.
 */
public final class PlayServicesHost {
    public static final String TELEMETRY_ACTION = "com.google.android.gms.common.telemetry.service.START";
    public static final List<TelemetryData> telemetryLogged = new CopyOnWriteArrayList<>();

    private static final Binder TELEMETRY = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            telemetryLogged.add(TelemetryData.CREATOR.createFromParcel(data));
            return true;
        }
    };

    private PlayServicesHost() {
    }

    public static IBinder bind(String action) {
        return TELEMETRY_ACTION.equals(action) ? TELEMETRY : null;
    }
}
