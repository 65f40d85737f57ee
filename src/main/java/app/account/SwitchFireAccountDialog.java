/*
 * Asks the user to confirm switching to another account on a given channel and, on confirm, logs
 * in with the supplied account: types 1, 2 and 4 go through SdkEventBridge.channelLoginWithAccount
 * with their login type string, and type 3 posts a LoginTask with the password. The cancel and
 * confirm buttons each record a device event and then dismiss; type, account, password and relogin
 * flag are captured by the button lambdas when the dialog is built. The logo and log label share a
 * five-click debug toggle like SwitchAccountDialog, with a different timing rule.
 */
package app.account;

import app.sdk.SdkEventBridge;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;

import app.ui.ActivityStack;

import dialog.AwDialog;

import app.bridge.LoginTask;

public class SwitchFireAccountDialog {

    public final Activity activity = AwInSDK.mActivity;
    public AwDialog dialog;

    // 连续点击弹窗的LOGO 5次，开启/关闭日志
    public int clickCount = 0;
    public long lastClickTime = 0;

    private void onCancelClick(int type, View v) {
        SdkEventBridge.recordDeviceEvent("app_switch_account_cancel");
        // Cancelling the email variant also closes every SDK dialog in ActivityStack, not just
        // this dialog.
        if (type == 3) {
            ActivityStack.closeAll();
        }
        dismiss();
    }

    private void onConfirmClick(int type, String account, String password, boolean isRelogin, View v) {
        SdkEventBridge.recordDeviceEvent("app_switch_account_yes");

        // Type codes match the mapping in BindListItemCallback; any other type starts no login and
        // just closes the dialog.
        switch (type) {
            case 1:
                SdkEventBridge.channelLoginWithAccount("LOGIN_FACEBOOK", account);
                break;
            case 2:
                SdkEventBridge.channelLoginWithAccount("LOGIN_GOOGLE", account);
                break;
            case 3:
                // Only the email path shows the progress dialog here; the login itself runs as a
                // LoginTask posted through MainLooper with the password and relogin flag.
                ProgressDialogUtil.getInstance().show();
                MainLooper.getInstance().post(new LoginTask(account, password, "LOGIN_EMAIL", isRelogin));
                break;
            case 4:
                SdkEventBridge.channelLoginWithAccount("LOGIN_VK", account);
                break;
        }
        dismiss();
    }

    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public static void postShow(int type, String account, String password) {
        // This entry point always passes isRelogin as true.
        MainLooper.getInstance().post(() -> new SwitchFireAccountDialog().showDialog(type, account, password, true));
    }

    public final void showDialog(int type, String account, String password, boolean isRelogin) {
        // Closes only a dialog this instance showed; postShow always builds a fresh instance.
        this.dismiss();
        SdkEventBridge.recordDeviceEvent("app_switch_account");

        this.dialog = new AwDialog.DialogBuilder(this.activity, "aw_dialog_switch_fire_account_tip",
                SwitchFireAccountDialog.class.getName()).
                setWidth(320).
                setOnClickListener(ResourceUtil.getId(this.activity, "tv_cancel"), v -> onCancelClick(type, v)).
                setOnClickListener(ResourceUtil.getId(this.activity, "tv_confirm"), v -> onConfirmClick(type, account, password, isRelogin, v)).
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
        // Unlike SwitchAccountDialog, every click inside the window moves lastClickTime forward,
        // so each gap must be at most 3000 ms: clicks at 0, 2500, 5000, 7500 and 10000 ms toggle
        // logging, while a 3001 ms gap restarts the count at 1.
        if (lastClickTime == 0 || currentTime - lastClickTime > 3000) {
            lastClickTime = currentTime;
            clickCount = 1;
        } else {
            lastClickTime = currentTime;
            clickCount++;
        }

        if (clickCount == 5) {
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            // 重置计数器
            clickCount = 0;
            lastClickTime = 0;
        }
    }
}
