/*
 * Drives the app's handling of music-player broadcasts. Each test sends a player intent through
 * AppHost.broadcast, then checks what the activity shows or which intents the app broadcasts again
 * under MusicActions' actions. passedOn clears the recorded broadcasts first, so only those caused
 * by that one player intent are returned. playing also asserts that exactly one play-state intent
 * came out before reading its flag. The tests cover title and artist display, the control area
 * reopening the player, the per-player key rules, and a track update without data versus playback
 * completion.
 */
package kx.com.app.equalizer.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import bass.booster.equalizer.music.R;
import kx.com.app.equalizer.AppHost;
import kx.com.app.equalizer.EQActivity;
import unnamed.MusicActions;

@RunWith(RobolectricTestRunner.class)
public class MusicReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a player's broadcast as Android would and returns what the app passed on, by action. */
    private List<Intent> passedOn(Intent playerIntent, String action) {
        // Without clearing, broadcasts from earlier sends in the same test would be counted too.
        // parseTrackRules, for example, sends the same intent twice.
        shadowOf(app).clearBroadcastIntents();
        AppHost.broadcast(playerIntent);
        final List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    private boolean playing(Intent playerIntent) {
        final List<Intent> states = passedOn(playerIntent, MusicActions.playStateAction(app));
        // Each player broadcast must yield exactly one play-state intent; zero would mean the app
        // passed nothing on.
        assertEquals(1, states.size());
        assertTrue(states.get(0).hasExtra(MusicActions.EXTRA_IS_PLAYING));
        // hasExtra is asserted first, so the false default of getBooleanExtra cannot hide a
        // missing flag.
        return states.get(0).getBooleanExtra(MusicActions.EXTRA_IS_PLAYING, false);
    }

    @Test
    public void trackBroadcastShowsTitleArtistAndTransportControls() {
        final EQActivity activity = AppHost.launch().get();
        // Before any track broadcast, the transport controls are not visible.
        assertNotEquals(View.VISIBLE, activity.controlLayout.getVisibility());

        AppHost.broadcast(new Intent("com.android.music.metachanged")
                .putExtra("track", "Song One").putExtra("artist", "Singer One"));
        assertEquals("Song One", activity.trackNameText.getText().toString());
        assertEquals("Singer One", activity.trackArtistText.getText().toString());
        assertEquals(View.VISIBLE, activity.controlLayout.getVisibility());
        // Once track info arrives, the controls show and the area for opening a music app is gone.
        assertEquals(View.GONE, activity.openMusicLayout.getVisibility());

        // Amazon's own keys, read by its parseTrack.
        AppHost.broadcast(new Intent("com.amazon.mp3.metachanged")
                .putExtra("com.amazon.mp3.track", "Song Two")
                .putExtra("com.amazon.mp3.artist", "Singer Two"));
        // The second player's own extra keys overwrite the title and artist shown from the first
        // broadcast.
        assertEquals("Song Two", activity.trackNameText.getText().toString());
        assertEquals("Singer Two", activity.trackArtistText.getText().toString());
    }

    @Test
    public void playingStateShowsControlsAndTrackAreaReopensThePlayer() {
        final ComponentName player = new ComponentName("com.spotify.music", "com.spotify.music.MainActivity");
        // The player's package is registered with a MAIN/LAUNCHER filter, so a launch intent for
        // it can resolve when the track area is clicked.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        final IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, launcher);
        final EQActivity activity = AppHost.launch().get();

        AppHost.broadcast(new Intent("com.spotify.music.playstatechanged").putExtra("playing", true));
        assertEquals(View.VISIBLE, activity.controlLayout.getVisibility());
        assertEquals(View.GONE, activity.openMusicLayout.getVisibility());

        // Empties the started-activity queue, so the next read returns only what the click starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the launch started
        }
        activity.findViewById(R.id.controlMusicLayout).performClick();
        // The click must start the activity of the player whose broadcast was last seen, matched
        // by component.
        assertEquals(player, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void parseTrackRules() {
        // No extras: nothing is passed on. The default reading: a missing play state is "not playing".
        assertTrue(passedOn(new Intent("com.android.music.metachanged"), MusicActions.trackInfoAction(app)).isEmpty());
        final List<Intent> info = passedOn(new Intent("com.android.music.metachanged").putExtra("track", "T"),
                MusicActions.trackInfoAction(app));
        // The passed-on player package equals the action without its last segment, here
        // "com.android.music".
        assertEquals("com.android.music", info.get(0).getStringExtra(MusicActions.EXTRA_PLAYER_PACKAGE));
        assertFalse(playing(new Intent("com.android.music.metachanged").putExtra("track", "T")));

        // Amazon: only play state 3 is "not playing"; a missing state reads as playing.
        assertFalse(playing(new Intent("com.amazon.mp3.playstatechanged").putExtra("previous_playstate", 3)));
        assertTrue(playing(new Intent("com.amazon.mp3.playstatechanged").putExtra("com.amazon.mp3.track", "T")));

        // HTC and Rdio name their own keys; both read the play state and album id from them.
        final Intent htc = new Intent("com.htc.music.playstatechanged").putExtra("isplaying", true).putExtra("albumId", 7L);
        assertTrue(playing(htc));
        // Calling passedOn again re-sends the same intent; the clear inside it keeps only this
        // batch, so get(0) is the new track-info intent.
        assertEquals(7L, passedOn(htc, MusicActions.trackInfoAction(app)).get(0).getLongExtra(MusicActions.EXTRA_ALBUM_ID, 0));
        final Intent rdio = new Intent("com.rdio.android.playstatechanged").putExtra("isPlaying", true).putExtra("albumId", 8L);
        assertTrue(playing(rdio));
        assertEquals(8L, passedOn(rdio, MusicActions.trackInfoAction(app)).get(0).getLongExtra(MusicActions.EXTRA_ALBUM_ID, 0));
    }

    @Test
    public void trackWithoutDataKeepsTheScreenAndPlaybackCompleteClearsIt() {
        final EQActivity activity = AppHost.launch().get();
        AppHost.broadcast(new Intent("com.android.music.metachanged").putExtra("track", "Song").putExtra("artist", "Singer"));

        // A broadcast carrying only an id leaves the shown title in place and raises the
        // failed_get_info toast.
        AppHost.broadcast(new Intent("com.android.music.metachanged").putExtra("id", 5L));
        assertEquals("Song", activity.trackNameText.getText().toString());
        assertEquals(activity.getString(R.string.failed_get_info), ShadowToast.getTextOfLatestToast());

        AppHost.broadcast(new Intent("com.android.music.playbackcomplete"));
        // playbackcomplete empties both the title and the artist.
        assertEquals("", activity.trackNameText.getText().toString());
        assertEquals("", activity.trackArtistText.getText().toString());
    }
}
