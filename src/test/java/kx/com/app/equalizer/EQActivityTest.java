/*
 * Exercises each control of the main screen against a live EQService: the on/off switch, band
 * bars, the preset popup with its save, rename and delete dialogs, the reverb popup, the bass,
 * virtualizer and volume dials, the panel flip, and the transport and close buttons. setUp starts
 * the service first and then opens the screen, so the screen is bound before any test runs. Tests
 * reach the service through the screen's IEqualizerService and the views through the activity's
 * fields. Touch is simulated with raw MotionEvents, and time is advanced with AppHost.frames so
 * that animations and drag feedback complete before assertions.
 */
package kx.com.app.equalizer;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's controls, each used against the running service. */
@RunWith(RobolectricTestRunner.class)
public class EQActivityTest {
    private Application app;
    private EQActivity activity;
    /**
     * The screen's binder interface; every band, reverb and strength check reads through it.
     */
    private IEqualizerService service;
    /**
     * The service object itself, kept so a test can hand it a start intent directly.
     */
    private EQService running;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The service must exist before the screen opens, so the screen's bind finds the
        // registered binder.
        running = AppHost.startService();
        activity = AppHost.open(AppHost.launcherIntent()).get();
        service = activity.equalizerService;
    }

    @After
    public void tearDown() {
        // The media-app list is static and outlives the test, so it is cleared; otherwise later
        // tests would see a recommended player.
        AdPolicy.setMediaAppList(null);
    }

    /** Runs the window's frames until animations are over. */
    private void settle() {
        // 90 frames of 16 ms, about 1.44 s of clock, which the tests treat as enough for any
        // animation.
        AppHost.frames(activity, 90);
    }

    private void showEqualizer() {
        activity.eqBtn.performClick();
        settle();
    }

    private static void touch(View view, int action, float x, float y) {
        final long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0; the event is recycled
        // once dispatched.
        final MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Turns a dial by a quarter: from its left edge to its top edge (clockwise on screen). */
    private void turnQuarter(View dial, boolean up) {
        final float w = dial.getWidth(), h = dial.getHeight();
        // Relative to the centre, left edge to top edge is a 90-degree clockwise sweep, and top
        // edge to left edge is the same sweep counter-clockwise.
        final float[] from = up ? new float[]{0, h / 2} : new float[]{w / 2, 0};
        final float[] to = up ? new float[]{w / 2, 0} : new float[]{0, h / 2};
        touch(dial, MotionEvent.ACTION_DOWN, from[0], from[1]);
        touch(dial, MotionEvent.ACTION_MOVE, to[0], to[1]);
        touch(dial, MotionEvent.ACTION_UP, to[0], to[1]);
        settle();
    }

    /** Drags a band bar's thumb by the given number of dB (up is positive), one dB in three moves per frame. */
    private void dragBar(EqulizerSeekBar bar, int db) {
        final float x = bar.getWidth() / 2f;
        // The drag starts on the thumb's top edge, so the down lands on the thumb.
        float y = bar.thumbRect.top;
        touch(bar, MotionEvent.ACTION_DOWN, x, y);
        // Each dB takes three moves of pxPerDb/3; for example, db = -3 gives 9 moves, each adding
        // pxPerDb/3 to y.
        for (int i = 0; i < 3 * Math.abs(db); i++) {
            // Screen y grows downward, so subtracting for a positive db moves the thumb up.
            y -= Math.signum(db) * bar.pxPerDb / 3;
            touch(bar, MotionEvent.ACTION_MOVE, x, y);
            // A frame after every third move (i = 2, 5, 8...), that is, after each whole dB, lets
            // the bar react between steps.
            if (i % 3 == 2) {
                AppHost.frames(activity, 1);
            }
        }
        touch(bar, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    private int[] serviceBands() throws Exception {
        final int[] bands = new int[5];
        for (int i = 0; i < 5; i++) {
            // Bands are indexed 0 to 4, so bar n reads band n - 1.
            bands[i] = service.getBandLevel(i);
        }
        return bands;
    }

    private int[] labelBands() {
        final TextView[] labels = {activity.bandLabel1, activity.bandLabel2, activity.bandLabel3,
                activity.bandLabel4, activity.bandLabel5};
        final int[] bands = new int[5];
        for (int i = 0; i < 5; i++) {
            // Throws NumberFormatException if a label is not a plain integer.
            bands[i] = Integer.parseInt(labels[i].getText().toString());
        }
        return bands;
    }

    private EqPreset stored(String name) {
        // Linear search by exact name; null when no stored preset has it.
        for (EqPreset preset : activity.presetStore.getAllPresets()) {
            if (preset.getName().equals(name)) {
                return preset;
            }
        }
        return null;
    }

    private ListView openPresetPopup() {
        activity.findViewById(R.id.preset_layout).performClick();
        AppHost.idle();
        // Fails at once if the click did not show the popup, before any item is used.
        assertTrue(activity.presetPopup.isShowing());
        return activity.presetListView;
    }

    private void click(ListView list, int position) {
        // A fresh row view from the adapter stands in for the clicked row, and the position
        // doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    private static View dialogView(int id) {
        // Always the most recently shown dialog, so a call after a second dialog opens reads that
        // one.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The latest dialog's layout keeps its 280dp, and each of its buttons shows its text whole. */
    private void assertDialogWhole(int... buttons) {
        // One frame, so the dialog is laid out before its sizes are read.
        AppHost.frames(activity, 1);
        // The content frame's first child is the dialog's inflated root.
        final View root = ((ViewGroup) dialogView(android.R.id.content)).getChildAt(0);
        // 280 dp in pixels; for example, at density 2 the root must be at least 560 px wide.
        assertTrue(root.getWidth() >= 280 * activity.getResources().getDisplayMetrics().density);
        for (int id : buttons) {
            final TextView button = (TextView) dialogView(id);
            assertEquals(1, button.getLineCount());
            // The text's measured width must fit between the paddings, besides fitting on one
            // line.
            assertTrue(button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight()
                    >= button.getPaint().measureText(button.getText().toString()));
        }
    }

    // 1
    @Test
    public void onOffButtonSwitchesServiceAndRestylesControls() throws Exception {
        // The service starts enabled.
        assertTrue(service.isEnabled());
        activity.eqOffOnBtn.performClick();
        settle();
        assertFalse(service.isEnabled());
        assertFalse(activity.bassRotat.isEnabled());
        assertFalse(activity.virtualizerRotat.isEnabled());
        assertFalse(activity.eqBar1.enabled);
        // Disabled band labels are white at alpha 128, about half opacity.
        assertEquals(Color.argb(128, 255, 255, 255), activity.bandLabel1.getCurrentTextColor());
        activity.eqOffOnBtn.performClick();
        settle();
        assertTrue(service.isEnabled());
        assertTrue(activity.bassRotat.isEnabled());
        assertTrue(activity.eqBar1.enabled);
        // Switching back on restores fully opaque white labels.
        assertEquals(Color.WHITE, activity.bandLabel1.getCurrentTextColor());
    }

    // 2 and the preset-matching rule
    @Test
    public void draggingABarSendsItsDbAndNamesTheMatchingPreset() throws Exception {
        showEqualizer();
        final ListView list = openPresetPopup();
        // The last preset is picked first, so the bands start out equal to a named preset.
        click(list, list.getAdapter().getCount() - 1);
        final String name = activity.presetText.getText().toString();
        final int level = service.getBandLevel(2);
        // One dB up on band 3 (index 2) should reach both the service and the label.
        dragBar(activity.eqBar3, 1);
        assertEquals(level + 1, service.getBandLevel(2));
        assertEquals(String.valueOf(level + 1), activity.bandLabel3.getText().toString());
        // a tap on the thumb without moving leaves the band where it is
        touch(activity.eqBar3, MotionEvent.ACTION_DOWN, activity.eqBar3.getWidth() / 2f, activity.eqBar3.thumbRect.top);
        touch(activity.eqBar3, MotionEvent.ACTION_UP, activity.eqBar3.getWidth() / 2f, activity.eqBar3.thumbRect.top);
        settle();
        // The tap on the thumb with no move changed nothing.
        assertEquals(level + 1, service.getBandLevel(2));
        // Once the bands match no preset, the name shows the user string and the custom flag is
        // set.
        assertEquals(activity.getString(R.string.user), activity.presetText.getText().toString());
        assertTrue(activity.customPreset);

        // Dragging back one dB matches the picked preset again, so its name returns and the flag
        // clears.
        dragBar(activity.eqBar3, -1);
        assertEquals(level, service.getBandLevel(2));
        assertEquals(name, activity.presetText.getText().toString());
        assertFalse(activity.customPreset);
    }

    // A bar given its value before layout lands on it once laid out; a track as tall as its image draws
    // (native graphics, whose scaled copy at scale 1 is the image itself).
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void barSetBeforeLayoutLandsOnItsValueAndDrawsAtItsImageHeight() {
        // 99 is a sentinel, so the assertion proves the listener reported 5.
        final int[] reported = {99};
        final EqulizerSeekBar bar = new EqulizerSeekBar(activity, null);
        bar.setTag(1);
        bar.setOnSeekBarChangeListener((db, fromUser, animating, userOrLaidOut, animate) -> reported[0] = db);
        // The value is set while the bar has no size yet.
        bar.setInitDbValue(5);
        final int height = BitmapFactory.decodeResource(activity.getResources(), R.drawable.seekbar_bg_on).getHeight();
        // The bar is laid out exactly as tall as its track image.
        bar.layout(0, 0, 60, height);
        final Canvas canvas = new Canvas(Bitmap.createBitmap(60, height, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            // Repeated draws give the bar the passes it needs to move to its value and report it.
            bar.draw(canvas);
        }
        assertEquals(5, reported[0]);
    }

    // 3
    @Test
    public void pickingAPresetMovesTheBarsAndTheService() throws Exception {
        showEqualizer();
        final ListView list = openPresetPopup();
        final List<EqPreset> presets = activity.presetStore.getAllPresets();
        assertEquals(presets.size(), list.getAdapter().getCount());
        final int pick = presets.size() - 1;
        // The picked preset must differ from the current bands, or the later equality would prove
        // nothing.
        assertFalse(Arrays.equals(presets.get(pick).getBands(), serviceBands()));
        assertEquals(presets.get(pick).getName(),
                ((TextView) list.getAdapter().getView(pick, null, list).findViewById(R.id.preset_name)).getText());
        click(list, pick);
        // Picking closes the popup, and the name, service bands and labels all follow.
        assertFalse(activity.presetPopup.isShowing());
        assertEquals(presets.get(pick).getName(), activity.presetText.getText().toString());
        assertArrayEquals(presets.get(pick).getBands(), serviceBands());
        assertArrayEquals(presets.get(pick).getBands(), labelBands());
    }

    // 4
    @Test
    public void savingBandsAsPresetWithHintAndReplace() throws Exception {
        showEqualizer();
        // The bands are edited first, and the popup then offers the save button.
        dragBar(activity.eqBar1, -3);
        openPresetPopup();
        assertEquals(View.VISIBLE, activity.saveUserButton.getVisibility());
        activity.saveUserButton.performClick();
        final Dialog saveDialog = ShadowDialog.getLatestDialog();
        assertDialogWhole(R.id.cancel, R.id.save);
        final EditText name = (EditText) dialogView(R.id.rename_etv);
        // A name of only spaces is refused with the hint toast, and nothing is stored under it.
        name.setText("   ");
        dialogView(R.id.save).performClick();
        assertEquals(activity.getString(R.string.enter_preset_name_hint), ShadowToast.getTextOfLatestToast());
        assertNull(stored("   "));

        name.setText("Mine");
        dialogView(R.id.save).performClick();
        assertFalse(saveDialog.isShowing());
        // The stored bands are the ones shown on the labels.
        assertArrayEquals(labelBands(), stored("Mine").getBands());
        assertEquals("Mine", activity.presetText.getText().toString());

        // Five dB more on bar 2, so the bands to save differ from what Mine holds.
        dragBar(activity.eqBar2, 5);
        final int[] newBands = labelBands();
        openPresetPopup();
        activity.saveUserButton.performClick();
        ((EditText) dialogView(R.id.rename_etv)).setText("Mine");
        // Saving under an existing name opens a replace dialog instead of storing at once.
        dialogView(R.id.save).performClick();
        final Dialog replaceDialog = ShadowDialog.getLatestDialog();
        assertTrue(replaceDialog.isShowing());
        assertDialogWhole(R.id.cancel, R.id.replace);
        replaceDialog.findViewById(R.id.replace).performClick();
        assertFalse(replaceDialog.isShowing());
        // Replace overwrites Mine with the new bands.
        assertArrayEquals(newBands, stored("Mine").getBands());
    }

    // 5
    @Test
    public void longPressRenamesAndDeletesAPreset() {
        ListView list = openPresetPopup();
        final String first = activity.presetList.get(0).getName();
        final String taken = activity.presetList.get(1).getName();
        // The first preset is made current, so renaming it must also update the shown name and
        // EQService.presetName.
        click(list, 0);
        list = openPresetPopup();
        // The listener is called directly with a null row view, so the code must not need the
        // view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertDialogWhole(R.id.delete, R.id.save);
        final EditText name = (EditText) dialogView(R.id.rename_etv);
        assertEquals(first, name.getText().toString());
        name.setText(taken);
        dialogView(R.id.save).performClick();
        // A name already taken is refused with a toast; the dialog stays open and nothing is
        // renamed.
        assertEquals(activity.getString(R.string.toast_isHavePreset), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(first, activity.presetText.getText().toString());
        assertEquals(first, EQService.presetName);
        name.setText("Renamed");
        dialogView(R.id.save).performClick();
        // The rename removes the old name rather than adding a copy.
        assertNull(stored(first));
        assertTrue(stored("Renamed") != null);
        assertEquals("Renamed", activity.presetText.getText().toString());
        assertEquals("Renamed", EQService.presetName);

        list = openPresetPopup();
        int index = 0;
        // Searched by name because the rename may move the preset; this throws
        // IndexOutOfBoundsException if it is gone.
        while (!activity.presetList.get(index).getName().equals("Renamed")) {
            index++;
        }
        list.getOnItemLongClickListener().onItemLongClick(list, null, index, index);
        // Delete in the same long-press dialog removes the preset from the store.
        dialogView(R.id.delete).performClick();
        assertNull(stored("Renamed"));
    }

    // 6 and the reverb table
    @Test
    public void reverbPopupSetsTheServiceReverbAndRefreshShowsIt() throws Exception {
        final String[] names = activity.getResources().getStringArray(R.array.reverb_valune);
        // Pairs of popup position and service reverb value: position 0 gives 1, position 5 gives
        // 6, and the last position, 6, gives 0.
        final int[][] positionToReverb = {{0, 1}, {5, 6}, {6, 0}};
        for (int[] pick : positionToReverb) {
            activity.reverbText.performClick();
            AppHost.idle();
            assertTrue(activity.reverbPopup.isShowing());
            // The popup always lists seven entries.
            assertEquals(7, activity.reverbListView.getAdapter().getCount());
            click(activity.reverbListView, pick[0]);
            assertEquals(pick[1], service.getReverb());
            assertEquals(names[pick[0]], activity.reverbText.getText().toString());
        }
        // Set directly on the service and then read by a fresh screen: value 3 shows the name at
        // position 2, the same mapping run backwards.
        service.setReverb(3);
        final EQActivity other = AppHost.open(AppHost.launcherIntent()).get();
        assertEquals(names[2], other.reverbText.getText().toString());
    }

    // 7
    @Test
    public void bassAndVirtualizerDialsSetStrengthsAndFollowNotificationArrows() throws Exception {
        final RotatView bass = activity.bassRotat;
        final float start = bass.getDegree();
        turnQuarter(bass, true);
        // A clockwise quarter adds 90 degrees, within half a degree of rounding.
        assertEquals(start + 90, bass.getDegree(), 0.5f);
        // Strength is 1000 times the dial's fraction, truncated; for example, a fraction of 0.25
        // sends 250.
        assertEquals((int) (1000 * bass.getDeta_degree()), service.getBassStrength());
        // The level arc follows the dial's degree.
        assertEquals(bass.getDegree(), activity.bassLevelArc.degree, 0.01f);

        final RotatView virtualizer = activity.virtualizerRotat;
        turnQuarter(virtualizer, false);
        assertEquals((int) (1000 * virtualizer.getDeta_degree()), service.getVirtualizerStrength());
        // After the counter-clockwise turn, the virtualizer strength must be under half.
        assertTrue(service.getVirtualizerStrength() < 500);
        assertEquals(virtualizer.getDegree(), activity.virtualizerLevelArc.degree, 0.01f);

        app.sendBroadcast(new Intent("notify_bb_right8"));
        // The first broadcast is only queued; AppHost.broadcast sends the second and idles, which
        // delivers both.
        AppHost.broadcast(new Intent("notify_vi_left8"));
        // Each dial then sits at strength/1000 of its travel past minDegree; for example, strength
        // 500 with a range of 200 and a minimum of 40 gives 140.
        assertEquals(service.getBassStrength() / 1000f * bass.degreeRange + bass.minDegree, bass.getDegree(), 0.01f);
        assertEquals(service.getVirtualizerStrength() / 1000f * virtualizer.degreeRange + virtualizer.minDegree,
                virtualizer.getDegree(), 0.01f);
        assertEquals(bass.getDegree(), activity.bassLevelArc.degree, 0.01f);
    }

    // 8 and the volume bounds
    @Test
    public void volumeKeysAndDialStepTheMusicVolumeWithinItsBounds() {
        final AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        final int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Three presses beyond max prove the volume stops at max.
        for (int i = 0; i < max + 3; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        }
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(String.valueOf(max), activity.volumeText.getText().toString());
        // At max volume, the dial is at the end of its travel.
        assertEquals(activity.volumeRotat.minDegree + activity.volumeRotat.degreeRange,
                activity.volumeRotat.getDegree(), 0.01f);
        for (int i = 0; i < max + 3; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        }
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("0", activity.volumeText.getText().toString());
        assertEquals(activity.volumeRotat.minDegree, activity.volumeRotat.getDegree(), 0.01f);
        // At volume 0 the dial shows the off image, and one step up brings back the normal image
        // and thumb.
        assertEquals(R.drawable.volume_off, activity.volumeRotat.rotatResId);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(R.drawable.volume, activity.volumeRotat.rotatResId);
        assertEquals(R.drawable.volume_spot, activity.volumeThumbRotat.rotatResId);
        // Back to 0, so the dial turn below counts from zero.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));

        turnQuarter(activity.volumeRotat, true);
        // Volume is the dial's fraction times max, truncated; for example, 0.5 of 15 gives 7.
        final int step = (int) (activity.volumeRotat.getDeta_degree() * max);
        assertTrue(step > 0);
        assertEquals(step, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(String.valueOf(step), activity.volumeText.getText().toString());
        // The thumb dial follows the volume dial's degree.
        assertEquals(activity.volumeRotat.getDegree(), activity.volumeThumbRotat.getDegree(), 0.01f);
    }

    // 9
    @Test
    public void eqAndBackButtonsFlipThePanels() {
        assertEquals(View.VISIBLE, activity.audioLayout.getVisibility());
        // The equalizer panel starts INVISIBLE while the dial panel is shown.
        assertEquals(View.INVISIBLE, activity.equalizerLayout.getVisibility());
        activity.eqBtn.performClick();
        settle();
        assertEquals(View.INVISIBLE, activity.audioLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.equalizerLayout.getVisibility());
        activity.backBtn.performClick();
        settle();
        assertEquals(View.VISIBLE, activity.audioLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.equalizerLayout.getVisibility());
    }

    // 10
    @Test
    public void transportButtonsOpenAPlayerThenSendMediaKeys() {
        final ShadowActivity shadow = shadowOf(activity);
        activity.playbackBtn.performClick();
        // With no track known yet, play opens a music player by intent instead of sending keys.
        assertEquals("android.intent.action.MUSIC_PLAYER", shadow.getNextStartedActivity().getAction());

        // Track info from a player makes the buttons send media keys from then on.
        AppHost.broadcast(new Intent(MusicActions.trackInfoAction(app))
                .putExtra(MusicActions.EXTRA_TRACK, "Song").putExtra(MusicActions.EXTRA_ARTIST, "Band"));
        assertEquals("Song", activity.trackNameText.getText().toString());
        final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Clears key events sent before, so only the three presses below are counted.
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
        // 0 and 1 are KeyEvent.ACTION_DOWN and ACTION_UP, so each press sends a down followed by
        // an up.
        assertEquals(Arrays.asList(0, 1, 0, 1, 0, 1), actions);
    }

    // 10: the play button opens a music player, or offers the recommended player when one is listed
    @Test
    public void playButtonOpensAPlayerOrOffersTheRecommendedOne() {
        final ShadowActivity shadow = shadowOf(activity);
        activity.playButton.performClick();
        assertEquals("android.intent.action.MUSIC_PLAYER", shadow.getNextStartedActivity().getAction());
        // With one listed app, play shows a dialog offering it instead of opening a player.
        AdPolicy.setMediaAppList(new ArrayList<>(Arrays.asList(new MediaAppInfo("com.example.player"))));
        activity.playButton.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(activity.getString(R.string.internet_download),
                ((TextView) dialogView(R.id.musicPlayer)).getText().toString());
        // Choosing the other option falls back to the music-player intent.
        dialogView(R.id.other_layout).performClick();
        assertEquals("android.intent.action.MUSIC_PLAYER", shadow.getNextStartedActivity().getAction());
    }

    // 11: a tap leaves the screen
    @Test
    public void closeButtonLeaves() {
        activity.closeBtn.performClick();
        // A tap only finishes this screen.
        assertTrue(activity.isFinishing());
    }

    // 11: a long press stops the service, whose ACTION_EXIT closes the other screens
    @Test
    public void longPressOnCloseStopsTheServiceAndClosesTheScreens() {
        final EQActivity other = AppHost.open(AppHost.launcherIntent()).get();
        activity.closeBtn.performLongClick();
        assertTrue(activity.isFinishing());
        final List<Intent> started = shadowOf(app).getAllStartedServices();
        // The last intent started for a service is the close request.
        final Intent stop = started.get(started.size() - 1);
        assertEquals(EQService.ACTION_CLOSE, stop.getAction());
        // The other screen stays open until the service handles the request.
        assertFalse(other.isFinishing());
        // The framework does not run the service here, so the stop intent is handed to
        // onStartCommand by hand, and idle then delivers the exit.
        running.onStartCommand(stop, 0, 1);
        AppHost.idle();
        assertTrue(other.isFinishing());
    }

    // RotatView: the fraction of its travel, clamping, no call back from setDegree, no turn when disabled
    @Test
    public void rotatViewFractionClampingAndTouch() throws Exception {
        final RotatView dial = activity.bassRotat;
        final float max = dial.minDegree + dial.degreeRange;
        final int volume = service.getBassStrength();
        // Below the minimum is clamped to the minimum, a fraction of 0.
        dial.setDegree(dial.minDegree - 40);
        assertEquals(dial.minDegree, dial.getDegree(), 0f);
        assertEquals(0f, dial.getDeta_degree(), 0f);
        // Half the range gives a fraction of exactly 0.5.
        dial.setDegree(dial.minDegree + dial.degreeRange / 2);
        assertEquals(0.5f, dial.getDeta_degree(), 0f);
        dial.setDegree(max - 10);
        // setDegree moves only the dial and never reaches the service.
        assertEquals(volume, service.getBassStrength());

        turnQuarter(dial, true);
        // From max - 10, a quarter turn clamps at max, a fraction of 1 and strength 1000.
        assertEquals(max, dial.getDegree(), 0f);
        assertEquals(1f, dial.getDeta_degree(), 0f);
        assertEquals(1000, service.getBassStrength());

        activity.eqOffOnBtn.performClick();
        settle();
        turnQuarter(dial, false);
        // While the equalizer is off, the disabled dial ignores the turn, and both degree and
        // strength stay put.
        assertEquals(max, dial.getDegree(), 0f);
        assertEquals(1000, service.getBassStrength());
    }
}
