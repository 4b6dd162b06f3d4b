/*
 * Registers and unregisters one receiver for the three in-app music actions, which are built from
 * the package name.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers EQActivity's mediaReceiver (and, through MusicServiceHelper, the service's monitor) for
 * the track-info, play-state and clear-info actions that BaseMusicReceiver sends inside the app.
 */
public class MediaReceiverHelper {

    public void register(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MusicActions.trackInfoAction(context));
        filter.addAction(MusicActions.playStateAction(context));
        filter.addAction(MusicActions.clearInfoAction(context));
        // From Android 13 the receiver is registered as not exported, so only broadcasts from this
        // app reach it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister(Context context, BroadcastReceiver receiver) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; it
            // is caught and printed, so a second unregister call is tolerated.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
