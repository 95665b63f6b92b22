/*
 * Single shared DataSource that forwards settings to LocalDataSource and computes the year's
 * progress from the calendar when the stored value is not requested.
 */
package com.db.yearly.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.db.yearly.data.local.LocalDataSource;

import java.util.Calendar;

public class Repository implements DataSource {

    private static final int MAX_PERCENTAGE = 100;

    @NonNull
    private final LocalDataSource preferences;

    @Nullable
    private static Repository INSTANCE;

    public Repository(@NonNull Context context) {
        preferences = LocalDataSource.getInstance(context);
    }

    @NonNull
    public static Repository getInstance(@NonNull Context context) {
        // Created on the first call and kept with the first Context given; destroyInstance lets
        // the next call build a new one.
        if (INSTANCE == null) {
            INSTANCE = new Repository(context);
        }

        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public boolean isProgressAlertEnabled() {
        return preferences.isProgressAlertEnabled();
    }

    @Override
    public boolean isScheduleAlertEnabled() {
        return preferences.isScheduleAlertEnabled();
    }

    @Override
    public int getProgress(boolean stored) {
        // true reads the value last saved with setProgress; false computes today's value.
        return (stored) ? preferences.getProgress(true) : calcProgress();
    }

    @Override
    public int getScheduleAlert() {
        return preferences.getScheduleAlert();
    }

    @Override
    public void setProgress(int progress) {
        preferences.setProgress(progress);
    }

    @Override
    public void setScheduleAlert(int scheduleAlert) {
        preferences.setScheduleAlert(scheduleAlert);
    }

    @Override
    public void enableProgressAlert(boolean isChecked) {
        preferences.enableProgressAlert(isChecked);
    }

    private static int calcProgress() {
        final Calendar calendar = Calendar.getInstance();

        final int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        // Integer division rounds down: day 73 of 365 gives 7300 / 365 = 20, 1 January gives 0,
        // and the last day gives 100; getActualMaximum yields 366 in leap years.
        return MAX_PERCENTAGE * dayOfYear / calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
    }
}
