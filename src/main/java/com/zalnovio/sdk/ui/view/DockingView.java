/*
 * Builds a small bar with a close icon from a layout resource and pins it near the top-right
 * corner of the shared AwInSDK.parentLayout. The constructor records the screen width and inflates
 * the bar. show() adds the inflated view, not this FrameLayout, to parentLayout and positions it
 * once it is measured; tapping the close icon calls hide(), which removes it again.
 */
package com.zalnovio.sdk.ui.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.ResourceUtil;

/**
 * 停靠在右上角的控件，点击关闭按钮后从宿主视图中移除。
 * <p>
 * 自带 #initView() 和 #show() 的方式
 */
public class DockingView extends FrameLayout {

    /**
     * Right edge used by show(), in pixels. It stays 0 if computeScreenSize() returns early.
     */
    public int mScreenWidth;
    private final int widthPx;
    private final int heightPx;

    private View dockingView;

    public DockingView(@NonNull Activity activity) {
        super(activity);

        widthPx = WindowManager.LayoutParams.WRAP_CONTENT;
        // Height given to the bar in show(); its width wraps the content.
        heightPx = DensityUtil.dip2px(30.0F);

        computeScreenSize(activity);
        initView(activity);
    }

    /**
     * 计算屏幕尺寸
     *
     * @param activity 宿主
     */
    public void computeScreenSize(@NonNull Activity activity) {
        // 构建对象，如果不为空，就用 app 的，没有，就用宿主的
        Application mApplication = AwInSDK.mApplication;
        if (mApplication == null) {
            mApplication = activity.getApplication();
        }
        // When the chosen application is judged destroyed, nothing is measured and mScreenWidth
        // keeps its old value.
        if (ContextUtil.isDestroy(mApplication)) return;

        WindowManager windowManager = (WindowManager) mApplication.getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        windowManager.getDefaultDisplay().getSize(outPoint);

        // 获取虚拟导航栏高度
        int navigationBarHeight = DeviceUtil.getNavigationBarHeight(activity);
        // The navigation bar height is added back to the width in landscape and to the height
        // otherwise; only the width is kept below.
        if (Constants.IS_LANDSCAPE) {
            outPoint.x += navigationBarHeight;
        } else {
            outPoint.y += navigationBarHeight;
        }

        mScreenWidth = outPoint.x;
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (null != AwInSDK.parentLayout && null != dockingView) {
            dockingView.setVisibility(GONE);
            // Removing the view clears its parent, which lets a later show() add it again.
            AwInSDK.parentLayout.removeView(dockingView);
        }
    }

    /**
     * 初始化视图
     *
     * @param activity 宿主
     */
    public void initView(@NonNull Activity activity) {
        // 创建一个视图对象，来自于 布局 XML 文件
        dockingView = View.inflate(
                activity,
                ResourceUtil.getLayoutId(activity, "aw_view_docking"),
                null
        );

        // 给关闭按钮事件
        ImageView imageView = dockingView.findViewById(ResourceUtil.getId(activity, "iv_close"));
        imageView.setOnClickListener(v -> {
            // 需要关闭
            hide();
        });
    }

    /**
     * 显示的入口
     */
    public void show() {
        // Call again only after hide(). Adding dockingView while it still has a parent throws
        // IllegalStateException.
        if (null != AwInSDK.parentLayout && null != dockingView) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, heightPx);
            // 添加到宿主视图中
            AwInSDK.parentLayout.addView(dockingView, layoutParams);
            // 设置不可见，让视图变为可绘制状态
            dockingView.setVisibility(INVISIBLE);
            // 按照视图已经绘制的结果，放到右上角
            dockingView.post(() -> {
                // 距离屏幕边缘 20 dp
                int minMargin = DensityUtil.dip2px(20.0F);
                // This runs after layout, so the measured width is real: with mScreenWidth 1080, a
                // measured width of 300 and 20 dp equal to 60 px, x is 1080 - 300 - 60 = 720 and y
                // is 60.
                dockingView.setX(mScreenWidth - dockingView.getMeasuredWidth() - minMargin);
                dockingView.setY(minMargin);
                // 并且显示给用户
                dockingView.setVisibility(VISIBLE);
            });
        }
    }
}
