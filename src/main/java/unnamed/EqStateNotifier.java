/*
 * Sends one implicit broadcast carrying the on state in the boolean extra isOpenEq, with no
 * package limit, so any app registered for the action receives it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Tells music players whether the equalizer is on, with the same broadcast and extra as
 * RecommendDialog.sendStatusBroadcast.
 */
public final class EqStateNotifier {
    public static final String ACTION_EQ_STATUS = "com.kuxun.equalizer.or.musicplayer.eq.status";

    private EqStateNotifier() {
    }

    public static void notifyState(Context context, boolean on) {
        Intent intent = new Intent(ACTION_EQ_STATUS);
        intent.putExtra("isOpenEq", on);
        context.sendBroadcast(intent);
    }
}
