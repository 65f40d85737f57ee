/*
 * Per-URL settings that ApiClientFactory reads when building an OkHttpClient, plus an error hook
 * that ResultSubscriber calls on the default config.
 */
package app.network;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface ApiConfig {

    boolean isDebugEnabled();

    boolean isCacheEnabled();

    Interceptor[] getInterceptors();

    /**
     * Zero selects the 20-second default in ApiClientFactory.
     */
    long getConnectTimeout();

    long getReadTimeout();

    void configureClient(OkHttpClient.Builder builder);

    /**
     * 设置请求头
     */
    HeaderProvider getHeaderProvider();

    /**
     * 设置cookies
     */
    CookieJar getCookieJar();


    boolean handleCustomError(ApiException error);

}
