// Stand-in for com.bumptech.glide.request.RequestOptions (Glide image loader): holds the disk cache
// strategy of a request (the stand-in keeps no disk cache).
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    private DiskCacheStrategy diskCacheStrategy;

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }
}
