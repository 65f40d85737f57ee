/*
 * Base subscriber that turns any stream error into an ApiException, gives the default config the
 * first chance to handle it, and passes it to handleError only if that config is absent or returns
 * false.
 */
package app.network;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import io.reactivex.subscribers.ResourceSubscriber;

public abstract class ResultSubscriber<T extends ApiResult> extends ResourceSubscriber<T> {

    /**
     * 错误回调
     */
    public abstract void handleError(ApiException e);

    @Override
    public void onError(Throwable e) {
        // A null error is dropped without calling either handler.
        if (e != null) {
            ApiException apiException;
            // An ApiException is kept as is; lookup and timeout errors get code 1, JSON errors 0,
            // anything else 5. For example, a SocketTimeoutException becomes code 1 with the
            // socket's message.
            if (e instanceof ApiException) {
                apiException = (ApiException) e;
            } else if (e instanceof UnknownHostException || e instanceof TimeoutException
                    || e instanceof SocketTimeoutException) {
                apiException = new ApiException(e, 1);
            } else if (e instanceof JSONException) {
                apiException = new ApiException(e, 0);
            } else {
                apiException = new ApiException(e, 5);
            }
            ApiConfig config = ApiClientFactory.defaultConfig;
            if (config != null) {
                if (config.handleCustomError(apiException)) {
                    //已经处理了
                    return;
                }
            }
            handleError(apiException);
        }
    }

    @Override
    public void onComplete() {

    }
}
