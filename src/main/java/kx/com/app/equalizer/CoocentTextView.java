/*
 * Text view that swaps in a typeface loaded from the app's assets. Each constructor calls
 * applyFont right after the matching superclass constructor, so inflated and code-built instances
 * look alike.
 */
package kx.com.app.equalizer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("NewApi")
public class CoocentTextView extends TextView {

    public CoocentTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public CoocentTextView(final Context context, final AttributeSet set) {
        super(context, set);
        applyFont(context);
    }

    public CoocentTextView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        applyFont(context);
    }

    public CoocentTextView(final Context context, final AttributeSet set, final int n, final int n2) {
        super(context, set, n, n2);
        applyFont(context);
    }

    /**
     * Loads the font file anew for every instance and call rather than sharing one Typeface.
     */
    public final void applyFont(Context context) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "font/coocent01.ttf");
        this.setTypeface(font);
    }
}
