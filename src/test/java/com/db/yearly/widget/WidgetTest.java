/*
 * Checks both home-screen widget providers through ShadowAppWidgetManager. One widget is created,
 * and the view built by the provider's update is compared with the layout's background color and
 * with today's progress. The progress layout is then tapped to see which activity starts. The two
 * tests share one helper and differ only in the provider and layout.
 */
package com.db.yearly.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.db.yearly.R;
import com.db.yearly.YearlyActivity;
import com.db.yearly.data.Repository;
import com.db.yearly.data.local.LocalDataSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Repository.destroyInstance();
        LocalDataSource.destroyInstance();
    }

    /** Adds one widget of the provider and checks what it shows and where a tap goes. */
    private void assertWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        // Today's progress is read before the widget exists, from the repository instance the
        // provider will also reach until tearDown drops it.
        int today = Repository.getInstance(app).getProgress(false);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The shown view then comes from the provider's update, not from the layout given here.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // createWidgets returns the new ids, and [0] is the only one because exactly one widget is
        // requested.
        View widget = widgets.getViewFor(widgets.createWidgets(provider, layout, 1)[0]);
        // The layout is inflated directly as the reference, so the widget must keep the layout's
        // solid ColorDrawable background. Any other drawable type would fail the cast.
        assertEquals(((ColorDrawable) LayoutInflater.from(app).inflate(layout, null).getBackground()).getColor(),
                ((ColorDrawable) widget.getBackground()).getColor());

        ProgressBar bar = widget.findViewById(R.id.progress_bar);
        // With a maximum of 100, the bar's progress is the percentage itself, and the label shows
        // the same number followed by "%".
        assertEquals(100, bar.getMax());
        assertEquals(today, bar.getProgress());
        assertEquals(today + "%", ((TextView) widget.findViewById(R.id.progress_value)).getText().toString());

        widget.findViewById(R.id.progress_layout).performClick();
        // A tap fires the click PendingIntent, and the activity start it causes is recorded on the
        // application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(YearlyActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void defaultWidgetShowsProgressAndOpensApp() {
        assertWidget(DefaultWidget.class, R.layout.default_widget);
    }

    @Test
    public void darkWidgetShowsProgressAndOpensApp() {
        assertWidget(DarkWidget.class, R.layout.dark_widget);
    }
}
