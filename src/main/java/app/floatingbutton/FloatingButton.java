/*
 * Shows a draggable image button over an Activity's views that docks against a side edge at
 * reduced alpha. The constructor reads the touch slop, then the screen size, then builds the
 * ImageView inside Host.parent; createIcon needs the size, so this order matters. onTouch drags
 * the view by rewriting one shared MarginLayoutParams, reports a tap to Host.clickListener, or
 * animates the view to a side edge on release. autoHideTask docks the view after five seconds
 * without touches. The outOfBounds and pressed flags together decide whether the view is docked
 * and whether that timer may run.
 */
package app.floatingbutton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.DeviceUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class FloatingButton implements View.OnTouchListener {

    /**
     * parent must be set before a FloatingButton is built, because createIcon
     * adds the view to it at once.
     */
    public static class Host {

        /**
         * Both sizes come from DensityUtil.dip2px(50.0f), so the icon is square and width and
         * height can stand in for each other.
         */
        public final int width;
        public final int height;
        public final Activity activity;
        public ViewGroup parent;
        public View.OnClickListener clickListener;

        public Host(final Activity activity) {
            width = DensityUtil.dip2px(50.0f);
            height = DensityUtil.dip2px(50.0f);
            this.activity = activity;
        }
    }

    // Docks the icon to the nearest edge after a period without touches.
    public final Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            // The check stops a press that began during the five second wait from being docked
            // under the finger.
            if (!outOfBounds && !pressed) {
                outOfBounds = true;

                updateIcon();
            }
        }
    };

    public final Host host;

    /**
     * Stays true from ACTION_DOWN until the finger moves more than touchSlop on either axis, and
     * decides on ACTION_UP between a click and a slide.
     */
    public boolean tapCandidate;
    public ViewGroup.MarginLayoutParams layoutParams;
    /**
     * Copied from screenHeight in createIcon and used as the lower bound when dragging vertically.
     */
    public int layoutHeight;
    public int maxLeftMargin;
    public ImageView icon;
    public int screenWidth;
    public int screenHeight;
    public int touchSlop;
    public int downX;
    public int downY;
    /**
     * Finger position minus the margins at ACTION_DOWN, so the view keeps the same point under the
     * finger while dragged instead of jumping its corner to it.
     */
    public int grabOffsetX;
    public int grabOffsetY;
    /**
     * True while the view is docked or dragged past a side edge; false while it is in normal,
     * fully opaque use.
     */
    public boolean outOfBounds;
    public boolean pressed;
    public final Activity activity;

    public FloatingButton(final Host host) {
        this.host = host;
        activity = host.activity;

        initialize();
        readScreenSize();
        createIcon();
    }

    /**
     * When docked, snaps to whichever edge is nearer the left margin. With screenWidth 1080, a
     * margin of 540 still goes left to 0. Otherwise it restores full alpha and restarts the hide
     * timer.
     */
    public void updateIcon() {
        if (outOfBounds) {
            if (layoutParams.leftMargin <= screenWidth / 2) {
                layoutParams.leftMargin = 0;
                dockIcon(true, ImageView.ScaleType.FIT_START);
            } else {
                layoutParams.leftMargin = maxLeftMargin;
                dockIcon(false, ImageView.ScaleType.FIT_END);
            }

            icon.setLayoutParams(layoutParams);
        } else {
            // During createIcon outOfBounds is still false, so this branch runs before
            // layoutParams exists and must not touch it.
            if (icon != null && !ContextUtil.isDestroy(activity)) {
                icon.setAlpha(1.0f);
                Glide.with(activity).load("").into(icon);

            }
            scheduleAutoHide();
        }
    }

    public void setIconVisibility(final int visibility) {
        if (this.icon != null) {
            this.icon.setVisibility(visibility);
        }
    }

    /**
     * Only warms Glide's cache through preload(); no view is bound, and DiskCacheStrategy.RESOURCE
     * keeps the decoded resource on disk.
     */
    public final void loadImage(final String imageName) {
        Glide
                .with(activity)
                .load(imageName)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .preload();
    }

    public final void dockIcon(final boolean angleLeft, final ImageView.ScaleType scaleType) {
        if (icon == null) {
            return;
        }
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        // Docking dims the view to 0.65 alpha; the else branch of updateIcon sets it back to 1.0.
        icon.setAlpha(0.65f);
        Glide
                .with(activity)
                .load("")
                .into(icon);
        icon.setScaleType(scaleType);
    }

    public void readScreenSize() {
        final WindowManager wm =
                (WindowManager) activity.getSystemService(
                        Context.WINDOW_SERVICE
                );

        final Point size = new Point();
        final Display display = wm.getDefaultDisplay();
        display.getSize(size);
        // If ContextUtil.isDestroy reports the activity, screenWidth and screenHeight keep their
        // old values, 0 on first use.
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        // Display.getSize reports the app area, so the navigation bar height is added back to the
        // axis chosen by Constants.IS_LANDSCAPE.
        final int navHeight = DeviceUtil.getNavigationBarHeight(activity);
        if (Constants.IS_LANDSCAPE) {
            size.x += navHeight;
        } else {
            size.y += navHeight;
        }

        this.screenWidth = size.x;
        this.screenHeight = size.y;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void createIcon() {
        icon = new ImageView(activity);
        // Throws if Host.parent was left null; the view first gets the parent's default params
        // until the ones below replace them.
        host.parent.addView(icon);

        updateIcon();
        icon.setOnTouchListener(this);

        // The elevation lifts the view above siblings with lower elevation.
        icon.setElevation(64.0f);

        // The params class matches the parent so it keeps the margins that all positioning here
        // relies on.
        if (host.parent instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(host.width, host.height);
        } else if (host.parent instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(host.width, host.height);
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(host.width, host.height);
        }
        // Largest left margin that keeps the whole view on screen: 1080 - 150 = 930.
        maxLeftMargin = screenWidth - host.width;
        layoutParams.width = host.width;
        layoutParams.height = host.height;
        layoutParams.leftMargin = 0;

        layoutHeight = screenHeight;
        // Starts below the vertical centre. With screenHeight 2000 and height 150 this is 1000 -
        // 75 plus dip2px(75).
        layoutParams.topMargin = screenHeight / 2 - layoutParams.height / 2 + DensityUtil.dip2px(75);
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;
        icon.setLayoutParams(layoutParams);

        scheduleAutoHide();
    }

    public final void initialize() {
        for (int index = 0; index < 3; index++) {
            loadImage("");
        }

        final ViewConfiguration configuration = ViewConfiguration
                .get(activity);

        this.touchSlop = configuration.getScaledTouchSlop();
    }

    public void scheduleAutoHide() {
        if (!outOfBounds && !pressed && icon != null) {
            // Removing the pending task first means repeated calls reset the five second wait
            // rather than stacking tasks.
            icon.removeCallbacks(autoHideTask);

            icon.postDelayed(autoHideTask, 5000);
        }
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.downX = rawX;
                this.downY = rawY;
                this.grabOffsetX = rawX - layoutParams.leftMargin;
                this.grabOffsetY = rawY - layoutParams.topMargin;
                pressed = true;
                tapCandidate = true;
                // Undocks at once; updateIcon gives full alpha but skips the timer because pressed
                // is now true.
                outOfBounds = false;
                updateIcon();
                break;
            case MotionEvent.ACTION_MOVE:
                final int deltaX = rawX - downX;
                final int deltaY = rawY - downY;

                if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                    tapCandidate = false;
                }
                final int newLeftMargin = rawX - grabOffsetX;

                // The drag counts as out of bounds once more than half the view leaves either side
                // edge. With width 150 and screenWidth 1080 that is below -75 or above 1005.
                if (newLeftMargin < -layoutParams.width / 2
                        || newLeftMargin > screenWidth - layoutParams.width / 2) {
                    outOfBounds = true;
                }
                // The left margin is clamped to the same range, -75 to 930 + 75 = 1005, so at most
                // half the view can leave the screen.
                if (newLeftMargin > -layoutParams.width / 2) {
                    layoutParams.leftMargin = Math.min(newLeftMargin,
                            maxLeftMargin + layoutParams.width / 2);

                } else {
                    layoutParams.leftMargin = -layoutParams.width / 2;
                }
                final int newTopMargin = rawY - grabOffsetY;

                if (newTopMargin <= 0) {
                    layoutParams.topMargin = 0;
                } else {
                    // Vertical position is held between 0 and layoutHeight minus the icon width.
                    layoutParams.topMargin = Math.min(newTopMargin, layoutHeight
                            - layoutParams.width);
                }
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
                icon.setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                if (tapCandidate) {
                    // A tap clears pressed before rescheduling, since scheduleAutoHide does
                    // nothing while pressed is true.
                    pressed = false;
                    scheduleAutoHide();

                    if (host.clickListener != null) {
                        host.clickListener.onClick(icon);
                    }
                } else {
                    // Slide to the edge on the side where the finger was released.
                    if (rawX < screenWidth / 2) {
                        final Animation animation = new Animation() {
                            @Override
                            public void applyTransformation(
                                    final float interpolatedTime, final Transformation t) {
                                // Each frame scales the current, already moved margin, so it
                                // shrinks by stages and reaches exactly 0 at time 1. From 400: 200
                                // at time 0.5, then 0.
                                layoutParams.leftMargin = (int) (layoutParams.leftMargin - interpolatedTime
                                        * layoutParams.leftMargin);
                                icon.setLayoutParams(layoutParams);
                            }
                        };
                        animation.setDuration(150);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(final Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(final Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(final Animation animation) {
                                pressed = false;
                                // Docks if the drag went past an edge, otherwise restarts the hide
                                // timer.
                                updateIcon();
                            }
                        });
                        icon.startAnimation(animation);
                    } else {
                        final Animation animation = new Animation() {
                            @Override
                            public void applyTransformation(
                                    final float interpolatedTime, final Transformation t) {
                                // Moves the current margin toward maxLeftMargin and lands on it
                                // exactly when interpolatedTime reaches 1.
                                layoutParams.leftMargin = (int) (layoutParams.leftMargin + (maxLeftMargin - layoutParams.leftMargin)
                                        * interpolatedTime);
                                icon.setLayoutParams(layoutParams);
                            }
                        };
                        animation.setDuration(150);
                        animation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(final Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(final Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(final Animation animation) {
                                pressed = false;
                                updateIcon();
                            }
                        });
                        icon.startAnimation(animation);
                    }
                }
                break;
        }
        icon.getRootView().invalidate();
        // Returning true consumes every event, so the view gets no click of its own; taps reach
        // only Host.clickListener.
        return true;
    }
}
