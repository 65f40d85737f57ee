/*
 * Builds Retrofit instances for API calls and supplies RxJava transformers that move work between
 * schedulers and turn ApiResult flags into errors. getRetrofit finds a config for the URL, falling
 * back to defaultConfig, then builds the client through getClient and stores config, client and
 * Retrofit in the maps so later calls with the same string reuse them. responseTransformer sends
 * each result through checkResult, which passes successes on and replaces failures with a coded
 * ApiException.
 */
package app.network;

import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.fastjson.FastJsonConverterFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import monitor.NetworkModule;

import org.reactivestreams.Publisher;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Caches one Retrofit and one OkHttpClient per base URL, keyed by the exact string.
 */
public class ApiClientFactory {

    /**
     * Created lazily by getInstance under a lock on the class; the second null check stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static ApiClientFactory instance;

    /**
     * Filled by getRetrofit and getClient with the config each URL was built with; getRetrofit
     * reads it before falling back to defaultConfig.
     */
    public final Map<String, ApiConfig> configs = new HashMap<>();

    public final Map<String, Retrofit> retrofits = new HashMap<>();

    public final Map<String, OkHttpClient> clients = new HashMap<>();

    /**
     * Used for any URL with no stored config, and by ResultSubscriber for custom error handling;
     * if null, getRetrofit on a new URL throws.
     */
    public static ApiConfig defaultConfig;

    public static ApiClientFactory getInstance() {
        if (instance == null) {
            synchronized (ApiClientFactory.class) {
                if (instance == null) {
                    instance = new ApiClientFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Does the work of ioTransformer and mainTransformer in one step.
     */
    public static <T extends ApiResult> FlowableTransformer<T, T> singleTransformer() {
        return ApiClientFactory::switchSchedulers;
    }

    // Subscribes on the background scheduler and delivers on the main thread scheduler
    public static <T> Publisher<T> switchSchedulers(Flowable<T> responseObservable) {
        return responseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T extends ApiResult> FlowableTransformer<T, T> ioTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }

    public static <T extends ApiResult> FlowableTransformer<T, T> mainTransformer() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Flags are checked in this order, so a response marked as both login failure and success
     * still fails with code 401; a ban gives 405 and any other non-success gives 4.
     */
    public static <T extends ApiResult> Publisher<T> checkResult(T response) {
        if (response.isLoginFail()) {
            return Flowable.error(new ApiException(response.getErrorMsg(), 401));
        } else if (response.isBanEmulator()) {
            return Flowable.error(new ApiException(response.getErrorMsg(), 405));
        } else if (response.isSuccess()) {
            return Flowable.just(response);
        } else {
            return Flowable.error(new ApiException(response.getErrorMsg(), 4));
        }
    }

    public static <T extends ApiResult> Publisher<T> handleResponse(Flowable<T> responseObservable) {
        return responseObservable.flatMap(ApiClientFactory::checkResult);
    }

    public static <T extends ApiResult> FlowableTransformer<T, T> responseTransformer() {
        return ApiClientFactory::handleResponse;
    }

    public Retrofit getRetrofit(String baseUrl, boolean addCallAdapter) {
        if (Kits.Empty.check(baseUrl)) throw new IllegalStateException("baseUrl can not be null");
        Retrofit retrofit;
        // A hit here skips the config lookup, so a config stored later for this URL has no effect
        // on the cached Retrofit.
        if (retrofits.get(baseUrl) != null) {
            retrofit = retrofits.get(baseUrl);
        } else {
            ApiConfig config = configs.get(baseUrl);
            if (config == null) {
                config = defaultConfig;
            }
            if (config != null) {
                // Retrofit requires the base URL to end in a slash.
                OkHttpClient client = getClient(baseUrl, config);
                Retrofit.Builder builder = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(client)
                        .addConverterFactory(FastJsonConverterFactory.create());
                // Only the first call for a URL decides this, since later calls return the cached
                // instance whatever flag they pass.
                if (addCallAdapter) {
                    // Added ahead of the platform's default adapter.
                    builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                }
                retrofit = builder.build();
                retrofits.put(baseUrl, retrofit);
                configs.put(baseUrl, config);
            } else {
                throw new IllegalStateException("must register provider first");
            }
        }
        return retrofit;
    }

    private OkHttpClient getClient(String baseUrl, ApiConfig config) {
        if (Kits.Empty.check(baseUrl)) throw new IllegalStateException("baseUrl can not be null");
        OkHttpClient client;
        if (clients.get(baseUrl) != null) {
            client = clients.get(baseUrl);
        } else {
            // A config timeout of 0 means 20 * 1000 ms; for example, connect 0 and read 5000 give
            // 20 s and 5 s.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(config.getConnectTimeout() != 0 ? config.getConnectTimeout() : 20 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(config.getReadTimeout() != 0 ? config.getReadTimeout() : 20 * 1000, TimeUnit.MILLISECONDS);
            CookieJar cookieJar = config.getCookieJar();
            if (cookieJar != null) {
                builder.cookieJar(cookieJar);
            }
            // Runs after the timeouts and cookie jar are set, so it can replace them, and before
            // the interceptors below, so any interceptors it adds run ahead of them.
            config.configureClient(builder);
            HeaderProvider headerProvider = config.getHeaderProvider();
            if (headerProvider != null) {
                builder.addInterceptor(new HeaderInterceptor(headerProvider));
            }
            if (config.isCacheEnabled()) {
                builder.addInterceptor(NetworkModule.Holder.INSTANCE.interceptor);
            }
            Interceptor[] interceptors = config.getInterceptors();
            if (!Kits.Empty.check(interceptors)) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            // OkHttp runs application interceptors in the order added, so the debug interceptor
            // sees the request after the header, cache and custom interceptors have changed it.
            if (config.isDebugEnabled()) {
                builder.addInterceptor(new DebugInterceptor());
            }
            client = builder.build();
            clients.put(baseUrl, client);
            configs.put(baseUrl, config);
        }
        return client;
    }
}
