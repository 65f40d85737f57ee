/*
 * Runs one login request for an account, password and type, then hands the result to
 * SdkEventBridge.reportRegister with a reloadType mark. The parameters come from
 * SdkEventBridge.buildParams, and the response passes through the ApiClientFactory transformers
 * before reaching onSuccess.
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

public final class LoginResultFetcher implements Runnable {
    public final String account;
    public final String password;
    public final String loginType;
    /**
     * When true, a returned account that matches the stored one is marked as a reload.
     */
    public final boolean isReload;

    public LoginResultFetcher(String account, String password, String loginType, boolean isReload) {
        this.account = account;
        this.password = password;
        this.loginType = loginType;
        this.isReload = isReload;
    }

    @Override
    public void run() {
        HashMap<String, Object> params =
                SdkEventBridge.buildParams(this.account, this.password, this.loginType);
        ApiEndpoints.getInstance()
                .getLoginResult(params)
                .compose(ApiClientFactory.singleTransformer())
                .compose(ApiClientFactory.responseTransformer())
                .subscribe(new ApiCallback<LoginResultBean>() {

                    @Override
                    public void onSuccess(LoginResultBean result) {
                        // Closed before either branch, so a null result still dismisses the
                        // dialog.
                        ProgressDialogUtil.getInstance().close();
                        if (result == null) {
                            ToastUtil.toast(ResourceUtil.getString("aw_user_data_is_empty"));
                        } else {
                            // Defaults to "1". With isReload true and a stored account equal to
                            // the returned one, it becomes "2"; a different account or no stored
                            // user keeps "1".
                            result.data.reloadType = "1";
                            LoginResultBean.DataBean userInfo =
                                    SPUtils.getUserInfo();
                            if (userInfo != null) {
                                if (result.data.account.equals(userInfo.account) && isReload) {
                                    result.data.reloadType = "2";
                                }
                            }

                            SdkEventBridge.reportRegister(result.data);
                        }
                    }
                });
    }
}
