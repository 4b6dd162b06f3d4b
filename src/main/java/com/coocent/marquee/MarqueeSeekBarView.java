package com.coocent.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import unnamed.ThemeConfig;

/**
 * A horizontal bar of whole values from 0 to a maximum. Dragging reports every change; the last
 * report of a drag, on release, says it is done. With the theme's custom seek bar flag the track,
 * progress and thumb come from ThemeConfig; otherwise they are plain shapes.
 */
public class MarqueeSeekBarView extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(int value, boolean isDone, boolean isMax);
    }

    public interface OnSeekBarTouchListener {
        void onTouch(boolean isTouching);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekBarChangeListener changeListener;
    private OnSeekBarTouchListener touchListener;
    private int maxValue = 100;
    private int value;
    private boolean enable = true;
    private boolean styleOn = true;
    private int progressResId;
    private boolean touching;

    public MarqueeSeekBarView(Context context) {
        this(context, null);
    }

    public MarqueeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        setEnabled(enable);
        invalidate();
    }

    /**
     * The progress is drawn with the given drawable while on, and with the theme's "off" progress
     * drawable while off.
     */
    public void setProgressStyle(int drawableResId, boolean enabled) {
        progressResId = drawableResId;
        styleOn = enabled;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = Math.max(1, maxValue);
        value = Math.min(value, this.maxValue);
        invalidate();
    }

    /**
     * Sets the value without reporting it.
     */
    public void setCurrentValue(int value) {
        this.value = Math.max(0, Math.min(maxValue, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnSeekBarTouchListener(OnSeekBarTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (touchListener != null) {
                    touchListener.onTouch(true);
                }
                moveTo(event.getX(), false);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX(), false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                moveTo(event.getX(), true);
                if (touchListener != null) {
                    touchListener.onTouch(false);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float x, boolean done) {
        float radius = getHeight() / 2f;
        float usable = getWidth() - 2 * radius;
        int newValue = value;
        if (usable > 0) {
            float fraction = Math.max(0f, Math.min(1f, (x - radius) / usable));
            newValue = Math.round(fraction * maxValue);
        }
        if (newValue != value || done) {
            value = newValue;
            invalidate();
            if (changeListener != null) {
                changeListener.onProgressChanged(value, done, value == maxValue);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float radius = h / 2f;
        float thumbX = radius + (w - 2 * radius) * value / maxValue;
        int barTop = Math.round(h * 3 / 8f);
        int barBottom = Math.round(h * 5 / 8f);
        boolean custom = ThemeConfig.isCustomSeekBar();

        Drawable track = custom ? drawable(ThemeConfig.getBgDrawableId()) : null;
        if (track != null) {
            track.setBounds(Math.round(radius), barTop, Math.round(w - radius), barBottom);
            track.draw(canvas);
        } else {
            paint.setColor(0x33FFFFFF);
            canvas.drawRect(radius, barTop, w - radius, barBottom, paint);
        }
        Drawable progress = drawable(styleOn && enable ? progressResId : ThemeConfig.getEqualizerDrawableId());
        if (progress != null) {
            progress.setBounds(Math.round(radius), barTop, Math.round(thumbX), barBottom);
            progress.draw(canvas);
        }
        Drawable thumb = null;
        if (custom) {
            thumb = !enable ? ThemeConfig.getStartDrawable()
                    : touching ? ThemeConfig.getCornerDrawable() : ThemeConfig.getEndDrawable();
        }
        if (thumb != null) {
            thumb.setBounds(Math.round(thumbX - radius), 0, Math.round(thumbX + radius), h);
            thumb.draw(canvas);
        } else {
            paint.setColor(enable ? ThemeConfig.getHighlightColor() : 0xFF999999);
            canvas.drawCircle(thumbX, radius, radius * 0.8f, paint);
        }
    }

    private Drawable drawable(int resId) {
        return resId != 0 ? getContext().getDrawable(resId) : null;
    }
}
