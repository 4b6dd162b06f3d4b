package unnamed;

import android.content.Context;

/**
 * Set-up of the application's base context, run from attachBaseContext before onCreate or any
 * component starts (the secondary-dex install step). On the API levels this app runs on (21 and
 * later) the platform loads all of the app's code itself, so there is nothing left to install.
 */
public final class BaseContextSetup {
    private BaseContextSetup() {
    }

    public static void install(final Context context) {
    }
}
