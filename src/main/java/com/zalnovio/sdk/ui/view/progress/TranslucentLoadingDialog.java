/*
 * Shows a translucent loading dialog with a white ProgressDrawable spinner, an optional main
 * message and an optional second line of text. The setters only store values in fields, and
 * onCreate() reads those fields when the dialog builds its content, so they must be set before the
 * dialog is first created or shown. cancel() also notifies the DismissListener, and stop() halts
 * the spinner.
 */
package com.zalnovio.sdk.ui.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;

/**
 * 基础的对话框对象，主要功能是构建出 loading 状态下，半透明带有菊花  **图像** 的对话框效果。
 *
 * @see ProgressDialogUtil
 */
public class TranslucentLoadingDialog extends Dialog {

    /**
     * 主要信息的文字颜色，Integer.MIN_VALUE 表示未设置
     */
    private int color = Integer.MIN_VALUE;

    /**
     * 显示加载动画的视图
     */
    private ImageView mProgressBar;
    /**
     * 加载动画
     */
    private ProgressDrawable mProgressDrawable;

    /**
     * 监听对话框取消
     */
    private ProgressDialogUtil.DismissListener mDismissListener;

    /**
     * 对话框中最主要的展示的信息
     */
    private String mMessage;

    /**
     * 半透明对话框中，补充的一行文本信息
     */
    private boolean newTextGone;
    /**
     * Second-line text; when it is null or empty, the layout's own text for that view is left in
     * place.
     */
    private String mNewText;

    public TranslucentLoadingDialog(@NonNull Context context) {
        this(context, ResourceUtil.getStyleId(context, "aw_DialogAppTheme"));
    }

    public TranslucentLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void cancel() {
        // Only cancel() notifies the listener; dismiss() is not overridden, so a direct dismiss()
        // call skips it.
        super.cancel();
        if (mDismissListener != null) {
            mDismissListener.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 视图对象
        setContentView(ResourceUtil.getLayoutId(getContext(), "aw_loadingdialog_layout"));
        // 加载提示 tv
        TextView tv_msg = findViewById(ResourceUtil.getId(getContext(), "loadingdialog_msg"));
        // 第二行文字 tv
        TextView tv_loading = findViewById(ResourceUtil.getId(getContext(), "aw_tv_loading"));

        // 菊花提示
        mProgressBar = findViewById(ResourceUtil.getId(getContext(), "aw_common_empty_progressbar_iv"));

        // 动画功能
        mProgressDrawable = new ProgressDrawable();
        mProgressDrawable.setColor(ContextCompat.getColor(getContext(), ResourceUtil.getColorId(getContext(), "aw_color_white")));
        mProgressBar.setImageDrawable(mProgressDrawable);

        if (mProgressDrawable != null) {
            mProgressDrawable.start();
        } else {
            Drawable drawable = mProgressBar.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                mProgressBar.animate().rotation(36000.0F).setDuration(100000);
            }
        }
        // 是否显示 tv_loading
        if (newTextGone) {
            // Hiding takes precedence over mNewText: the text is still set below, but the view
            // stays gone.
            tv_loading.setVisibility(View.GONE);
        }
        // 显示传递过来的文字
        if (TextUtils.isEmpty(mMessage)) {
            // A null or empty message hides the first line entirely instead of showing a blank
            // view.
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(mMessage);
        }
        // 是否显示第二行文字 tv_loading
        if (!TextUtils.isEmpty(mNewText)) {
            tv_loading.setText(mNewText);
        }
        // 是否显示传递过来的文字颜色
        if (color != Integer.MIN_VALUE) {
            tv_msg.setTextColor(color);
        }
    }

    /**
     * 设置透明对话框关闭的监听
     *
     * @param listener 监听者
     */
    public void setDismissListener(ProgressDialogUtil.DismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * 半透明对话框中，补充的一行文本信息
     */
    public void setNewText(String newText) {
        this.mNewText = newText;
    }

    public void setNewTextGone(boolean gone) {
        // This is read only in onCreate(), so changing it after the dialog has been created does
        // not hide a line that is already shown.
        this.newTextGone = gone;
    }

    public void setText(int strResId) {
        // The resource is resolved at once against the dialog's context, and only the resulting
        // string is stored.
        String string = getContext().getResources().getString(strResId);
        setText(string);
    }

    public void setText(String newtext) {
        mMessage = newtext;
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    /**
     * 提供一个共同的控制动画的方法
     */
    public void stop() {
        // This checks in the same order as the start logic in onCreate(), so whichever mechanism
        // started the animation is the one stopped.
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
        } else {
            Drawable drawable = mProgressBar.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                mProgressBar.animate().rotation(0.0F).setDuration(300);
            }
        }
    }
}
