package com.coocent.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ThemeConfig;

/**
 * The track behind the style-2 switch: a rounded bar in the theme's accent while on, grey while
 * off.
 */
public class MarqueeSwitchButton2 extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean show;

    public MarqueeSwitchButton2(Context context) {
        this(context, null);
    }

    public MarqueeSwitchButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsShow(boolean show) {
        this.show = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int accent = ThemeConfig.getMarginEnd() != 0 ? ThemeConfig.getMarginEnd() : ThemeConfig.getHighlightColor();
        paint.setColor(show ? accent : 0xFF666666);
        rect.set(0, getHeight() / 4f, getWidth(), getHeight() * 3 / 4f);
        float r = rect.height() / 2;
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
