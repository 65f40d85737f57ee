/*
 * Receives user info after a bind, bind-login or unbind reply updates it.
 */
package app.bridge;

import com.zalnovio.sdk.bean.LoginResultBean;

public interface UserInfoCallback {

    void onUserInfoUpdated(LoginResultBean.DataBean bean);
}
