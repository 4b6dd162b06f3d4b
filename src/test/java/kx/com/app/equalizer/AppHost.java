package kx.com.app.equalizer;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Robolectric leaves out: it creates EQService, hands its binder to bindService, and starts
 * the screen that the launcher intent resolves to.
 */
public final class AppHost {
    private AppHost() {
    }

    /** Creates EQService as Android would on startService, and registers its binder for bindService. */
    public static EQService startService() {
        final Application app = RuntimeEnvironment.getApplication();
        final EQService service = Robolectric.buildService(EQService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EQService.class),
                service.onBind(new Intent(app, EQService.class)));
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** The launcher intent of this app, as the home screen sends it. */
    public static Intent launcherIntent() {
        final Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the service, then the main screen through the launcher intent, up to resumed. */
    public static ActivityController<EQActivity> launch() {
        return launch(launcherIntent());
    }

    /** Starts the service, then the main screen with the given intent, up to resumed. */
    public static ActivityController<EQActivity> launch(final Intent intent) {
        startService();
        final ActivityController<EQActivity> controller = Robolectric.buildActivity(EQActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
