package app.network;

import com.zalnovio.sdk.util.LogTool;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the code of its response; added only when the config has debug on.
 */
public class DebugInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogTool.d("http", request.method() + " " + request.url());
        Response response = chain.proceed(request);
        LogTool.d("http", response.code() + " " + request.url());
        return response;
    }
}
