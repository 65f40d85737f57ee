package admob;

import com.google.android.gms.ads.AdListener;

/**
 * Adds only the ad unit id and keeps every AdListener callback default.
 */
public final class AdUnitListener extends AdListener {
    public final String adUnitId;

    public AdUnitListener(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
