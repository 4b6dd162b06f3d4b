package unnamed;

import android.content.Context;

/**
 * Actions the app sends to itself.
 */
public final class ActionNames {

    private ActionNames() {
    }

    /**
     * Sent by PlayerMonitor when a player starts playing; EQService then runs its widget refresh
     * loop, which keeps going while the music plays.
     */
    public static String getRefreshAction(Context context) {
        return context.getPackageName() + ".refresh_widgets";
    }
}
