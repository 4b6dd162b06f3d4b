package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints drawables through androidx.core.
 */
public class DrawableTintUtil {

    /**
     * Returns a tintable copy, so tinting it leaves other users of the resource untouched.
     */
    public static Drawable wrap(Drawable drawable) {
        return DrawableCompat.wrap(drawable.mutate());
    }

    public static void applyTint(Drawable drawable, ColorStateList tint) {
        DrawableCompat.setTintList(drawable, tint);
    }
}
