/*
 * Consent debug settings made by Builder: build decides once whether the device counts as a debug
 * device and copies the builder's geography, and the finished settings expose both through
 * getters.
 */
package consent;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.consent_sdk.DeviceId;
import com.google.android.gms.internal.consent_sdk.EmulatorCheck;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    private final boolean debugDevice;
    private final int geography;

    public static class Builder {
        private final Context appContext;
        private boolean forceDebug;
        /**
         * Raw list of device ids; build checks whether DeviceId.get for the app context is among
         * them.
         */
        private final List testDeviceIds = new ArrayList();
        private int geography = 0;

        public Builder(@RecentlyNonNull Context context) {
            // Only the application context is kept, not the context that was passed in.
            this.appContext = context.getApplicationContext();
        }

        static int getGeography(Builder builder) {
            return builder.geography;
        }

        @RecentlyNonNull
        public ConsentDebugSettings build() {
            // The device counts as debug if isDebugEmulator(true) holds, if its DeviceId is in
            // testDeviceIds, or if forceDebug is set.
            boolean debug = EmulatorCheck.isDebugEmulator(true) || this.testDeviceIds.contains(DeviceId.get(this.appContext)) || this.forceDebug;
            return new ConsentDebugSettings(debug, this, null);
        }
    }

    /**
     * The extras argument is not stored; build passes null for it.
     */
    ConsentDebugSettings(boolean debugDevice, Builder builder, Extras extras) {
        this.debugDevice = debugDevice;
        this.geography = Builder.getGeography(builder);
    }

    public int getGeography() {
        return this.geography;
    }

    public boolean isDebugDevice() {
        return this.debugDevice;
    }
}
