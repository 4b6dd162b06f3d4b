/*
 * Wraps one broadcast receiver that turns player and in-app music broadcasts into state and
 * callbacks. onBroadcast dispatches by action. Session open and close update sessionId and call
 * onSessionChanged. Play-state updates active and calls onStateChanged, then onRefresh. Track-info
 * and clear-info set or clear the title and artist without any callback. start seeds active from
 * AudioManager, so the first play-state broadcast only counts when it differs from what is already
 * playing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;

/**
 * Follows the music players for EQService: the audio session a player opens for effect control,
 * whether music is playing, and the current track's title and artist. Its receiver is registered
 * by MusicServiceHelper. start() may run before setCallback, so the callback is null-guarded.
 */
public class PlayerMonitor {
    private final Context context;
    private Callback callback;
    private final BroadcastReceiver receiver;
    private boolean active;
    /** The session the effects follow; 0 is the global output mix. */
    private int sessionId;
    private String title;
    private String artist;

    /**
     * What EQService does when the players change.
     */
    public interface Callback {
        /** Playback started: re-apply the effects if they are on. */
        void onRefresh();

        /** A player opened (or closed, giving 0) its audio session: rebuild the effects on it. */
        void onSessionChanged(int sessionId);

        /** Playing started or stopped. */
        void onStateChanged();
    }

    public PlayerMonitor(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        // The receiver is created once, so getReceiver always returns the same instance, and
        // registration and unregistration must both use it.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PlayerMonitor.this.onBroadcast(context, intent);
            }
        };
    }

    /**
     * Starts from what the audio system says now: whether music is already playing.
     */
    public void start() {
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager counts as not playing.
        this.active = audioManager != null && audioManager.isMusicActive();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public BroadcastReceiver getReceiver() {
        return this.receiver;
    }

    /** Music is playing on a player. */
    public boolean isActive() {
        return this.active;
    }

    /** The current track's title, or null. */
    public String getTitle() {
        return this.title;
    }

    /** The current track's artist, or null. */
    public String getArtist() {
        return this.artist;
    }

    private void onBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        if (AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION.equals(action)) {
            // A missing extra gives -1, and 0 is the global mix, so only positive ids switch the
            // session.
            int session = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1);
            if (session > 0) {
                // Opening session 42 makes it the followed session and reports 42, even if another
                // session was followed before.
                this.sessionId = session;
                if (this.callback != null) {
                    this.callback.onSessionChanged(session);
                }
            }
        } else if (AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION.equals(action)) {
            // Only the followed session matters; when it closes the effects go back to the mix.
            int session = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1);
            // Closing a session other than the followed one, say 7 while 42 is followed, changes
            // nothing.
            if (session > 0 && session == this.sessionId) {
                this.sessionId = 0;
                if (this.callback != null) {
                    this.callback.onSessionChanged(0);
                }
            }
        } else if (MusicActions.trackInfoAction(context).equals(action)) {
            // Each extra is read on its own; a missing one sets its field to null.
            this.title = intent.getStringExtra(MusicActions.EXTRA_TRACK);
            this.artist = intent.getStringExtra(MusicActions.EXTRA_ARTIST);
        } else if (MusicActions.playStateAction(context).equals(action)) {
            // A broadcast without the extra counts as not playing.
            boolean playing = intent.getBooleanExtra(MusicActions.EXTRA_IS_PLAYING, false);
            // Repeated broadcasts with the same state are ignored. Going from stopped to playing
            // calls onStateChanged and then onRefresh; going back calls only onStateChanged.
            if (playing != this.active) {
                // active changes even when no callback is set, so the state is already right when
                // setCallback is called later.
                this.active = playing;
                if (this.callback != null) {
                    this.callback.onStateChanged();
                    if (playing) {
                        this.callback.onRefresh();
                    }
                }
            }
        } else if (MusicActions.clearInfoAction(context).equals(action)) {
            this.title = null;
            this.artist = null;
        }
    }
}
