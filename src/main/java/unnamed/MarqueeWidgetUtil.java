/*
 * Static helpers that push the stored marquee settings onto sweep views and hand the lamp between
 * the main screen and the floating window. applyStored loads width, speed and colours into each
 * view through applyStoredLook, then showOrPause sets visibility and motion from the on/off flag.
 * updateSweepViews only does the second step. onBackPressed decides whether the floating window
 * takes over, and onActivityResult turns the floating flag off when the overlay permission was
 * refused. Null entries in a views array are skipped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.coocent.marquee.MarqueeSweepGradientView;

import java.util.List;

/**
 * Drives the revolving lamp from the stored marquee settings ("setting_preference"): on/off
 * ("marquee_enable"), width index ("marquee_width", default 2), speed ("marquee_speed", default 5)
 * and the colours of MarqueeColorStore. The lamp is shown while on, hidden while off, and runs or
 * pauses as asked.
 */
public class MarqueeWidgetUtil {

    public interface BackCallback {
        void onBackPressed();
    }

    /**
     * The main screen's lamp: the stored settings, running while music plays. The main screen
     * shows its own lamp again, so a floating one is closed.
     */
    public static void updateSweep(Context context, MarqueeSweepGradientView[] views, boolean running, boolean floating) {
        // Hiding first means only the main screen's views show the lamp after this call; the
        // floating parameter is not read.
        MarqueeFloatingWindow.hide();
        applyStored(context, views, running);
    }

    /**
     * The preview while the settings are edited: only the on/off state is re-read, so width,
     * speed and colours not yet saved stay as the dialog set them.
     */
    public static void updateSweepViews(Context context, MarqueeSweepGradientView[] views, boolean running, boolean floating) {
        // Read once for all views, so every view in the array follows the same flag.
        boolean enabled = MarqueePrefs.isMarqueeEnabled(context);
        for (MarqueeSweepGradientView view : views) {
            if (view != null) {
                showOrPause(view, enabled, running);
            }
        }
    }

    /**
     * The dialog closes: the lamp goes back to the stored settings (what Save wrote, or what
     * Cancel left), running while music plays.
     */
    public static void updateSweepViewsPlaying(Context context, MarqueeSweepGradientView[] views, boolean isMusicActive, boolean floating) {
        applyStored(context, views, isMusicActive);
        // After the views are reset, the floating window is told to redraw from the same stored
        // settings.
        MarqueeFloatingWindow.refreshPreview(context);
    }

    /**
     * The overlay-permission screen (request 1) came back without the permission: the floating
     * window cannot stay on.
     */
    public static void onActivityResult(Activity activity, int requestCode) {
        // Any other request code is ignored, and a granted permission leaves the flags as they
        // are.
        if (requestCode == OverlayPermissionHelper.REQUEST_CODE
                && !OverlayPermissionHelper.getInstance().hasPermission(activity)) {
            MarqueePrefs.saveFloatingEnabled(activity, false);
        }
    }

    /**
     * Leaving the main screen: with the lamp and the floating window on and the overlay
     * permission held, the lamp moves to the floating window. The press is never taken here, so
     * the callback always runs.
     */
    public static void onBackPressed(Activity activity, MarqueeSweepGradientView sweepView, BackCallback callback) {
        // All four conditions must hold; with a null view or without the permission, the floating
        // window is not shown, but the callback still runs.
        if (sweepView != null && MarqueePrefs.isMarqueeEnabled(activity)
                && MarqueePrefs.isFloatingAllowed(activity)
                && OverlayPermissionHelper.getInstance().hasPermission(activity)) {
            MarqueeFloatingWindow.show(activity, sweepView);
        }
        if (callback != null) {
            callback.onBackPressed();
        }
    }

    static void applyStored(Context context, MarqueeSweepGradientView[] views, boolean running) {
        boolean enabled = MarqueePrefs.isMarqueeEnabled(context);
        for (MarqueeSweepGradientView view : views) {
            if (view != null) {
                applyStoredLook(context, view);
                showOrPause(view, enabled, running);
            }
        }
    }

    static void applyStoredLook(Context context, MarqueeSweepGradientView view) {
        SharedPreferences prefs = context.getSharedPreferences(MarqueePrefs.FILE, Context.MODE_PRIVATE);
        // When nothing is stored, the width index is 2 and the speed is 5.
        view.setWidth(prefs.getInt("marquee_width", 2));
        view.setBaseRotate(prefs.getInt("marquee_speed", 5));
        view.setColors(gradientColors(MarqueeColorStore.getInstance(context).loadColors()));
    }

    /**
     * One entry more than there are colours, the last repeating the first, so the sweep closes
     * without a seam.
     */
    static int[] gradientColors(List<ColorItem> items) {
        int[] colors = new int[items.size() + 1];
        for (int i = 0; i < items.size(); i++) {
            // Each item's colour string goes through Color.parseColor, which throws
            // IllegalArgumentException for a string it cannot parse.
            colors[i] = android.graphics.Color.parseColor(items.get(i).getColor());
        }
        // For the colours red, green and blue, the array becomes red, green, blue, red.
        colors[items.size()] = colors[0];
        return colors;
    }

    private static void showOrPause(MarqueeSweepGradientView view, boolean enabled, boolean running) {
        if (enabled) {
            view.setVisibility(View.VISIBLE);
            if (running) {
                view.run();
            } else {
                view.pause();
            }
        } else {
            // Paused before it is hidden, so the lamp is stopped as well as gone.
            view.pause();
            view.setVisibility(View.GONE);
        }
    }
}
