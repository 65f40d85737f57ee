package com.zalnovio.sdk.callback;

import com.zalnovio.sdk.bean.ShareInfoBean;

/**
 * Result of the invite-share request.
 */
public interface onInviteGoResultListener {

    void onSuccess(ShareInfoBean shareInfo);

    void onError(String msg);
}
