// Stand-in for com.bumptech.glide.RequestManager (Glide image loader): starts a load of a local
// drawable, given by resource id or by drawable name.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(context, resourceId);
    }

    public RequestBuilder load(String imageName) {
        return new RequestBuilder(context, imageName);
    }
}
