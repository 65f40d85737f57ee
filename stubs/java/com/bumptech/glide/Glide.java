// Stand-in for com.bumptech.glide.Glide (Glide image loader): with(Activity) gives a
// RequestManager that loads local drawables by resource id or by drawable name.
package com.bumptech.glide;

import android.app.Activity;

public class Glide {

    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }
}
