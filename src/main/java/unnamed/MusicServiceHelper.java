/*
 * Adds a second registration of the same receiver for the system's audio-effect session actions,
 * so one receiver instance ends up registered with two filters.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.audiofx.AudioEffect;
import android.os.Build;

/**
 * Registers EQService's PlayerMonitor receiver: for the app's own track and play-state actions, which
 * BaseMusicReceiver sends after reading a player's broadcast (as MediaReceiverHelper does for the
 * screen), and for the players' audio-effect session broadcasts, which come from other apps.
 * unregister removes both registrations.
 */
public class MusicServiceHelper extends MediaReceiverHelper {

    @Override
    public void register(Context context, BroadcastReceiver receiver) {
        // unregister is inherited; unregisterReceiver drops every filter registered for the
        // receiver, so that one call undoes both registrations.
        super.register(context, receiver);
        IntentFilter sessionFilter = new IntentFilter();
        sessionFilter.addAction(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        sessionFilter.addAction(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // These broadcasts come from other apps, so from Android 13 this filter is registered
            // as exported, unlike the in-app actions.
            context.registerReceiver(receiver, sessionFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, sessionFilter);
        }
    }
}
