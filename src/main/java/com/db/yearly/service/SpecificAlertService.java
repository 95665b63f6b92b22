/*
 * Runs as a periodic JobScheduler job that posts one notification when the current progress equals
 * the alert value stored in the Repository, then switches itself off. schedule and cancel register
 * and remove the job by JOB_ID. onStartJob reads the progress and the alert, returns on a
 * mismatch, and on a match notifies, writes ALERT_OFF back and cancels the job, so each scheduling
 * yields at most one alert. Notification building and channel setup match ChangeAlertService,
 * including its notification id and channel.
 */
package com.db.yearly.service;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.db.yearly.R;
import com.db.yearly.YearlyActivity;
import com.db.yearly.YearlyHelper;
import com.db.yearly.data.Repository;
import com.db.yearly.data.local.LocalDataSource;

/**
 * Periodical job that posts an alert when the progress value reaches the specified value (alert).
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SpecificAlertService extends JobService {

    /**
     * Job identifier.
     */
    public static final int JOB_ID = 8118;

    /**
     * Notification identifier.
     */
    public static final int NOTIFICATION_ID = 8472;

    /**
     * Schedules a specific alert.
     *
     * @param context Context.
     * @param period Periodicity in milliseconds.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void schedule(@NonNull Context context, long period) {
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(context, SpecificAlertService.class))
                .setPeriodic(period);

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(builder.build());
    }

    /**
     * Cancels a specific alert.
     *
     * @param context Context.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void cancel(@NonNull Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(JOB_ID);
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        Context context = getApplicationContext();
        Repository repository = Repository.getInstance(context);

        final int progress = repository.getProgress(false);
        // Only exact equality triggers: with alert 50, progress 49 returns here and 50 notifies,
        // while a jump from 49 to 51 between runs never matches.
        final int alert = repository.getScheduleAlert();

        // Not yet matched.
        if (progress != alert)
            return false;

        // Alert reached: show notification.
        String title = String.format(getString(R.string.text_progress), YearlyHelper.getTextProgress(), progress);
        showNotification( title);

        // Cancel alert.
        repository.setScheduleAlert(LocalDataSource.ALERT_OFF);
        // Together with the ALERT_OFF write above, this stops further runs, so the job must be
        // scheduled again for another alert.
        cancel(getApplicationContext());

        // The work is done synchronously, so false signals completion to JobScheduler.
        return false;
    }


    public void showNotification(String title) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            setupChannel();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.channel_id))
                .setSmallIcon(R.drawable.ic_yearly)
                .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0 /* Request code */, new Intent(this, YearlyActivity.class), 0));

        // Shares NOTIFICATION_ID 8472 with ChangeAlertService, so one service's notification
        // replaces the other's.
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, builder.build());
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void setupChannel() {
        final int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel channel = new NotificationChannel(getString(R.string.channel_id), getString(R.string.channel_name), importance);
        channel.setDescription(getString(R.string.channel_desc));

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means an interrupted run is not retried.
        return false;
    }
}
