package consent;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import j4.j1_2;
import j4.r1_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable snapshot built by Builder. Geography stays 0 unless the builder changes it.
 */
public class ConsentDebugSettings {
    private final boolean debugDevice;
    private final int geography;

    public static class Builder {
        private final Context appContext;
        private boolean forceDebug;
        private final List testDeviceIds = new ArrayList();
        private int geography = 0;

        public Builder(@RecentlyNonNull Context context) {
            // Keeps the application context, not the caller's, so the builder does not hold on to
            // an Activity.
            this.appContext = context.getApplicationContext();
        }

        static int getGeography(Builder builder) {
            return builder.geography;
        }

        @RecentlyNonNull
        public ConsentDebugSettings build() {
            // The device counts as debug if r1_2.a(true) holds, if its j1_2 id is in
            // testDeviceIds, or if forceDebug is set.
            boolean debug = r1_2.a(true) || this.testDeviceIds.contains(j1_2.a(this.appContext)) || this.forceDebug;
            return new ConsentDebugSettings(debug, this, null);
        }
    }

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
