/*
 * Runs the SDK's startup sequence after asking for the notification permission. On Android 13 and
 * later the request goes through XXPermissions, and either answer continues into startSplash with
 * the grant stored in hasPermission; older versions skip the request and pass true. startSplash
 * records a startup event and sends an activation report when one is due. It then starts ads
 * through a consent check or directly and connects both billing clients. With no stored SDK config
 * it stops with a toast and dialog; otherwise it may log out and re-check login.
 */
package com.zalnovio.sdk.util;

import app.sdk.SdkEventBridge;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.permissions.OnPermission;
import com.zalnovio.sdk.util.permissions.XXPermissions;

import java.util.List;

import app.pay.GooglePayManager;
import app.pay.ProductPriceQuery;

import app.account.RegainConfigDialog;

import app.awin.report.ReportManager;

import app.bridge.AwAdsBootstrap;
import app.bridge.LoginManager;
import app.bridge.RewardAdManager;
import app.bridge.SdkInitializer;
import app.bridge.AnalyticsReporter;

import admob.AdmobAds;

import adnetwork.AppLovinAdManager;

public class PermissionsUtil {
    // 通知权限
    public static final String PERMISSIONS_ALL = Manifest.permission.POST_NOTIFICATIONS;
    /**
     * Stays false until startSplash runs.
     */
    public static boolean hasPermission;

    public static void initPermission(@NonNull Activity activity) {
        // Denial does not stop startup; it only passes false along.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//33
            XXPermissions.with(activity)
                    .permission(PERMISSIONS_ALL)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            startSplash(true);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            startSplash(false);
                        }
                    });
        } else {
            startSplash(true);
        }
    }

    private static void startSplash(boolean success) {
        // The privacy result is reported as true whatever the permission outcome was.
        SdkEventBridge.notifyPrivacyResult(true);
        LogTool.w("");


        AnalyticsReporter.initFirebase();

        EventData.EventsBean eventBean = new EventData.EventsBean();
        eventBean.event = "sys.startup";//启动
        // The first-startup flag is read before setNoFirstStartReport clears it, so only the first
        // run reports 1; swapping the two steps would always report 0.
        eventBean.properties.put("first_startup", SPUtils.isNeedFirstStartReport() ? 1 : 0);//首次启动上报1，否则上报0
        //本地保存
        SPUtils.saveEventData(eventBean);

        SPUtils.setNoFirstStartReport();

        hasPermission = success;
        if (SPUtils.isNeedActiveReport()) ReportManager.reportActive();


        // With the consent path on, ads start only through checkConsent, and only when ads are
        // enabled and at least one ad source is configured; otherwise each enabled network is
        // initialised directly.
        if (SdkInitializer.isUmpEnabled) {
            if (SdkInitializer.adEnabled && (SdkInitializer.admobEnabled || SdkInitializer.appLovinEnabled || !Kits.Empty.check(Constants.CONFIG_AD_IDS))) {
                AwAdsBootstrap.checkConsent();
                
                LogTool.d("广告ump");
            }
        } else {
            if (SdkInitializer.adEnabled) {
                if (SdkInitializer.admobEnabled) {
                    AdmobAds.initialize();
                }
                if (SdkInitializer.appLovinEnabled) {
                    AppLovinAdManager.initSdk();
                }
                if (!Kits.Empty.check(Constants.CONFIG_AD_IDS)) {
                    RewardAdManager.initAds();
                    
                }
                LogTool.d("广告初始化成功");
            }
        }

        // Billing connects before the config check, so it runs even when the method returns early
        // below.
        GooglePayManager.connectBilling(AwInSDK.mApplication);
        ProductPriceQuery.connectBilling(AwInSDK.mApplication);


        // A missing SDK config ends startup here, before any login handling, and shows a dialog
        // for getting the config again.
        if (null == SPUtils.getSdkConfig()) {

            ToastUtil.toast(ResourceUtil.getString("aw_game_config_empty_hint"));
            RegainConfigDialog.showOnMainThread(ResourceUtil.getString("aw_game_config_empty_hint"));

            return;
        }


        // Login handling runs only when initPending is already true. A ready SDK logs out any
        // signed-in user, then re-checks login asynchronously; otherwise the flag stays set, and
        // this code never clears it.
        if (LoginManager.initPending) {
            if (LoginManager.isSdkReady) {

                if (LoginManager.isLoggedIn) {
                    LoginManager.logoutAndNavigate(1, false);
                }
                LoginManager.checkLoginAsync();
            } else {
                LoginManager.initPending = true;
            }
        }

    }

}
