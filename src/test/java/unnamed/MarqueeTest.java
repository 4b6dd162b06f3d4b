/*
 * Tests the two lamp views on the main screen and the settings dialog that configures them, using
 * a launched EQActivity and the "setting_preference" file. music() fakes playback by setting the
 * AudioManager's music-active flag and then sending the app's music-active broadcast, which starts
 * or stops the lamps. openDialog goes through the settings screen and feeds back result 61. The
 * dialog then changes width, speed, colours and floating mode live, stores them on save and
 * restores the opening values on cancel. Helpers drive the bars by touch, the colour tiles by
 * laying out their list, and the pickers by hex text.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.coocent.marquee.MarqueeSweepGradientView;
import com.coocent.marquee.MarqueeSwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import bass.booster.equalizer.music.R;
import kx.com.app.equalizer.AppHost;
import kx.com.app.equalizer.EQActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The revolving lamp on the main screen and its settings dialog, opened on activity result 61. */
@RunWith(RobolectricTestRunner.class)
public class MarqueeTest {
    /**
     * Colours in ARGB order. BLUE has alpha 0x80, so the assertions also show that the alpha byte
     * is kept.
     */
    private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0x800000FF;
    private ActivityController<EQActivity> controller;
    private EQActivity activity;
    private SharedPreferences prefs;
    /**
     * Both lamps are checked wherever a setting has to reach each of them.
     */
    private MarqueeSweepGradientView[] lamps;

    @Before
    public void setUp() {
        controller = AppHost.launch();
        activity = controller.get();
        // The marquee keys are read from this named file, not from the default preferences.
        prefs = activity.getSharedPreferences("setting_preference", Context.MODE_PRIVATE);
        lamps = new MarqueeSweepGradientView[]{activity.sweepView1, activity.sweepView2};
    }

    @After
    public void tearDown() {
        // The floating window is static state that outlives the activity, so each test hides it to
        // keep it out of the next one.
        MarqueeFloatingWindow.hide();
    }

    private static void idle() {
        AppHost.idle();
    }

    private void music(boolean active) {
        // The flag is set before the broadcast is sent; the broadcast carries no extras, so the
        // state can only come from the AudioManager.
        shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(active);
        AppHost.broadcast(new Intent(MusicActions.musicActiveAction(activity)));
    }

    private static ArrayList<ColorItem> colors(String... hex) {
        ArrayList<ColorItem> items = new ArrayList<>();
        for (int i = 0; i < hex.length; i++) {
            ColorItem item = new ColorItem();
            // Items are named "Color 1", "Color 2", … in input order, and each hex string is
            // stored as given.
            item.setName("Color " + (i + 1));
            item.setColor(hex[i]);
            items.add(item);
        }
        return items;
    }

    /** The settings screen's marquee entry ends it with result 61, which opens the dialog. */
    private MarqueeSettingsDialog openDialog() {
        activity.findViewById(R.id.settings_btn).performClick();
        // The settings click starts an activity for result. The test answers with result code 61
        // and no data, then idles so the dialog is showing before it is returned.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 61, null);
        idle();
        assertTrue(activity.marqueeDialog.isShowing());
        return activity.marqueeDialog;
    }

