package app.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.account.ExitDialog;
import app.account.SwitchAccountDialog;
import app.awin.report.ApiEndpoints;
import app.awin.report.ConfigLoader;
import app.bridge.AdIdFetcher;
import app.bridge.LoginManager;
import app.bridge.SdkInitializer;
import app.lifecycle.ActivityCallbacks;
import app.lifecycle.SystemBarListener;
import app.network.ApiClientFactory;
import app.socket.SocketPool;
import app.socket.client.SocketEventHandler;
import manager.SocketManager;
import config.SocketClientConfig;
import connection.Connection;

import admob.AwInHelper;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.SocketAddress;
import com.zalnovio.sdk.bean.SocketMessageLengthProtocol;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.util.AssetsUtil;
import com.zalnovio.sdk.util.CrashHandler;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SystemBarUtil;

import java.util.Locale;
import java.util.UUID;

/**
 * Responsible for initializing or releasing the SDK
 */
public class SdkManager {
    public static volatile boolean appInited;
    public static volatile boolean activityInited;
    public final ActivityCallbacks lifecycleCallbacks = new ActivityCallbacks();

    public void exit(@NonNull final Activity activity, @NonNull final ExitListener listener) {
        // Posted to the main looper because the dialog has to be shown on the UI thread.
        MainLooper.getInstance().post(() -> new ExitDialog().show(activity, listener));
    }


    public void autoLogin() {
        // A user stored and logged in during this run reports a login result with code 0 right
        // away; otherwise the login flow is started on the main thread, where a user stored by an
        // earlier run has its token refreshed (LoginManager.autoLogin).
        final LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        if (userInfo != null && LoginManager.isLoggedIn) {
            SdkEventBridge.notifyLoginResult(userInfo, 0);
        } else {
            MainLooper.getInstance().post(LoginManager::onSdkReady);
        }
    }

    public void showUserCenter() {
        MainLooper.getInstance().post(SwitchAccountDialog::postShowDefault);
    }

    public void showFloatBall() {
        // The flag is set before showing or hiding, so the float ball helper sees the current game
        // state.
        FloatBallHelper.isGameClose = false;
        FloatBallHelper.get().showFloatBall();
    }

    public void onGameClose() {
        FloatBallHelper.isGameClose = true;
        FloatBallHelper.get().hideFloatBall();
    }

