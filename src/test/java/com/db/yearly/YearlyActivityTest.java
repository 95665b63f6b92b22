/*
 * Drives the main screen through Robolectric against the app's real Repository singleton. Each
 * test launches the activity from the launch intent, acts on its views, then checks the
 * repository, pending JobScheduler jobs, toasts and notifications. Both singletons are dropped
 * before every launch and after every test, so a second launch in one test sees only what the
 * first left outside those objects. today is the computed progress taken in setUp and serves as
 * the reference for all expected values.
 */
package com.db.yearly;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.db.yearly.data.Repository;
import com.db.yearly.data.local.LocalDataSource;
import com.db.yearly.service.ChangeAlertService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YearlyActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Repository repository;
    private int today;
    private YearlyActivity activity;

    @Before
    public void setUp() {
        // This instance is created before any launch, and the expected progress is computed once
        // so that every assertion in a test compares against the same number.
        repository = Repository.getInstance(app);
        today = repository.getProgress(false);
    }

    @After
    public void tearDown() {
        Repository.destroyInstance();
        LocalDataSource.destroyInstance();
    }

    /** Starts the app as the launcher does, after a process restart. */
    private void launch() {
        // Dropping both singletons makes the activity build fresh instances, which is what gives
        // the "survives restart" checks their meaning.
        Repository.destroyInstance();
        LocalDataSource.destroyInstance();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Guards that the manifest's launcher is still YearlyActivity, since the activity is then
        // built from that class directly.
        assertEquals(YearlyActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(YearlyActivity.class, intent).setup().get();
        // Three seconds of main looper time let posted work and the counter animation finish
        // before the text is read.
        idle(Duration.ofSeconds(3));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Lets the debouncing listener take clicks again.
        idle(Duration.ZERO);
    }

    private Switch view(int id) {
        return activity.findViewById(id);
    }

    /**
     * getPendingJob returns null when no job with that id is pending, which the disable checks
     * rely on.
     */
    private JobInfo job(int id) {
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(id);
    }

    @Test
    public void mainScreenShowsProgressHintAndClearsTheAlert() {
        // Storing one below today gives the change alert a difference, so it posts exactly one
        // notification, which the launch must then clear.
        repository.setProgress(today - 1);
        Robolectric.setupService(ChangeAlertService.class).onStartJob(null);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        launch();

        assertEquals(app.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(Integer.toString(today), ((TextView) activity.findViewById(R.id.progress_counter)).getText().toString());
        // The hint is the next multiple of ten strictly above today: 37 gives 47 / 10 × 10 = 40,
        // and 40 gives 50.
        assertEquals(Integer.toString((today + 10) / 10 * 10), ((EditText) activity.findViewById(R.id.noti_schedule_alert_value)).getHint().toString());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void progressAlertSwitchStoresSchedulesAndSurvivesRestart() {
        launch();
        view(R.id.noti_progress_alert_switch).performClick();

        assertEquals(today, repository.getProgress(true));
        assertTrue(repository.isProgressAlertEnabled());
        // An interval equal to ALERT_LATENCY shows the job was scheduled as a periodic job.
        assertEquals(YearlyActivity.ALERT_LATENCY, job(1337).getIntervalMillis());

        launch();
        assertTrue(view(R.id.noti_progress_alert_switch).isChecked());

        view(R.id.noti_progress_alert_switch).performClick();
        // After the relaunch, the singleton is fetched again, because launch replaced the instance
        // the activity uses.
        assertFalse(Repository.getInstance(app).isProgressAlertEnabled());
        assertNull(job(1337));
    }

    @Test
    public void scheduleAlertStoresLocksSchedulesAndSurvivesRestart() {
        // On the last day of the year no value above today's progress is at most 100.
        assumeTrue(today < 100);
        launch();
        EditText value = activity.findViewById(R.id.noti_schedule_alert_value);
        // today + 1 is the smallest value the switch accepts.
        value.setText(Integer.toString(today + 1));
        view(R.id.noti_schedule_alert_switch).performClick();

        assertEquals(today + 1, repository.getScheduleAlert());
        assertTrue(repository.isScheduleAlertEnabled());
        // The field stays locked while the alert is on and is enabled again once the alert is
        // turned off.
        assertFalse(value.isEnabled());
        assertEquals(YearlyActivity.ALERT_LATENCY, job(8118).getIntervalMillis());

        launch();
        value = activity.findViewById(R.id.noti_schedule_alert_value);
        assertTrue(view(R.id.noti_schedule_alert_switch).isChecked());
        assertEquals(Integer.toString(today + 1), value.getText().toString());

        view(R.id.noti_schedule_alert_switch).performClick();
        assertFalse(Repository.getInstance(app).isScheduleAlertEnabled());
        assertTrue(value.isEnabled());
        assertNull(job(8118));
    }

    @Test
    public void scheduleAlertRejectsEmptyAndOutOfRangeValues() {
        launch();
        EditText value = activity.findViewById(R.id.noti_schedule_alert_value);
        Switch scheduleSwitch = view(R.id.noti_schedule_alert_switch);

        // With the field empty, the switch turns itself back off and shows the error toast rather
        // than the range message.
        scheduleSwitch.performClick();
        assertFalse(scheduleSwitch.isChecked());
        assertEquals(app.getString(R.string.in_app_alert_error), ShadowToast.getTextOfLatestToast());

        // The rejected values are today (not above today), 101 (above 100), and a number beyond
        // int range, which must also yield the range message rather than a crash.
        for (String rejected : new String[]{Integer.toString(today), "101", "99999999999"}) {
            value.setText(rejected);
            scheduleSwitch.performClick();
            assertFalse(scheduleSwitch.isChecked());
            // The range message is formatted with the bounds today + 1 and 100, for example "38"
            // and "100" when today is 37.
            assertEquals(String.format(app.getString(R.string.in_app_alert_range), today + 1, 100), ShadowToast.getTextOfLatestToast());
            assertFalse(repository.isScheduleAlertEnabled());
            assertNull(job(8118));
        }
    }

    @Test
    public void shareButtonOpensChooserWithBarAndPercentage() {
        launch();
        click(R.id.share_btn);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as its EXTRA_INTENT, and that inner intent's text
        // combines the month bar and today's percentage.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(String.format(app.getString(R.string.share_text), YearlyHelper.getTextProgress(), today),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void widgetsButtonTellsHowToAddWidgets() {
        launch();
        click(R.id.widgets_btn);

        assertEquals(app.getString(R.string.in_app_alert_widgets), ShadowToast.getTextOfLatestToast());
    }
}
