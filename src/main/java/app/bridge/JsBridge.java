/*
 * Exposes methods that a WebView page calls from JavaScript to drive account dialogs, the float
 * ball, external apps and stored events. WebView invokes these methods on a background thread.
 * Methods that show UI or touch FloatBallHelper post their work through MainLooper; those that
 * only update stored user info or forward a value run in place. The Activity given to the
 * constructor is the context the private helpers pass to Kits.App.
 */
package app.bridge;

import app.sdk.SdkEventBridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import app.account.AccountInfoDialog;
import app.account.AliasDialog;
import app.account.AlterPwDialog;
import app.account.SwitchAccountDialog;

import admob.AwInHelper;

public class JsBridge {

    /**
     * Stays null with the no-arg constructor, and the browser, app, email and phone helpers then
     * receive null.
     */
    public Activity activity;

    public JsBridge() {
    }

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void toast(final String content) {
        LogTool.d("aw_h5js", content);
        ToastUtil.toast(content);
    }

    @JavascriptInterface
    public void changeLogin() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> {
            // ensureLoggedIn returns true when no token is stored, after it has already opened the
            // login flow, so the switch dialog shows only for a logged-in user.
            if (LoginManager.ensureLoggedIn()) return;
            SwitchAccountDialog.postShowDefault();
        });
    }

    @JavascriptInterface
    public void closeFloatBall() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> {
            // isClose is set before hiding; showFloatBall clears it before showing again.
            FloatBallHelper.isClose = true;
            FloatBallHelper.get().hideFloatBall();
        });
    }

    @JavascriptInterface
    public void changePassword() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> {
            if (LoginManager.ensureLoggedIn()) return;
            new AlterPwDialog().show();
        });
    }

    @JavascriptInterface
    public void syncPassWord(final String pwd) {
        LogTool.d("aw_h5js");
        // The password changes only when stored user info exists; with none, the value is dropped.
        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        if (userInfo != null) {
            userInfo.pwd = pwd;
            SPUtils.saveUserInfo(userInfo);
        }
    }

    @JavascriptInterface
    public void loginFailure() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> {
            // The toast is followed by showLoginScreen, which logs out and routes to the login
            // picker, both on the main thread.
            ToastUtil.toast(ResourceUtil.getString("aw_login_lose"));
            LoginManager.showLoginScreen();
        });
    }

    @JavascriptInterface
    public void bindPlatform(final int type) {
        LogTool.d("aw_h5js", type + "");
        // Only forwards the type; unlike unbindPlatform, it changes no stored bind flag.
        SdkEventBridge.notifyLoginState(type);
    }

    @JavascriptInterface
    public void unbindPlatform(final int type) {
        LogTool.d("aw_h5js", type + "");
        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        if (userInfo != null) {
            // Type 1 clears the Facebook flag and type 2 the Google flag; any other type saves the
            // user info unchanged.
            if (type == 1) {
                userInfo.is_bind_facebook = 0;
            } else if (type == 2) {
                userInfo.is_bind_google = 0;
            }
            SPUtils.saveUserInfo(userInfo);
        }
    }

    @JavascriptInterface
    public void openBrowser(final String url) {
        LogTool.d("aw_h5js", url);
        MainLooper.getInstance().post(() -> openBrowserUrl(url));
    }

    @JavascriptInterface
    public void startApplication(String packageName, String url) {
        LogTool.d("aw_h5js", url);
        MainLooper.getInstance().post(() -> startAppPackage(packageName, url));
    }

    @JavascriptInterface
    public void callBackFloatUrl(String url) {
        // Only logs the URL.
        LogTool.d("aw_h5js", url);
    }

    @JavascriptInterface
    public void openFacebookService() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(AwInHelper::openFacebookPage);
    }

    private void openBrowserUrl(String url) {
        Kits.App.openBrowser(activity, url);
    }

    private void startAppPackage(String packageName, String url) {
        Kits.App.startApplication(activity, packageName, url);
    }

    private void sendEmailIntent(String email) {
        Kits.App.startSystemEmail(activity, email);
    }

    private void dialTel(String tel) {
        Kits.App.startSystemTel(activity, tel);
    }

    @JavascriptInterface
    public void reportEvent(String eventStr) {
        LogTool.d("aw_h5js", eventStr);
        EventData.EventsBean eventsBean = null;

        try {
            // A parse failure is logged and leaves eventsBean null. The check below then returns
            // early, so nothing is saved.
            eventsBean = FastJsonUtils.toObj(eventStr, EventData.EventsBean.class);
        } catch (Exception e) {
            LogTool.e(e);
        }

        if (eventsBean == null) {
            LogTool.e("eventsBean is null!");
            return;
        }

        SPUtils.saveEventData(eventsBean);
    }

    @JavascriptInterface
    public void showFloatBall() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> {
            FloatBallHelper.isClose = false;
            FloatBallHelper.get().showFloatBall();
        });
    }

    @JavascriptInterface
    public void showHintMsg() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> {
            new AccountInfoDialog().show();
        });
    }

    @JavascriptInterface
    public void sendEmail(String email) {
        LogTool.d("aw_h5js", email);
        MainLooper.getInstance().post(() -> sendEmailIntent(email));
    }

    @JavascriptInterface
    public void startTel(String tel) {
        LogTool.d("aw_h5js", tel);
        MainLooper.getInstance().post(() -> dialTel(tel));
    }

    @JavascriptInterface
    public void setAccountAlias() {
        LogTool.d("aw_h5js");
        MainLooper.getInstance().post(() -> new AliasDialog().show());
    }
}
