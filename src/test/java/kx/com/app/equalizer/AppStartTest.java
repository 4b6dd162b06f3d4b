/*
 * Checks that the launcher intent names EQActivity and that launching it leaves the screen bound
 * to an enabled equalizer service, whose default bands appear on the equalizer panel's labels.
 */
package kx.com.app.equalizer;

import android.os.RemoteException;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bass.booster.equalizer.music.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherIntentOpensMainScreenJoinedToService() throws RemoteException {
        // Resolved through the package manager, so this fails if the manifest's launcher entry
        // points elsewhere.
        assertEquals(EQActivity.class.getName(), AppHost.launcherIntent().getComponent().getClassName());
        final EQActivity activity = AppHost.launch().get();
        assertNotNull(activity.equalizerService);
        assertTrue(activity.equalizerService.isEnabled());
        // the service's default bands (2, 2, 0, 0, 2 dB) reach the bars' labels on the equalizer panel
        activity.findViewById(R.id.eq_btn).performClick();
        // The flip to the equalizer panel needs frames to finish before the labels are read.
        AppHost.frames(activity, 90);
        assertEquals("2", ((TextView) activity.findViewById(R.id.bar1_bottom_tv)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.bar3_bottom_tv)).getText().toString());
    }
}
