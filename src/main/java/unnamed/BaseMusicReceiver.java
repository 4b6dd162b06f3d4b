/*
 * Turns a music player's broadcast into broadcasts inside this app. A completion broadcast becomes
 * a clear-info broadcast plus a not-playing state. Any other broadcast with extras becomes a
 * track-info broadcast plus the play state it reports. Subclasses give the player's identity
 * through the constructor, and may change the extra keys with setBundleKeys or replace parseTrack.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the music-player receivers in kx.com.app.equalizer.receiver. Each names its player's
 * package and label; the manifest gives each the player's broadcasts (package + .metachanged,
 * .playstatechanged, .playbackcomplete). parseTrack reads a broadcast and onReceive passes it on,
 * inside this app, as the MusicActions broadcasts that EQActivity shows.
 */
public class BaseMusicReceiver extends BroadcastReceiver {
    /**
     * Added to the player package to recognise the end-of-playback broadcast; the match is by
     * exact string equality.
     */
    public static final String PLAYBACKCOMPLETE = ".playbackcomplete";

    private final String playerPackage;
    private final String playerName;
    /**
     * These defaults hold until setBundleKeys replaces all four together.
     */
    private String trackKey = "track";
    private String artistKey = "artist";
    private String albumIdKey = "id";
    private String playingKey = "playing";

    protected BaseMusicReceiver(String playerPackage, String playerName) {
        this.playerPackage = playerPackage;
        this.playerName = playerName;
    }

    /**
     * The extras' keys read by the default parseTrack, for players whose keys differ from the
     * stock "track", "artist", "id" and "playing".
     */
    protected void setBundleKeys(String trackKey, String artistKey, String albumIdKey, String playingKey) {
        this.trackKey = trackKey;
        this.artistKey = artistKey;
        this.albumIdKey = albumIdKey;
        this.playingKey = playingKey;
    }

    /**
     * Reads the broadcast's extras through the bundle keys; a missing play state reads as not
     * playing. Returns null, and the broadcast is ignored, when there are no extras.
     */
    protected TrackInfo parseTrack(String action, Bundle extras) {
        if (extras == null) {
            return null;
        }
        final TrackInfo track = new TrackInfo();
        track.setTrack(extras.getString(trackKey));
        track.setArtist(extras.getString(artistKey));
        // getLong and getBoolean give 0 and false when the key is absent or holds another type, so
        // a missing album id reads as 0.
        track.setAlbumId(extras.getLong(albumIdKey));
        track.setPlaying(extras.getBoolean(playingKey));
        return track;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        final String action = intent.getAction();
        // Completion is matched before the extras are read, so it is handled even without extras;
        // for package "p" the action must be exactly "p.playbackcomplete".
        if (action.equals(playerPackage + PLAYBACKCOMPLETE)) {
            // The clear-info broadcast is sent before the not-playing state and the music-active
            // signal.
            context.sendBroadcast(appIntent(context, MusicActions.clearInfoAction(context)));
            sendPlayState(context, false);
            return;
        }
        // Every other action, such as metachanged and playstatechanged, goes through parseTrack;
        // the action is passed so that an override can tell them apart.
        final TrackInfo track = parseTrack(action, intent.getExtras());
        if (track == null) {
            return;
        }
        // The player is recorded even when the track is unknown: the main screen reopens it.
        final Intent info = appIntent(context, MusicActions.trackInfoAction(context));
        info.putExtra(MusicActions.EXTRA_TRACK, track.getTrack());
        info.putExtra(MusicActions.EXTRA_ARTIST, track.getArtist());
        info.putExtra(MusicActions.EXTRA_ALBUM_ID, track.getAlbumId());
        info.putExtra(MusicActions.EXTRA_PLAYER_PACKAGE, playerPackage);
        info.putExtra(MusicActions.EXTRA_PLAYER_NAME, playerName);
        context.sendBroadcast(info);
        sendPlayState(context, track.isPlaying());
    }

    /**
     * Every state update is followed by a music-active broadcast, which the floating lamp's
     * receiver uses to re-check whether music is active.
     */
    private void sendPlayState(Context context, boolean playing) {
        final Intent state = appIntent(context, MusicActions.playStateAction(context));
        state.putExtra(MusicActions.EXTRA_IS_PLAYING, playing);
        context.sendBroadcast(state);
        context.sendBroadcast(appIntent(context, MusicActions.musicActiveAction(context)));
    }

    /**
     * setPackage limits delivery to this app's own receivers, so the forwarded track data never
     * reaches other apps.
     */
    private static Intent appIntent(Context context, String action) {
        final Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
