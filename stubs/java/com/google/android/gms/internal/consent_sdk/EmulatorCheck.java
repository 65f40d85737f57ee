// Stand-in for a device check of Google's User Messaging Platform: with emulators allowed, an
// emulator counts as a debug device.
package com.google.android.gms.internal.consent_sdk;

import android.os.Build;

public final class EmulatorCheck {
    public static boolean isDebugEmulator(boolean emulatorAllowed) {
        return emulatorAllowed && (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator"));
    }
}
