// Stand-in for AdMob's com.google.android.gms.ads.AdInspectorError (the ad inspector's error).
package com.google.android.gms.ads;

public class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message) {
        super(code, message);
    }
}
