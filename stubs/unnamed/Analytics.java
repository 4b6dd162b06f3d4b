// Stand-in for the maker's analytics service: events and screen lifecycle are logged nowhere.
package unnamed;

import android.content.Context;

public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(Context context, String event) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
