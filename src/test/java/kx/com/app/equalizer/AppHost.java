/*
 * Test harness that performs the startup steps Android would: it resets the app's statics, creates
 * EQService and registers its binder, then builds EQActivity from the launcher intent and brings
 * it to resumed with window focus. startService must run before open, because open relies on the
 * binder that startService registered; launch does both in that order. idle and frames advance the
 * main looper, and frames also redraws dirty views so that work driven from drawing keeps running.
 */
package kx.com.app.equalizer;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Robolectric leaves out: it creates EQService, hands its binder to bindService, and starts
 * the screen that the launcher intent resolves to, with window focus, and runs the window's frames.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Creates EQService as Android would on startService, and registers its binder for bindService. The app's
     * statics start as in a new process (Robolectric keeps them from test to test).
     */
    public static EQService startService() {
        EQActivity.presetList = null;
        EQActivity.reverbEnabled = true;
        EQService.firstLaunch = true;
        EQService.presetName = "CUSTOM";
        EQService.visualizerIndex = 4;
        final Application app = RuntimeEnvironment.getApplication();
        // create runs the service's onCreate only; no start intent is delivered, so tests that
        // need onStartCommand call it themselves.
        final EQService service = Robolectric.buildService(EQService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EQService.class),
                service.onBind(new Intent(app, EQService.class)));
        // Runs the work that onCreate posted to the main looper before anything binds.
        idle();
        return service;
    }

    /** The launcher intent of this app, as the home screen sends it. */
    public static Intent launcherIntent() {
        final Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry; this is null when the package declares
        // none.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the service, then the main screen through the launcher intent, up to resumed. */
    public static ActivityController<EQActivity> launch() {
        return launch(launcherIntent());
    }

    /** Starts the service, then the main screen with the given intent, up to resumed. */
    public static ActivityController<EQActivity> launch(final Intent intent) {
        startService();
        return open(intent);
    }

    /** Opens a main screen with the given intent on the running service, up to resumed and focused. */
    public static ActivityController<EQActivity> open(final Intent intent) {
        // setup runs create, start, postCreate, resume and visible; focus is given afterwards, so
        // code that waits for window focus runs as well.
        final ActivityController<EQActivity> controller = Robolectric.buildActivity(EQActivity.class, intent).setup()
                .windowFocusChanged(true);
        // Delivers whatever the launch posted to the main looper before the controller is
        // returned.
        idle();
        return controller;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a broadcast as Android would, and delivers it. */
    public static void broadcast(final Intent intent) {
        // sendBroadcast only queues delivery; idle then runs the receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    /**
     * Runs frames as a hardware-accelerated window does: every 16 ms the looper runs and each view that
     * invalidated itself is drawn again (Robolectric itself draws nothing).
     */
    public static void frames(final Activity activity, final int count) {
        // A 1x1 bitmap: the pixels are thrown away, and only the side effects of draw matter.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            // Each step moves the clock 16 ms and runs what became due; for example, 90 frames
            // cover 1440 ms of animation.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawDirty(activity.getWindow().getDecorView(), canvas);
        }
    }

    private static void drawDirty(final View view, final Canvas canvas) {
        // Subtrees that are not visible are skipped as a real window skips them, so their
        // invalidations never draw.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Groups are only walked and never drawn themselves, so only leaf views that invalidated
        // have their draw run.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawDirty(((ViewGroup) view).getChildAt(i), canvas);
            }
        } else if (view.isDirty()) {
            view.draw(canvas);
        }
    }
}
