package kx.com.app.equalizer;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bass.booster.equalizer.music.R;
import unnamed.AdPolicy;
import unnamed.EqPreset;
import unnamed.IEqualizerService;
import unnamed.MediaAppInfo;
import unnamed.MusicActions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, each started from its own controls against the running service. */
@RunWith(RobolectricTestRunner.class)
public class EQActivityTest {
    private Application app;
    private EQActivity activity;
    private IEqualizerService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = launch();
        service = activity.equalizerService;
    }

    @After
    public void tearDown() {
        AdPolicy.setMediaAppList(null);
    }

    /** The host's part of showing the screen: its window gets the focus. */
    private static EQActivity launch() {
        final EQActivity shown = AppHost.launch().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    private void frames(int count) {
        AppHost.frames(activity, count);
    }

    private void idle() {
        frames(90);
    }

    private void showEqualizer() {
        activity.eqBtn.performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        final long now = SystemClock.uptimeMillis();
        final MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Turns a dial by a quarter: from its left edge to its top edge (clockwise on screen). */
    private void turnQuarter(View dial, boolean up) {
        final float w = dial.getWidth(), h = dial.getHeight();
        final float[] from = up ? new float[]{0, h / 2} : new float[]{w / 2, 0};
        final float[] to = up ? new float[]{w / 2, 0} : new float[]{0, h / 2};
        touch(dial, MotionEvent.ACTION_DOWN, from[0], from[1]);
        touch(dial, MotionEvent.ACTION_MOVE, to[0], to[1]);
        touch(dial, MotionEvent.ACTION_UP, to[0], to[1]);
        idle();
    }

    /** Drags a band bar's thumb by about the given number of dB (up is positive), one dB per frame. */
    private void dragBar(EqulizerSeekBar bar, int db) {
        final float x = bar.getWidth() / 2f;
        float y = bar.thumbRect.top;
        touch(bar, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 0; i < Math.abs(db); i++) {
            y -= Math.signum(db) * bar.pxPerDb;
            touch(bar, MotionEvent.ACTION_MOVE, x, y);
            frames(1);
        }
        touch(bar, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    private int[] serviceBands() throws Exception {
        final int[] bands = new int[5];
        for (int i = 0; i < 5; i++) {
            bands[i] = service.getBandLevel(i);
        }
        return bands;
    }

    private int[] labelBands() {
        final TextView[] labels = {activity.bandLabel1, activity.bandLabel2, activity.bandLabel3,
                activity.bandLabel4, activity.bandLabel5};
        final int[] bands = new int[5];
        for (int i = 0; i < 5; i++) {
            bands[i] = Integer.parseInt(labels[i].getText().toString());
        }
        return bands;
    }

    private EqPreset stored(String name) {
        for (EqPreset preset : activity.presetStore.getAllPresets()) {
            if (preset.getName().equals(name)) {
                return preset;
            }
        }
        return null;
    }

    private ListView openPresetPopup() {
        activity.findViewById(R.id.preset_layout).performClick();
        idle();
        assertTrue(activity.presetPopup.isShowing());
        return activity.presetListView;
    }

    private void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    // 1
    @Test
    public void onOffButtonSwitchesServiceAndRestylesControls() throws Exception {
        assertTrue(service.isEnabled());
        activity.eqOffOnBtn.performClick();
        idle();
        assertFalse(service.isEnabled());
        assertFalse(activity.bassRotat.isEnabled());
        assertFalse(activity.virtualizerRotat.isEnabled());
        assertFalse(activity.eqBar1.enabled);
        assertEquals(Color.argb(128, 255, 255, 255), activity.bandLabel1.getCurrentTextColor());
        activity.eqOffOnBtn.performClick();
        idle();
        assertTrue(service.isEnabled());
        assertTrue(activity.bassRotat.isEnabled());
        assertTrue(activity.eqBar1.enabled);
        assertEquals(Color.WHITE, activity.bandLabel1.getCurrentTextColor());
    }

    // 2 and the preset-matching rule
    @Test
    public void draggingABarSendsItsDbAndNamesTheMatchingPreset() throws Exception {
        showEqualizer();
        final int before = service.getBandLevel(2);
        dragBar(activity.eqBar3, 4);
        final int after = service.getBandLevel(2);
        assertNotEquals(before, after);
        assertEquals(String.valueOf(after), activity.bandLabel3.getText().toString());
        assertEquals(activity.getString(R.string.user), activity.presetText.getText().toString());
        assertTrue(activity.customPreset);

        // back on a stored preset's bands, its name shows again
        final int[] named = serviceBands();
        dragBar(activity.eqBar3, 40);
        dragBar(activity.eqBar3, -40);
        assertEquals(-15, service.getBandLevel(2));
        final EqPreset saved = new EqPreset();
        saved.setName("Low mid");
        saved.setBand1(named[0]);
        saved.setBand2(named[1]);
        saved.setBand3(15);
        saved.setBand4(named[3]);
        saved.setBand5(named[4]);
        activity.presetStore.addPreset(saved);
        openPresetPopup(); // the popup reloads the list from the store
        activity.presetPopup.dismiss();
        dragBar(activity.eqBar3, 40);
        assertEquals(15, service.getBandLevel(2));
        assertEquals("Low mid", activity.presetText.getText().toString());
        assertFalse(activity.customPreset);
    }

    // 3
    @Test
    public void pickingAPresetMovesTheBarsAndTheService() throws Exception {
        showEqualizer();
        final ListView list = openPresetPopup();
        final List<EqPreset> presets = activity.presetStore.getAllPresets();
        assertEquals(presets.size(), list.getAdapter().getCount());
        final int pick = presets.size() - 1;
        assertFalse(Arrays.equals(presets.get(pick).getBands(), serviceBands()));
        assertEquals(presets.get(pick).getName(),
                ((TextView) list.getAdapter().getView(pick, null, list).findViewById(R.id.preset_name)).getText());
        click(list, pick);
        assertFalse(activity.presetPopup.isShowing());
        assertEquals(presets.get(pick).getName(), activity.presetText.getText().toString());
        assertArrayEquals(presets.get(pick).getBands(), serviceBands());
        assertArrayEquals(presets.get(pick).getBands(), labelBands());
    }

    // 4
    @Test
    public void savingBandsAsPresetWithHintAndReplace() throws Exception {
        showEqualizer();
        dragBar(activity.eqBar1, -3);
        openPresetPopup();
        assertEquals(View.VISIBLE, activity.saveUserButton.getVisibility());
        activity.saveUserButton.performClick();
        final Dialog saveDialog = ShadowDialog.getLatestDialog();
        final EditText name = (EditText) dialogView(R.id.rename_etv);
        name.setText("   ");
        dialogView(R.id.save).performClick();
        assertEquals(activity.getString(R.string.enter_preset_name_hint), ShadowToast.getTextOfLatestToast());
        assertNull(stored("   "));

        name.setText("Mine");
        dialogView(R.id.save).performClick();
        assertFalse(saveDialog.isShowing());
        assertArrayEquals(labelBands(), stored("Mine").getBands());
        assertEquals("Mine", activity.presetText.getText().toString());

        dragBar(activity.eqBar2, 5);
        final int[] newBands = labelBands();
        openPresetPopup();
        activity.saveUserButton.performClick();
        ((EditText) dialogView(R.id.rename_etv)).setText("Mine");
        dialogView(R.id.save).performClick();
        final Dialog replaceDialog = ShadowDialog.getLatestDialog();
        assertTrue(replaceDialog.isShowing());
        replaceDialog.findViewById(R.id.replace).performClick();
        assertFalse(replaceDialog.isShowing());
        assertArrayEquals(newBands, stored("Mine").getBands());
    }

    // 5
    @Test
    public void longPressRenamesAndDeletesAPreset() {
        ListView list = openPresetPopup();
        final String first = activity.presetList.get(0).getName();
        final String taken = activity.presetList.get(1).getName();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        final EditText name = (EditText) dialogView(R.id.rename_etv);
        assertEquals(first, name.getText().toString());
        name.setText(taken);
        dialogView(R.id.save).performClick();
        assertEquals(activity.getString(R.string.toast_isHavePreset), ShadowToast.getTextOfLatestToast());
        name.setText("Renamed");
        dialogView(R.id.save).performClick();
        assertNull(stored(first));
        assertTrue(stored("Renamed") != null);

        list = openPresetPopup();
        int index = 0;
        while (!activity.presetList.get(index).getName().equals("Renamed")) {
            index++;
        }
        list.getOnItemLongClickListener().onItemLongClick(list, null, index, index);
        dialogView(R.id.delete).performClick();
        assertNull(stored("Renamed"));
    }

    // 6 and the reverb table
    @Test
    public void reverbPopupSetsTheServiceReverbAndRefreshShowsIt() throws Exception {
        final String[] names = activity.getResources().getStringArray(R.array.reverb_valune);
        assertEquals(7, names.length);
        final int[] table = {1, 2, 3, 4, 5, 6, 0};
        for (int position = 0; position < 7; position++) {
            activity.reverbText.performClick();
            idle();
            assertTrue(activity.reverbPopup.isShowing());
            assertEquals(7, activity.reverbListView.getAdapter().getCount());
            click(activity.reverbListView, position);
            assertEquals(table[position], service.getReverb());
            assertEquals(names[position], activity.reverbText.getText().toString());
        }
        service.setReverb(3);
        final EQActivity other = Robolectric.buildActivity(EQActivity.class, AppHost.launcherIntent()).setup()
                .windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(names[2], other.reverbText.getText().toString());
    }

    // 7
    @Test
    public void bassAndVirtualizerDialsSetStrengthsAndFollowNotificationArrows() throws Exception {
        final RotatView bass = activity.bassRotat;
        final float start = bass.getDegree();
        turnQuarter(bass, true);
        assertEquals(start + 90, bass.getDegree(), 0.5f);
        assertEquals((int) (1000 * bass.getDeta_degree()), service.getVolume());
        assertEquals(bass.getDegree(), activity.bassLevelArc.degree, 0.01f);

        final RotatView virtualizer = activity.virtualizerRotat;
        turnQuarter(virtualizer, false);
        assertEquals((int) (1000 * virtualizer.getDeta_degree()), service.getBalance());
        assertTrue(service.getBalance() < 500);
        assertEquals(virtualizer.getDegree(), activity.virtualizerLevelArc.degree, 0.01f);

        app.sendBroadcast(new Intent("notify_bb_right8"));
        app.sendBroadcast(new Intent("notify_vi_left8"));
        idle();
        assertEquals(service.getVolume() / 1000f * bass.degreeRange + bass.minDegree, bass.getDegree(), 0.01f);
        assertEquals(service.getBalance() / 1000f * virtualizer.degreeRange + virtualizer.minDegree,
                virtualizer.getDegree(), 0.01f);
        assertEquals(bass.getDegree(), activity.bassLevelArc.degree, 0.01f);
    }

    // 8 and the volume bounds
    @Test
    public void volumeKeysAndDialStepTheMusicVolumeWithinItsBounds() {
        final AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        final int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        for (int i = 0; i < max + 3; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        }
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(String.valueOf(max), activity.volumeText.getText().toString());
        assertEquals(activity.volumeRotat.minDegree + activity.volumeRotat.degreeRange,
                activity.volumeRotat.getDegree(), 0.01f);
        for (int i = 0; i < max + 3; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        }
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("0", activity.volumeText.getText().toString());
        assertEquals(activity.volumeRotat.minDegree, activity.volumeRotat.getDegree(), 0.01f);

        turnQuarter(activity.volumeRotat, true);
        final int step = (int) (activity.volumeRotat.getDeta_degree() * max);
        assertTrue(step > 0);
        assertEquals(step, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(String.valueOf(step), activity.volumeText.getText().toString());
        assertEquals(activity.volumeRotat.getDegree(), activity.volumeThumbRotat.getDegree(), 0.01f);
    }

    // 9
    @Test
    public void eqAndBackButtonsFlipThePanels() {
        assertEquals(View.VISIBLE, activity.audioLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.equalizerLayout.getVisibility());
        activity.eqBtn.performClick();
        idle();
        assertEquals(View.INVISIBLE, activity.audioLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.equalizerLayout.getVisibility());
        activity.backBtn.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.audioLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.equalizerLayout.getVisibility());
    }

    // 10
    @Test
    public void playbackButtonsSendMediaKeysOrOpenAPlayer() {
        final ShadowActivity shadow = shadowOf(activity);
        activity.playbackBtn.performClick();
        assertEquals("android.intent.action.MUSIC_PLAYER", shadow.getNextStartedActivity().getAction());

        app.sendBroadcast(new Intent(MusicActions.trackInfoAction(app))
                .putExtra(MusicActions.EXTRA_TRACK, "Song").putExtra(MusicActions.EXTRA_ARTIST, "Band"));
        idle();
        assertEquals("Song", activity.trackNameText.getText().toString());
        final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).clearDispatchedMediaKeyEvents();
        activity.playbackBtn.performClick();
        activity.nextBtn.performClick();
        activity.prevBtn.performClick();
        final List<Integer> codes = new ArrayList<>();
        final List<Integer> actions = new ArrayList<>();
        for (KeyEvent event : shadowOf(audio).getDispatchedMediaKeyEvents()) {
            codes.add(event.getKeyCode());
            actions.add(event.getAction());
        }
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_NEXT,
                KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PREVIOUS), codes);
        assertEquals(Arrays.asList(0, 1, 0, 1, 0, 1), actions);

        // the play button: a music player, or the recommended player's choice when one is listed
        activity.playButton.performClick();
        assertEquals("android.intent.action.MUSIC_PLAYER", shadow.getNextStartedActivity().getAction());
        AdPolicy.setMediaAppList(new ArrayList<>(Arrays.asList(new MediaAppInfo("com.example.player"))));
        activity.playButton.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(activity.getString(R.string.internet_download),
                ((TextView) dialogView(R.id.musicPlayer)).getText().toString());
        dialogView(R.id.other_layout).performClick();
        assertEquals("android.intent.action.MUSIC_PLAYER", shadow.getNextStartedActivity().getAction());
    }

    // 11
    @Test
    public void backAndCloseLeaveAndLongPressStopsTheService() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        final EQActivity second = Robolectric.buildActivity(EQActivity.class, AppHost.launcherIntent()).setup().get();
        second.closeBtn.performClick();
        assertTrue(second.isFinishing());

        final EQService running = AppHost.startService();
        final EQActivity third = Robolectric.buildActivity(EQActivity.class, AppHost.launcherIntent()).setup().get();
        final EQActivity fourth = Robolectric.buildActivity(EQActivity.class, AppHost.launcherIntent()).setup().get();
        idle();
        third.closeBtn.performLongClick();
        assertTrue(third.isFinishing());
        final List<Intent> started = shadowOf(app).getAllStartedServices();
        final Intent stop = started.get(started.size() - 1);
        assertEquals(EQService.ACTION_CLOSE, stop.getAction());
        assertFalse(fourth.isFinishing());
        running.onStartCommand(stop, 0, 1);
        idle();
        assertTrue(shadowOf(running).isStoppedBySelf());
        assertTrue(fourth.isFinishing());
    }

    // 12
    @Test
    public void settingsButtonOpensSettingsForResult209() {
        activity.settingsBtn.performClick();
        final ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(209, started.requestCode);
    }

    @Test
    public void rotatViewFractionClampingAndTouch() {
        final RotatView dial = activity.bassRotat;
        assertEquals(52f, dial.minDegree, 0f);
        assertEquals(256f, dial.degreeRange, 0f);
        final float[] seen = new float[1];
        dial.setOnChangeListener(new RotatView.OnRotateListener() {
            @Override
            public void onRotate(float degree) {
                seen[0] = degree;
            }

            @Override
            public void onRotateStop() {
            }
        });
        dial.setDegree(0);
        assertEquals(52f, dial.getDegree(), 0f);
        assertEquals(0f, dial.getDeta_degree(), 0f);
        dial.setDegree(500);
        assertEquals(308f, dial.getDegree(), 0f);
        assertEquals(1f, dial.getDeta_degree(), 0f);
        dial.setDegree(180);
        assertEquals(0.5f, dial.getDeta_degree(), 0f);
        assertEquals(0f, seen[0], 0f);

        for (int i = 0; i < 3; i++) {
            turnQuarter(dial, true);
        }
        assertEquals(308f, dial.getDegree(), 0f);
        assertEquals(308f, seen[0], 0f);

        dial.setEnabled(false);
        turnQuarter(dial, false);
        assertEquals(308f, dial.getDegree(), 0f);
    }
}
