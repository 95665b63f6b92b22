/*
 * Dark-themed home-screen widget that renders each widget id the system asks to refresh through
 * DefaultWidget's update logic, using the dark_widget layout.
 */
package com.db.yearly.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.db.yearly.R;

/**
 * Dark theme implementation of {@link AppWidgetProvider}
 */
public class DarkWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Only the layout differs from DefaultWidget; progress and click handling come from the
        // shared method.
        for (int appWidgetId : appWidgetIds)
            DefaultWidget.updateAppWidget(context, appWidgetManager, appWidgetId, R.layout.dark_widget);

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
