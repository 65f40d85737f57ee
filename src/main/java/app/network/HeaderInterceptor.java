/*
 * Rewrites each outgoing request: it adds Accept-Language when a provider is set, appends the
 * device's time zone ID as a timezone query parameter, and replaces User-Agent with the system
 * http.agent value escaped to printable ASCII.
 */
package app.network;

import com.zalnovio.sdk.Constants;

import java.io.IOException;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 设置请求头
 */
public class HeaderInterceptor implements Interceptor {

    public HeaderProvider headerProvider;

    public HeaderInterceptor(HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The provider is only checked for null; the header value comes from Constants.LANG, not
        // from the provider.
        if (headerProvider != null) {
            request = chain.request().newBuilder().addHeader("Accept-Language", Constants.LANG).build();

        }
        HttpUrl.Builder builder = request.url().newBuilder().addQueryParameter("timezone", TimeZone.getDefault().getID());
        Request.Builder requestBuilder = request.newBuilder().url(builder.build())
                .removeHeader("User-Agent");
        StringBuffer sb=new StringBuffer();
        String ua=System.getProperty("http.agent");
        int length=ua.length();
        for(int i=0;i<length;i++){
            char b=ua.charAt(i);
            if(b<=31 || b>=127){
                sb.append(String.format("\\u%04x", (int) b));
            }else{
                sb.append(b);
            }
        }
        requestBuilder.addHeader("User-Agent",sb.toString());

        Response response = chain.proceed(requestBuilder.build());
        return response;
    }
}
