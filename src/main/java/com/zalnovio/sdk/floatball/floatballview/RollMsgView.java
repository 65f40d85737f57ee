/*
 * Builds a 320×35 dp banner of rotating messages from the "aw_view_roll_msg" layout and attaches
 * it, hidden, to AwInSDK.parentLayout, centred horizontally on the measured screen. The
 * constructor must measure the screen before building the view, because the banner's position is
 * computed from screenWidth and screenHeight. A TextSwitcher inside the banner animates between
 * text views that this class creates. Tapping the banner records an event and opens the float-ball
 * web dialog. Tapping the close icon sets the static closed flag, records counts and hides the
 * banner.
 */
package com.zalnovio.sdk.floatball.floatballview;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.util.BigDecimalUtil;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

@SuppressWarnings("AlibabaLowerCamelCaseVariableNaming")
public class RollMsgView extends FrameLayout {


    /**
     * Static, so it is shared by every instance; the close click sets it to true and nothing in
     * this class clears it.
     */
    public static volatile boolean closed = false;
    /**
     * Pixel sizes converted from dp; they are used both for the layout params and for the centring
     * arithmetic.
     */
    public final int viewWidth = DensityUtil.dip2px(320f);
    public final int viewHeight = DensityUtil.dip2px(35f);
    public View rollView;
    public int screenWidth;
    public int screenHeight;
    public TextSwitcher switcher;


    public RollMsgView(@NonNull Activity context) {
        super(context);
        // This order is required: initView reads screenWidth and screenHeight, which are still 0
        // until measureScreen has run.
        measureScreen(context);
        initView(context);
    }

    /**
     * Persists the close count and an event, then only hides the banner rather than removing it
     * from parentLayout.
     */
    private void onCloseClicked(View tvClose) {
        closed = true;
        SPUtils.saveClickRollCloseNum();
        SPUtils.saveEventData("app_close_roll_msg");
        if (AwInSDK.parentLayout != null && rollView != null) {
            rollView.setVisibility(GONE);
        }
    }

    /**
     * Each text view takes the banner's full height so that the in/out slide animations move whole
     * lines.
     */
    private View createTextView(Activity context) {
        TextView textView = new TextView(context);
        textView.setHeight(viewHeight);
        textView.setGravity(Gravity.CENTER);
        textView.setTextAppearance(context, ResourceUtil.getStyleId(context, "aw_text_switcher_style"));
        int padding20 = DensityUtil.dip2px(20);
        textView.setPadding(padding20, 0, padding20, 0);
        return textView;
    }

    public void measureScreen(@NonNull Activity context) {
        // Prefers the SDK's stored Application as the source of the WindowManager and falls back
        // to the activity's application.
        WindowManager wm = (WindowManager) ((AwInSDK.mApplication != null) ? AwInSDK.mApplication : context.getApplication()).getSystemService(Activity.WINDOW_SERVICE);
        Point outPoint = new Point();
        wm.getDefaultDisplay().getSize(outPoint);
        int navBarHeight = DeviceUtil.getNavigationBarHeight(context);
        // Adds the navigation bar height to the axis that Constants.IS_LANDSCAPE selects, so the
        // stored size includes the bar.
        if (Constants.IS_LANDSCAPE) {
            outPoint.x = outPoint.x + navBarHeight;
        } else {
            outPoint.y = outPoint.y + navBarHeight;
        }
        screenWidth = outPoint.x;
        screenHeight = outPoint.y;
    }

    public void initView(@NonNull Activity context) {
        rollView = View.inflate(context, ResourceUtil.getLayoutId(context, "aw_view_roll_msg"), null);
        // Integer centring: a 1080 px screen and a 960 px banner (320 dp at 3x) give x = 540 − 480
        // = 60.
        rollView.setX(screenWidth / 2 - viewWidth / 2);
        if (rollView != null) {
            // Scales a 30 dp top offset by screen height relative to 1280 (portrait) or 720
            // (landscape); at 3x density a 2560 px portrait screen gives a ratio of 2.0, so 90 ×
            // 2.0 = 180.
            int viewY = (int) (DensityUtil.dip2px(30) * BigDecimalUtil.div(screenHeight, Constants.IS_LANDSCAPE ? 720.0 : 1280.0, 2));
            rollView.setY(viewY);
        }
        Animation inAnim = AnimationUtils.loadAnimation(context, ResourceUtil.getAnimId(context, "aw_slide_in_bottom"));
        Animation outAnim = AnimationUtils.loadAnimation(context, ResourceUtil.getAnimId(context, "aw_slide_out_top"));
        switcher = rollView.findViewById(ResourceUtil.getId(context, "tv_msg"));
        switcher.setInAnimation(inAnim);
        switcher.setOutAnimation(outAnim);
        // The switcher calls the factory to make the text views it alternates between.
        switcher.setFactory(() -> createTextView(context));
        ImageView tvClose = rollView.findViewById(ResourceUtil.getId(context, "iv_close"));
        rollView.setOnClickListener(v -> {
            SPUtils.saveEventData("app_click_roll_msg");
            FloatBallHelper.get().showWebDialog(FloatBallHelper.FLOAT_URL);
        });
        tvClose.setOnClickListener(this::onCloseClicked);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(viewWidth, viewHeight);
        // Requires AwInSDK.parentLayout to be set before construction; the banner stays hidden
        // until other code makes it visible.
        AwInSDK.parentLayout.addView(rollView, params);
        rollView.setVisibility(GONE);
    }

}
