/*
 * Persists the progress value and the two alert settings in the app's default SharedPreferences,
 * reading each with a fallback default and writing each through an asynchronous apply. A lazily
 * created static instance is shared through getInstance until destroyInstance clears it, after
 * which the next getInstance builds a new one. The schedule alert also acts as its own on/off
 * flag: the stored value -1 (ALERT_OFF) means no alert, so isScheduleAlertEnabled is derived from
 * getScheduleAlert rather than read from a separate key.
 */
package com.db.yearly.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.db.yearly.data.DataSource;

/**
 * Local and persisted datastore
 */
public class LocalDataSource implements DataSource {

    private static final String PREF_PROGRESS = "progress";
    private static final String PREF_ALERT = "alert";
    /**
     * The progress-alert flag is saved under the key "stick"; renaming any of these key strings
     * leaves values already saved under the old key unread.
     */
    private static final String PREF_PROGRESS_ALERT = "stick";

    /**
     * Also the default for an unset alert, so a fresh install reads as alert off.
     */
    public static final int ALERT_OFF = -1;

    private static final int DEFAULT_PROGRESS = -1;

    private static final boolean DEFAULT_PROGRESS_ALERT = false;

    @Nullable
    private static LocalDataSource INSTANCE;

    @NonNull
    private final SharedPreferences mPreferences;

    public LocalDataSource(@NonNull Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Retrieve a {@link LocalDataSource} instance.
     *
     * @param context Context.
     * @return {@link LocalDataSource} instance.
     */
    @NonNull
    public static LocalDataSource getInstance(@NonNull Context context) {
        // Not synchronized, and once the instance exists the context passed to later calls is
        // ignored.
        if ( INSTANCE == null )
            INSTANCE = new LocalDataSource(context);
        return INSTANCE;
    }

    /**
     * Sets {@link LocalDataSource} instance to null.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public boolean isProgressAlertEnabled() {
        return mPreferences.getBoolean(PREF_PROGRESS_ALERT, DEFAULT_PROGRESS_ALERT);
    }

    @Override
    public boolean isScheduleAlertEnabled() {
        return getScheduleAlert() != ALERT_OFF;
    }

    /**
     * stored has no effect here; the stored value, or -1 when unset, is always returned.
     */
    @Override
    public int getProgress(boolean stored) {
        return mPreferences.getInt(PREF_PROGRESS, DEFAULT_PROGRESS);
    }

    @Override
    public int getScheduleAlert() {
        return mPreferences.getInt(PREF_ALERT, ALERT_OFF);
    }

    @Override
    public void setProgress(int progress) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(PREF_PROGRESS, progress);
        // apply writes to disk in the background, but reads through the same preferences object
        // see the new value right away.
        editor.apply();
    }

    @Override
    public void setScheduleAlert(int scheduleAlert) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(PREF_ALERT, scheduleAlert);
        editor.apply();
    }

    @Override
    public void enableProgressAlert(boolean enable) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(PREF_PROGRESS_ALERT, enable);
        editor.apply();
    }
}
