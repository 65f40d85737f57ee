package com.zalnovio.sdk.callback;

/**
 * The player's Facebook friends as JSON text, or the error.
 */
public interface FacebookFriendsCallback {

    void onSuccess(String friendsJson);

    void onError(String msg);
}
