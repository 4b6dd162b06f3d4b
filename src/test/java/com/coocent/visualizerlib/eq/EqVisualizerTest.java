package com.coocent.visualizerlib.eq;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowVisualizer;

import java.time.Duration;
import java.util.Arrays;

import bass.booster.equalizer.music.R;
import kx.com.app.equalizer.AppHost;
import kx.com.app.equalizer.EQActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EqVisualizerTest {
    private static final String[] RECORD = {Manifest.permission.RECORD_AUDIO};
    private final Application app = RuntimeEnvironment.getApplication();

    /** The visualizer view that the manager put into the dial panel. */
    private static View visualizerView(EQActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.visualizer_container)).getChildAt(0);
    }

    /** Pixels of the accent colour that the view draws. */
    private int accentPixels(View view) {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        final int accent = app.getResources().getColor(R.color.colorAccent);
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == accent ? 1 : 0;
            }
        }
        return count;
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void grantedDrawsCapturedOutputOnDialPanelUntilPauseAndRelease() {
        shadowOf(app).grantPermissions(RECORD);
        final ActivityController<EQActivity> controller = AppHost.launch();
        final EQActivity activity = controller.get();
        final Visualizer visualizer = activity.visualizerManager.visualizer;
        assertTrue(visualizer.getEnabled());
        final View view = visualizerView(activity);
        assertTrue(view.isShown());
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        assertEquals(0, accentPixels(view));

        final int[] released = {0};
        shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                Arrays.fill(fft, (byte) 90);
                return Visualizer.SUCCESS;
            }

            @Override
            public void release() {
                released[0]++;
            }
        });
        shadowOf(visualizer).triggerDataCapture();
        final int loud = accentPixels(view);
        assertTrue(loud > 0);

        controller.pause();
        assertFalse(visualizer.getEnabled());
        assertFalse(view.isShown());
        controller.resume();
        assertTrue(visualizer.getEnabled());
        assertEquals(0, accentPixels(view));

        controller.pause().stop().destroy();
        assertEquals(1, released[0]);
        assertNull(activity.visualizerManager);
    }

    @Test
    public void withoutPermissionAsksOnceGrantStartsRefusalLeavesScreenWorking() {
        final ActivityController<EQActivity> controller = AppHost.launch();
        final EQActivity refused = controller.get();
        PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        assertArrayEquals(RECORD, request.requestedPermissions);
        refused.onRequestPermissionsResult(request.requestCode, RECORD, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(refused.visualizerManager.visualizer);
        assertFalse(visualizerView(refused).isShown());
        // no second request on the next resume, and the equalizer flip still runs
        controller.pause().resume();
        assertSame(request, shadowOf(refused).getLastRequestedPermission());
        refused.findViewById(R.id.eq_btn).performClick();
        idleFor(2000);
        assertEquals(View.VISIBLE, refused.findViewById(R.id.equalizer_layout).getVisibility());

        final EQActivity granted = AppHost.launch().get();
        request = shadowOf(granted).getLastRequestedPermission();
        assertNotNull(request);
        shadowOf(app).grantPermissions(RECORD);
        granted.onRequestPermissionsResult(request.requestCode, RECORD, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(granted.visualizerManager.visualizer.getEnabled());
        assertTrue(visualizerView(granted).isShown());
    }

    @Test
    public void eqButtonHidesVisualizerBeforeFlipAndBackShowsItAgain() {
        shadowOf(app).grantPermissions(RECORD);
        final EQActivity activity = AppHost.launch().get();
        final Visualizer visualizer = activity.visualizerManager.visualizer;
        final View mainLayout = activity.findViewById(R.id.main_layout);

        activity.findViewById(R.id.eq_btn).performClick();
        assertNotNull(mainLayout.getAnimation());
        assertFalse(visualizer.getEnabled());
        assertEquals(View.INVISIBLE, visualizerView(activity).getVisibility());
        idleFor(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.equalizer_layout).getVisibility());
        assertFalse(visualizer.getEnabled());

        activity.findViewById(R.id.back_btn).performClick();
        idleFor(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audio_layout).getVisibility());
        assertTrue(visualizer.getEnabled());
        assertTrue(visualizerView(activity).isShown());
    }
}
