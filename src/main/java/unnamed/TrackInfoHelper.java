/*
 * Turns one broadcast into a four-slot string array whose slots are named by the index constants,
 * and writes its title and artist into two text views. parseTrackInfo reads the extras, asks
 * isValid, and writes through setTrackInfo. Callers keep the array and later pass it to
 * getPlayerPackage or isValid, both of which accept null.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Reads the track-info broadcast of MusicActions into {track, artist, player package, player name}
 * and shows it in the main screen's title and artist views.
 */
public final class TrackInfoHelper {
    public static final int TRACK = 0;
    public static final int ARTIST = 1;
    public static final int PLAYER_PACKAGE = 2;
    public static final int PLAYER_NAME = 3;

    private TrackInfoHelper() {
    }

    /**
     * Returns the broadcast's info; the views show it only when it is valid, otherwise they keep
     * what they showed.
     */
    public static String[] parseTrackInfo(Intent intent, TextView title, TextView artist) {
        final String[] info = new String[4];
        // An extra that the intent lacks stays null in its slot.
        info[TRACK] = intent.getStringExtra(MusicActions.EXTRA_TRACK);
        info[ARTIST] = intent.getStringExtra(MusicActions.EXTRA_ARTIST);
        info[PLAYER_PACKAGE] = intent.getStringExtra(MusicActions.EXTRA_PLAYER_PACKAGE);
        info[PLAYER_NAME] = intent.getStringExtra(MusicActions.EXTRA_PLAYER_NAME);
        if (isValid(info)) {
            // A missing artist is passed as an empty string, so the artist view is cleared instead
            // of keeping the previous artist; an empty track fails isValid and nothing is written.
            setTrackInfo(title, info[TRACK], artist, info[ARTIST] == null ? "" : info[ARTIST]);
        }
        return info;
    }

    /** The package of the player that sent the info, or fallback when it names none. */
    public static String getPlayerPackage(String[] info, String fallback) {
        if (info == null || TextUtils.isEmpty(info[PLAYER_PACKAGE])) {
            return fallback;
        }
        return info[PLAYER_PACKAGE];
    }

    /** Valid info names a track title. */
    public static boolean isValid(String[] info) {
        return info != null && !TextUtils.isEmpty(info[TRACK]);
    }

    public static void clearTrackInfo(TextView title, TextView artist) {
        // Empty strings rather than null, because setTrackInfo leaves a view untouched when its
        // text is null.
        setTrackInfo(title, "", artist, "");
    }

    /** A null text leaves its view as it was. */
    public static void setTrackInfo(TextView title, String titleText, TextView artist, String artistText) {
        if (title != null && titleText != null) {
            title.setText(titleText);
        }
        if (artist != null && artistText != null) {
            artist.setText(artistText);
        }
    }
}
