/*
 * Static accessors over one private SharedPreferences file that is shared with the settings
 * dialog. Every read falls back to a default when its key is missing, and every write goes through
 * apply, so it is saved asynchronously. init only fills keys that are absent, leaving stored user
 * choices alone.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The marquee's flags, kept in the "setting_preference" file that MarqueeSettingsDialog reads.
 * "marquee_floating_enable" is the floating window being on (the allowed flag);
 * "marquee_floating_requested" is set once the user has turned it on and tells a later check that
 * the floating window was asked for. "marquee_floating_mode" is the floating window's corner shape,
 * 1..4 (the radian icons).
 */
public final class MarqueePrefs {

    /**
     * Public so other classes can open the same file for keys this class does not wrap, such as
     * the width and speed read by MarqueeWidgetUtil.
     */
    public static final String FILE = "setting_preference";
    private static final String KEY_ENABLE = "marquee_enable";
    private static final String KEY_FLOATING = "marquee_floating_enable";
    private static final String KEY_REQUESTED = "marquee_floating_requested";
    private static final String KEY_MODE = "marquee_floating_mode";

    private MarqueePrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Writes the defaults that are not stored yet: the floating window's shape and whether it
     * counts as requested.
     */
    public static void init(Context context, int mode, boolean requested) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Each key is checked on its own, so a stored shape survives even when only the requested
        // flag is still missing, and the reverse.
        if (!prefs.contains(KEY_MODE)) {
            editor.putInt(KEY_MODE, mode);
        }
        if (!prefs.contains(KEY_REQUESTED)) {
            editor.putBoolean(KEY_REQUESTED, requested);
        }
        // One apply covers both puts; if both keys already exist, the editor is empty and nothing
        // changes.
        editor.apply();
    }

    public static void saveMarqueeEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ENABLE, enabled).apply();
    }

    public static boolean isMarqueeEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLE, false);
    }

    /**
     * Turning the floating window on also records it as requested.
     */
    public static void saveFloatingEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor editor = prefs(context).edit().putBoolean(KEY_FLOATING, enabled);
        // Turning the window off leaves the requested flag as it was, so once set it stays true.
        if (enabled) {
            editor.putBoolean(KEY_REQUESTED, true);
        }
        editor.apply();
    }

    public static boolean isFloatingAllowed(Context context) {
        return prefs(context).getBoolean(KEY_FLOATING, false);
    }

    public static boolean isFloatingRequested(Context context) {
        return prefs(context).getBoolean(KEY_REQUESTED, false);
    }

    public static void saveFloatingMode(Context context, int mode) {
        prefs(context).edit().putInt(KEY_MODE, mode).apply();
    }

    public static int getFloatingMode(Context context) {
        // Without a stored value the shape is 4, unless init wrote another default first.
        return prefs(context).getInt(KEY_MODE, 4);
    }
}
