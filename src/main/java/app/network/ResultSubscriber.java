package app.network;

import java.net.UnknownHostException;
import java.util.Objects;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

import v7.c_2;
import z7.b_2;

/**
 * Turns every failure into an ApiException and passes it to handleError, unless the default config
 * handles it first.
 */
public abstract class ResultSubscriber<T extends ApiService2> implements c_2, b_2 {

    /**
     * 错误回调
     */
    public abstract void handleError(ApiException e);

    public final AtomicReference<s6.c_2> s = new AtomicReference<>();
    public final f8.c_2 disposables = new f8.c_2();
    public final AtomicLong requested = new AtomicLong();

    @Override
    public void a(Throwable e) {
        // A null error is dropped: neither handleCustomError nor handleError is called.
        if (e != null) {
            ApiException apiException;
            // An ApiException keeps its own code; otherwise no host or timeout gives 1, JSON
            // errors 0, anything else 5.
            if (e instanceof ApiException) {
                apiException = (ApiException) e;
            } else if (e instanceof UnknownHostException || e instanceof TimeoutException) {
                apiException = new ApiException(e, 1);
            } else if (e instanceof JSONException) {
                apiException = new ApiException(e, 0);
            } else {
                apiException = new ApiException(e, 5);
            }
            ApiConfig config = ApiClientFactory.defaultConfig;
            if (config != null) {
                // True means handled, so handleError is skipped.
                if (config.handleCustomError(apiException)) {
                    //已经处理了
                    return;
                }
            }
            handleError(apiException);
        }
    }

    @Override
    public void a() {

    }

    @Override
    public final void a(s6.c_2 s) {
        AtomicReference<s6.c_2> upstream = this.s;
        Class<?> type = this.getClass();
        Objects.requireNonNull(s, "next is null");
        boolean b;
        // Only the first upstream is kept; a later one is cancelled, and reported unless the slot
        // already holds j6.d_2.CANCELLED.
        if (!upstream.compareAndSet(null, s)) {
            s.cancel();
            if (upstream.get() != j6.d_2.CANCELLED) {
                String name = type.getName();
                u6.g_2.k(new b8.c_2("It is not allowed to subscribe with a(n) " + name
                        + " multiple times. Please create a fresh instance of " + name
                        + " and subscribe that to the target source instead."));
            }
            b = false;
        } else {
            b = true;
        }
        if (b) {
            // Demand stored before the upstream arrived is forwarded once and reset to zero.
            long r = requested.getAndSet(0L);
            if (r != 0L) {
                s.e(r);
            }
            j6.d_2.c(this.s, requested, Long.MAX_VALUE);
        }
    }

    @Override
    public final void c() {
        boolean b = j6.d_2.g(this.s);
        if (b) {
            disposables.c();
        }
    }
}
