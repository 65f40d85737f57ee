/*
 * Runs the email login dialog in two steps: step one takes an email address, step two takes the
 * code sent to it. Next and resend validate the address and request a code through ReportManager;
 * EmailLoginCallback then starts the button countdowns and, for Next, calls toggleStep() to move
 * to step two. When the code view reports all digits, the address and code go to one of three
 * paths chosen by saveProgress and mode. isFirstStep and the view fields are shared by
 * buildDialog() and toggleStep().
 */
package app.account;

import app.sdk.SdkEventBridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovio.sdk.ui.view.verifycode.IPhoneCode;
import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.ClickUtils;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SendVerifyCodeUtil;

import dialog.AwDialog;

import app.awin.report.ReportManager;

import app.bridge.LoginResultFetcher;

public class EmailLoginDialog {

    public AwDialog dialog;
    public TextView sendButton;        // 发送验证码按钮
    /**
     * Countdown on the Next button; started by EmailLoginCallback after a code request succeeds,
     * together with retrySender on the resend button.
     */
    public SendVerifyCodeUtil nextSender;
    public SendVerifyCodeUtil retrySender;
    public RelativeLayout phoneInputLayout;
    public RelativeLayout codeInputLayout;
    public EditText phoneInput;
    public PhoneCode codeInput;
    public ImageView backImage;
    public ImageView closeImage;
    public TextView phoneNumText;
    public TextView titleText;
    // 当前是否处于输入邮箱的第一步
    public boolean isFirstStep = true;
    public TextView sendReceiverText;

    /**
     * Forwards its dialog as the earlier dialog, so that one is dismissed 50 ms after this one
     * shows and shown again on close; saveProgress false and mode 0 lead to a normal login.
     */
    public static void show(final Activity activity, final Dialog dialog) {
        MainLooper.getInstance().post(() -> {
            final EmailLoginDialog emailLoginDialog = new EmailLoginDialog();
            final boolean saveProgress = false;
            final int mode = 0;
            emailLoginDialog.buildDialog(activity, dialog, saveProgress, mode);
        });
    }

    /**
     * Passes null instead of its dialog argument, so buildDialog() has no earlier dialog to
     * dismiss or restore; mode 1 sends a completed code to SwitchFireAccountDialog.
     */
    public static void showWithMode(final Activity activity, final Dialog dialog, final int mode) {
        MainLooper.getInstance().post(() -> {
            final EmailLoginDialog emailLoginDialog = new EmailLoginDialog();
            final boolean saveProgress = false;
            emailLoginDialog.buildDialog(activity, null, saveProgress, mode);
        });
    }

    /**
     * Used by the save-progress list: with saveProgress true a completed code saves progress
     * instead of logging in, whatever the mode.
     */
    public static void showForLink(final Activity activity, Dialog saveProgressDialog,
                                   boolean saveProgress) {
        MainLooper.getInstance().post(
                () -> new EmailLoginDialog().buildDialog(activity, saveProgressDialog, saveProgress, 0));
    }

