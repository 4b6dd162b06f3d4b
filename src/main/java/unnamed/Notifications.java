package unnamed;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Notification helpers; Builder is androidx's NotificationCompat.Builder.
 */
public final class Notifications {

    private Notifications() {
    }

    public static class Builder extends NotificationCompat.Builder {
        public Builder(Context context, String channelId) {
            super(context, channelId);
        }
    }
}
