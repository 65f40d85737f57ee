/*
 * Closes the progress dialog or runs the shared error handling, then reports the outcome of
 * sending an email code to AwInSDK.emailVerifyCodeCallback, which must be set before the request.
 */
package app.bridge;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.ProgressDialogUtil;

import app.api.ApiCallback;
import api.ApiResponse;

import app.network.ApiException;

public final class SendEmailCodeCallback extends ApiCallback<ApiResponse>
{

    @Override
    public void onSuccess(ApiResponse response)
    {
        ProgressDialogUtil.getInstance().close();
        AwInSDK.emailVerifyCodeCallback.onSuccess();
    }

    @Override
    public void onError(ApiException exception)
    {
        handleError(exception, true);
        AwInSDK.emailVerifyCodeCallback.onFail(exception.getMessage());
    }
}
