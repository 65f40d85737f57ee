// Stand-in for a check of Google's User Messaging Platform: a consent form is loaded on the main
// thread only.
package com.google.android.gms.internal.consent_sdk;

import android.os.Looper;

public final class ThreadCheck {
    public static void ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
