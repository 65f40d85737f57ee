/*
 * Relays a payment-report reply to its listener. Success closes the progress dialog and forwards
 * only the reply's inner data field; failure runs the shared error handling with true, then calls
 * onFail with the exception message.
 */
package app.awin.report;

import com.zalnovio.sdk.bean.PayReportBean;
import com.zalnovio.sdk.callback.PayReportListener;
import com.zalnovio.sdk.util.ProgressDialogUtil;

import app.api.ApiCallback;
import app.network.ApiException;

public final class PayReportCallback extends ApiCallback<PayReportBean> {
    public final PayReportListener listener;

    public PayReportCallback(PayReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(PayReportBean data) {
        ProgressDialogUtil.getInstance().close();
        listener.onSuccess(data.data);
    }

    @Override
    public void onError(ApiException e) {
        handleError(e, true);
        listener.onFail(e.getMessage());
    }
}
