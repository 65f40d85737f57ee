// Stand-in for the Facebook SDK's com.facebook.share.model.SharePhoto (a photo, as a bitmap or an
// image URL).
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public final class SharePhoto {
    private final Bitmap bitmap;
    private final Uri imageUrl;

    private SharePhoto(Builder builder) {
        this.bitmap = builder.bitmap;
        this.imageUrl = builder.imageUrl;
    }

    @Override
    public String toString() {
        return imageUrl != null ? imageUrl.toString()
                : bitmap != null ? "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() : "empty";
    }

    public static final class Builder {
        private Bitmap bitmap;
        private Uri imageUrl;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
