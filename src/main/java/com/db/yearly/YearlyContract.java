/*
 * Splits the screen into a View, implemented by YearlyActivity, that draws and schedules alerts,
 * and a Helper, implemented by YearlyHelper, that decides what to show; the Helper reaches Android
 * only through View calls.
 */
package com.db.yearly;

import android.support.annotation.NonNull;

public interface YearlyContract {

    interface View {

        void showProgress(int progress);

        void showScheduleAlertHint(String hint);

        void showInAppAlert(int code);

        void showInAppRangeAlert(int min, int max);

        void updateProgressAlertSwitch(boolean isChecked);

        void updateScheduleAlertSwitch(boolean checked, @NonNull String percentage);

        void share(@NonNull String textProgress, int progress);

        void enableProgressAlert(boolean enable);

        void enableScheduleAlert(boolean enable);
    }

    interface Helper {

        void start();

        void progressAlert(boolean isChecked);

        void scheduleAlert(boolean isChecked, @NonNull String scheduleAlertValue);

        void share();

        void widgets();
    }
}
