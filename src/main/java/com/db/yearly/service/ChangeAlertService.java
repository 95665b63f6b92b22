/*
 * Runs as a periodic JobScheduler job that notifies the user when the progress value has changed
 * since the last check. schedule registers the job under JOB_ID with the given period, and cancel
 * removes it by the same id. Each run compares the values from the Repository's getProgress(false)
 * and getProgress(true), saves the first through setProgress and posts a low-priority notification
 * that opens YearlyActivity. On Android O and later a notification channel is created before each
 * notification is posted.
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

/**
 * Periodical job that posts an alert for a change in progress.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ChangeAlertService extends JobService {

    /**
     * Job identifier.
     */
    public static final int JOB_ID = 1337;

    /**
     * Notification identifier.
     */
    public static final int NOTIFICATION_ID = 8472;

    /**
     * Schedule a change alert.
     *
     * @param context Context.
     * @param period Periodicity in millis
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void schedule(@NonNull Context context, long period) {
        // Scheduling again with the same JOB_ID replaces any job already registered under that id.
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(context, ChangeAlertService.class))
                .setPeriodic(period);

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(builder.build());
    }

    /**
     * Cancels a change alert.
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
        Repository repository = Repository.getInstance(getApplicationContext());

        int progress = repository.getProgress(false);
        int previousProgress = repository.getProgress(true);

        // Unchanged progress: no notification and no write; false tells JobScheduler the work is
        // already finished.
        if (progress == previousProgress)
            return false;

        // Saving before notifying makes the next run compare against this value, so each change
        // produces one notification.
        repository.setProgress(progress);
        // Show notification.
        String title = String.format(getString(R.string.text_progress), YearlyHelper.getTextProgress(), progress);
        showNotification( title);

        return false;
    }


    public void showNotification(String title) {

        // Notification channels exist only from API 26; creating a channel that already exists
        // with this id leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            setupChannel();

        // The channel id here must match the one registered in setupChannel, or the notification
        // is not shown on API 26 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.channel_id))
                .setSmallIcon(R.drawable.ic_yearly)
                .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0 /* Request code */, new Intent(this, YearlyActivity.class), 0));

        // NOTIFICATION_ID 8472 is also used by SpecificAlertService, so a notification from either
        // service replaces the other's.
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
        // False means an interrupted run is not retried; the periodic schedule still starts the
        // next one.
        return false;
    }
}
