package app.awin.report;

import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.util.ProgressDialogUtil;

import app.api.ApiCallback;
import app.network.ApiException;
import app.pay.GooglePayManager;
import app.sdk.SdkEventBridge;

/**
 * Takes the order the server created for a pay request: the order number becomes the PayData's
 * SDK order id and Google orders go on to the billing flow. The request has no response
 * transformer, so a refused order arrives in onSuccess and is handled as a failure.
 */
public final class PayResultCallback extends ApiCallback<PayResultBean> {
    public final PayData data;
    public final String payType;

    public PayResultCallback(PayData data, String payType) {
        this.data = data;
        this.payType = payType;
    }

    @Override
    public void onSuccess(PayResultBean result) {
        ProgressDialogUtil.getInstance().close();
        if (!result.isSuccess() || result.data == null) {
            onError(new ApiException(result.getErrorMsg(), 4));
            return;
        }
        data.setSdkOrderId(result.data.ORDER_NO);
        data.setPayType(payType);
        SdkEventBridge.savePayEvent(data, "app_order_ok");
        if ("PAY_GOOGLE".equals(payType)) {
            GooglePayManager.startPay(data);
        }
    }

    @Override
    public void onError(ApiException e) {
        handleError(e, true);
        data.setPayType(payType);
        SdkEventBridge.savePayFailEvent(data, e.getMessage(), "app_order_failed");
        SdkEventBridge.notifyPayFail(data.orderNum, data.getSdkOrderId(), payType, e.getMessage());
    }
}
