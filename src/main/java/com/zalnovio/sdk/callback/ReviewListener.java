package com.zalnovio.sdk.callback;

/**
 * Play in-app review: ready, and the review flow done.
 */
public interface ReviewListener {

    void onInitSuccess();

    void OnComplete();
}
