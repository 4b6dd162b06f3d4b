/*
 * Checks the four home-screen widget providers against a shadowed AppWidgetManager. Each widget is
 * placed with createWidget, and the looper is drained so the service can push its RemoteViews. The
 * test then compares the resource each ImageView's drawable was created from with the expected on
 * or off drawable. LauncherShadow routes provider-wide updates to every placed id, so service
 * redraws can be read per widget. The tests cover the first drawing, toggling through each switch
 * via the service intent its click starts, frame changes while a play-state broadcast says music
 * plays, and the activity actions opened from the 4x1 widget.
 */
package kx.com.app.equalizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import bass.booster.equalizer.music.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The four home-screen widgets, placed on a launcher and drawn by the running service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.LauncherShadow.class)
public class WidgetTest {

    /** The launcher's part: an update for the whole provider reaches each of its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class LauncherShadow extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the id-array overload with every id placed for this provider, so
            // getViewFor on any placed widget returns the new views. If no widget of the provider
            // is placed, the array is empty and the update reaches none.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private Application app;
    private ShadowAppWidgetManager launcher;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        launcher = shadowOf(AppWidgetManager.getInstance(app));
    }

    private int place(Class<? extends AppWidgetProvider> provider, int layout) {
        final int id = launcher.createWidget(provider, layout);
        // Drains the main looper so whatever the provider and service posted on placement has been
        // applied before the test reads the widget's views.
        AppHost.idle();
        return id;
    }

    private int shown(int widgetId, int viewId) {
        final ImageView view = launcher.getViewFor(widgetId).findViewById(viewId);
        // Compares by the resource id the drawable was created from, so the expected values are
        // drawable resource ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * w is in placeAll's order: 4x1, switch, second switch, visualizer. Index 3 is therefore the
     * visualizer widget.
     */
    private void assertDrawn(int[] w, boolean on) {
        assertEquals(on ? R.drawable.desktop_4and1_button01 : R.drawable.desktop_4and1_button01_off, shown(w[0], R.id.eq_switch));
        assertEquals(on ? R.drawable.desktop_4and1_icon : R.drawable.desktop_4and1_icon_off, shown(w[0], R.id.eq_layout));
        assertEquals(on ? R.drawable.eq_on : R.drawable.eq_off, shown(w[1], R.id.eq_switch));
        assertEquals(on ? R.drawable.desktop_1and1_button02_on : R.drawable.desktop_1and1_button02_off, shown(w[2], R.id.eq_switch));
        assertEquals(on ? R.drawable.desktop_1and1_icon : R.drawable.desktop_1and1_icon_off, shown(w[2], R.id.eq_switch_layout));
        // No music plays: the visualizer holds its kept frame while on and rests on the first one when off.
        assertEquals(on ? R.drawable.desktop_1and1_img05 : R.drawable.desktop_1and1_img01, shown(w[3], R.id.visualizer_layout));
    }

    private int[] placeAll() {
        return new int[]{
                place(EQAppWidgetProvider.class, R.layout.appwidget),
                place(EqSwitchAppWidgetProvider.class, R.layout.eq_switch_appwidget),
                place(EqSwitchAppWidgetProvider2.class, R.layout.eq_switch_appwidget2),
                place(VisualizerAppWidgetProvider.class, R.layout.visualizer_appwidget)};
    }

    @Test
    public void placedWidgetsAreDrawnByTheService() {
        final EQService service = AppHost.startService();
        assertEquals(true, service.isEnabled());
        assertDrawn(placeAll(), true);
    }

