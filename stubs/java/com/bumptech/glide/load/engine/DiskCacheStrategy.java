// Stand-in for com.bumptech.glide.load.engine.DiskCacheStrategy (Glide image loader): the
// strategy values, as names only (the stand-in keeps no disk cache).
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
