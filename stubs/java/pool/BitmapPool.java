package pool;

import android.graphics.Bitmap;

/** Stand-in for the image loader's bitmap pool: takes bitmaps back for reuse. */
public interface BitmapPool {
    void put(Bitmap bitmap);
}
