// Stand-in for a device check of Google's User Messaging Platform, under the name the tree uses
// (j4.r1_2): with emulators allowed, an emulator counts as a debug device.
package j4;

import android.os.Build;

public final class r1_2 {
    public static boolean a(boolean emulatorAllowed) {
        return emulatorAllowed && (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator"));
    }
}
