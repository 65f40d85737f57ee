// Stand-in for AppLovin MAX's com.applovin.mediation.MaxReward (the tree reads no member).
package com.applovin.mediation;

public interface MaxReward {
}
