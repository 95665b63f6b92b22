/*
 * Decides what the main screen shows and which alerts run, using progress that Repository computes
 * from today's date. start() fills the screen. The switch handlers validate the input, store the
 * choice in Repository, and then ask the View to schedule or cancel the service. share builds a
 * twelve-character text bar from the current month.
 */
package com.db.yearly;

import android.support.annotation.NonNull;

import com.db.yearly.data.Repository;

import java.util.Calendar;

public class YearlyHelper implements YearlyContract.Helper {

    // Progress bar
    private static final int MAX_CHARS = 12;
    private static final char PROGRESS_SYMBOL = 0x2593;
    private static final char BACKGROUND_SYMBOL = 0x2591;

    // To compute the progress in percentage
    private static final int MAX_PERCENTAGE = 100;

    /**
     * Stored as the schedule alert when it is off; any other stored value is the accepted target
     * percentage.
     */
    private static final int ALERT_OFF = -1;

    static final String EMPTY_TEXT = "";

    @NonNull
    private final YearlyContract.View view;

    @NonNull
    private final Repository repository;

    public YearlyHelper(@NonNull YearlyContract.View view,
                        @NonNull Repository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void start() {
        final int progress = repository.getProgress(false);

        view.showProgress(progress);
        // Hint is the next multiple of ten above the current progress
        view.showScheduleAlertHint(Integer.toString(((progress + 10) / 10) * 10));

        view.updateProgressAlertSwitch(repository.isProgressAlertEnabled());
        // When the alert is off, the switch is left as the layout set it.
        if (repository.getScheduleAlert() != ALERT_OFF) {
            view.updateScheduleAlertSwitch(true, Integer.toString(repository.getScheduleAlert()));
        }
    }

    @Override
    public void progressAlert(boolean isChecked) {
        // The current computed progress is saved first, so the stored value that getProgress(true)
        // returns matches the moment the alert was switched.
        repository.setProgress(repository.getProgress(false));
        repository.enableProgressAlert(isChecked);
        view.enableProgressAlert(isChecked);
    }

    @Override
    public void scheduleAlert(boolean isChecked, @NonNull String scheduleAlertValue) {
        if (isChecked && scheduleAlertValue.isEmpty()) {
            view.updateScheduleAlertSwitch(false, EMPTY_TEXT);
            view.showInAppAlert(YearlyActivity.IN_APP_ALERT_ERROR);
            return;
        }

        if (isChecked) {
            int scheduleAlert;
            try {
                // Negative numbers parse here and then fail the range check below.
                scheduleAlert = Integer.valueOf(scheduleAlertValue);
            } catch (NumberFormatException e) {
                // More digits than an int holds: above the maximum, so it is rejected below
                scheduleAlert = MAX_PERCENTAGE + 1;
            }
            final int currentProgress = repository.getProgress(false);

            // Check that the alert value is valid, i.e. the new value is bigger than the cur value
            if (scheduleAlert > currentProgress && scheduleAlert <= MAX_PERCENTAGE) {
                repository.setScheduleAlert(scheduleAlert);
                view.updateScheduleAlertSwitch(true, scheduleAlertValue);
                view.enableScheduleAlert(true);
            } else {
                // Value not valid
                view.updateScheduleAlertSwitch(false, EMPTY_TEXT);
                view.showInAppRangeAlert(currentProgress + 1, MAX_PERCENTAGE);
            }
        } else {
            // Turn alert off
            repository.setScheduleAlert(ALERT_OFF);
            view.updateScheduleAlertSwitch(false, EMPTY_TEXT);
            view.enableScheduleAlert(false);
        }
    }

    @Override
    public void share() {
        view.share(getTextProgress(), repository.getProgress(false));
    }

    @Override
    public void widgets() {
        view.showInAppAlert(YearlyActivity.IN_APP_ALERT_WIDGETS);
    }

    public static String getTextProgress() {
        // Calendar.MONTH counts from 0, so in March two progress symbols are followed by ten
        // background symbols; the bar is always twelve characters and is never fully filled.
        final int monthOfYear = Calendar.getInstance().get(Calendar.MONTH);

        final StringBuilder builder = new StringBuilder();
        // Fill progress symbol
        fillWith(builder, PROGRESS_SYMBOL, monthOfYear);

        // Fill background symbol
        fillWith(builder, BACKGROUND_SYMBOL, (MAX_CHARS - monthOfYear));

        return builder.toString();
    }

    private static StringBuilder fillWith(StringBuilder builder, char symbol, int itemsToAdd) {
        for (int i = 0; i < itemsToAdd; i++) {
            builder.append(symbol);
        }
        return builder;
    }
}
