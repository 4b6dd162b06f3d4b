/*
 * Drives EQService under Robolectric through its AIDL binder, its foreground notification's
 * RemoteViews and PendingIntents, broadcasts and direct lifecycle calls, then checks the live
 * audio effects, the kept settings and the broadcasts the service sends back. setUp starts a fresh
 * service through AppHost and wraps its onBind result, so every test works on one shared app,
 * service and binder. The helpers read the shadow application's recorded broadcasts and started
 * services, inflate notification views to click or read them, and sample the equalizer's five
 * bands. Tests that restart the service call onDestroy first, because that is where the settings
 * are saved for the next instance.
 */
package kx.com.app.equalizer;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import bass.booster.equalizer.music.R;
import unnamed.EqPreset;
import unnamed.IEqualizerService;
import unnamed.MusicActions;
import unnamed.PresetDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EQServiceTest {
    private Application app;
    private EQService service;
    /**
     * The AIDL view of the same service, the interface a client would use; binder calls and direct
     * reads of service fields observe one state.
     */
    private IEqualizerService binder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = AppHost.startService();
        // asInterface turns the IBinder from onBind into IEqualizerService, so the tests call the
        // service as a bound client does.
        binder = IEqualizerService.Stub.asInterface(service.onBind(new Intent(app, EQService.class)));
    }

    private void send(String action) {
        // A bare action with no extras; the notification arrow tests use it.
        AppHost.broadcast(new Intent(action));
    }

    private boolean broadcastSent(String action) {
        // Counts any matching broadcast recorded since the last clearBroadcastIntents, which is
        // why tests clear the list before the step they check.
        return lastSent(action) != null;
    }

    private void sessionBroadcast(String action, int session) {
        // Carries the session id and package extras that a player attaches to the open and close
        // control-session actions.
        AppHost.broadcast(new Intent(action).putExtra(AudioEffect.EXTRA_AUDIO_SESSION, session)
                .putExtra(AudioEffect.EXTRA_PACKAGE_NAME, "com.android.music"));
    }

    /**
     * Walks the whole recorded list and keeps overwriting found, so the latest match wins: after
     * two main_notify_eq_left8 broadcasts the second one's eq_position is read. Returns null when
     * none matched.
     */
    private Intent lastSent(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    /** Taps a view of the notification and returns the service intent its PendingIntent starts. */
    private Intent clickService(RemoteViews views, int id) {
        // Clearing first makes getNextStartedService return the start caused by this click rather
        // than an earlier one.
        shadowOf(app).clearStartedServices();
        // apply inflates a fresh view tree each time, and performClick fires the PendingIntent
        // bound to that id, which the shadow records as a started service.
        views.apply(app, null).findViewById(id).performClick();
        return shadowOf(app).getNextStartedService();
    }

    private String text(RemoteViews views, int id) {
        // Inflates anew on every call, so the text is read from the RemoteViews passed in, not
        // from an older tree.
        final View root = views.apply(app, null);
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Notification notification() {
        // The notification most recently handed to startForeground; after a preset or strength
        // change this is the rebuilt one.
        return shadowOf(service).getLastForegroundNotification();
    }

    private int[] equalizerLevels() {
        // Reads millibels from the live Equalizer, so service.equalizer must be non-null, which
        // means the effects are on.
        final int[] levels = new int[5];
        for (short i = 0; i < 5; i++) {
            levels[i] = service.equalizer.getBandLevel(i);
        }
        return levels;
    }

    @Test
    public void masterSwitchTurnsTheThreeEffectsOnAndOff() throws RemoteException {
        // A new service starts with all three effects enabled.
        assertTrue(binder.isEnabled());
        assertTrue(service.equalizer.getEnabled() && service.bassBoost.getEnabled() && service.virtualizer.getEnabled());
        // Cleared so that the UPDATE_UI check below only sees the broadcast caused by switching
        // off.
        shadowOf(app).clearBroadcastIntents();

        // Switching off releases the effects and nulls the fields rather than merely disabling
        // them.
        binder.setEffectsEnabled(false);
        assertFalse(binder.isEnabled());
        assertNull(service.equalizer);
        assertNull(service.bassBoost);
        assertNull(service.virtualizer);
        assertTrue(broadcastSent(EQService.ACTION_UPDATE_UI));

        // Switching on builds new effect objects, each of them enabled.
        binder.setEffectsEnabled(true);
        assertTrue(binder.isEnabled());
        assertTrue(service.equalizer.getEnabled() && service.bassBoost.getEnabled() && service.virtualizer.getEnabled());
    }

    @Test
    public void notificationSwitchTogglesTheEffectsAfterTheFirstSwitch() {
        // The click only records the start, so the test feeds the recorded intent to
        // onStartCommand itself, with rising start ids.
        final Intent toggle = clickService(notification().bigContentView, R.id.eq_switch);
        assertEquals(EQService.ACTION_EQ_SWITCH, toggle.getAction());
        // the first switch after onCreate always turns the effects on
        service.onStartCommand(toggle, 0, 1);
        assertTrue(service.isEnabled());
        // The second switch turns the effects off and releases the equalizer; the third builds it
        // again.
        service.onStartCommand(toggle, 0, 2);
        assertFalse(service.isEnabled());
        assertNull(service.equalizer);
        service.onStartCommand(toggle, 0, 3);
        assertTrue(service.isEnabled());
        assertNotNull(service.equalizer);
    }

    @Test
    public void bandsAreStoredInMillibelsClampedToTheDeviceRange() throws RemoteException {
        // defaults 2, 2, 0, 0, 2 dB
        assertEquals(2, binder.getBandLevel(0));
        // The binder speaks decibels while the Equalizer holds millibels: band 4's default of 2 dB
        // reads as 2 × 100 = 200.
        assertEquals(200, service.equalizer.getBandLevel((short) 4));

        // Levels are clamped to ±15 dB before scaling: 20 becomes 15 and then 1500 mB, and -99
        // becomes -15 and then -1500 mB; -4 stays and gives -400.
        binder.setBandLevel(1, -4);
        binder.setBandLevel(2, 20);
        binder.setBandLevel(3, -99);
        assertEquals(-4, binder.getBandLevel(1));
        assertEquals(15, binder.getBandLevel(2));
        assertEquals(-15, binder.getBandLevel(3));
        assertEquals(-400, service.equalizer.getBandLevel((short) 1));
        assertEquals(1500, service.equalizer.getBandLevel((short) 2));
        assertEquals(-1500, service.equalizer.getBandLevel((short) 3));
    }

    @Test
    public void strengthsReachBassBoostAndVirtualizerAndReverbCurvesReachTheEqualizer() throws RemoteException {
        // Strengths pass to BassBoost and Virtualizer unchanged and read back the same through
        // both the binder and the effects.
        binder.setBassStrength(700);
        binder.setVirtualizerStrength(300);
        assertEquals(700, binder.getBassStrength());
        assertEquals(300, binder.getVirtualizerStrength());
        assertEquals(700, service.bassBoost.getRoundedStrength());
        assertEquals(300, service.virtualizer.getRoundedStrength());

        // Reverb 3 puts its own curve on the live Equalizer while the stored bands keep their
        // values.
        binder.setReverb(3);
        assertEquals(3, binder.getReverb());
        assertEquals("[1500, 1500, 1500, -1500, 1500]", Arrays.toString(equalizerLevels()));
        // the curve never reaches the stored bands
        assertEquals(2, binder.getBandLevel(0));

        // Reverb 0 puts the stored defaults of 2, 2, 0, 0, 2 dB back as millibels.
        binder.setReverb(0);
        assertEquals("[200, 200, 0, 0, 200]", Arrays.toString(equalizerLevels()));
    }

    @Test
    public void notificationShowsPresetAndStrengthsAndItsTapOpensTheMainScreen() throws Exception {
        final Notification notification = notification();
        // Notification id 3; a strength of 500 out of 1000 shows as 500 / 10 = 50%.
        assertEquals(3, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("EQ:CUSTOM\nBass:50% - 3D:50%", text(notification.contentView, R.id.notification_context));
        assertEquals("CUSTOM", text(notification.bigContentView, R.id.eqVal));
        assertEquals("50%", text(notification.bigContentView, R.id.bbVal));
        assertEquals("50%", text(notification.bigContentView, R.id.viVal));

        // Idling lets the PendingIntent's activity start be recorded; resolveActivity checks that
        // its action maps to EQActivity.
        notification.contentIntent.send();
        AppHost.idle();
        final Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(EQService.ACTION_EQ_ACTIVITY, opened.getAction());
        assertEquals(EQActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        // turned off in the settings screen and on again, the notification comes back
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_notification", false).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_notification", true).commit();
        // Only the end state is checked: after the preference goes off and on again, the service
        // is still in the foreground.
        assertFalse(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void notificationArrowsStepPresetsAndTellTheMainScreen() {
        // Read straight from the database, in the same order the arrows step through.
        final List<EqPreset> presets = new PresetDatabase(app).getAllPresets();
        shadowOf(app).clearBroadcastIntents();
        // the default bands match no preset: right goes to the first one
        send("notify_eq_right8");
        // The first preset's band1 is applied in millibels, its dB value × 100.
        assertEquals(presets.get(0).getName(), EQService.presetName);
        assertEquals(presets.get(0).getBand1() * 100, service.equalizer.getBandLevel((short) 0));
        assertEquals(presets.get(0).getName(), text(notification().bigContentView, R.id.eqVal));
        // Both arrows report through the main_notify_eq_left8 action; eq_position carries the new
        // index.
        assertEquals(0, lastSent("main_notify_eq_left8").getIntExtra("eq_position", -1));

        // Left from index 0 wraps to the last preset, and right from the last wraps back to index
        // 0.
        send("notify_eq_left8");
        assertEquals(presets.get(presets.size() - 1).getName(), EQService.presetName);
        assertEquals(presets.size() - 1, lastSent("main_notify_eq_left8").getIntExtra("eq_position", -1));
        send("notify_eq_right8");
        assertEquals(presets.get(0).getName(), EQService.presetName);

        // Each strength arrow sends its own action to the main screen.
        send("notify_bb_right8");
        send("notify_vi_left8");
        assertTrue(broadcastSent("main_notify_bb_left8"));
        assertTrue(broadcastSent("main_notify_vi_left8"));
    }

    @Test
    public void strengthArrowsMoveInTensWithinZeroToThousand() throws RemoteException {
        // Arrows move by 10 and clamp: 995 + 10 = 1005 is held at 1000, and a second press stays
        // at 1000, shown as 1000 / 10 = 100%. On the virtualizer, 5 - 10 = -5 is held at 0, and
        // then 0 + 10 gives 10.
        binder.setBassStrength(995);
        send("notify_bb_right8");
        assertEquals(1000, service.bassBoost.getRoundedStrength());
        send("notify_bb_right8");
        assertEquals(1000, binder.getBassStrength());
        assertEquals("100%", text(notification().bigContentView, R.id.bbVal));
        binder.setVirtualizerStrength(5);
        send("notify_vi_left8");
        assertEquals(0, binder.getVirtualizerStrength());
        send("notify_vi_right8");
        assertEquals(10, service.virtualizer.getRoundedStrength());
    }

    @Test
    public void arrowsWithEffectsOffOnlyToast() throws RemoteException {
        // With the effects off, the arrows only toast: bass stays at its default 500 and the
        // preset name stays CUSTOM.
        binder.setEffectsEnabled(false);
        send("notify_bb_right8");
        send("notify_eq_right8");
        assertEquals(app.getString(R.string.tip_noti_eq_close), ShadowToast.getTextOfLatestToast());
        assertEquals(500, binder.getBassStrength());
        assertEquals("CUSTOM", EQService.presetName);
    }

    @Test
    public void playerSessionBroadcastMovesTheEffectsToThatSessionInTheCurrentState() throws RemoteException {
        final Equalizer before = service.equalizer;
        // Opening a session rebuilds all three effects on it and carries over the enabled state,
        // the 2 dB band (200 mB) and the bass strength of 500.
        sessionBroadcast(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, 77);
        assertEquals(77, service.audioSessionId);
        assertNotSame(before, service.equalizer);
        assertTrue(service.equalizer.getEnabled() && service.bassBoost.getEnabled() && service.virtualizer.getEnabled());
        assertEquals(200, service.equalizer.getBandLevel((short) 0));
        assertEquals(500, service.bassBoost.getRoundedStrength());

        // With the effects off, the session id is still recorded, but no effects are built for it.
        binder.setEffectsEnabled(false);
        sessionBroadcast(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, 88);
        assertEquals(88, service.audioSessionId);
        assertNull(service.equalizer);
        // the player closes its session: back to the global mix
        sessionBroadcast(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION, 88);
        assertEquals(0, service.audioSessionId);
        assertNull(service.equalizer);
    }

    @Test
    public void playerTrackAndPlayStateReachTheBinder() throws RemoteException {
        // Both player broadcasts use action names from MusicActions, limited to this package;
        // idling lets the service's receivers run before the binder is read.
        assertFalse(service.isMusicPlaying());
        app.sendBroadcast(new Intent(MusicActions.trackInfoAction(app)).setPackage(app.getPackageName())
                .putExtra(MusicActions.EXTRA_TRACK, "Song").putExtra(MusicActions.EXTRA_ARTIST, "Singer"));
        app.sendBroadcast(new Intent(MusicActions.playStateAction(app)).setPackage(app.getPackageName())
                .putExtra(MusicActions.EXTRA_IS_PLAYING, true));
        AppHost.idle();
        assertEquals("Song", binder.getTrackTitle());
        assertEquals("Singer", binder.getTrackArtist());
        assertTrue(service.isMusicPlaying());
    }

    @Test
    public void settingsAreSavedOnDestroyAndRestoredByTheNextService() throws RemoteException {
        // Stored in decibels and kept as millibels: -7 becomes -700 and 9 becomes 900.
        binder.setBandLevel(0, -7);
        binder.setBandLevel(4, 9);
        binder.setBassStrength(800);
        binder.setVirtualizerStrength(100);
        binder.setReverb(2);
        binder.setEffectsEnabled(false);
        // visualizerIndex is static: it is set to 2 before onDestroy and to 4 after, so reading 2
        // in the next service shows it came back from storage and not from the static.
        EQService.visualizerIndex = 2;
        service.onDestroy();
        EQService.visualizerIndex = 4;

        final EQService next = AppHost.startService();
        assertFalse(next.isEnabled());
        assertEquals(-700, next.bandLevels[0]);
        assertEquals(900, next.bandLevels[4]);
        assertEquals(800, next.bassStrength);
        assertEquals(100, next.virtualizerStrength);
        assertEquals(2, next.reverbPreset);
        assertEquals(2, EQService.visualizerIndex);
    }

    @Test
    public void stoppingTheServiceReleasesTheEffectsAndTheNextStartTurnsThemOn() {
        // Kept so the test can show the old object is released: after onDestroy, using it throws
        // IllegalStateException and the shadow holds no effects.
        final Equalizer equalizer = service.equalizer;
        service.onDestroy();
        assertTrue(ShadowAudioEffect.getAudioEffects().isEmpty());
        try {
            equalizer.getEnabled();
            fail("the equalizer is still held");
        } catch (IllegalStateException expected) {
        }
        assertTrue(AppHost.startService().isEnabled());
    }

    @Test
    public void closeStopsTheServiceAndTellsTheScreenToExit() {
        // Cleared so that the EXIT check only sees what the close intent caused.
        shadowOf(app).clearBroadcastIntents();
        final Intent close = clickService(notification().contentView, R.id.close);
        assertEquals(EQService.ACTION_CLOSE, close.getAction());
        // Close broadcasts ACTION_EXIT, stops the service itself and releases all three effects.
        service.onStartCommand(close, 0, 1);
        assertTrue(broadcastSent(EQService.ACTION_EXIT));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.equalizer);
        assertNull(service.bassBoost);
        assertNull(service.virtualizer);
    }

    @Test
    public void presetStoreKeepsNamesUniqueAndRewritesByName() {
        // Names are unique in the store: adding the same name twice, or renaming onto a built-in
        // name, throws SQLiteConstraintException with a UNIQUE message.
        final PresetDatabase store = new PresetDatabase(app);
        final List<EqPreset> builtIn = store.getAllPresets();
        final EqPreset mine = new EqPreset();
        mine.setName("Mine");
        mine.setBand1(1);
        store.addPreset(mine);
        try {
            store.addPreset(mine);
            fail("a taken name was added");
        } catch (SQLiteConstraintException e) {
            assertTrue(e.getMessage().startsWith("UNIQUE"));
        }
        try {
            store.updatePreset(mine, builtIn.get(0).getName());
            fail("renamed onto a taken name");
        } catch (SQLiteConstraintException e) {
            assertTrue(e.getMessage().startsWith("UNIQUE"));
        }

        mine.setBand5(-6);
        // updatePreset renames and rewrites the bands; the row stays after the built-ins in list
        // order, and bands that were never set read 0.
        store.updatePreset(mine, "Mine 2");
        List<EqPreset> all = store.getAllPresets();
        assertEquals(builtIn.size() + 1, all.size());
        assertEquals("Mine 2", all.get(builtIn.size()).getName());
        assertEquals("[1, 0, 0, 0, -6]", Arrays.toString(all.get(builtIn.size()).getBands()));
        assertEquals(builtIn.get(0).getName(), all.get(0).getName());

        // Deleting the added preset brings the count back to the built-in size.
        store.deletePreset(all.get(builtIn.size()));
        assertEquals(builtIn.size(), store.getAllPresets().size());
    }

    @Test
    public void keptBandsNameTheirPresetInWholeDecibels() {
        final List<EqPreset> presets = new PresetDatabase(app).getAllPresets();
        final int last = presets.size() - 1;
        // Runs before the preferences are written, because onDestroy saves the settings and would
        // overwrite them afterwards.
        service.onDestroy();
        final SharedPreferences.Editor kept = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (int i = 0; i < 5; i++) {
            // 250 mB reads as 2 dB: a few millibels more still match
            kept.putInt(app.getPackageName() + "eq_bar" + i, presets.get(last).getBands()[i] * 100 + (i == 0 ? 50 : 0));
        }
        kept.commit();
        AppHost.startService();
        assertEquals(presets.get(last).getName(), EQService.presetName);
        // the left arrow steps from the matched preset
        send("notify_eq_left8");
        assertEquals(presets.get(last - 1).getName(), EQService.presetName);
    }
}