    private static void drag(View bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        // x is the given fraction of the bar's width, so 1f touches the right end and 0f the left,
        // and y is the vertical middle. The down and up events hit the same point 10 ms apart.
        float x = bar.getWidth() * fraction, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static void tapColor(MarqueeSettingsDialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.marqueeRecView);
        // The list is measured and laid out at 2000x100 px because an unlaid-out RecyclerView has
        // no view holder for the position. The wide size leaves room for the tiles the tests tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The picker that a colour tap opened: set its hex field and press OK. */
    private static void pick(String hex) {
        Dialog picker = ShadowDialog.getLatestDialog();
        // The latest dialog must be the colour picker; if the tap opened nothing, some earlier
        // dialog would be returned here.
        assertTrue(picker instanceof ColorPickerDialog);
        ((EditText) picker.findViewById(R.id.marquee_picker_hex)).setText(hex);
        click(picker, R.id.marquee_picker_ok);
    }

    private int[] gradient() {
        // Only the first lamp's colours are read; the last entry repeats the first, so n colours
        // give n + 1 entries.
        return lamps[0].getColors();
    }

    @Test
    public void lampRunsWithStoredLookWhileMusicPlays() {
        // apply updates the in-memory values at once, so the broadcast that follows already sees
        // width 7, speed 12 and the lamp enabled.
        prefs.edit().putBoolean("marquee_enable", true).putInt("marquee_width", 7).putInt("marquee_speed", 12).apply();
        MarqueeColorStore.getInstance(activity).saveColors(colors("#FFFF0000", "#FF00FF00", "#800000FF"));

        music(true);
        for (MarqueeSweepGradientView lamp : lamps) {
            assertEquals(View.VISIBLE, lamp.getVisibility());
            assertTrue(lamp.isRunning());
            assertEquals(7, lamp.getWidthIndex());
            assertEquals(12, lamp.getBaseRotate());
            // the closing colour repeats the first, so the sweep has no seam
            assertArrayEquals(new int[]{RED, GREEN, BLUE, RED}, lamp.getColors());
        }
        music(false);
        // Stopping the music halts both lamps but leaves them visible.
        assertFalse(lamps[0].isRunning());
        assertFalse(lamps[1].isRunning());
        assertEquals(View.VISIBLE, lamps[0].getVisibility());

        prefs.edit().putBoolean("marquee_enable", false).apply();
        music(true);
        // With the lamp disabled, music keeps it gone and not running.
        assertEquals(View.GONE, lamps[0].getVisibility());
        assertFalse(lamps[1].isRunning());
    }

    @Test
    public void result61OpensDialogWhoseSwitchTurnsControlsAndLightOnAndOff() {
        MarqueeSettingsDialog dialog = openDialog();
        int background = activity.findViewById(R.id.backgroud).getWidth();
        assertTrue(background > 0);
        // The dialog's root is sized to the width of the activity's background view, which must
        // already be laid out.
        assertEquals(background, dialog.findViewById(R.id.rootLinLayout).getWidth());
        // The mask view covers the main screen while the dialog is open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.marqueeMaskView).getVisibility());
        // the first open switches the lamp on and previews it running
        MarqueeSwitchButton toggle = dialog.findViewById(R.id.marqueeSwitch);
        assertTrue(toggle.isOpen());
        assertTrue(lamps[0].isRunning());

        toggle.performClick();
        // The switch writes marquee_enable at once. Each getBoolean default is the opposite of the
        // expected value, so a missing key fails the check.
        assertFalse(prefs.getBoolean("marquee_enable", true));
        assertFalse(toggle.isOpen());
        assertFalse(dialog.findViewById(R.id.widthView).isEnabled());
        assertFalse(dialog.findViewById(R.id.speedView).isEnabled());
        assertFalse(dialog.findViewById(R.id.marqueeRecView).isEnabled());
        assertFalse(dialog.findViewById(R.id.floatingCheckBox).isEnabled());
        assertEquals(View.GONE, lamps[0].getVisibility());
        // Turning the lamp off disables every control in the dialog and hides both lamps.
        assertEquals(View.GONE, lamps[1].getVisibility());

        toggle.performClick();
        assertTrue(prefs.getBoolean("marquee_enable", false));
        assertTrue(dialog.findViewById(R.id.widthView).isEnabled());
        assertTrue(dialog.findViewById(R.id.floatingCheckBox).isEnabled());
        assertEquals(View.VISIBLE, lamps[0].getVisibility());
        assertTrue(lamps[1].isRunning());
    }

    @Test
    public void barsPreviewLiveAndSaveStoresWhatTheMainLampThenUses() {
        MarqueeSettingsDialog dialog = openDialog();
        drag(dialog.findViewById(R.id.widthView), 1f);
        drag(dialog.findViewById(R.id.speedView), 0f);
        // Width dragged fully right gives index 10, and its label shows 11, the index plus one.
        // Speed dragged fully left gives rotation 0.
        assertEquals(10, lamps[0].getWidthIndex());
        assertEquals(0, lamps[1].getBaseRotate());
        assertEquals("11", ((TextView) dialog.findViewById(R.id.widthTv)).getText().toString());
        // The preview does not write the width; since the default passed is 2, the key is either
        // unset or still 2.
        assertEquals(2, prefs.getInt("marquee_width", 2));

        click(dialog, R.id.marquee_save);
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.marqueeMaskView).getVisibility());
        // Save writes width, speed and the enabled flag. The -1 defaults make a missing key fail.
        assertEquals(10, prefs.getInt("marquee_width", -1));
        assertEquals(0, prefs.getInt("marquee_speed", -1));
        assertTrue(prefs.getBoolean("marquee_enable", false));
        music(true);
        assertTrue(lamps[0].isRunning());
        // The next playback uses the saved look on the main lamp.
        assertEquals(10, lamps[0].getWidthIndex());
        assertEquals(0, lamps[0].getBaseRotate());
    }

    @Test
    public void cancelRestoresTheFlagsItOpenedWithAndTheStoredLook() {
        // With the overlay permission held, tapping the floating row toggles the flag directly,
        // with no dialog.
        ShadowSettings.setCanDrawOverlays(true);
        prefs.edit().putBoolean("marquee_enable", true).putInt("marquee_width", 6)
                .putBoolean("marquee_floating_enable", true).apply();
        MarqueeSettingsDialog dialog = openDialog();
        drag(dialog.findViewById(R.id.widthView), 0f);
        assertEquals(0, lamps[0].getWidthIndex());
        click(dialog, R.id.floatingRelLayout);
        // The floating row flips its stored flag at once, here from true to false.
        assertFalse(prefs.getBoolean("marquee_floating_enable", true));
        ((MarqueeSwitchButton) dialog.findViewById(R.id.marqueeSwitch)).performClick();
        assertFalse(prefs.getBoolean("marquee_enable", true));

        click(dialog, R.id.marquee_cancel);
        assertFalse(dialog.isShowing());
        // Cancel restores both flags and the width the dialog opened with, so the lamp returns to
        // index 6 and is visible again.
        assertTrue(prefs.getBoolean("marquee_enable", false));
        assertTrue(prefs.getBoolean("marquee_floating_enable", false));
        assertEquals(6, prefs.getInt("marquee_width", -1));
        assertEquals(6, lamps[0].getWidthIndex());
        assertEquals(View.VISIBLE, lamps[0].getVisibility());
    }

    @Test
    public void colorsAreAddedEditedAndRemovedAboveTwo() {
        MarqueeSettingsDialog dialog = openDialog();
        // The two default colours plus the repeated first one give three entries.
        assertEquals(3, gradient().length);
        tapColor(dialog, 2); // the "add" tile after the two default colours
        pick("#FF123456");
        // The new colour becomes the third of four entries, and the fourth still repeats the
        // first: {c0, c1, 0xFF123456, c0}.
        assertArrayEquals(new int[]{0xFF123456, gradient()[0]}, new int[]{gradient()[2], gradient()[3]});

        tapColor(dialog, 0);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.marquee_picker_remove).getVisibility());
        pick("#FF00FF00");
        assertEquals(GREEN, gradient()[0]);
        // Editing colour 0 changes both the first entry and the closing copy of it.
        assertEquals(GREEN, gradient()[3]);

        tapColor(dialog, 0);
        click(ShadowDialog.getLatestDialog(), R.id.marquee_picker_remove);
        assertEquals(3, gradient().length);
        // After colour 0 is removed the list is {c1, 0xFF123456}, so the gradient is {c1,
        // 0xFF123456, c1} and the new colour sits at index 1.
        assertEquals(0xFF123456, gradient()[1]);
        // with two colours left, removing is not offered
        tapColor(dialog, 0);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.marquee_picker_remove).getVisibility());
        // The picker is closed without picking, so the two colours stay.
        ShadowDialog.getLatestDialog().dismiss();

        click(dialog, R.id.marquee_save);
        ArrayList<ColorItem> saved = MarqueeColorStore.getInstance(activity).loadColors();
        assertEquals(2, saved.size());
        // Save keeps the two remaining colours, with the added one stored as its hex string.
        assertEquals("#FF123456", saved.get(1).getColor());
    }

    @Test
    public void floatingWindowTurnsOnOnlyOnceOverlayPermissionIsHeld() {
        ShadowSettings.setCanDrawOverlays(false);
        MarqueeSettingsDialog dialog = openDialog();
        CheckBox box = dialog.findViewById(R.id.floatingCheckBox);
        click(dialog, R.id.floatingRelLayout);
        // Without the permission, the floating row shows an alert. Its positive button starts the
        // overlay-permission settings screen with request code 1 and turns nothing on yet.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(1, request.requestCode);
        assertFalse(box.isChecked());
        assertFalse(prefs.getBoolean("marquee_floating_enable", true));

        // back from the system screen without the permission: still off
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result leaves floating off.
        assertFalse(box.isChecked());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        // With the permission now held, an OK result turns floating on. One frame lets the box lay
        // out and its drawable state catch up.
        AppHost.frames(activity, 1);
        assertTrue(box.isChecked());
        assertTrue(box.getWidth() > 0);
        assertTrue(Arrays.stream(box.getButtonDrawable().getState())
                .anyMatch(state -> state == android.R.attr.state_checked));
        assertTrue(prefs.getBoolean("marquee_floating_enable", false));
        assertTrue(dialog.findViewById(R.id.moreTv).isEnabled());
        // The marqueeSGView on the main screen is shown once floating is on.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.marqueeSGView).getVisibility());
    }

    @Test
    public void moreOpensThePanelWhichConfirmAndCancelBothClose() {
        ShadowSettings.setCanDrawOverlays(true);
        MarqueeSettingsDialog dialog = openDialog();
        click(dialog, R.id.floatingRelLayout);
        View more = dialog.findViewById(R.id.moreTv);
        for (int close : new int[]{R.id.marquee_panel_confirm, R.id.marquee_panel_cancel}) {
            more.performClick();
            idle();
            Dialog panel = ShadowDialog.getLatestDialog();
            assertTrue(panel instanceof MarqueePanel);
            assertTrue(panel.isShowing());
            // While the panel is open the main lamp is INVISIBLE, and either button brings it
            // back. The loop checks confirm, then cancel.
            assertEquals(View.INVISIBLE, lamps[0].getVisibility());
            click(panel, close);
            assertFalse(panel.isShowing());
            assertEquals(View.VISIBLE, lamps[0].getVisibility());
        }
    }

    @Test
    public void backLeavesThroughMarqueeHelperHandingTheLampToTheFloatingWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        prefs.edit().putBoolean("marquee_enable", true).apply();
        prefs.edit().putBoolean("marquee_floating_enable", true).apply();
        // The window-manager shadow records added views; comparing the count before and after
        // leaving shows whether a window was added.
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        int before = windows.getViews().size();

        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        // Back with the lamp and floating mode both on finishes the activity and adds exactly one
        // window.
        assertEquals(before + 1, windows.getViews().size());
    }

    @Test
    public void unreadableStoredColoursFallBackToTheTwoDefaults() {
        // A stored colour value the store cannot read falls back to two distinct default colours,
        // which give three gradient entries.
        prefs.edit().putBoolean("marquee_enable", true).putString(MarqueeColorStore.KEY_COLORS, "not json").apply();
        music(true);
        assertEquals(3, gradient().length);
        assertNotEquals(gradient()[0], gradient()[1]);
    }

    @Test
    public void floatingTurnsOffOnResumeWhenThePermissionWasRevoked() {
        ShadowSettings.setCanDrawOverlays(true);
        MarqueeSettingsDialog dialog = openDialog();
        CheckBox box = dialog.findViewById(R.id.floatingCheckBox);
        click(dialog, R.id.floatingRelLayout);
        assertTrue(box.isChecked());
        // the permission is revoked while the app is away: the next resume turns floating off
        ShadowSettings.setCanDrawOverlays(false);
        // Pause then resume simulates leaving and returning. On resume the revoked permission
        // unchecks the box and clears the stored flag.
        controller.pause().resume();
        idle();
        assertFalse(box.isChecked());
        assertFalse(prefs.getBoolean("marquee_floating_enable", true));
    }
}
