package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.audiofx.AudioEffect;
import android.os.Build;

/**
 * Registers EQService's PlayerMonitor receiver: for the players' audio-effect session broadcasts,
 * which come from other apps, and for the app's own track and play-state actions, which
 * BaseMusicReceiver sends after reading a player's broadcast.
 */
public class MusicServiceHelper {

    public void register(Context context, BroadcastReceiver receiver) {
        IntentFilter sessionFilter = new IntentFilter();
        sessionFilter.addAction(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        sessionFilter.addAction(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        IntentFilter musicFilter = new IntentFilter();
        musicFilter.addAction(MusicActions.trackInfoAction(context));
        musicFilter.addAction(MusicActions.playStateAction(context));
        musicFilter.addAction(MusicActions.clearInfoAction(context));
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, sessionFilter, Context.RECEIVER_EXPORTED);
            context.registerReceiver(receiver, musicFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, sessionFilter);
            context.registerReceiver(receiver, musicFilter);
        }
    }

    /**
     * Removes both registrations.
     */
    public void unregister(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
