// Stand-in for com.bumptech.glide.RequestBuilder (Glide image loader): resolves the model to a
// drawable of the app's resources (a resource id, or a drawable name looked up in the context's
// package) and puts it into an ImageView. A model that names no drawable loads nothing, and the
// view is cleared, as a failed load without an error drawable does. Loads run synchronously.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

public class RequestBuilder {
    private final Context context;
    private final Object model;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    /** Options take no effect here: the stand-in keeps no cache. */
    public RequestBuilder apply(RequestOptions requestOptions) {
        return this;
    }

    public void into(ImageView view) {
        view.setImageDrawable(loadDrawable());
    }

    /** Loads the drawable without showing it. */
    public void preload() {
        loadDrawable();
    }

    private Drawable loadDrawable() {
        int id = 0;
        if (model instanceof Integer) {
            id = (Integer) model;
        } else if (model instanceof String && !((String) model).isEmpty()) {
            id = context.getResources().getIdentifier((String) model, "drawable", context.getPackageName());
        }
        return id != 0 ? context.getDrawable(id) : null;
    }
}
