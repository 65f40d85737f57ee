/*
 * Handles the auto-login reply. A success closes the progress dialog and passes the login data to
 * LoginManager, then to AnalyticsReporter. A failure takes one of two paths, chosen by
 * Constants.IS_TD.
 */
package app.bridge;

import app.sdk.SdkEventBridge;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;

import app.api.ApiCallback;

import app.network.ApiException;

public final class AutoLoginCallback extends ApiCallback<LoginResultBean> {

    @Override
    public void onSuccess(LoginResultBean result) {
        ProgressDialogUtil.getInstance().close();
        LoginResultBean.DataBean data = result.data;
        LoginManager.onLoginSuccess(data);
        AnalyticsReporter.reportLogin(data);
    }

    @Override
    public void onError(ApiException e) {
        // With IS_TD the failure is not toasted; the game's refreshTokenFailListener is told on
        // the main looper, null-checked when the post runs.
        if (Constants.IS_TD) {
            ProgressDialogUtil.getInstance().close();
            MainLooper.getInstance().post(() -> {
                if (AwInSDK.refreshTokenFailListener != null) {
                    AwInSDK.refreshTokenFailListener.onFail();
                }
            });
        } else {
            handleError(e, true);

            // A visitor whose auto-login failed for any reason except a 401 is logged in again as
            // a visitor.
            if(LoginManager.isVisitorMode && e.code != 401) {
                SdkEventBridge.postWithProgress("LOGIN_VISITOR");
            }
        }
    }
}
