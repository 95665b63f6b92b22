/*
 * Runs the two alert JobServices directly through onStartJob(null), against the real Repository
 * and the shadow notification and job services. JUnit builds a new instance for each test, so the
 * field initializers run after the previous test's tearDown and get a fresh repository. The tests
 * cover notifying on a change in progress, notifying once when a stored value is reached, and
 * doing nothing in both cases otherwise.
 */
package com.db.yearly.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;

import com.db.yearly.R;
import com.db.yearly.YearlyActivity;
import com.db.yearly.YearlyHelper;
import com.db.yearly.data.Repository;
import com.db.yearly.data.local.LocalDataSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Repository repository = Repository.getInstance(app);
    /**
     * This is the computed progress that the services are expected to report and store.
     */
    private final int today = repository.getProgress(false);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

    @After
    public void tearDown() {
        Repository.destroyInstance();
        LocalDataSource.destroyInstance();
    }

    /** The one notification, 8472, with the bar and today's percentage on the app's channel; a tap opens the app. */
    private void assertProgressNotification() {
        // Exactly one notification is allowed, so a service that posted anything more would fail
        // here.
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getNotification(8472);
        assertEquals(String.format(app.getString(R.string.text_progress), YearlyHelper.getTextProgress(), today),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.channel_id), notification.getChannelId());
        // The channel must be registered with the manager, not only named on the notification.
        assertNotNull(notifications.getNotificationChannel(app.getString(R.string.channel_id)));
        // contentIntent is a PendingIntent, so the intent it was built from is read through its
        // shadow to find the activity a tap opens.
        assertEquals(YearlyActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void changeAlertStoresNewProgressAndNotifies() {
        repository.setProgress(today - 1);

        // Under the JobService contract, returning false says the work is finished and nothing is
        // still running in the background.
        assertFalse(Robolectric.setupService(ChangeAlertService.class).onStartJob(null));

        // The stored progress has moved up from today − 1 to today.
        assertEquals(today, repository.getProgress(true));
        assertProgressNotification();
    }

    @Test
    public void changeAlertWithoutChangeDoesNothing() {
        repository.setProgress(today);

        Robolectric.setupService(ChangeAlertService.class).onStartJob(null);

        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void specificAlertNotifiesOnceAtTheStoredValue() {
        // An alert value equal to today is reached, and scheduling the job first lets the test see
        // the service cancel it after the single notification.
        repository.setScheduleAlert(today);
        SpecificAlertService.schedule(app, YearlyActivity.ALERT_LATENCY);

        assertFalse(Robolectric.setupService(SpecificAlertService.class).onStartJob(null));

        assertProgressNotification();
        assertFalse(repository.isScheduleAlertEnabled());
        assertNull(scheduler.getPendingJob(8118));
    }

    @Test
    public void specificAlertBeforeTheStoredValueDoesNothing() {
        // today + 1 is not yet reached, so nothing is posted and both the alert and its job stay
        // in place.
        repository.setScheduleAlert(today + 1);
        SpecificAlertService.schedule(app, YearlyActivity.ALERT_LATENCY);

        Robolectric.setupService(SpecificAlertService.class).onStartJob(null);

        assertEquals(0, shadowOf(notifications).size());
        assertTrue(repository.isScheduleAlertEnabled());
        assertNotNull(scheduler.getPendingJob(8118));
    }
}
