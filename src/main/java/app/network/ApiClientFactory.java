package app.network;

import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.fastjson.FastJsonConverterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import monitor.NetworkModule;
import s6.a_2;
import v6.n_2;
import v7.b_2;

/**
 * Caches one n_2 and one OkHttpClient per base URL, keyed by the exact string.
 */
public class ApiClientFactory {

    public static ApiClientFactory instance;

    public final Map<String, ApiConfig> configs = new HashMap<>();

    public final Map<String, n_2> retrofits = new HashMap<>();

    public final Map<String, OkHttpClient> clients = new HashMap<>();

    /**
     * Used when no config is registered for a base URL; ResultSubscriber also asks it to handle
     * errors first.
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

    public static <T extends ApiService2> v7.d_2<T, T> singleTransformer() {
        return ApiClientFactory::switchSchedulers;
    }

    // Subscribes on the background scheduler and delivers on the main thread scheduler
    public static a_2 switchSchedulers(b_2 responseObservable) {
        v7.i_2 ioScheduler = p6.a_2.a;
        Objects.requireNonNull(ioScheduler, "scheduler is null");
        l8.k_2 subscribeOn = new l8.k_2<>(responseObservable, ioScheduler, false);
        v7.i_2 mainScheduler = x7.a_2.a;
        Objects.requireNonNull(mainScheduler, "scheduler == null");
        int bufferSize = b_2.a;
        h8.b_2.a(bufferSize, "bufferSize");
        return new l8.h_2<>(subscribeOn, mainScheduler, false, bufferSize);
    }

    /**
     * Login failure gives 401 and emulator ban 405, even if isSuccess is also true; any other
     * failure gives 4.
     */
    public static a_2 checkResult(ApiService2 response) {
        if (response.isLoginFail()) {
            return b_2.b(new ApiException(response.getErrorMsg(), 401));
        } else if (response.isBanEmulator()) {
            return b_2.b(new ApiException(response.getErrorMsg(), 405));
        } else if (response.isSuccess()) {
            return u6.g_2.c(new l8.g_2<>(response));
        } else {
            return b_2.b(new ApiException(response.getErrorMsg(), 4));
        }
    }

    public static a_2 handleResponse(b_2 responseObservable) {
        d8.a_2<ApiService2, a_2> mapper = ApiClientFactory::checkResult;
        int bufferSize = b_2.a;
        h8.b_2.a(bufferSize, "maxConcurrency");
        h8.b_2.a(bufferSize, "bufferSize");
        b_2 result;
        // A j8.d_2 source is read directly with call(); a null value yields l8.b_2.b and the
        // mapper never runs.
        if (responseObservable instanceof j8.d_2) {
            Object value = ((j8.d_2) responseObservable).call();
            result = value == null ? l8.b_2.b : new l8.j_2<>(value, mapper);
        } else {
            result = new l8.d_2<>(responseObservable, mapper, false, bufferSize, bufferSize);
        }
        return result;
    }

    public static <T extends ApiService2> v7.d_2<T, T> responseTransformer() {
        return ApiClientFactory::handleResponse;
    }

    /**
     * A cached instance is returned as is, so addCallAdapter only counts on the first call for a
     * base URL.
     */
    public n_2 getRetrofit(String baseUrl, boolean addCallAdapter) {
        if (Kits.Empty.check(baseUrl)) throw new IllegalStateException("baseUrl can not be null");
        n_2 retrofit;
        if (retrofits.get(baseUrl) != null) {
            retrofit = retrofits.get(baseUrl);
        } else {
            ApiConfig config = configs.get(baseUrl);
            // With neither a registered nor a default config this throws instead of building a
            // client.
            if (config == null) {
                config = defaultConfig;
            }
            if (config != null) {
                v6.k_2 platform = v6.k_2.e();
                ArrayList factories = new ArrayList<>();
                ArrayList adapterFactories = new ArrayList<>();
                factories.add(new v6.a_2());
                Objects.requireNonNull(baseUrl, "baseUrl == null");
                HttpUrl url = HttpUrl.parse(baseUrl);
                if (url == null) {
                    throw new IllegalArgumentException("Illegal URL: " + baseUrl);
                }
                List<String> pathSegments = url.pathSegments();
                // The last segment is empty only when the URL ends in a slash: path /api/ splits
                // into "api" and "", while /api gives only "api".
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    throw new IllegalArgumentException("baseUrl must end in /: " + url);
                }
                OkHttpClient client = getClient(baseUrl, config);
                Objects.requireNonNull(client, "client == null");
                FastJsonConverterFactory converterFactory = FastJsonConverterFactory.create();
                Objects.requireNonNull(converterFactory, "factory == null");
                factories.add(converterFactory);
                if (addCallAdapter) {
                    // Added ahead of the platform adapter in the list built below.
                    adapterFactories.add(new y6.g_2(null, false));
                }
                Executor callbackExecutor = platform.c();
                ArrayList callAdapterFactories = new ArrayList<>(adapterFactories);
                callAdapterFactories.add(platform.a(callbackExecutor));
                ArrayList converterFactories = new ArrayList<>(factories);
                retrofit = new n_2(client, url, converterFactories, callAdapterFactories, callbackExecutor, false);
                retrofits.put(baseUrl, retrofit);
                configs.put(baseUrl, config);
            } else {
                throw new IllegalStateException("must register provider first");
            }
        }
        return retrofit;
    }

    /**
     * The config is read only when no client is cached yet for baseUrl.
     */
    private OkHttpClient getClient(String baseUrl, ApiConfig config) {
        if (Kits.Empty.check(baseUrl)) throw new IllegalStateException("baseUrl can not be null");
        OkHttpClient client;
        if (clients.get(baseUrl) != null) {
            client = clients.get(baseUrl);
        } else {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(config.getConnectTimeout() != 0 ? config.getConnectTimeout() : 20 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(config.getReadTimeout() != 0 ? config.getReadTimeout() : 20 * 1000, TimeUnit.MILLISECONDS);
            CookieJar cookieJar = config.getCookieJar();
            if (cookieJar != null) {
                builder.cookieJar(cookieJar);
            }
            // Runs before the interceptors below are added, so any interceptors it adds come
            // first.
            config.configureClient(builder);
            HeaderProvider headerProvider = config.getHeaderProvider();
            if (headerProvider != null) {
                builder.addInterceptor(new HeaderInterceptor(headerProvider));
            }
            // Interceptors run in the order added: headers, cache, the config's list, then debug
            // last.
            if (config.isCacheEnabled()) {
                builder.addInterceptor(NetworkModule.Holder.INSTANCE.interceptor);
            }
            Interceptor[] interceptors = config.getInterceptors();
            if (!Kits.Empty.check(interceptors)) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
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
