// Stand-in for Play Billing's com.android.billingclient.api.AccountIdentifiers: the obfuscated ids a
// purchase carries (set through BillingFlowParams.Builder when the flow was launched).
package com.android.billingclient.api;

public final class AccountIdentifiers {
    private final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
