// Stand-in for AdMob's com.google.android.gms.ads.AdRequest: a request with no options; a device
// is a test device when its Android id is among the configured test device ids.
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;

public class AdRequest {

    AdRequest() {
    }

    public boolean isTestDevice(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null && MobileAds.requestConfiguration.testDeviceIds.contains(id);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
