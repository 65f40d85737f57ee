/*
 * Runnable that requests a new account registration and reports it. run builds the parameters with
 * an empty username and password plus the stored login parameter, calls the register endpoint and
 * subscribes a callback. Unlike the login callbacks, it passes a non-null result to reportRegister
 * without setting a reload type.
 */
package app.bridge;

import app.sdk.SdkEventBridge;

import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.ToastUtil;

import app.network.ApiClientFactory;
import app.network.ApiException;

import app.awin.report.ApiEndpoints;

import app.account.RegainLoginDialog;

import app.ui.ActivityStack;

import java.util.HashMap;

import app.api.ApiCallback;
import api.ApiResponse;

public final class RegisterTask implements Runnable {
    public final String loginParam;

    public RegisterTask(String loginParam) {
        this.loginParam = loginParam;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only loginParam carries caller data; the username and password slots are sent empty.
        HashMap<String, Object> params = SdkEventBridge.buildParams("", "", this.loginParam);
        ApiEndpoints.getService().getRegisterResult(params).compose(ApiClientFactory.responseTransformer()).compose(ApiClientFactory.singleTransformer()).subscribe(new ApiCallback() {
            @Override // app.api.ApiCallback
            public final void onSuccess(ApiResponse apiResponse) {
                LoginResultBean loginResultBean = (LoginResultBean) apiResponse;
                ProgressDialogUtil.getInstance().close();
                // A null result toasts the empty-data message and reports nothing; the dialog has
                // already been closed.
                if (loginResultBean == null) {
                    ToastUtil.toast(ResourceUtil.getString("aw_user_data_is_empty"));
                } else {
                    SdkEventBridge.reportRegister(loginResultBean.data);
                }
            }

            @Override // app.api.ApiCallback
            public final void onError(ApiException apiException) {
                handleError(apiException, true);
                // Only in visitor mode does a failed registration close every activity, record the
                // quick-retry device event and post the regain-login dialog with the fetch-failure
                // text. Otherwise the shared error handling is all that runs.
                if (LoginManager.isVisitorMode) {
                    ActivityStack.closeAll();
                    SdkEventBridge.recordDeviceEvent("app_login_quick_retry");
                    RegainLoginDialog.postShowRegain(ResourceUtil.getString("aw_game_login_get_fail"));
                }
            }
        });
    }
}
