package app.awin.report;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ToastUtil;

import api.ApiResponse;

import app.api.ApiCallback;
import app.bridge.LoginManager;

/**
 * Result of the account deletion request. Once the server has deleted the account the user is
 * logged out here, which also closes the open dialogs. A failure is toasted.
 */
public final class AccountLogOffObserver extends ApiCallback<ApiResponse> {

    @Override
    public void onSuccess(ApiResponse response) {
        ProgressDialogUtil.getInstance().close();
        // The request has no response transformer, so a refusal by the server arrives here too.
        if (!response.isSuccess()) {
            ToastUtil.toast(response.getErrorMsg());
            return;
        }
        LoginManager.logoutAndNavigate(Constants.LogoutType.DELETE_ACCOUNT, true);
    }
}
