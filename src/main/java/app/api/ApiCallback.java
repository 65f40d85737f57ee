package app.api;

import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ToastUtil;

import api.ApiResponse;

import app.network.ApiException;
import app.network.ResultSubscriber;

/**
 * Subscriber for the server calls: a value goes to onSuccess, every failure to onError, which by
 * default closes the progress dialog and toasts the message.
 */
public class ApiCallback<T extends ApiResponse> extends ResultSubscriber<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T data) {
    }

    @Override
    public void handleError(ApiException e) {
        onError(e);
    }

    public void onError(ApiException e) {
        handleError(e, true);
    }

    public void handleError(ApiException e, boolean showToast) {
        ProgressDialogUtil.getInstance().close();
        if (showToast) {
            ToastUtil.toast(e.getMessage());
        }
    }
}
