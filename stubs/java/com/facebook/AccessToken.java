// Stand-in for the Facebook SDK's com.facebook.AccessToken: the token of the signed-in local test
// user ("fb-token-<user>"); LoginManager sets it on a login and forgets it on logOut.
package com.facebook;

public class AccessToken {
    /** Tokens made here stay valid for 60 days. */
    private static final long LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final long expiresAt;

    public AccessToken(String token) {
        this.token = token;
        this.expiresAt = System.currentTimeMillis() + LIFETIME_MS;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
