package com.zalnovio.sdk.util;

import android.content.Context;
import android.widget.Toast;

import com.zalnovio.sdk.AwInSDK;

/**
 * Shows a toast on the main thread, from the current activity or else the application.
 */
public class ToastUtil {

    public static void toast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void toast(String msg, int duration) {
        MainLooper.getInstance().post(() -> {
            Context context = ContextUtil.isDestroy(AwInSDK.mActivity) ? AwInSDK.mApplication : AwInSDK.mActivity;
            if (context == null) {
                LogTool.e("toast without context: " + msg);
                return;
            }
            Toast.makeText(context, msg, duration).show();
        });
    }
}
