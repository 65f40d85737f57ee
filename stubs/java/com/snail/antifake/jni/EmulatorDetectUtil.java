// Stand-in for the antifake library's com.snail.antifake.jni.EmulatorDetectUtil: a(context) tells an
// emulator from android.os.Build and system properties.
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

public class EmulatorDetectUtil {

    public static boolean a(Context context) {
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase();
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT.toLowerCase();
        String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase();
        return "1".equals(PropertiesGet.native_get("ro.kernel.qemu"))
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("emulator") || model.contains("android sdk built for");
    }
}
