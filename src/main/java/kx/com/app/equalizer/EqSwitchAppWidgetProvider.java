/*
 * Same update scheme as the equalizer widget, for a smaller layout with one switch image. onUpdate
 * pushes click targets and broadcasts the ids under its own command. EQService calls
 * updateIfPresent or updateViews to show eq_on or eq_off. setClickIntents and pushUpdate serve
 * both paths, and getInstance gives the service one shared object.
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

import unnamed.AppConfig;

public class EqSwitchAppWidgetProvider extends AppWidgetProvider {
    public static EqSwitchAppWidgetProvider instance;

    public static synchronized EqSwitchAppWidgetProvider getInstance() {
        if (EqSwitchAppWidgetProvider.instance == null) {
            EqSwitchAppWidgetProvider.instance = new EqSwitchAppWidgetProvider();
        }
        return EqSwitchAppWidgetProvider.instance;
    }

    /**
     * Tapping the switch sends ACTION_EQ_SWITCH to EQService; tapping the surrounding layout opens
     * the activity named by AppConfig.appId plus ".EQActivity.Bass".
     */
    public final void setClickIntents(final Context context, final RemoteViews remoteViews, final boolean b) {
        final Intent intent = new Intent(EQService.ACTION_EQ_SWITCH);
        intent.setComponent(new ComponentName(context, EQService.class));
        remoteViews.setOnClickPendingIntent(R.id.eq_switch, PendingIntent.getService(context, 0, intent, 0));
        remoteViews.setOnClickPendingIntent(R.id.eq_switch_layout, PendingIntent.getActivity(context, 0, new Intent(AppConfig.appId + ".EQActivity.Bass").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0));
    }

    public final void updateWidget(final Context context, final int[] array) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.eq_switch_appwidget);
        this.setClickIntents(context, remoteViews, false);
        this.pushUpdate(context, array, remoteViews);
    }

    /**
     * Null ids update all placed widgets of this provider class; exceptions are printed, not
     * rethrown.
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
     * The click intents are set again because the pushed RemoteViews replaces the widget
     * wholesale, handlers included.
     */
    public void updateViews(final EQService eqService, final int[] array) {
        final RemoteViews remoteViews = new RemoteViews(eqService.getPackageName(), R.layout.eq_switch_appwidget);
        remoteViews.setImageViewResource(R.id.eq_switch, eqService.isEnabled() ? R.drawable.eq_on : R.drawable.eq_off);
        this.setClickIntents(eqService, remoteViews, false);
        this.pushUpdate(eqService, array, remoteViews);
    }

    /**
     * Counts placed widgets; an exception counts as none.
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
     * Its command string differs from the other providers', so a receiver registered at runtime
     * can tell which widget asked. Registered-only delivery means nothing happens without such a
     * receiver.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] array) {
        this.updateWidget(context, array);
        final Intent intent = new Intent(EQService.ACTION_MUSIC_SERVICE);
        intent.putExtra("command", "EqSwitchappwidgetupdate");
        intent.putExtra("appWidgetIds", array);
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(intent);
    }
}
