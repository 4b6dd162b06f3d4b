package com.coocent.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import bass.booster.equalizer.music.R;

/**
 * Dims the main screen and takes its touches while the marquee settings are being edited.
 */
public class MarqueeMaskView extends View {

    public MarqueeMaskView(Context context) {
        this(context, null);
    }

    public MarqueeMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(context.getResources().getColor(R.color.marquee_mask));
        }
        setClickable(true);
    }
}
