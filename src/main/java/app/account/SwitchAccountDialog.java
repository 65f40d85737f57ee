/*
 * Asks the user to confirm switching accounts; confirming reports a logout for the given type and
 * cancelling only closes the dialog, each after recording a device event. The logo and the log
 * label also share a hidden counter that toggles LogTool.isDebug, with clickCount and
 * lastClickTime kept per dialog instance.
 */
package app.account;

import app.sdk.SdkEventBridge;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;

import dialog.AwDialog;

import app.awin.report.ReportManager;

public class SwitchAccountDialog {

    public final Activity activity = AwInSDK.mActivity;
    public AwDialog dialog;

    // 连续点击弹窗的LOGO 5次，开启/关闭日志
    public int clickCount = 0;
    public long lastClickTime = 0;

    private void onCancelClick(View v) {
        SdkEventBridge.recordDeviceEvent("app_switch_account_cancel");
        dismiss();
    }

    private void onConfirmClick(int type, View v) {
        SdkEventBridge.recordDeviceEvent("app_switch_account_yes");

        // Type 0, used by postShowDefault, is reported as 1; any other type passes through
        // unchanged.
        ReportManager.reportLogout(type == 0 ? 1 : type);

        dismiss();
    }

    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public static void postShow(int type) {
        MainLooper.getInstance().post(() -> new SwitchAccountDialog().showDialog(type));
    }

    public static void postShowDefault() {
        MainLooper.getInstance().post(() -> new SwitchAccountDialog().showDialog(0));
    }

    public final void showDialog(int type) {
        // Each postShow makes a new instance, so this only closes a dialog shown earlier by this
        // same object.
        this.dismiss();
        SdkEventBridge.recordDeviceEvent("app_switch_account");

        this.dialog = new AwDialog.DialogBuilder(this.activity, "aw_dialog_switch_account_tip",
                SwitchAccountDialog.class.getName()).
                setWidth(320).
                setOnClickListener(ResourceUtil.getId(this.activity, "tv_cancel"), this::onCancelClick).
                setOnClickListener(ResourceUtil.getId(this.activity, "tv_confirm"), v -> onConfirmClick(type, v)).
                setOnClickListener(ResourceUtil.getId(this.activity, "switch_iv_logo"), this::onLogoClick).
                setOnClickListener(ResourceUtil.getId(this.activity, "switch_tv_log"), this::onLogTextClick).
                build();

        this.dialog.show();
    }

    private void onLogoClick(View v) {
        toggleDebugLog();
    }

    private void onLogTextClick(View v) {
        toggleDebugLog();
    }

    // 切换日志状态
    public final void toggleDebugLog() {
        long currentTime = System.currentTimeMillis();
        // lastClickTime is set only when a run starts, so all five clicks must fall within 3000 ms
        // of the first: clicks at 0, 1000, 2000, 2500 and 2900 ms toggle logging, but a click at
        // 3100 ms restarts the count at 1.
        if (lastClickTime == 0 || currentTime - lastClickTime > 3000) {
            lastClickTime = currentTime;
            clickCount = 1;
        } else {
            clickCount++;
        }

        if (clickCount == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            // 重置计数器
            clickCount = 0;
            // Zero is the no-run marker checked above, so the next click starts a fresh run.
            lastClickTime = 0;
        }
    }


}
