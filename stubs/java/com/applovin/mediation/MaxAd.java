// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAd: the network that served the ad and
// the revenue it paid (AppLovinSdk.revenuePerAd).
package com.applovin.mediation;

public class MaxAd {
    private final String networkName;
    private final double revenue;

    public MaxAd(String networkName, double revenue) {
        this.networkName = networkName;
        this.revenue = revenue;
    }

    public String getNetworkName() {
        return networkName;
    }

    public double getRevenue() {
        return revenue;
    }
}
