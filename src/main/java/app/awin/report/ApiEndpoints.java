package app.awin.report;

import com.zalnovio.sdk.net.ApiService;

import app.network.ApiClientFactory;

/**
 * The server's base URLs and the ApiService for each: baseUrl comes from the assets and serves the
 * config call; the others arrive with the config.
 */
public class ApiEndpoints {

    public static String baseUrl;
    public static String apiBaseUrl;
    public static String payUrl;
    public static String eventUrl;
    public static String reportUrl;

    public static volatile ApiService apiService;

    private static ApiService create(String url) {
        return ApiClientFactory.getInstance().getRetrofit(url, true).create(ApiService.class);
    }

    public static ApiService getApi() {
        return create(apiBaseUrl);
    }

    public static ApiService getInstance() {
        return create(apiBaseUrl);
    }

    public static ApiService getService() {
        return create(apiBaseUrl);
    }

    public static ApiService getUserService() {
        return create(apiBaseUrl);
    }

    public static ApiService getGameService() {
        return create(payUrl);
    }

    public static ApiService getApiV3() {
        return create(reportUrl);
    }
}
