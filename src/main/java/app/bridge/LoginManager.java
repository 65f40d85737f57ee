/*
 * Drives the login lifecycle: restoring a session from a stored token, routing to a login method,
 * logging out and recording a successful login. onSdkReady either records initPending or starts
 * the token check. logoutAndNavigate clears state and posts routeByType to the main thread, and
 * routeByType opens the login picker or a provider flow. onLoginSuccess saves the user, resets the
 * flags, and sends the login, role and invite reports.
 */
package app.bridge;

import app.sdk.SdkEventBridge;

import android.app.Activity;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.HttpUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.google.firebase.messaging.FirebaseMessaging;

import app.ui.ActivityStack;

import java.util.HashMap;

import app.pay.GoogleLoginHelper;
import app.pay.AnalyticsBridge;

import app.account.EmailLoginDialog;
import app.account.LoginPickerDialog;

import app.vk.VkBindHelper;

import app.awin.report.ApiEndpoints;
import app.awin.report.InviteBindCallback;

import app.network.ApiClientFactory;

import admob.AwInHelper;

/** 登录流程管理 */
public class LoginManager {

    /**
     * Shared flags read across threads, hence volatile. isSdkReady gates showLogin and
     * logoutAndNavigate, and onSdkReady sets initPending when the SDK is not ready.
     */
    public static volatile boolean isVisitorMode;
    public static volatile boolean isLoggedIn;

    public static volatile boolean isSdkReady;
    public static volatile boolean initPending;

    /**
     * Returns true when no token is stored, after showing a toast and starting the logout-to-login
     * path; callers return early on true.
     */
    public static boolean ensureLoggedIn() {
        if (Kits.Empty.check(SPUtils.getToken())) {
            ToastUtil.toast(ResourceUtil.getString("aw_no_login"));
            LoginManager.showLoginScreen();
            return true;
        }
        return false;
    }

    /** True when no token is stored; unlike ensureLoggedIn, it opens no login UI. */
    public static boolean isNotLoggedIn() {
        return Kits.Empty.check(SPUtils.getToken());
    }

    public static void autoLogin() {
        String token = SPUtils.getToken();
        if (!Kits.Empty.check(token)) {
            ProgressDialogUtil.getInstance().show();
            AutoLoginCallback loginCallback = new AutoLoginCallback();
            HashMap<String, Object> map = HttpUtil.getBaseParamsMap();
            map.put("token", token);
            map.put("mac", DeviceUtil.getMac());
            // The signature is the MD5 of the key-sorted parameter string followed by APP_KEY.
            // Sorting makes the result independent of HashMap order, and sign is added afterwards
            // so it is not part of its own input.
            String sign = MD5Util.md5Encode(HttpUtil.getParamStr(Kits.sortMapByKey(map)) + Constants.APP_KEY);
            map.put("sign", sign);
            ApiEndpoints.getInstance()
                    .refreshToken(map)
                    .compose(ApiClientFactory.singleTransformer())
                    .compose(ApiClientFactory.responseTransformer())
                    .subscribe(loginCallback);
            return;
        } else if(LoginManager.isVisitorMode) {
            SdkEventBridge.postWithProgress("LOGIN_VISITOR");
            SdkEventBridge.recordDeviceEvent("app_login_quick");
            return;
        }
        // Reached only when no token is stored and visitor mode is off.
        LoginManager.showLogin(AwInSDK.mActivity);
    }

    public static void checkLoginAsync() {
        MainLooper.getInstance().post(LoginManager::autoLogin);
    }

