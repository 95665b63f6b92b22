/*
 * Stored alert settings and year progress; the flag on getProgress chooses between the saved value
 * and a freshly computed one.
 */
package com.db.yearly.data;

/**
 * Handle interaction with domain data.
 */
public interface DataSource {

    boolean isProgressAlertEnabled();

    boolean isScheduleAlertEnabled();

    int getProgress(boolean stored);

    int getScheduleAlert();

    void setProgress(int progress);

    void setScheduleAlert(int scheduleAlert);

    void enableProgressAlert(boolean isChecked);
}
