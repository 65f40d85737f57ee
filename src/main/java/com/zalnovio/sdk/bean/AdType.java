package com.zalnovio.sdk.bean;

public enum AdType {
    REWARDED("rewarded"),
    BANNER("banner"),
    /**
     * INTERSTITIAL's value starts with an uppercase letter, unlike the other two, so match it
     * exactly.
     */
    INTERSTITIAL("Interstitial");
    public final String value;

    AdType(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }
}
