package app.awin.report;

import com.zalnovio.sdk.bean.FacebookFriendsBean;
import com.zalnovio.sdk.callback.FacebookFriendsCallback;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import app.api.ApiCallback;
import app.network.ApiException;

/**
 * Hands the friends list to the game's callback as JSON text. The request has no response
 * transformer, so a reply the server refused arrives in onSuccess and goes to onError here.
 */
public final class FacebookFriendsRequestCallback extends ApiCallback<FacebookFriendsBean> {
    public final FacebookFriendsCallback callback;

    public FacebookFriendsRequestCallback(FacebookFriendsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(FacebookFriendsBean data) {
        if (!data.isSuccess()) {
            onError(new ApiException(data.getErrorMsg(), 4));
            return;
        }
        if (callback != null) {
            callback.onSuccess(FastJsonUtils.toJson(data.data));
        }
    }

    @Override
    public void onError(ApiException e) {
        if (callback != null) {
            callback.onError(e.getMessage());
        }
    }
}
