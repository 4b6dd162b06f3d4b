// Stand-in for the maker's ad and promotion policy service (ads-removed state, the media-app list from
// its server, promotion dialogs, back handling). It answers as for an unpaid user with no server in
// reach: ads are never removed, the server's list never arrives (so it stays empty), no promotion
// dialog is pending, and Back leaves the activity.
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AdPolicy {

    private static ArrayList<MediaAppInfo> mediaAppList;

    private AdPolicy() {
    }

    public static boolean isAdsRemoved(Context context) {
        return false;
    }

    // The real service may show an exit ad first; with none, the screen just closes.
    public static void handleBackPressed(Activity activity) {
        activity.finish();
    }

    // No server answers here: the callback is never called and the list stays as it is.
    public static void loadMediaAppList(MediaAppListCallback callback, Context context, String path) {
    }

    public static void setMediaAppList(ArrayList<MediaAppInfo> list) {
        mediaAppList = list;
    }

    public static void applyMediaAppList(Context context) {
    }

    public static void initPromotion(Context context) {
    }

    public static void setPromotionEnabled(Context context, boolean enabled) {
    }

    public static void onStart(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static boolean hasPendingDialog() {
        return false;
    }

    public static void showPendingDialog(Context context) {
    }

    public static void release() {
        mediaAppList = null;
    }

    // What setMediaAppList was given, or null when nothing was.
    public static List<RecommendedApp> getRecommendedApps() {
        if (mediaAppList == null) {
            return null;
        }
        return new ArrayList<RecommendedApp>(mediaAppList);
    }
}
