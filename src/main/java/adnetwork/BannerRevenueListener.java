/*
 * Receives MAX revenue-paid events for banner ads; the callback leaves them without effect.
 */
package adnetwork;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public final class BannerRevenueListener implements MaxAdRevenueListener {
    public BannerRevenueListener() {
    }

    @Override
    public final void onAdRevenuePaid(MaxAd maxAd) {
    }
}
