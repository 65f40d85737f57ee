// Stand-in for AdMob's com.google.android.gms.ads.rewarded.RewardItem (the tree reads no member).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
