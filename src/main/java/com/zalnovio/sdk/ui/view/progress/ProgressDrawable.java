/*
 * Draws a 270-degree ring whose stroke is a tenth of the drawable's smaller side. While running,
 * it turns its start angle by 15 degrees every 50 ms. Frames come through the drawable's own
 * scheduleSelf, so they only advance while a Callback, usually the hosting view, is attached.
 * start posts the first frame, each frame posts the next while running is true, and stop clears
 * the flag and removes any pending frame.
 */
package com.zalnovio.sdk.ui.view.progress;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Loading spinner: an open ring in one colour that turns while started.
 */
public class ProgressDrawable extends Drawable implements Animatable {

    private static final long FRAME_DELAY = 50;
    private static final int STEP_DEGREES = 15;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int rotation;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the angle in 0..345: after 24 steps, 360 degrees in 1.2 s, it wraps
            // back to 0.
            rotation = (rotation + STEP_DEGREES) % 360;
            invalidateSelf();
            // The flag ends the chain: once stop has cleared it, this frame posts no successor.
            if (running) {
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
            }
        }
    };

    public ProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        // Insets the oval by one stroke on each side, so the stroke, which straddles the path,
        // stays inside the bounds. Example: 100x60 bounds give size 60, stroke 6 and an oval 48
        // wide, centred.
        float left = bounds.exactCenterX() - size / 2f + stroke;
        float top = bounds.exactCenterY() - size / 2f + stroke;
        arcBounds.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        // The 270-degree sweep from the current angle leaves a quarter gap, which makes the
        // turning visible; useCenter false keeps the arc open rather than a wedge.
        canvas.drawArc(arcBounds, rotation, 270, false, paint);
    }

    @Override
    public void start() {
        // Without this guard a second start would begin a second chain of frames and double the
        // speed.
        if (!running) {
            running = true;
            scheduleSelf(nextFrame, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the ring leaves most of its bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
