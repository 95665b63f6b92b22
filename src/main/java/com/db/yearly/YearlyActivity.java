/*
 * Shows the year's progress as an animated percentage, lets the user turn two alerts on or off,
 * and shares the progress. Widget events go to YearlyHelper, which reads Repository and calls back
 * through the View methods here. Those methods update the widgets, show toasts, or schedule and
 * cancel ChangeAlertService and SpecificAlertService. onCreate must bind the views and build the
 * helper before onStart runs helper.start(), which fills the screen each time the activity becomes
 * visible.
 */
package com.db.yearly;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.db.counterview.CounterView;
import com.db.yearly.data.Repository;
import com.db.yearly.service.ChangeAlertService;
import com.db.yearly.service.SpecificAlertService;

public class YearlyActivity extends AppCompatActivity implements YearlyContract.View {

    /**
     * One hour in milliseconds (1000 * 60 * 60 = 3,600,000), passed to both alert services when
     * they are scheduled.
     */
    public static final int ALERT_LATENCY = 1000 * 60 * 60;

    // UI Messages ids
    public static final int IN_APP_ALERT_ERROR = 822;
    public static final int IN_APP_ALERT_WIDGETS = 882;

    /**
     * Logic helper
     */
    @NonNull
    YearlyContract.Helper helper;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.progress_counter)
    CounterView progressCounter;
    @BindView(R.id.noti_progress_alert_switch)
    Switch progressSwitch;
    @BindView(R.id.noti_schedule_alert_switch)
    Switch scheduleSwitch;
    @BindView(R.id.noti_schedule_alert_value)
    EditText scheduleAlertValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The lambdas read helper only when a switch changes, so it may be assigned below;
        // switching the schedule alert also sends the current text of the value field.
        progressSwitch.setOnCheckedChangeListener((switchView, isChecked) -> helper.progressAlert(isChecked));
        scheduleSwitch.setOnCheckedChangeListener((switchView, isChecked) -> helper.scheduleAlert(isChecked,
                scheduleAlertValue.getText().toString()));

        helper = new YearlyHelper(this, Repository.getInstance(this));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Any notification still posted by either alert service is cancelled each time the
        // activity becomes visible.
        clearNotifications();

        helper.start();
    }

    @Override
    public void showProgress(int progress) {
        progressCounter.updateScore(progress);
    }

    @Override
    public void showScheduleAlertHint(@NonNull String percentage) {
        scheduleAlertValue.setHint(percentage);
    }

    @Override
    public void showInAppAlert(int code) {
        // Codes other than the two constants above show nothing.
        switch (code) {
            case IN_APP_ALERT_ERROR:
                Toast.makeText(this, R.string.in_app_alert_error, Toast.LENGTH_LONG).show();
                break;
            case IN_APP_ALERT_WIDGETS:
                Toast.makeText(this, R.string.in_app_alert_widgets, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void showInAppRangeAlert(int min, int max) {
        Toast.makeText(this, String.format(getString(R.string.in_app_alert_range), min, max), Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateProgressAlertSwitch(boolean checked) {
        // setChecked fires the listener set in onCreate only when the state actually changes, and
        // that listener passes the new state to helper.progressAlert.
        progressSwitch.setChecked(checked);
    }

    @Override
    public void updateScheduleAlertSwitch(boolean checked, @NonNull String percentage) {
        // The value field is locked while the alert is on, and its text is set before the switch
        // flips so that the listener from onCreate reads the new value.
        scheduleAlertValue.setEnabled(!checked);
        scheduleAlertValue.setText(percentage);
        scheduleSwitch.setChecked(checked);
    }

    @Override
    public void share(@NonNull String textProgress, int progress) {
        // The share_text resource is filled with the text bar first and the number second.
        startShareIntent(String.format(getString(R.string.share_text), textProgress, progress));
    }

    @Override
    public void enableProgressAlert(boolean enable) {
        if (enable) {
            ChangeAlertService.schedule(this, ALERT_LATENCY);
        } else {
            ChangeAlertService.cancel(this);
        }
    }

    @Override
    public void enableScheduleAlert(boolean enable) {
        if (enable) {
            SpecificAlertService.schedule(this, ALERT_LATENCY);
        } else {
            SpecificAlertService.cancel(this);
        }
    }

    @OnClick(R.id.share_btn)
    public void onShareClick() {
        helper.share();
    }

    @OnClick(R.id.widgets_btn)
    public void onWidgetsClick() {
        helper.widgets();
    }

    /**
     * Remove notifications which are not useful anymore
     */
    private void clearNotifications() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(ChangeAlertService.NOTIFICATION_ID);

        notificationManager.cancel(SpecificAlertService.NOTIFICATION_ID);
    }

    private void startShareIntent(String shareText) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        try {
            // The chooser lets the user pick the app that receives the plain text.
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_intent_title)));
        } catch (Exception e) {
            // Sharing is best effort; failures are ignored
        }
    }
}
