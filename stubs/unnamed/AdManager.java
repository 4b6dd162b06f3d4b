// Stand-in for the maker's ad manager (interstitial and banner ads). No ad is ever loaded or shown:
// showInterstitial returns false and never calls the listener, so the caller runs its action itself.
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

public final class AdManager {

    private static AdManager instance;

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean isInterstitialReady() {
        return false;
    }

    public void loadInterstitial(Context context, int placement, boolean force) {
    }

    // The container stays as the layout has it.
    public void loadBanner(Context context, LinearLayout container, boolean force) {
    }

    public void reloadAds() {
    }

    public boolean showInterstitial(AdCloseListener listener) {
        return false;
    }
}
