/*
 * A single static entry point copies the preference screen's declared defaults into storage, and
 * logs any exception instead of passing it on.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import bass.booster.equalizer.music.R;

/**
 * First-run set-up, done once per process by EQService: the settings screen's defaults are
 * written to the default preferences, so every reader sees the same value before the user has
 * opened the settings. Values the user has set are kept. It never throws: EQService would report
 * any failure as an occupied equalizer.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(Context context) {
        try {
            // With readAgain false, the defaults are applied only while the framework's
            // has-set-defaults marker is absent, so later calls skip parsing the XML.
            PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
        } catch (Exception e) {
            Log.e("AppInitializer", "default preferences not written", e);
        }
    }
}
