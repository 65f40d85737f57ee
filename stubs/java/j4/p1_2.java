// Stand-in for a check of Google's User Messaging Platform, under the name the tree uses
// (j4.p1_2): a consent form is loaded on the main thread only.
package j4;

import android.os.Looper;

public final class p1_2 {
    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
