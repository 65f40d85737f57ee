package app.awin.report;

import com.zalnovio.sdk.util.LogTool;

import app.network.ApiConfig;
import app.network.ApiException;
import app.network.HeaderProvider;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The SDK's default client settings: default timeouts, request headers on, no cache, no cookies,
 * logging while LogTool is in debug, and no error handled ahead of the callbacks.
 */
public class ConfigLoader implements ApiConfig {

    @Override
    public boolean isDebugEnabled() {
        return LogTool.isDebug;
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public Interceptor[] getInterceptors() {
        return null;
    }

    @Override
    public long getConnectTimeout() {
        return 0;
    }

    @Override
    public long getReadTimeout() {
        return 0;
    }

    @Override
    public void configureClient(OkHttpClient.Builder builder) {
    }

    @Override
    public HeaderProvider getHeaderProvider() {
        return new HeaderProvider() {
        };
    }

    @Override
    public CookieJar getCookieJar() {
        return null;
    }

    @Override
    public boolean handleCustomError(ApiException error) {
        return false;
    }
}
