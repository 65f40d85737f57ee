/*
 * Runnable wrapper that holds a completed login's user data and passes it to
 * LoginManager.onLoginSuccess when the task runs.
 */
package app.bridge;

import com.zalnovio.sdk.bean.LoginResultBean;

public final class UserDataTask implements Runnable {
    public final LoginResultBean.DataBean userData;

    public UserDataTask(LoginResultBean.DataBean userData) {
        this.userData = userData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LoginManager.onLoginSuccess(this.userData);
    }
}
