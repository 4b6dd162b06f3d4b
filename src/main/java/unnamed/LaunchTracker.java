/*
 * Adds one to a launch counter stored under launch_count in the default preferences; the first
 * call writes 1.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Counts the launches of the main screen in the default preferences.
 */
public final class LaunchTracker {
    public static final String KEY_LAUNCH_COUNT = "launch_count";

    private LaunchTracker() {
    }

    public static void track(final Activity activity) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new count.
        preferences.edit().putInt(KEY_LAUNCH_COUNT, preferences.getInt(KEY_LAUNCH_COUNT, 0) + 1).apply();
    }
}
