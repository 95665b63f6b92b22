/*
 * Home-screen widget that shows the current progress as a bar out of 100 and as formatted text,
 * and opens YearlyActivity when tapped. onUpdate renders each requested widget id through
 * updateAppWidget, which DarkWidget also calls with its own layout, so both themes share one
 * rendering path.
 */
package com.db.yearly.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.db.yearly.R;
import com.db.yearly.YearlyActivity;
import com.db.yearly.data.Repository;

/**
 * Default implementation of {@link AppWidgetProvider}
 */
public class DefaultWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds)
            updateAppWidget(context, appWidgetManager, appWidgetId, R.layout.default_widget);

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int layoutId) {
        RemoteViews widget = new RemoteViews(context.getPackageName(), layoutId);

        // Make progress bar update.
        Repository repository = Repository.getInstance(context);
        final int progress = repository.getProgress(false);

        // Max 100 treats progress as a percentage: a value of 37 fills 37 of 100 steps; false
        // keeps the bar determinate.
        widget.setProgressBar(R.id.progress_bar, 100, progress, false);

        // Set progress text.
        widget.setTextViewText(R.id.progress_value, String.format(context.getString(R.string.progress), progress));
        // Request code 0 and flags 0 give every widget instance the same PendingIntent to
        // YearlyActivity.
        widget.setOnClickPendingIntent(R.id.progress_layout, PendingIntent.getActivity(context, 0, new Intent(context, YearlyActivity.class), 0));

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, widget);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
