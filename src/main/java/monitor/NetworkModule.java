package monitor;

import okhttp3.Interceptor;

/**
 * Holds the interceptor added when a config enables its cache; it passes every request through
 * unchanged.
 */
public class NetworkModule {

    public final Interceptor interceptor = chain -> chain.proceed(chain.request());

    public static class Holder {
        public static final NetworkModule INSTANCE = new NetworkModule();
    }
}