    public static void routeByType(int type, boolean isFloatClick) {
        // This cleanup runs for every type, even one that opens no screen afterwards.
        ActivityStack.onUserLogout();
        FloatBallHelper.get().closeAllFloat();

        if (AnalyticsBridge.firebaseAnalytics != null && AnalyticsBridge.messagingEnabled) {
            FirebaseMessaging.getInstance().deleteToken();
        }

        // Types 1, 2 and 4 open the picker only for a float-ball call. onSdkReady passes type 1
        // with false, so that path ends after the cleanup above.
        if ((type == 2 || type == 4 || type == 1) && isFloatClick) {
            Activity currentActivity = AwInSDK.mActivity;
            if (ContextUtil.isDestroy(currentActivity)) {
                return;
            }
            showLogin(currentActivity);
            return;
        }

        if (type == 5) {
            GoogleLoginHelper.login(AwInSDK.mActivity, 0);
            return;
        }

        if (type == 6) {
            AwInHelper.loginWithFacebook(AwInSDK.mActivity, 0);
            return;
        }

        if (type == 7) {
            EmailLoginDialog.show(AwInSDK.mActivity, null);
            return;
        }

        if (type == 8) {
            VkBindHelper.login(AwInSDK.mActivity, 0);
        }
    }

    public static void showLogin(Activity activity) {
        ProgressDialogUtil.getInstance().close();
        // The progress dialog is closed even when the SDK is not ready and no picker is shown.
        if (!isSdkReady) {
            LogTool.e("SDK_IS_READY false!");
            return;
        }
        MainLooper.getInstance().post(() -> {
            LoginPickerDialog loginDialog = new LoginPickerDialog();
            loginDialog.show(activity);
        });
    }

    public static void showLoginScreen() {
        logoutAndNavigate(2, true);
    }

    public static void logoutAndNavigate(int targetScreen, boolean isUserInitiated) {
        // When the SDK is not ready, nothing is cleared and no routing happens.
        if (!LoginManager.isSdkReady) {
            LogTool.e("sdk not is ready!");
            return;
        }

        FloatBallHelper.isLastLoadFloatUrl = false;

        LoginManager.isLoggedIn = false;

        SPUtils.logOut();

        // Listeners get a null result with the target type before routing runs, because
        // routeByType is posted rather than called.
        SdkEventBridge.notifyLoginResult(null, targetScreen);

        MainLooper.getInstance().post(() -> routeByType(targetScreen, isUserInitiated));
    }

    public static void onLoginSuccess(LoginResultBean.DataBean data) {
        Constants.regChannelId = data.reg_channel_id;

        long previousLogoutTimestamp = System.currentTimeMillis() / 1000;

        SPUtils.saveUserInfo(data, 1);

        if (PermissionsUtil.hasPermission) {
            // The Firebase flush and token fetch run one second later on the UI thread, and only
            // if permission was granted.
            MainLooper.runOnUiThread(AnalyticsReporter::flushEvents, 1000);
        }

        LoginManager.isLoggedIn = true;
        FloatBallHelper.isClose = false;
        FloatBallHelper.isGameClose = false;
        SdkEventBridge.sendLoginReport();

        if (SdkInitializer.isRoleReportEnabled) {
            // This report carries only the type and two timestamps, both the current time in
            // seconds; server and role fields stay unset.
            GameReportData gameReportData = new GameReportData();
            gameReportData.reportType = "entersvr";
            gameReportData.time = System.currentTimeMillis() / 1000;
            gameReportData.regTime = System.currentTimeMillis() / 1000;
            SdkEventBridge.reportGameEvent(gameReportData);
        }

        ActivityStack.onUserLogin();

        // A stored invite id triggers one bind request with the saved token, and the result goes
        // to InviteBindCallback.
        if (!Kits.Empty.check(SPUtils.getValue("aw_sdk_sp_af_invite_id"))) {
            String channelId = SPUtils.getValue("aw_sdk_sp_af_invite_id");
            HashMap<String, Object> map = new HashMap<>();
            map.put("token", SPUtils.getToken());
            map.put("invite_id", channelId);
            ApiEndpoints.getInstance()
                    .inviteBind(map)
                    .compose(ApiClientFactory.singleTransformer())
                    .compose(ApiClientFactory.responseTransformer())
                    .subscribe(new InviteBindCallback(channelId));
        }
    }

    public static void onSdkReady() {
        if (isSdkReady) {
            // A live session is logged out with type 1 before autoLogin is posted.
            if (isLoggedIn) {
                logoutAndNavigate(1, false);
            }

            checkLoginAsync();
        } else {
            // Nothing else happens now; initPending records that the call came before the SDK was
            // ready.
            initPending = true;
        }
    }
}
