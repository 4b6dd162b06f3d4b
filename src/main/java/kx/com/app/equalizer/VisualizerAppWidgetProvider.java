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

/**
 * 1x1 visualizer widget: one bar frame of the six that the 4x1 widget shows three of. While music
 * plays the service redraws it about 11 times a second with a new frame; EQService.visualizerIndex
 * is the frame shown, kept by the service, so the widget holds it when the music stops.
 */
public class VisualizerAppWidgetProvider extends AppWidgetProvider {
    public static VisualizerAppWidgetProvider instance;
    public int[] imageIds;

    public VisualizerAppWidgetProvider() {
        this.imageIds = new int[]{R.drawable.desktop_1and1_img01, R.drawable.desktop_1and1_img02, R.drawable.desktop_1and1_img03, R.drawable.desktop_1and1_img04, R.drawable.desktop_1and1_img05, R.drawable.desktop_1and1_img06};
    }

    public static synchronized VisualizerAppWidgetProvider getInstance() {
        if (VisualizerAppWidgetProvider.instance == null) {
            VisualizerAppWidgetProvider.instance = new VisualizerAppWidgetProvider();
        }
        return VisualizerAppWidgetProvider.instance;
    }

    public final void setClickIntents(final Context context, final RemoteViews remoteViews) {
        // Like the 4x1 widget's visualizer area, a tap opens the dial panel.
        remoteViews.setOnClickPendingIntent(R.id.visualizer_layout, PendingIntent.getActivity(context, 0, new Intent(AppConfig.appId + ".EQActivity.Volume").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0));
    }

    public final void updateWidget(final Context context, final int[] array) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.visualizer_appwidget);
        this.setClickIntents(context, remoteViews);
        this.pushUpdate(context, array, remoteViews);
    }

    public final void pushUpdate(final Context context, final int[] array, final RemoteViews remoteViews) {
        try {
            final AppWidgetManager instance = AppWidgetManager.getInstance(context);
            // A null array updates every widget instance of this provider class.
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

    public void updateViews(final EQService eqService, final int[] array) {
        final RemoteViews remoteViews = new RemoteViews(eqService.getPackageName(), R.layout.visualizer_appwidget);
        int frameResId;
        if (eqService.isEnabled()) {
            if (eqService.isMusicPlaying()) {
                // Music plays: a new random frame on every pass, as the 4x1 widget's bars.
                EQService.visualizerIndex = new Random().nextInt(this.imageIds.length);
            }
            frameResId = this.imageIds[EQService.visualizerIndex];
        } else {
            frameResId = this.imageIds[0];
        }
        remoteViews.setImageViewResource(R.id.visualizer_layout, frameResId);
        this.setClickIntents(eqService, remoteViews);
        this.pushUpdate(eqService, array, remoteViews);
    }

    public final boolean hasWidgets(final Context context) {
        try {
            return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, this.getClass())).length > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] array) {
        // Sets the click target; the frame comes when the service answers the broadcast below.
        this.updateWidget(context, array);
        final Intent intent = new Intent(EQService.ACTION_MUSIC_SERVICE);
        intent.putExtra("command", "visualizerappwidgetupdate");
        intent.putExtra("appWidgetIds", array);
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(intent);
    }
}
