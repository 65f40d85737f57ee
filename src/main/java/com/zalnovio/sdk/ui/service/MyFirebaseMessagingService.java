/*
 * Handles Firebase Cloud Messaging callbacks. On creation it registers the high-importance channel
 * "10100" on Android O and later. An incoming message becomes a local notification only when it
 * has a notification body, is not an uninstall-tracking ping, the app is active, the permission
 * flag is set and an SDK activity is known; a registered listener sees the message first. A new
 * token is stored in Constants, passed to AppsFlyer for uninstall tracking, and reported to the
 * server once the SDK is ready.
 */
package com.zalnovio.sdk.ui.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.R;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.PermissionsUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.awin.report.ReportManager;

import app.bridge.LoginManager;

import app.lifecycle.ActivityCallbacks;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Set in onCreate; onMessageReceived uses it without a null check.
     */
    public NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        LogTool.d("创建firebase通知渠道");
        // From Android O, notifications posted with channel "10100" need that channel to exist, so
        // it is created before any message arrives.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("10100", "AW_PUSH", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }


    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);

        // Data-only messages, or ones whose notification has no body, end here with nothing shown.
        if (message.getNotification() == null || message.getNotification().getBody() == null) {
            return;
        }
        LogTool.d("firebase推送：" + message.getNotification().getTitle() + " " + message.getNotification().getBody());
        // A payload with this key is an AppsFlyer uninstall-measurement push; it is only logged
        // and never displayed.
        if (message.getData().containsKey("af-uinstall-tracking")) {
            LogTool.d("收到卸载推送");
        } else {
            // Both conditions are static flags read at delivery time; if either is false the
            // message is dropped silently.
            if (ActivityCallbacks.isActive && PermissionsUtil.hasPermission) {
                String tickerText = message.getNotification().getBody();
                if (AwInSDK.mActivity != null) {
                    if (AwInSDK.mMessageReceivedListener != null) {
                        AwInSDK.mMessageReceivedListener.onMessageReceived(message);
                    }
                    // Targets the class of the current SDK activity; with CLEAR_TOP, an existing
                    // instance in the task is brought forward and the activities above it are
                    // removed.
                    Intent notificationIntent = new Intent(this, AwInSDK.mActivity.getClass());
                    //清理intent栈 点击通知拉起当前app
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    int setImmutableFlag;
                    // FLAG_IMMUTABLE exists only from API 23, so older versions fall back to
                    // FLAG_UPDATE_CURRENT.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        setImmutableFlag = PendingIntent.FLAG_UPDATE_CURRENT;
                    } else {
                        setImmutableFlag = PendingIntent.FLAG_IMMUTABLE;
                    }
                    // Request code 0 with the same intent each time means every notification
                    // resolves to the same PendingIntent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                            notificationIntent, setImmutableFlag);
                    //设置消息提示音为默认
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "10100")
                            .setSmallIcon(R.drawable.aw_icon_account_visitor_selected)
                            .setContentTitle(message.getNotification().getTitle() != null ? message.getNotification().getTitle() : "")
                            .setContentText(tickerText)
                            .setAutoCancel(true)
                            .setDefaults(NotificationCompat.DEFAULT_ALL)
                            .setSound(defaultSoundUri)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setContentIntent(pendingIntent);
                    // A fixed id of 1000 makes each new message replace the previous notification
                    // instead of stacking.
                    notificationManager.notify(1000, notificationBuilder.build());
                }
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        LogTool.e("token changed -->" + s);
        //新token
        Constants.FIREBASE_TOKEN = s;
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), s);
        // Before the SDK is ready the server report is skipped; the token is then kept only in
        // Constants.FIREBASE_TOKEN.
        if (LoginManager.isSdkReady) {
            ReportManager.pushNotification(Constants.FIREBASE_TOKEN, "", "");
        }
    }
}
