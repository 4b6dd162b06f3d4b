package com.coocent.visualizerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spectrum bars of the audio output, drawn from the FFT that android.media.audiofx.Visualizer
 * captures. Each bar is the loudest bin of its share of the spectrum, on a dB scale.
 */
public class VisualizerView extends View {
    public static final int BAR_COUNT = 32;
    // The loudest bin a byte pair can hold is about 181 (hypot(128, 128)), which is 45 dB.
    private static final float MAX_DB = 45f;
    private final Paint paint;
    private final float[] levels = new float[BAR_COUNT];

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.colorAccent));
    }

    /**
     * Takes one FFT capture: fft[0] is the real part of bin 0, fft[1] that of bin n/2, then the
     * real and imaginary parts of bins 1 .. n/2-1 follow in pairs.
     */
    public void setFft(byte[] fft) {
        final int bins = fft.length / 2 - 1;
        if (bins <= 0) {
            return;
        }
        final int perBar = Math.max(1, bins / BAR_COUNT);
        for (int bar = 0; bar < BAR_COUNT; bar++) {
            float magnitude = 0;
            for (int k = 1 + bar * perBar; k <= (bar + 1) * perBar && k <= bins; k++) {
                magnitude = Math.max(magnitude, (float) Math.hypot(fft[2 * k], fft[2 * k + 1]));
            }
            final float db = magnitude > 1 ? (float) (20 * Math.log10(magnitude)) : 0;
            levels[bar] = Math.min(1f, db / MAX_DB);
        }
        invalidate();
    }

    /** Drops the last capture, so nothing stale shows when capture starts again. */
    public void clear() {
        for (int i = 0; i < BAR_COUNT; i++) {
            levels[i] = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        final float barWidth = (float) width / BAR_COUNT;
        final float gap = barWidth / 4;
        for (int i = 0; i < BAR_COUNT; i++) {
            final float barHeight = levels[i] * height;
            if (barHeight > 0) {
                canvas.drawRect(i * barWidth + gap / 2, height - barHeight,
                        (i + 1) * barWidth - gap / 2, height, paint);
            }
        }
    }
}
