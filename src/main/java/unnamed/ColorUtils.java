/*
 * Static helpers for ARGB colour maths: replacing a colour's alpha and compositing one colour over
 * another.
 */
package unnamed;

import android.graphics.Color;

public final class ColorUtils {
    /**
     * Composites i over i2: the result alpha is screenBlend of both alphas, and each channel is
     * weighted by those alphas. Example: opaque red over any colour gives alpha 255 and red 255.
     */
    public static int compositeColors(int i, int i2) {
        int alpha = Color.alpha(i2);
        int alpha2 = Color.alpha(i);
        int screenBlend = screenBlend(alpha2, alpha);
        return Color.argb(screenBlend, compositeChannel(Color.red(i), alpha2, Color.red(i2), alpha, screenBlend), compositeChannel(Color.green(i), alpha2, Color.green(i2), alpha, screenBlend), compositeChannel(Color.blue(i), alpha2, Color.blue(i2), alpha, screenBlend));
    }

    public static int withAlpha(int i, int i2) {
        if (i2 < 0 || i2 > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Masks off the old top byte and puts the new alpha there.
        return (i & 16777215) | (i2 << 24);
    }

    public static int screenBlend(int i, int i2) {
        return 255 - (((255 - i2) * (255 - i)) / 255);
    }

    public static int compositeChannel(int i, int i2, int i3, int i4, int i5) {
        // A zero result alpha only happens when both inputs are fully transparent, so 0 is
        // returned rather than dividing by zero.
        if (i5 == 0) {
            return 0;
        }
        return (((i * 255) * i2) + ((i3 * i4) * (255 - i2))) / (i5 * 255);
    }
}
