// Stand-in for com.bumptech.glide.request.RequestOptions (Glide image loader): takes the disk cache
// strategy of a request, which has no effect (the stand-in keeps no disk cache).
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }
}
