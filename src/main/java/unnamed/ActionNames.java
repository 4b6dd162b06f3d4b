/*
 * Builds the widget refresh action by adding a fixed suffix to the running package's name: a
 * package "p" gives "p.refresh_widgets".
 */
package unnamed;

import android.content.Context;

/**
 * Actions the app sends to itself.
 */
public final class ActionNames {

    private ActionNames() {
    }

    /**
     * EQService listens for it and, on receipt, runs its widget refresh loop, which keeps going
     * while the music plays. Nothing in the app sends it.
     */
    public static String getRefreshAction(Context context) {
        return context.getPackageName() + ".refresh_widgets";
    }
}
