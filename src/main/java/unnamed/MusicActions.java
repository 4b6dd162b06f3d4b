/*
 * Builds the action strings for the app's music broadcasts and names their extras. Each action is
 * the package name plus a fixed suffix, rebuilt from the Context on every call, so a sender and a
 * receiver only match when both use the same package.
 */
package unnamed;

import android.content.Context;

/**
 * The app's own actions for what the music receivers read from players' broadcasts. They are
 * prefixed with the app's package, sent by BaseMusicReceiver to this app only, and received by
 * EQActivity (mediaReceiver through MediaReceiverHelper, and uiReceiver for musicActiveAction).
 */
public final class MusicActions {
    /** Extras of trackInfoAction, read by TrackInfoHelper.parseTrackInfo. */
    public static final String EXTRA_TRACK = "track";
    public static final String EXTRA_ARTIST = "artist";
    public static final String EXTRA_ALBUM_ID = "albumId";
    public static final String EXTRA_PLAYER_PACKAGE = "playerPackage";
    public static final String EXTRA_PLAYER_NAME = "playerName";
    /** The boolean extra of playStateAction. */
    public static final String EXTRA_IS_PLAYING = "isPlaying";

    private MusicActions() {
    }

    /** Title, artist and player of the current track. */
    public static String trackInfoAction(Context context) {
        // For a package named a.b this gives a.b.music.TRACK_INFO.
        return context.getPackageName() + ".music.TRACK_INFO";
    }

    /** The player's play state, in the boolean extra "isPlaying". */
    public static String playStateAction(Context context) {
        return context.getPackageName() + ".music.PLAY_STATE";
    }

    /** The player has finished: the shown track is cleared. */
    public static String clearInfoAction(Context context) {
        return context.getPackageName() + ".music.CLEAR_INFO";
    }

    /** A player's state changed: the receiver re-checks AudioManager.isMusicActive(). */
    public static String musicActiveAction(Context context) {
        // Not part of MediaReceiverHelper's filter, so it needs a receiver registered for it
        // separately.
        return context.getPackageName() + ".music.MUSIC_ACTIVE";
    }
}
