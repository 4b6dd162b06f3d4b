// Stand-in for the maker's ad helpers: the ad-free check (unpaid, so false), the rewarded video (no ad
// can load here, so it reports failed-to-load and never grants the reward) and "rate this app", which
// opens the app's store page as the app's own code opens store pages.
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class AdUtils {

    private AdUtils() {
    }

    public static boolean isAdFree(Context context) {
        return false;
    }

    public static void loadRewardedVideo(Activity activity, RewardedVideoAd rewardedVideoAd, String adUnitId,
            RewardedAdListener listener) {
        listener.onAdFailedToLoad();
    }

    public static void rateApp(Activity activity) {
        final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        try {
            // Without the store app the lookup returns null and the catch falls back to any handler.
            final Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.android.vending")
                    .setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }
}
