/*
 * Opens SettingsActivity, mostly from EQActivity's settings button, taps its preference rows the
 * way a user would, and checks that each change reaches the code that reads it: the notification,
 * reverb, vibration, the start panel, the rate and privacy screens, the marquee result and the ad
 * banner. row finds a preference's adapter position by key, and tap clicks that position and idles
 * so that listeners and posted work finish. Tests that need the effects start EQService through
 * AppHost first, so the main screen binds to a live service.
 */
package kx.com.app.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.preference.Preference;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import bass.booster.equalizer.music.R;

import com.google.android.gms.ads.AdView;

import net.coocent.android.xmlparser.GiftActivity;
import net.coocent.android.xmlparser.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

import unnamed.MarqueeSettingsDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The position of the preference {@code key} in the screen's list, or -1. */
    private static int row(SettingsActivity settings, String key) {
        // The adapter can hold items that are not preferences; only a Preference with a matching
        // key counts, and the first match is returned.
        final ListAdapter adapter = settings.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row of the preference {@code key}, as the user does. */
    private static void tap(SettingsActivity settings, String key) {
        final int position = row(settings, key);
        assertTrue("no row for " + key, position >= 0);
        final ListView list = settings.getListView();
        // Goes through the list's item-click path, the same one a touch takes; the view argument
        // is left null.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        // Lets work posted by the preference change run before the caller asserts.
        AppHost.idle();
    }

    private static SettingsActivity openSettings() {
        // setup drives the activity through creation to resume.
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppHost.idle();
        return settings;
    }

    /** Turns the effects off and on with the main screen's switch: the service builds them anew. */
    private static void switchOffAndOn(EQActivity main) {
        // The first click turns the effects off and the second turns them on, so the service
        // builds them anew; idling lets that finish.
        main.eqOffOnBtn.performClick();
        main.eqOffOnBtn.performClick();
        AppHost.idle();
    }

    @Test
    public void settingsButtonOpensPreferencesWhoseChangesReachTheirReaders() throws RemoteException {
        final EQService service = AppHost.startService();
        final EQActivity main = AppHost.open(AppHost.launcherIntent()).get();
        main.findViewById(R.id.settings_btn).performClick();
        final ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(209, opened.requestCode);
        assertEquals(SettingsActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Built from the exact intent the main screen started, rather than a bare one.
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent)
                .setup().get();
        AppHost.idle();

        final NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // The service's notification has id 3; the first tap on enable_notification turns it off
        // and cancels it.
        assertNotNull(shadowOf(notifications).getNotification(3));
        tap(settings, "enable_notification");
        assertNull(shadowOf(notifications).getNotification(3));

        // a stored reverb comes back with the effects (its curve on the device's bands); the switch vibrates
        main.equalizerService.setReverb(3);
        switchOffAndOn(main);
        assertEquals(1500, service.equalizer.getBandLevel((short) 0));
        assertNotNull(shadowOf(main.vibrator).getPattern());

        tap(settings, "enable_vibration");
        // With reverb turned off, the panel hides and the rebuilt band 0 falls back to the stored
        // 2 dB (200 mB); ShadowVibrator.reset clears the earlier pattern, so the null pattern
        // shows the switch no longer vibrates.
        tap(settings, "enable_reverb");
        assertEquals(View.GONE, main.reverbLayout.getVisibility());
        ShadowVibrator.reset();
        switchOffAndOn(main);
        assertEquals(200, service.equalizer.getBandLevel((short) 0));
        assertNull(shadowOf(main.vibrator).getPattern());
    }

    @Test
    public void startPreferencesBringTheEqualizerPanelForward() throws Exception {
        final EQService service = AppHost.startService();
        final EQActivity main = AppHost.open(AppHost.launcherIntent()).get();
        final SettingsActivity settings = openSettings();
        tap(settings, "start_equalizer_from_notification");
        // The notification's tap reaches the already open main screen, which runs 90 frames before
        // its panels are checked.
        shadowOf(service).getLastForegroundNotification().contentIntent.send();
        AppHost.frames(main, 90);
        assertEquals(View.VISIBLE, main.equalizerLayout.getVisibility());
        assertEquals(View.INVISIBLE, main.audioLayout.getVisibility());

        // With this preference, a fresh launch opens on the equalizer panel.
        tap(settings, "start_equalizer_first");
        final EQActivity again = AppHost.open(AppHost.launcherIntent()).get();
        assertEquals(View.VISIBLE, again.equalizerLayout.getVisibility());
        assertEquals(View.INVISIBLE, again.audioLayout.getVisibility());
    }

    @Test
    public void rateOpensStorePagePolicyOpensPrivacyAndBackCloses() {
        final SettingsActivity settings = openSettings();
        tap(settings, "rate");
        final Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The VIEW intent carries a market-scheme URI that names this app's package.
        assertEquals(Uri.parse("market://details?id=" + settings.getPackageName()), store.getData());

        tap(settings, "policy");
        final Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertNotNull(settings.getPackageManager().resolveActivity(privacy, 0));

        assertFalse(settings.isFinishing());
        // The back button in the layout finishes the screen.
        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void marqueeEntryReturnsResult61WhichOpensTheMarqueeDialog() {
        final EQActivity main = AppHost.launch().get();
        main.findViewById(R.id.settings_btn).performClick();
        final ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent)
                .setup().get();
        // The marquee row finishes settings with result 61; handing that result to the main screen
        // shows a MarqueeSettingsDialog.
        tap(settings, "marquee");
        assertTrue(settings.isFinishing());
        assertEquals(61, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(opened.intent, shadowOf(settings).getResultCode(), null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MarqueeSettingsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void removeAdsRunsTheRewardedVideoWhichNeverGrants() {
        final SettingsActivity settings = openSettings();
        final LinearLayout banner = settings.findViewById(R.id.banneradview);
        // The banner holds an AdView; after removeAds is tapped, the row is still listed and the
        // banner still has that one child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        tap(settings, "removeAds");
        assertTrue(row(settings, "removeAds") >= 0);
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void promotionIconOpensGiftScreen() {
        final EQActivity main = AppHost.launch().get();
        // The promotion icon starts GiftActivity, which must resolve as a declared activity.
        main.findViewById(R.id.promotion_icon).performClick();
        final Intent gift = shadowOf(main).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), gift.getComponent().getClassName());
        assertNotNull(main.getPackageManager().resolveActivity(gift, 0));
    }
}
