// Stand-in for Play Billing's com.android.billingclient.api.Purchase with PurchaseState. A purchase
// is read from its JSON: "purchaseToken", "purchaseState" (a PurchaseState value),
// "obfuscatedAccountId", "obfuscatedProfileId". The BillingClient stand-in makes none itself; only a
// test's flowResponder creates them.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public AccountIdentifiers getAccountIdentifiers() {
        if (!json.has("obfuscatedAccountId") && !json.has("obfuscatedProfileId")) return null;
        return new AccountIdentifiers(json.optString("obfuscatedProfileId", null));
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", "");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
