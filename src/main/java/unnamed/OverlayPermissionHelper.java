/*
 * A lazily created singleton that checks for and asks for the overlay permission. hasPermission
 * returns true below Android 6, where Settings.canDrawOverlays does not exist. requestPermission
 * shows an explanation dialog whose positive button opens the system overlay settings for this
 * package. The answer arrives in the activity's onActivityResult under REQUEST_CODE.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import bass.booster.equalizer.music.R;

/**
 * The "display over other apps" permission that the floating lamp needs. A request explains it
 * and then opens the system screen for it with request code 1, which the activity hands back to
 * MarqueeSettingsDialog.onOverlayResult.
 */
public class OverlayPermissionHelper {

    public static final int REQUEST_CODE = 1;
    private static OverlayPermissionHelper instance;

    private OverlayPermissionHelper() {
    }

    /**
     * synchronized so that two threads calling it for the first time at once still get the same
     * instance.
     */
    public static synchronized OverlayPermissionHelper getInstance() {
        if (instance == null) {
            instance = new OverlayPermissionHelper();
        }
        return instance;
    }

    public boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public void requestPermission(final Activity activity, int themeResId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6 nothing is shown and no result comes back, matching hasPermission
            // returning true there.
            return;
        }
        // The negative button only closes the dialog; nothing is recorded.
        new AlertDialog.Builder(activity, themeResId)
                .setMessage(R.string.marquee_overlay_permission)
                .setNegativeButton(R.string.marquee_cancel, null)
                .setPositiveButton(R.string.marquee_overlay_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName()));
                        try {
                            activity.startActivityForResult(intent, REQUEST_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .show();
    }
}
