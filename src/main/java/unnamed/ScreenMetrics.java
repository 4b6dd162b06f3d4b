/*
 * Keeps the display density in a static field that init copies from the context's resources; until
 * init runs, readers see 0.
 */
package unnamed;

import android.content.Context;

/**
 * Display density of the screen, filled by init before the main screen inflates its views.
 */
public final class ScreenMetrics {
    public static float density;

    private ScreenMetrics() {
    }

    public static void init(final Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
