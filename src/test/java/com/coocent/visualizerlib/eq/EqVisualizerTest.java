/*
 * Drives the main screen's audio visualizer through its permission, capture and lifecycle paths,
 * with native graphics so that drawn pixels can be counted. Each test launches the service and
 * screen through AppHost and reaches the Visualizer through the screen's visualizerManager.
 * Drawing is judged by counting accent-coloured pixels of the first view in the visualizer
 * container. A fake VisualizerSource feeds FFT data and counts releases, while the controller's
 * pause, resume and destroy steps check when capture is enabled, shown and released.
 */
package com.coocent.visualizerlib.eq;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.Visualizer;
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
    /**
     * Used both to grant the permission and to compare against what the screen requests.
     */
    private static final String[] RECORD = {Manifest.permission.RECORD_AUDIO};
    private final Application app = RuntimeEnvironment.getApplication();

    /** The visualizer view that the manager put into the dial panel. */
    private static View visualizerView(EQActivity activity) {
        // Takes the container's first child, or null if the container holds no view.
        return ((ViewGroup) activity.findViewById(R.id.visualizer_container)).getChildAt(0);
    }

    /** Pixels of the accent colour that the view draws. */
    private int accentPixels(View view) {
        // The view must be laid out first, because Bitmap.createBitmap throws for a zero width or
        // height.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        final int accent = app.getResources().getColor(R.color.colorAccent);
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact colour matches count, so anti-aliased edge pixels blended with other
                // colours are left out.
                count += bitmap.getPixel(x, y) == accent ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void grantedDrawsCapturedOutputOnDialPanelUntilPauseAndRelease() {
        // Granted before launch, so the screen starts the visualizer without asking.
        shadowOf(app).grantPermissions(RECORD);
        final ActivityController<EQActivity> controller = AppHost.launch();
        final EQActivity activity = controller.get();
        final Visualizer visualizer = activity.visualizerManager.visualizer;
        assertTrue(visualizer.getEnabled());
        final View view = visualizerView(activity);
        assertTrue(view.isShown());
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        // Nothing has been captured yet, so no accent is drawn.
        assertEquals(0, accentPixels(view));

        final int[] released = {0};
        shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                // Every FFT byte gets the same non-zero value, which the later assertion requires
                // to produce accent pixels.
                Arrays.fill(fft, (byte) 90);
                return Visualizer.SUCCESS;
            }

            @Override
            public void release() {
                // Counts releases so the end of the test can require exactly one.
                released[0]++;
            }
        });
        // The capture reaches the listener at once, so the draw in the next line already shows it.
        shadowOf(visualizer).triggerDataCapture();
        final int loud = accentPixels(view);
        assertTrue(loud > 0);

        // Pausing disables capture and hides the view; resuming enables it again, but the view
        // starts from an empty picture rather than the last capture.
        controller.pause();
        assertFalse(visualizer.getEnabled());
        assertFalse(view.isShown());
        controller.resume();
        assertTrue(visualizer.getEnabled());
        assertEquals(0, accentPixels(view));

        controller.pause().stop().destroy();
        // Exactly one release: the pause and resume cycle released nothing, and destroy released
        // the Visualizer once and cleared the manager.
        assertEquals(1, released[0]);
        assertNull(activity.visualizerManager);
    }

    @Test
    public void withoutPermissionItAsksAndARefusalLeavesTheFlipWorking() {
        // No permission was granted, so the launch itself makes the request.
        final ActivityController<EQActivity> controller = AppHost.launch();
        final EQActivity activity = controller.get();
        final PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(RECORD, request.requestedPermissions);
        // The result is delivered by hand, as the system would deliver it after the user refuses.
        activity.onRequestPermissionsResult(request.requestCode, RECORD, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(activity.visualizerManager.visualizer);
        assertFalse(visualizerView(activity).isShown());
        // no second request on the next resume, and hiding still calls back: the flip starts
        controller.pause().resume();
        // The same request object means the resume made no new request.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        activity.findViewById(R.id.eq_btn).performClick();
        // An animation on the main layout shows that the flip started even without a visualizer.
        assertNotNull(activity.findViewById(R.id.main_layout).getAnimation());
    }

    @Test
    public void aGrantedResultStartsTheVisualizer() {
        final EQActivity activity = AppHost.launch().get();
        final PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granted before the result is delivered, so any permission check made while handling the
        // result sees the grant.
        shadowOf(app).grantPermissions(RECORD);
        activity.onRequestPermissionsResult(request.requestCode, RECORD, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.visualizerManager.visualizer.getEnabled());
        assertTrue(visualizerView(activity).isShown());
    }

    @Test
    public void eqButtonHidesVisualizerBeforeFlipAndBackShowsItAgain() {
        shadowOf(app).grantPermissions(RECORD);
        final EQActivity activity = AppHost.launch().get();
        final Visualizer visualizer = activity.visualizerManager.visualizer;

        activity.findViewById(R.id.eq_btn).performClick();
        // hidden at once, before the flip that starts on the callback
        assertNotNull(activity.findViewById(R.id.main_layout).getAnimation());
        // Capture stops at the click itself, before any frame runs.
        assertFalse(visualizer.getEnabled());
        // INVISIBLE rather than GONE, so the view keeps its place in the layout while hidden.
        assertEquals(View.INVISIBLE, visualizerView(activity).getVisibility());
        // 90 frames of 16 ms move the clock 1440 ms, which the test relies on for the flip to end.
        AppHost.frames(activity, 90);
        assertFalse(visualizer.getEnabled());
        assertFalse(visualizerView(activity).isShown());

        activity.findViewById(R.id.back_btn).performClick();
        AppHost.frames(activity, 90);
        // Back flips to the dial panel, and the Visualizer taken at launch is enabled again and
        // shown.
        assertTrue(visualizer.getEnabled());
        assertTrue(visualizerView(activity).isShown());
    }
}
