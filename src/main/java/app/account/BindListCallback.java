/*
 * Opens a new BindAccountDialog with the list from a successful bind-info reply, after closing the
 * progress indicator. Errors go to the base class's handleError with false.
 */
package app.account;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.BindListBean;
import com.zalnovio.sdk.util.ProgressDialogUtil;

import app.api.ApiCallback;

import app.network.ApiException;

public final class BindListCallback extends ApiCallback<BindListBean> {
    @Override
    public void onSuccess(BindListBean response) {
        ProgressDialogUtil.getInstance().close();
        new BindAccountDialog().show(AwInSDK.mActivity, response.data);
    }

    @Override
    public void onError(ApiException e) {
        handleError(e, false);
    }
}
