/*
 * Keeps one shared loading dialog on the SDK's current activity. The show overloads fill in
 * defaults and all lead into the five-argument show, which builds the dialog on first use, sets
 * its cancel flags and texts, then displays it. The same object is held twice, once as Dialog and
 * once as TranslucentLoadingDialog, and close clears both so the next show builds a new one. Only
 * the no-argument show moves itself onto the main thread.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.ui.view.progress.TranslucentLoadingDialog;

public class ProgressDialogUtil {

    /**
     * Created eagerly, so every caller shares the one dialog held in the fields below.
     */
    private static final ProgressDialogUtil mInstance = new ProgressDialogUtil();
    /**
     * Style keys for the five-argument show; any other value, including null, gets the themed
     * default dialog.
     */
    private final String DEFAULT = "default";
    private final String TRANSLUCANT = "translucant";

    private ProgressDialogUtil() {
    }

    public static ProgressDialogUtil getInstance() {
        return mInstance;
    }

    private Dialog loadingDialog;
    private TranslucentLoadingDialog translucentLoadingDialog;

    /**
     * Dismisses only while the dialog's context is still alive, but clears both references and
     * stops the view in every case, so a later show starts fresh.
     */
    public void close() {
        if (loadingDialog != null) {
            if (!ContextUtil.isDestroy(loadingDialog.getContext())) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    LogTool.e("ProgressDialogUtil", e);
                }
            }
            loadingDialog = null;
            translucentLoadingDialog.stop();
            translucentLoadingDialog = null;
        }
    }

    /**
     * Works only after a show has built the dialog; before that the listener is dropped.
     */
    public void setDismissListener(DismissListener dismissListener) {
        if (loadingDialog != null) {
            TranslucentLoadingDialog dialog = (TranslucentLoadingDialog) loadingDialog;
            dialog.setDismissListener(dismissListener);
        }
    }

    public void show() {
        if (Kits.isOnMainThread()) {
            show(true);
        } else {
            MainLooper.getInstance().post(() -> show(true));
        }

    }

    public void show(String message) {
        show(message, true, true, TRANSLUCANT, null);
    }

    /**
     * Default style, so the sub-message is shown; the dialog is cancelable but not on an outside
     * touch.
     */
    public void show(String message, String submessage) {
        show(message, true, false, DEFAULT, submessage);
    }

    public void show(String message, boolean cancelable,
                     boolean canceledOnTouchOutside) {
        show(message, cancelable, canceledOnTouchOutside, TRANSLUCANT, null);
    }

    public void show(String message, boolean cancelable,
                     boolean canceledOnTouchOutside, String style, String submessage) {
        Activity activity = AwInSDK.mActivity;

        if (ContextUtil.isDestroy(activity)) return;

        if (activity != null) {

            if (style == null) {
                style = DEFAULT;
            }
            // Style picks the theme only when the dialog is built; if one already exists, the
            // style only affects the text handling below.
            if (loadingDialog == null) {
                if (style.equals(TRANSLUCANT)) {
                    loadingDialog = new TranslucentLoadingDialog(activity);
                } else {
                    loadingDialog = new TranslucentLoadingDialog(activity, ResourceUtil.getStyleId(activity, "aw_dialog_custom_no_black_bg"));
                }
            }

            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            translucentLoadingDialog = (TranslucentLoadingDialog) loadingDialog;
            if (style.equals(TRANSLUCANT)) {
                translucentLoadingDialog.setNewTextGone(true);

            }
            // A message equal to the translucent key counts as empty, so show("translucant") shows
            // no main text.
            if (!TextUtils.isEmpty(message) && !message.equals(TRANSLUCANT)) {
                translucentLoadingDialog.setText(message);
            } else {
                translucentLoadingDialog.setText("");
            }

            if (!TextUtils.isEmpty(submessage) && !style.equals(TRANSLUCANT)) {
                translucentLoadingDialog.setNewText(submessage);
            } else {
                translucentLoadingDialog.setNewText("");
            }

            // By this point the dialog is built and set up, so a finishing activity leaves it
            // unshown but still held until close.
            if (activity.isFinishing()) {
                return;
            }

            try {
                loadingDialog.show();
            } catch (Exception e) {
                LogTool.e(e.getMessage());
            }

        }

    }

    public void show(boolean cancelable) {
        show(null, cancelable, cancelable, DEFAULT, null);
    }

    public void show(boolean cancelable, String style) {
        show(null, cancelable, cancelable, style, null);
    }

    public void show(boolean cancelable,
                     boolean canceledOnTouchOutside) {
        show(null, cancelable, canceledOnTouchOutside, TRANSLUCANT, null);
    }

    public interface DismissListener {
        void dismiss();
    }

}
