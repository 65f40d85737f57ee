/*
 * Revenue listener set on each new MaxInterstitialAd in loadInterstitial; its callback has no
 * effect.
 */
package adnetwork;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public final class InterstitialRevenueListener implements MaxAdRevenueListener {
    public InterstitialRevenueListener() {
    }

    @Override
    public final void onAdRevenuePaid(MaxAd maxAd) {
    }
}