    public void buildDialog(final Activity activity,
                            final Dialog saveProgressDialog,
                            final boolean saveProgress,
                            final int mode) {

        // Every static entry point makes a new instance, so this only closes a dialog when
        // buildDialog() is called again on the same instance.
        if (dialog != null) {
            dialog.dismiss();
        }

        // 获取适配预设动画的样式ID
        int style = ResourceUtil.getStyleId(activity, "NullAnimationDialog");

        AwDialog.DialogBuilder builder = new AwDialog.DialogBuilder(activity, "aw_email_login", EmailLoginDialog.class.getName())
                .setWidth(320);
        builder.styleId = style;
        dialog = builder
                .setOnClickListener(ResourceUtil.getId(activity, "iv_back"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onBackClick(saveProgressDialog, v);

                    }
                })
                .setOnClickListener(ResourceUtil.getId(activity, "iv_back2"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCloseClick(saveProgressDialog, v);
                    }
                })
                .setOnClickListener(ResourceUtil.getId(activity, "tv_login"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setOnClickListener(ResourceUtil.getId(activity, "tv_next"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNextClick(saveProgressDialog, v);
                    }
                })
                .setOnClickListener(ResourceUtil.getId(activity, "tv_send"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSendClick(saveProgressDialog, v);
                    }
                })
                .setOnClickListener(ResourceUtil.getId(activity, "tv_log"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDebugTapClick(v);
                    }
                })
                .setOnClickListener(ResourceUtil.getId(activity, "iv_logo"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLogoClick(v);
                    }
                })
                .build();

        dialog.show();
        // The earlier dialog is dismissed 50 ms after this one is shown, so the new dialog appears
        // before the old one goes away.
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (saveProgressDialog != null) {
                    saveProgressDialog.dismiss();
                }
            }
        }, 50);

        phoneInput = dialog.findViewById(ResourceUtil.getId(activity, "et_phone"));
        codeInput = dialog.findViewById(ResourceUtil.getId(activity, "et_code"));
        TextView nextButton = dialog.findViewById(ResourceUtil.getId(activity, "tv_next"));
        nextSender = new SendVerifyCodeUtil(nextButton);
        phoneInputLayout = dialog.findViewById(ResourceUtil.getId(activity, "rl_input_num"));
        codeInputLayout = dialog.findViewById(ResourceUtil.getId(activity, "rl_input_code"));
        // Each build opens on step one: email input shown, code input hidden.
        phoneInputLayout.setVisibility(View.VISIBLE);
        codeInputLayout.setVisibility(View.GONE);
        titleText = dialog.findViewById(ResourceUtil.getId(activity, "tv_login_title"));
        sendButton = dialog.findViewById(ResourceUtil.getId(activity, "tv_send"));
        retrySender = new SendVerifyCodeUtil(sendButton);
        phoneNumText = dialog.findViewById(ResourceUtil.getId(activity, "tv_phone_num"));
        backImage = dialog.findViewById(ResourceUtil.getId(activity, "iv_back"));
        closeImage = dialog.findViewById(ResourceUtil.getId(activity, "iv_back2"));
        // Derived from isFirstStep so the icons match the field; it is true on a new instance,
        // which hides back and shows close.
        backImage.setVisibility(isFirstStep ? View.GONE : View.VISIBLE);
        closeImage.setVisibility(isFirstStep ? View.VISIBLE : View.GONE);
        sendReceiverText = dialog.findViewById(ResourceUtil.getId(activity, "tv_send_receiver"));

        // 监听验证码输入框，输入完成后发起登录
        codeInput.setOnVCodeCompleteListener(new IPhoneCode.OnVCodeInputListener() {
            @Override
            public void vCodeIncomplete(String code) {
                // 无需处理
            }

            @Override
            public void vCodeComplete(String code) {

                // The address is re-read from the input at completion, so edits made after the
                // code was sent are what gets submitted; an invalid address ends the call quietly.
                String email = phoneInput.getText().toString();
                if (!Kits.checkEmail(email)) {
                    return;
                }

                if (Kits.checkVerifyCode(code)) {
                    if (ClickUtils.isFastClick()) { // 防爆点
                        LogTool.e("登录防爆点击");
                        return;
                    }

                    // saveProgress is checked first, so it wins over mode; mode 1 opens the switch
                    // dialog after 500 ms, and any other mode shows a progress dialog and posts a
                    // LoginResultFetcher.
                    if (saveProgress) {
                        SdkEventBridge.saveProgress(email, code, "LOGIN_EMAIL");
                    } else if (mode == 1) {
                        MainLooper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SwitchFireAccountDialog.postShow(3, email, code);
                            }
                        }, 500);
                    } else {
                        SdkEventBridge.saveDeviceEvent("app_login_email");
                        ProgressDialogUtil.getInstance().show();
                        MainLooper.getInstance().post(new LoginResultFetcher(email, code, "LOGIN_EMAIL", false));
                    }

                }
            }
        });

        // 屏蔽返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only KEYCODE_BACK is consumed; other keys return false and keep their default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

    }

    private void onDebugTapClick(View v) {
        countDebugTap();
    }

    private void onLogoClick(View v) {
        countDebugTap();
    }

    /**
     * tapCount and lastTapTime track one five-tap window for countDebugTap(); lastTapTime 0 means
     * no window is open.
     */
    public int tapCount = 0;
    public long lastTapTime = 0;

    public void countDebugTap() {
        long currentTime = System.currentTimeMillis();
        // 如果是第一次点击或距离上次点击超过3秒，重置计数
        if (lastTapTime == 0 || currentTime - lastTapTime > 3000) {
            tapCount = 1;
            lastTapTime = currentTime;
        } else {
            // 3秒内连续点击，增加计数
            tapCount++;
        }

        // 检查是否连续点击5次
        if (tapCount == 5) {
            // 切换日志开关
            LogTool.isDebug = !LogTool.isDebug;
            Log.d(LogTool.TAG_PUBLIC, LogTool.isDebug ? "打开日志" : "关闭日志");
            // Both counters reset after a flip, so the next tap opens a new window.
            tapCount = 0;
            lastTapTime = 0;
        }
    }

    /**
     * An address failing Kits.checkEmail stops here with no request; otherwise the callback gets
     * showSecondStep true so success moves to step two.
     */
    private void onNextClick(Dialog saveProgressDialog, View v) {
        String address = phoneInput.getText().toString();
        if (!Kits.checkEmail(address)) {
            return;
        }
        ReportManager.sendEmailVerifyCode(address, new EmailLoginCallback(this, true, saveProgressDialog));
    }

    /**
     * Same request as onNextClick but with showSecondStep false, so a resend from step two only
     * restarts the countdowns and keeps the current step.
     */
    private void onSendClick(Dialog saveProgressDialog, View v) {
        String address = phoneInput.getText().toString();
        if (!Kits.checkEmail(address)) {
            return;
        }
        ReportManager.sendEmailVerifyCode(address, new EmailLoginCallback(this, false, saveProgressDialog));
    }

    /**
     * The back icon is visible only on step two, so inverting the step here returns to step one.
     */
    private void onBackClick(Dialog saveProgressDialog, View v) {

        toggleStep();
    }

    /**
     * The earlier dialog is shown first and this one is dismissed 100 ms later, reversing the swap
     * done in buildDialog(); with no earlier dialog this just closes.
     */
    private void onCloseClick(Dialog saveProgressDialog, View v) {

        if (saveProgressDialog != null) {
            saveProgressDialog.show();
        }

        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, 100);
    }

    /**
     * Flips isFirstStep, then mirrors it in the views. backImage is assigned only after dialog is
     * built, so the early return covers a call before buildDialog() and keeps the setOnKeyListener
     * call below from running on a null dialog.
     */
    public void toggleStep() {
        isFirstStep = !isFirstStep;

        if (backImage == null) {
            return;
        }

        backImage.setVisibility(isFirstStep ? View.GONE : View.VISIBLE);
        closeImage.setVisibility(isFirstStep ? View.VISIBLE : View.GONE);
        titleText.setVisibility(isFirstStep ? View.VISIBLE : View.GONE);
        if (codeInputLayout != null) {
            codeInputLayout.setVisibility(isFirstStep ? View.GONE : View.VISIBLE);
        }
        if (phoneInputLayout != null) {
            phoneInputLayout.setVisibility(isFirstStep ? View.VISIBLE : View.GONE);
        }
        if (phoneNumText != null) {
            phoneNumText.setVisibility(isFirstStep ? View.GONE : View.VISIBLE);
            // The send-to line shows the address in the input at the moment of the flip.
            String sendTo = ResourceUtil.getString("aw_email_send_to");
            sendReceiverText.setText(sendTo + " " + phoneInput.getText().toString());
        }
        // 屏蔽邮箱用户登录输入框的返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

}
