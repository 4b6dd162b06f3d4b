/*
 * Keeps home-screen widgets in step with the equalizer service, showing three bar images, an
 * on/off switch and an icon, each wired to a click action. The system's onUpdate pushes a layout
 * with click targets only and broadcasts a request carrying the widget ids. EQService instead
 * calls updateIfPresent or updateViews to draw its enabled and playing state. Both paths attach
 * the same click intents through setClickIntents and hand the RemoteViews to pushUpdate.
 */
package kx.com.app.equalizer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import bass.booster.equalizer.music.R;

import java.util.Random;

import unnamed.AppConfig;

public class EQAppWidgetProvider extends AppWidgetProvider {
    /**
     * Shared object for service-side calls; the system delivers widget broadcasts to provider
     * objects it creates itself, not to this one.
     */
    public static EQAppWidgetProvider instance;
    /**
     * Six bar frames; random.nextInt(6) below picks indices 0 to 5, and index 0 doubles as the
     * resting frame.
     */
    public int[] imageIds;

    public EQAppWidgetProvider() {
        this.imageIds = new int[]{R.drawable.desktop_1and1_img01, R.drawable.desktop_1and1_img02, R.drawable.desktop_1and1_img03, R.drawable.desktop_1and1_img04, R.drawable.desktop_1and1_img05, R.drawable.desktop_1and1_img06};
    }

    public static synchronized EQAppWidgetProvider getInstance() {
        if (EQAppWidgetProvider.instance == null) {
            EQAppWidgetProvider.instance = new EQAppWidgetProvider();
        }
        return EQAppWidgetProvider.instance;
    }

    /**
     * The switch sends ACTION_EQ_SWITCH straight to EQService, while the two areas open activities
     * by implicit actions built from AppConfig.appId. Both activity PendingIntents use request
     * code 0 but differ in action, so the system keeps them apart.
     */
    public final void setClickIntents(final Context context, final RemoteViews remoteViews, final boolean b) {
        final Intent intent = new Intent(EQService.ACTION_EQ_SWITCH);
        intent.setComponent(new ComponentName(context, EQService.class));
        remoteViews.setOnClickPendingIntent(R.id.eq_switch, PendingIntent.getService(context, 0, intent, 0));
        remoteViews.setOnClickPendingIntent(R.id.eq_layout, PendingIntent.getActivity(context, 0, new Intent(AppConfig.appId + ".EQActivity.Bass").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0));
        remoteViews.setOnClickPendingIntent(R.id.visualizer_layout, PendingIntent.getActivity(context, 0, new Intent(AppConfig.appId + ".EQActivity.Volume").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0));
    }

    /**
     * A full RemoteViews replaces the whole widget, so the images fall back to what the layout
     * defines until updateViews runs.
     */
    public final void updateWidget(final Context context, final int[] array) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget);
        this.setClickIntents(context, remoteViews, false);
        this.pushUpdate(context, array, remoteViews);
    }

    /**
     * Null ids update every placed instance of this provider; a failure is printed and swallowed
     * so the caller carries on.
     */
    public final void pushUpdate(final Context context, final int[] array, final RemoteViews remoteViews) {
        try {
            final AppWidgetManager instance = AppWidgetManager.getInstance(context);
            if (array != null) {
                instance.updateAppWidget(array, remoteViews);
            } else {
                instance.updateAppWidget(new ComponentName(context, this.getClass()), remoteViews);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws only when at least one widget of this class is placed, and then every such widget.
     */
    public void updateIfPresent(final EQService eqServiceController, final String s) {
        if (this.hasWidgets(eqServiceController)) {
            this.updateViews(eqServiceController, null);
        }
    }

    /**
     * There are three outcomes. Enabled and playing gives each bar its own random frame per call,
     * so repeated calls make the bars change. Enabled and idle sets all three bars to frame 0 with
     * the on switch and icon. Disabled sets frame 0 with the off drawables.
     */
    public void updateViews(final EQService eqService, final int[] array) {
        final RemoteViews remoteViews = new RemoteViews(eqService.getPackageName(), R.layout.appwidget);
        final Random random = new Random();
        int n2;
        if (eqService != null && eqService.isEnabled()) {
            int n;
            if (eqService.isMusicPlaying()) {
                remoteViews.setImageViewResource(R.id.vs1, this.imageIds[random.nextInt(6)]);
                remoteViews.setImageViewResource(R.id.vs2, this.imageIds[random.nextInt(6)]);
                n = this.imageIds[random.nextInt(6)];
            } else {
                remoteViews.setImageViewResource(R.id.vs1, this.imageIds[0]);
                remoteViews.setImageViewResource(R.id.vs2, this.imageIds[0]);
                n = this.imageIds[0];
            }
            remoteViews.setImageViewResource(R.id.vs3, n);
            remoteViews.setImageViewResource(R.id.eq_switch, R.drawable.desktop_4and1_button01);
            n2 = R.drawable.desktop_4and1_icon;
        } else {
            remoteViews.setImageViewResource(R.id.vs1, this.imageIds[0]);
            remoteViews.setImageViewResource(R.id.vs2, this.imageIds[0]);
            remoteViews.setImageViewResource(R.id.vs3, this.imageIds[0]);
            remoteViews.setImageViewResource(R.id.eq_switch, R.drawable.desktop_4and1_button01_off);
            n2 = R.drawable.desktop_4and1_icon_off;
        }
        remoteViews.setImageViewResource(R.id.eq_layout, n2);
        this.setClickIntents(eqService, remoteViews, false);
        this.pushUpdate(eqService, array, remoteViews);
    }

    /**
     * Any error while asking for ids counts as zero widgets.
     */
    public final boolean hasWidgets(final Context context) {
        final AppWidgetManager instance = AppWidgetManager.getInstance(context);
        int n;
        try {
            n = instance.getAppWidgetIds(new ComponentName(context, this.getClass())).length;
        } catch (Exception e) {
            e.printStackTrace();
            n = 0;
        }
        return n > 0;
    }

    /**
     * FLAG_RECEIVER_REGISTERED_ONLY limits the broadcast to receivers registered at runtime, so it
     * reaches the app only while such a receiver is live. The command string tells receivers which
     * provider asked.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] array) {
        this.updateWidget(context, array);
        final Intent intent = new Intent(EQService.ACTION_MUSIC_SERVICE);
        intent.putExtra("command", "EQappwidgetupdate");
        intent.putExtra("appWidgetIds", array);
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(intent);
    }
}