    /**
     * Runs on every call, ahead of the appInited guard, so each secondary process gets its own
     * WebView data directory; it must run before that process creates any WebView.
     */
    public void initApplication(@NonNull Application application) {
        // On P and above, give WebView a separate data directory in secondary processes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final String processName = Kits.Package.getProcessName(application);
            if (!application.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // initActivity also calls this method, so only the first entry point does the work and
        // later calls return here.
        if (appInited) {
            return;
        }
        appInited = true;
        AwInSDK.mApplication = application;

        // Print key Hash
        Kits.getKeyHashValue();

        // obtain aaid
        AdIdFetcher.fetchGoogleAdId();

        // Reuse the stored custom id, or generate a new random one if none is stored
        String customRandomId = SPUtils.getRandomCustomId();
        LogTool.e("随机生成CustomId-" + customRandomId);
        if (Kits.Empty.check(customRandomId)) {
            UUID uuid = UUID.randomUUID();
            customRandomId = uuid.toString();
            if (customRandomId.length() > 8) {
                // UUID strings are 36 characters, so this always applies: substring(8) keeps 28
                // characters starting with "-", giving a 39-character id such as
                // "customer_id-1a2b-...".
                customRandomId = "customer_id" + customRandomId.substring(8);
            }
        }
        // Written back even when reused, so the same id survives later launches.
        SPUtils.setRandomCustomId(customRandomId);
        Constants.CUSTOM_ID = customRandomId;
        LogTool.e("随机生成CustomId" + customRandomId);
        // register an Activity life cycle listener
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        AwInHelper.initFacebookSdk();
    }

    public void initActivity(@NonNull Activity activity) {
        if (activityInited) {
            return;
        }

        activityInited = true;

        // Cache device-related information
        DeviceUtil.init(activity);
        // Get the language type
        Constants.LANG = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        if (Kits.Empty.check(Constants.LANG)) {
            Constants.LANG = "en-US";
        }
        // Covers hosts that never call initApplication from their Application; it is a no-op if
        // that already ran.
        initApplication(activity.getApplication());

        AwInSDK.mActivity = activity;
        AwInSDK.parentLayout = (ViewGroup) activity.getWindow().getDecorView();
        // Judging whether the screen is horizontal or vertical screen
        Constants.IS_LANDSCAPE = Kits.isLandscapeScreen(activity);
        //read configuration
        Constants.APP_ID = Kits.Package.getAppMetaData("AW_APP_ID");
        Constants.APP_KEY = Kits.Package.getAppMetaData("AW_APP_KEY");
        Constants.CHANNEL_ID = Kits.Package.getAppMetaData("AW_CHANNEL_ID");
        // Only fills an empty value, so a regChannelId set earlier is kept rather than overwritten
        // by the manifest channel.
        if (Kits.Empty.check(Constants.regChannelId)) {
            Constants.regChannelId = Constants.CHANNEL_ID;
        }

        if (!TextUtils.isEmpty(null)) {
            Constants.APP_ID = null;
            Constants.APP_KEY = null;
            Constants.CHANNEL_ID = null;
        }
        // APP_KEY is logged only as "***" or empty, never its value.
        LogTool.e("APP_ID:" + Constants.APP_ID + "，APP_KEY:" + (Kits.Empty.check(Constants.APP_KEY) ? "" : "***")
                + "，CHANNEL_ID:" + Constants.CHANNEL_ID);

        CrashHandler.getInstance().init();

        // obtain OAID
        AdIdFetcher.fetchOaid(activity);

        // monitor SystemBar changes and keep the bottom menu hidden
        new SystemBarListener(activity).listener = aBoolean -> SystemBarUtil.hideAllBottomUIMenu(activity);

        ApiEndpoints.baseUrl = AssetsUtil.getValue(activity.getApplication(), "base_url");
        ApiClientFactory.defaultConfig = new ConfigLoader();
        // Only logs; init carries on with an empty base URL.
        if (Kits.Empty.check(ApiEndpoints.baseUrl)) LogTool.e("base_url is empty!");

        // socketStarted makes the socket setup below run once; later initActivity calls skip
        // straight to the device event.
        if (!SdkEventBridge.socketStarted) {
            SdkEventBridge.socketStarted = true;

            Application mApplication = AwInSDK.mApplication;
            SocketClientConfig config = SocketClientConfig.getInstance();
            SocketPool pool = SocketManager.pool;
            // set server address (required); the settings file's socket_host / socket_port come first
            String socketHost = AssetsUtil.getValue(activity.getApplication(), "socket_host");
            String socketPort = AssetsUtil.getValue(activity.getApplication(), "socket_port");
            config.address = new SocketAddress(Kits.Empty.check(socketHost) ? "cpl-api.sdk-host.example" : socketHost,
                    Kits.Empty.check(socketPort) ? 8041 : Integer.parseInt(socketPort));
            // Set the event processor (required)
            config.eventHandler = new SocketEventHandler();
            // Set the packet protocol (required)
            config.lengthProtocol = new SocketMessageLengthProtocol();
            // sets the connection timeout
            config.connectTimeout = 10 * 1000;
            SocketManager manager = SocketManager.getInstance();
            // initialization configuration (required)
            manager.config = config;
            // set up the Application (required)
            manager.application = mApplication;
            SocketAddress address = config.address;
            if (address == null) {
                LogTool.e("aw_socket", "\u8bf7\u5728\u521d\u59cb\u5316\u7684\u65f6\u5019\u8bbe\u7f6eSocketAddress");
            }
            // An existing manager connection is kept; otherwise one pooled under the same address
            // key is reused, with the current config pushed into it.
            if (manager.connection == null) {
                SocketClientConfig connectionConfig = manager.config;
                if (connectionConfig == null) {
                    connectionConfig = SocketClientConfig.getInstance();
                }
                // Reuse a pooled connection for this address, or create a new one
                Connection connection = pool.connections.get(pool.addressKey(address));
                if (connection != null) {
                    connection.setConfig(connectionConfig);
                } else {
                    connection = pool.createConnection(address, connectionConfig);
                }
                manager.connection = connection;
            }
            // Called whether the connection was just created or already set, and before the first
            // heartbeat is sent.
            manager.connection.connect();
            SdkEventBridge.sendHeartBeat();
        }

        SdkEventBridge.recordDeviceEvent("app_init");
        SdkInitializer.initDelayed();
    }
}
