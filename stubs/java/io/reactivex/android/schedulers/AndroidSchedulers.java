/*
 * Stand-in for RxAndroid's AndroidSchedulers (io.reactivex.rxjava2:rxandroid, an AAR that is not
 * on the class path): mainThread() is a Scheduler that runs its work on the main Looper through a
 * Handler.
 */
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class AndroidSchedulers {

    private static final Scheduler MAIN_THREAD =
            Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}
