/*
 * Drives a second switch widget layout that pairs the switch with an icon on its surrounding area.
 * Both images swap between on and off drawables according to EQService state. As in the other
 * providers, onUpdate pushes click targets and broadcasts the ids under its own command, while
 * EQService calls updateIfPresent or updateViews. setClickIntents and pushUpdate serve both paths.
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

public class EqSwitchAppWidgetProvider2 extends AppWidgetProvider {
    public static EqSwitchAppWidgetProvider2 instance;

    public static synchronized EqSwitchAppWidgetProvider2 getInstance() {
        if (EqSwitchAppWidgetProvider2.instance == null) {
            EqSwitchAppWidgetProvider2.instance = new EqSwitchAppWidgetProvider2();
        }
        return EqSwitchAppWidgetProvider2.instance;
    }

    /**
     * The switch goes to EQService as ACTION_EQ_SWITCH, while the surrounding layout opens the
     * Bass activity action built from AppConfig.appId. A tap on the icon area and a tap on the
     * button therefore do different things.
     */
    public final void setClickIntents(final Context context, final RemoteViews remoteViews, final boolean b) {
        final Intent intent = new Intent(EQService.ACTION_EQ_SWITCH);
        intent.setComponent(new ComponentName(context, EQService.class));
        remoteViews.setOnClickPendingIntent(R.id.eq_switch, PendingIntent.getService(context, 0, intent, 0));
        remoteViews.setOnClickPendingIntent(R.id.eq_switch_layout, PendingIntent.getActivity(context, 0, new Intent(AppConfig.appId + ".EQActivity.Bass").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0));
    }

    /**
     * Used by onUpdate before state is known: the layout's own images show until the service calls
     * updateViews.
     */
    public final void updateWidget(final Context context, final int[] array) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.eq_switch_appwidget2);
        this.setClickIntents(context, remoteViews, false);
        this.pushUpdate(context, array, remoteViews);
    }

    /**
     * With null ids, every placed widget of this class is updated; errors are printed and dropped.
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

    public void updateIfPresent(final EQService eqServiceController, final String s) {
        if (this.hasWidgets(eqServiceController)) {
            this.updateViews(eqServiceController, null);
        }
    }

    /**
     * The enabled flag picks a matching pair: enabled gives button02_on and the lit icon, disabled
     * gives button02_off and icon_off. Click intents are set again because the pushed views
     * replace the old ones entirely.
     */
    public void updateViews(final EQService eqService, final int[] array) {
        final RemoteViews remoteViews = new RemoteViews(eqService.getPackageName(), R.layout.eq_switch_appwidget2);
        int n2;
        if (eqService.isEnabled()) {
            remoteViews.setImageViewResource(R.id.eq_switch, R.drawable.desktop_1and1_button02_on);
            n2 = R.drawable.desktop_1and1_icon;
        } else {
            remoteViews.setImageViewResource(R.id.eq_switch, R.drawable.desktop_1and1_button02_off);
            n2 = R.drawable.desktop_1and1_icon_off;
        }
        remoteViews.setImageViewResource(R.id.eq_switch_layout, n2);
        this.setClickIntents(eqService, remoteViews, false);
        this.pushUpdate(eqService, array, remoteViews);
    }

    /**
     * An exception while listing ids is treated as zero widgets.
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

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] array) {
        // Draws the stateless layout first, then asks runtime-registered receivers for a state
        // update with the ids.
        this.updateWidget(context, array);
        final Intent intent = new Intent(EQService.ACTION_MUSIC_SERVICE);
        intent.putExtra("command", "EqSwitchappwidgetupdate2");
        intent.putExtra("appWidgetIds", array);
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(intent);
    }
}
