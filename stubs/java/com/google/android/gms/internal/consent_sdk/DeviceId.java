// Stand-in for the device id of Google's User Messaging Platform: the Android id, compared with the
// test device ids.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import android.provider.Settings;

public final class DeviceId {
    public static String get(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
