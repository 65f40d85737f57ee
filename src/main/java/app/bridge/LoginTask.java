/*
 * Runnable that sends a username and password login and reports the result. run builds the request
 * parameters from the three strings, calls the login endpoint through the shared response and
 * scheduling transformers, and subscribes an inline callback. reloadSameAccount only affects which
 * reload type a successful result is tagged with.
 */
package app.bridge;

import app.sdk.SdkEventBridge;

import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;

import java.util.HashMap;

import app.api.ApiCallback;

import app.awin.report.ApiEndpoints;

import app.network.ApiClientFactory;
import app.network.ApiException;

public final class LoginTask implements Runnable {
    public final String userName;
    public final String password;
    public final String loginParam;
    public final boolean reloadSameAccount;

    public LoginTask(String userName, String password, String loginParam, boolean reloadSameAccount) {
        this.userName = userName;
        this.password = password;
        this.loginParam = loginParam;
        this.reloadSameAccount = reloadSameAccount;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HashMap<String, Object> loginParams = SdkEventBridge.buildUserParams(this.userName, this.password, this.loginParam);
        ApiEndpoints.getService().getLoginResult(loginParams).compose(ApiClientFactory.responseTransformer()).compose(ApiClientFactory.singleTransformer()).subscribe(new ApiCallback<LoginResultBean>() {
            @Override
            public final void onError(ApiException apiException) {
                handleError(apiException, true);
                ToastUtil.toast(apiException.getMessage());
            }

            @Override
            public final void onSuccess(LoginResultBean loginResultBean) {
                ProgressDialogUtil.getInstance().close();
                // The dialog is closed before the null check, so a null result still clears it. It
                // then toasts the empty-data message and reports nothing.
                if (loginResultBean == null) {
                    ToastUtil.toast(ResourceUtil.getString("aw_user_data_is_empty"));
                    return;
                }
                loginResultBean.data.reloadType = "1";
                LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
                // The condition reduces to three tests: a saved user exists, its account equals
                // the returned account, and reloadSameAccount is true. Only then is the type "2".
                // For example, saved account "a", returned "a" and a false flag give "1".
                if (!(userInfo == null || !loginResultBean.data.account.equals(userInfo.account) || !reloadSameAccount)) {
                    loginResultBean.data.reloadType = "2";
                }
                SdkEventBridge.reportRegister(loginResultBean.data);
            }
        });
    }
}
