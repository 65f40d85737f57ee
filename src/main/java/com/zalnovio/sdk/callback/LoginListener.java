package com.zalnovio.sdk.callback;

import com.zalnovio.sdk.bean.LoginResultBean;

/**
 * Login, logout and bind results for the game.
 */
public interface LoginListener {

    void onLoginSuccess(LoginResultBean.DataBean user);

    void onLoginFail(String msg);

    void onLogout(int type);

    void onBindResult(LoginResultBean.DataBean user);
}
