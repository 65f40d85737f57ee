package com.zalnovio.sdk.callback;

import com.zalnovio.sdk.bean.PayReportBean;

/**
 * Result of the pay report request.
 */
public interface PayReportListener {

    void onSuccess(PayReportBean.DataBean data);

    void onFail(String msg);
}