    @Test
    public void eachSwitchTogglesTheEffectsAndEveryWidgetRedraws() {
        // The key is the package name followed by "is_eq_on". Writing false before the service
        // starts makes every widget first draw in its off state.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getPackageName() + "is_eq_on", false).commit();
        final EQService service = AppHost.startService();
        final int[] widgets = placeAll();
        assertDrawn(widgets, false);
        boolean on = false;
        // Only the first three widgets have an eq_switch. A tap only starts the service with
        // ACTION_EQ_SWITCH, so the test hands that intent to onStartCommand itself, with start ids
        // 1, 2 and 3. The three toggles go off→on, on→off, off→on, and every widget must follow
        // each time.
        for (int i = 0; i < 3; i++) {
            launcher.getViewFor(widgets[i]).findViewById(R.id.eq_switch).performClick();
            final Intent tap = shadowOf(app).getNextStartedService();
            assertEquals(EQService.ACTION_EQ_SWITCH, tap.getAction());
            service.onStartCommand(tap, 0, i + 1);
            AppHost.idle();
            on = !on;
            assertEquals(on, service.isEnabled());
            assertDrawn(widgets, on);
        }
    }

    /** How many different frames the 4x1 widget's first bar and the visualizer widget show over 20 of the service's passes. */
    private int[] distinctFrames(int[] widgets) {
        final Set<Integer> bars = new HashSet<>(), visualizer = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            // Each pass moves the main looper clock on by 88 ms, so 20 passes cover 1760 ms. A set
            // of size 1 means that view's drawable never changed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(88));
            bars.add(shown(widgets[0], R.id.vs1));
            visualizer.add(shown(widgets[1], R.id.visualizer_layout));
        }
        return new int[]{bars.size(), visualizer.size()};
    }

    @Test
    public void widgetsAnimateWhileMusicPlaysAndStopAfter() {
        AppHost.startService();
        final int[] widgets = {place(EQAppWidgetProvider.class, R.layout.appwidget),
                place(VisualizerAppWidgetProvider.class, R.layout.visualizer_appwidget)};
        // With no play-state broadcast yet, each widget holds a single frame.
        assertArrayEquals(new int[]{1, 1}, distinctFrames(widgets));

        AppHost.broadcast(new Intent("com.android.music.playstatechanged").putExtra("playing", true));
        final int[] playing = distinctFrames(widgets);
        // While playing, each widget must show at least two different frames over the 20 passes.
        assertTrue(playing[0] > 1 && playing[1] > 1);

        AppHost.broadcast(new Intent("com.android.music.playstatechanged").putExtra("playing", false));
        // Drains what the stop broadcast posted, so the next count starts after the animation has
        // stopped.
        AppHost.idle();
        assertArrayEquals(new int[]{1, 1}, distinctFrames(widgets));
        // Once stopped, the 4x1 widget's first bar rests on img01.
        assertEquals(R.drawable.desktop_1and1_img01, shown(widgets[0], R.id.vs1));
    }

    /**
     * Clicks viewId on a freshly placed 4x1 widget. It checks that the started intent's action is
     * the package name plus the given suffix and that the intent resolves to EQActivity. It then
     * launches that intent and checks that visiblePanel is VISIBLE and hiddenPanel is INVISIBLE.
     */
    private void openFrom4x1(int viewId, String action, int visiblePanel, int hiddenPanel) {
        final int widget = place(EQAppWidgetProvider.class, R.layout.appwidget);
        launcher.getViewFor(widget).findViewById(viewId).performClick();
        final Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + action, open.getAction());
        assertEquals(EQActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        final EQActivity screen = AppHost.launch(open).get();
        assertEquals(View.VISIBLE, screen.findViewById(visiblePanel).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(hiddenPanel).getVisibility());
    }

    @Test
    public void iconOpensTheEqualizerPanel() {
        openFrom4x1(R.id.eq_layout, ".EQActivity.Bass", R.id.equalizer_layout, R.id.audio_layout);
    }

    @Test
    public void barsOpenTheDialPanelEvenWhenTheEqualizerComesFirst() {
        // Even with the equalizer-first preference set, the Volume action must land on the audio
        // panel.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("start_equalizer_first", true).commit();
        openFrom4x1(R.id.visualizer_layout, ".EQActivity.Volume", R.id.audio_layout, R.id.equalizer_layout);
    }
}
