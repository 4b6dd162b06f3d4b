package kx.com.app.equalizer.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import bass.booster.equalizer.music.R;
import kx.com.app.equalizer.AppHost;
import kx.com.app.equalizer.EQActivity;
import unnamed.BaseMusicReceiver;
import unnamed.MusicActions;
import unnamed.TrackInfo;

@RunWith(RobolectricTestRunner.class)
public class MusicReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sent as a player would: the manifest-declared receivers get it. */
    private void playerBroadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Intent> passedOn(BaseMusicReceiver receiver, Intent intent) {
        shadowOf(app).clearBroadcastIntents();
        receiver.onReceive(app, intent);
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void trackBroadcastShowsTitleArtistAndTransportControls() {
        final EQActivity activity = AppHost.launch().get();
        assertNotEquals(View.VISIBLE, activity.controlLayout.getVisibility());

        playerBroadcast(new Intent("com.android.music.metachanged")
                .putExtra("track", "Song One").putExtra("artist", "Singer One"));
        assertEquals("Song One", activity.trackNameText.getText().toString());
        assertEquals("Singer One", activity.trackArtistText.getText().toString());
        assertEquals(View.VISIBLE, activity.controlLayout.getVisibility());
        assertEquals(View.GONE, activity.openMusicLayout.getVisibility());

        // Amazon's own keys, read by its parseTrack.
        playerBroadcast(new Intent("com.amazon.mp3.metachanged")
                .putExtra("com.amazon.mp3.track", "Song Two")
                .putExtra("com.amazon.mp3.artist", "Singer Two"));
        assertEquals("Song Two", activity.trackNameText.getText().toString());
        assertEquals("Singer Two", activity.trackArtistText.getText().toString());
        assertEquals("com.amazon.mp3", activity.currentPresetName);

        // Without track data the screen keeps its track and says the info could not be read.
        playerBroadcast(new Intent("com.android.music.metachanged").putExtra("id", 5L));
        assertEquals("Song Two", activity.trackNameText.getText().toString());
        assertEquals(activity.getString(R.string.failed_get_info), ShadowToast.getTextOfLatestToast());

        // The player's end of playback clears the track.
        playerBroadcast(new Intent("com.android.music.playbackcomplete"));
        assertEquals("", activity.trackNameText.getText().toString());
        assertEquals("", activity.trackArtistText.getText().toString());
    }

    @Test
    public void playingStateShowsControlsAndTrackAreaReopensThePlayer() {
        final ComponentName player = new ComponentName("com.spotify.music", "com.spotify.music.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        final IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, launcher);
        final EQActivity activity = AppHost.launch().get();

        playerBroadcast(new Intent("com.spotify.music.playstatechanged").putExtra("playing", true));
        assertTrue(activity.musicPlaying);
        assertEquals(View.VISIBLE, activity.controlLayout.getVisibility());
        assertEquals(View.GONE, activity.openMusicLayout.getVisibility());

        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the launch started
        }
        activity.findViewById(R.id.controlMusicLayout).performClick();
        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(player, started.getComponent());
    }

    @Test
    public void parseTrackRules() {
        // Amazon: no extras are ignored; only play state 3 is "not playing".
        final AmazonMusicReceiver amazon = new AmazonMusicReceiver();
        assertNull(amazon.parseTrack("com.amazon.mp3.playstatechanged", null));
        final Bundle stopped = new Bundle();
        stopped.putInt("previous_playstate", 3);
        assertFalse(amazon.parseTrack("com.amazon.mp3.playstatechanged", stopped).isPlaying());
        final TrackInfo noState = amazon.parseTrack("com.amazon.mp3.playstatechanged", new Bundle());
        assertTrue(noState.isPlaying());
        assertNull(noState.getTrack());

        // The default reading: no extras send nothing; a missing play state is "not playing".
        assertTrue(passedOn(new AndroidMusicReceiver(), new Intent("com.android.music.metachanged")).isEmpty());
        List<Intent> sent = passedOn(new AndroidMusicReceiver(),
                new Intent("com.android.music.metachanged").putExtra("track", "T"));
        assertEquals(MusicActions.trackInfoAction(app), sent.get(0).getAction());
        assertEquals("com.android.music", sent.get(0).getStringExtra(MusicActions.EXTRA_PLAYER_PACKAGE));
        assertEquals(MusicActions.playStateAction(app), sent.get(1).getAction());
        assertFalse(sent.get(1).getBooleanExtra("isPlaying", true));

        // HTC and Rdio name their own keys; both read the play state and album id from them.
        sent = passedOn(new HtcMusicReceiver(), new Intent("com.htc.music.playstatechanged")
                .putExtra("isplaying", true).putExtra("albumId", 7L));
        assertTrue(sent.get(1).getBooleanExtra("isPlaying", false));
        assertEquals(7L, sent.get(0).getLongExtra(MusicActions.EXTRA_ALBUM_ID, 0));
        sent = passedOn(new RdioMusicReceiver(), new Intent("com.rdio.android.playstatechanged")
                .putExtra("isPlaying", true).putExtra("albumId", 8L));
        assertTrue(sent.get(1).getBooleanExtra("isPlaying", false));
        assertEquals(8L, sent.get(0).getLongExtra(MusicActions.EXTRA_ALBUM_ID, 0));
    }
}
