/*
 * Shows an account management dialog for the stored user, or sends the player to the login screen
 * when no user is stored. show() builds a fresh instance on MainLooper; showDialog() picks a
 * landscape or portrait layout from Constants.IS_LANDSCAPE, sizes it from the real display
 * metrics, wires four buttons and fills in the UID. The buttons hand off to other flows: switch
 * opens SwitchAccountDialog, save progress opens SaveProgressDialog, bind requests bind info
 * through ReportManager with a BindListCallback, and back dismisses this dialog.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import dialog.AwDialog;

import app.awin.report.ReportManager;

import app.bridge.LoginManager;

public class AccountManageDialog {

    /**
     * Set by showDialog() and read by onCloseClick(); null until a dialog has been built.
     */
    public AwDialog dialog;
    public TextView uidText;
    /**
     * Read once at construction, so a later change to AwInSDK.mActivity does not reach this
     * instance.
     */
    public final Activity activity = AwInSDK.mActivity;

    /**
     * 显示账号管理弹出框
     */
    public static void show() {
        // Each call makes a new instance, so the dismiss at the top of showDialog() has nothing to
        // close on this path.
        MainLooper.getInstance().post(() -> {
            final AccountManageDialog dialog = new AccountManageDialog();
            dialog.showDialog();
        });
    }

    public final void showDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

        LoginResultBean.DataBean userInfo = SPUtils.getUserInfo();
        // Without a stored user there is no UID to show, so the login screen is opened instead of
        // this dialog.
        if (userInfo == null) {
            LoginManager.showLoginScreen();
            return;
        }

        // 获取屏幕宽高
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full display size without subtracting system decoration
        // areas.
        display.getRealMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        String layoutName;
        if (Constants.IS_LANDSCAPE) {
            layoutName = "aw_dialog_account_manage_landscape";
        } else {
            layoutName = "aw_dialog_account_manage";
        }

        // 获取适配预设动画的样式ID
        int style = ResourceUtil.getStyleId(activity, "NullAnimationDialog");

        // 使用AwDialog构建弹出框
        AwDialog.DialogBuilder builder = new AwDialog.DialogBuilder(activity, layoutName, AccountManageDialog.class.getName())
                .setWidth((int) DensityUtil.px2dip(screenWidth));
        // The height goes through px2dip, an int cast and dip2px, so it is the screen height after
        // truncation to whole converted units; the width is passed as the px2dip value itself.
        builder.height = DensityUtil.dip2px((int) DensityUtil.px2dip(screenHeight));
        builder.styleId = style;
        dialog = builder
                .setOnClickListener(ResourceUtil.getId(activity, "iv_back"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCloseClick(v);
                    }
                })
                .setOnClickListener(ResourceUtil.getId(activity, "tv_bind_account"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBindAccountClick(v);
                    }
                })
                .setOnClickListener(ResourceUtil.getId(activity, "tv_switch_account"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSwitchAccountClick(v);
                    }
                })
                .setOnClickListener(ResourceUtil.getId(activity, "tv_save_progress"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSaveProgressClick(v);
                    }
                })
                .build();

        // 窗口设置
        Window window = dialog.getWindow();
        // Zero decor padding lets the layout reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        // 设置窗口全屏
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window attributes are then forced to MATCH_PARENT on both axes before show(),
        // replacing the builder sizes.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        dialog.show();
        uidText = dialog.findViewById(ResourceUtil.getId(activity, "tv_uid"));
        uidText.setText("UID:" + userInfo.account);
    }

    private void onSwitchAccountClick(View v) {
        SwitchAccountDialog.postShowDefault();
    }

    /**
     * 保存进度按钮点击事件
     */
    private void onSaveProgressClick(View v) {
        // Each tap builds a new SaveProgressDialog on the activity captured at construction.
        new SaveProgressDialog().show(activity);
    }

    private void onCloseClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Static and independent of any instance; the bind list is requested from ReportManager and
     * BindListCallback handles the reply.
     */
    public static void onBindAccountClick(View v) {
        ReportManager.getAccountBindInfo(new BindListCallback());

    }

}
