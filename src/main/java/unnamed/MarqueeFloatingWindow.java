/*
 * Static fields tie two lamps together: a preview view owned by the main screen, and a full-screen
 * overlay view that show adds to the window manager and hide removes. show builds the overlay and
 * a music-active receiver once, then copies the source lamp's look on every call. Each
 * music-active broadcast re-checks AudioManager and runs or pauses the overlay. release forgets
 * only the preview.
 */
package unnamed;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.coocent.marquee.MarqueeSweepGradientView;

/**
 * The floating lamp: a revolving lamp around the whole screen, drawn over other apps once the
 * main screen is left (needs the overlay permission). It keeps the stored look, takes the corner
 * shape chosen in MarqueePanel ("marquee_floating_mode" 1..4) and runs while music plays. It
 * belongs to the application, so it outlives the activity; the main screen closes it when it
 * shows its own lamp again. The settings dialog previews it on a sweep view of the main screen.
 */
public class MarqueeFloatingWindow {

    private static Context appContext;
    private static MarqueeSweepGradientView overlayView;
    private static MarqueeSweepGradientView preview;
    private static BroadcastReceiver musicReceiver;

    public static void init(Context context) {
        // An Application is kept as it is; any other context is reduced to its application, so the
        // static holds no activity.
        appContext = context instanceof Application ? context : context.getApplicationContext();
    }

    /**
     * Gives every view the size width x height.
     */
    public static void setSize(MarqueeSweepGradientView[] views, int width, int height) {
        for (MarqueeSweepGradientView view : views) {
            if (view == null) {
                continue;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Views that don't have layout parameters yet are skipped, so a size given before the
            // view is attached is lost.
            if (params != null) {
                params.width = width;
                params.height = height;
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * Shows the floating window's preview with the chosen shape, running, or hides it. The stored
     * look is applied the first time the preview is seen; after that it keeps what the settings
     * dialog sets on it until the dialog closes.
     */
    public static void updateFloatingWindow(Context context, MarqueeSweepGradientView view, boolean show) {
        if (view != preview) {
            preview = view;
            MarqueeWidgetUtil.applyStoredLook(context, view);
        }
        // The corner shape is read again on every call, so a mode change takes effect even for the
        // same view.
        view.setCornerRadius(cornerRadius(context, MarqueePrefs.getFloatingMode(context)));
        if (show) {
            view.setVisibility(View.VISIBLE);
            view.run();
        } else {
            view.pause();
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The settings dialog closed: the preview goes back to the stored look.
     */
    static void refreshPreview(Context context) {
        if (preview != null) {
            MarqueeWidgetUtil.applyStoredLook(context, preview);
            preview.setCornerRadius(cornerRadius(context, MarqueePrefs.getFloatingMode(context)));
        }
    }

    /**
     * The corner radius of shape 1..4: square, then ever rounder corners.
     */
    static float cornerRadius(Context context, int mode) {
        // The mode is clamped to 1..4 and each step adds 16 dp: mode 1 gives 0, and mode 3 gives
        // 32 dp, which is 96 px at density 3; 0 acts as 1, and 7 acts as 4.
        int step = Math.max(1, Math.min(4, mode)) - 1;
        return step * 16 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Opens the floating window over the whole screen with the look of the given lamp.
     */
    static void show(Context context, MarqueeSweepGradientView source) {
        Context app = appContext != null ? appContext : context.getApplicationContext();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        // The window, its parameters and the receiver are made only once; later calls only refresh
        // the look.
        if (overlayView == null) {
            overlayView = new MarqueeSweepGradientView(app);
            // Fills the screen, lets touches pass through and never takes focus, so the apps
            // beneath stay usable.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            windowManager.addView(overlayView, params);
            musicReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    runWhilePlaying(context);
                }
            };
            // Registered on the application context, which is the overlay's context that hide
            // unregisters from.
            app.registerReceiver(musicReceiver, new IntentFilter(MusicActions.musicActiveAction(app)));
        }
        // Copies the source lamp's current width index, rotation and colours, so the overlay
        // matches what the source shows right now.
        overlayView.setWidth(source.getWidthIndex());
        overlayView.setBaseRotate(source.getBaseRotate());
        overlayView.setColors(source.getColors());
        overlayView.setCornerRadius(cornerRadius(app, MarqueePrefs.getFloatingMode(app)));
        // The overlay starts only if music is already active; otherwise it waits for a
        // music-active broadcast.
        runWhilePlaying(app);
    }

    private static void runWhilePlaying(Context context) {
        if (overlayView == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.isMusicActive()) {
            overlayView.run();
        } else {
            overlayView.pause();
        }
    }

    static void hide() {
        if (overlayView == null) {
            return;
        }
        Context app = overlayView.getContext();
        overlayView.pause();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        try {
            // Each removal is tried on its own, so a failure in one still lets the other run and
            // the fields be reset.
            windowManager.removeView(overlayView);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        try {
            app.unregisterReceiver(musicReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Clearing both lets the next show build a fresh window and receiver.
        overlayView = null;
        musicReceiver = null;
    }

    /**
     * The activity is going away: its preview view is dropped. The floating window itself stays.
     */
    public static void release() {
        // Dropping the reference keeps the static from holding the activity's view, and makes the
        // next updateFloatingWindow apply the stored look again.
        preview = null;
    }
}
