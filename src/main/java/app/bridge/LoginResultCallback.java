/*
 * Handles the reply to a login request. On success it closes the progress dialog, tags the user
 * data with reload type "1" and passes it to SdkEventBridge.reportRegister. On failure it runs the
 * shared error handling with its toast flag set, then toasts the exception message.
 */
package app.bridge;

import app.sdk.SdkEventBridge;

import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ToastUtil;

import app.api.ApiCallback;
import api.ApiResponse;

import app.network.ApiException;

public final class LoginResultCallback extends ApiCallback {
    @Override // app.api.ApiCallback
    public final void onSuccess(ApiResponse apiResult) {
        // The response is cast to LoginResultBean, so this callback only fits requests whose
        // responses are that type.
        LoginResultBean loginResultBean = (LoginResultBean) apiResult;
        ProgressDialogUtil.getInstance().close();
        loginResultBean.data.reloadType = "1";
        SdkEventBridge.reportRegister(loginResultBean.data);
    }

    @Override // app.api.ApiCallback
    public final void onError(ApiException apiException) {
        handleError(apiException, true);
        ToastUtil.toast(apiException.getMessage());
    }
}
