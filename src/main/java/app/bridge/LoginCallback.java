/*
 * Handles a login reply by closing the progress dialog and every tracked activity, then comparing
 * the returned account with the stored one. The same account gets reloadType "2" and is saved with
 * mode 2. A different account gets reloadType "1" and goes to SdkEventBridge.reportRegister, with
 * no save here.
 */
package app.bridge;

import app.sdk.SdkEventBridge;

import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;

import app.ui.ActivityStack;

import app.api.ApiCallback;

import app.network.ApiException;

public final class LoginCallback extends ApiCallback<LoginResultBean>
{

    @Override
    public void onError(ApiException exception)
    {
        handleError(exception, true);
    }

    @Override
    public void onSuccess(LoginResultBean response)
    {
        ProgressDialogUtil.getInstance().close();
        ActivityStack.closeAll();
        // With no stored user info, nothing is saved or reported, although the activities above
        // are already closed.
        if (Kits.Empty.check(SPUtils.getUserInfo())) return;
        String localAccount = SPUtils.getUserInfo().account;
        if (localAccount.equals(response.data.account))
        {
            response.data.reloadType = "2";
            SPUtils.saveUserInfo(response.data, 2);
        }
        else
        {
            response.data.reloadType = "1";
            SdkEventBridge.reportRegister(response.data);
        }

    }
}
