package com.coocent.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * The revolving lamp: a rounded-rectangle outline stroked with a sweep gradient that turns around
 * the view's centre while the lamp runs.
 */
public class MarqueeSweepGradientView extends View {

    /**
     * One step of the turn every 16 ms, about 60 steps a second.
     */
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private final float density;
    private SweepGradient gradient;
    /**
     * The gradient's colours; the last repeats the first so the sweep closes without a seam.
     */
    private int[] colors = new int[]{0xFFFF5722, 0xFF00BCD4, 0xFFFF5722};
    private int widthIndex = 2;
    private int baseRotate = 5;
    private float cornerRadius;
    private float angle;
    private boolean running;

    /**
     * Turns the gradient one step per frame for as long as the lamp runs.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            angle = (angle + degreesPerFrame()) % 360f;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public MarqueeSweepGradientView(Context context) {
        this(context, null);
    }

    public MarqueeSweepGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        cornerRadius = 16 * density;
    }

    /**
     * The width index 0..10 (shown to the user as 1..11); each step adds 1dp to a 2dp stroke.
     */
    public void setWidth(int index) {
        widthIndex = Math.max(0, Math.min(10, index));
        invalidate();
    }

    /**
     * The speed 0..15; the lamp turns (speed + 1) / 2 degrees per frame.
     */
    public void setBaseRotate(int speed) {
        baseRotate = Math.max(0, Math.min(15, speed));
    }

    /**
     * ARGB colours of the sweep, given with the closing colour (last equals first).
     */
    public void setColors(int[] colors) {
        this.colors = colors.clone();
        gradient = null;
        invalidate();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void run() {
        if (!running) {
            running = true;
            removeCallbacks(frame);
            postDelayed(frame, FRAME_MS);
        }
    }

    public void pause() {
        running = false;
        removeCallbacks(frame);
    }

    public boolean isRunning() {
        return running;
    }

    public int getWidthIndex() {
        return widthIndex;
    }

    public int getBaseRotate() {
        return baseRotate;
    }

    public int[] getColors() {
        return colors.clone();
    }

    public float getStrokeWidth() {
        return (2 + widthIndex) * density;
    }

    private float degreesPerFrame() {
        return (baseRotate + 1) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradient = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(frame);
            postDelayed(frame, FRAME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0 || colors.length < 2) {
            return;
        }
        float cx = w / 2f;
        float cy = h / 2f;
        if (gradient == null) {
            gradient = new SweepGradient(cx, cy, colors, null);
        }
        matrix.setRotate(angle, cx, cy);
        gradient.setLocalMatrix(matrix);
        float stroke = getStrokeWidth();
        paint.setShader(gradient);
        paint.setStrokeWidth(stroke);
        rect.set(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
}
