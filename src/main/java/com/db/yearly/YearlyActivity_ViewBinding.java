/*
 * Connects YearlyActivity's annotated fields and click methods to the views of its layout, in the
 * form ButterKnife expects. The constructor looks up each required id under the source view,
 * stores it on the activity and wires both buttons to their handlers. unbind reverses this and may
 * run only once.
 */
package com.db.yearly;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.db.counterview.CounterView;

public class YearlyActivity_ViewBinding implements Unbinder {
    private YearlyActivity target;

    /**
     * Both buttons are kept so that unbind can remove their click listeners.
     */
    private View shareBtn;
    private View widgetsBtn;

    @UiThread
    public YearlyActivity_ViewBinding(YearlyActivity target) {
        // With no source view given, the whole window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YearlyActivity_ViewBinding(final YearlyActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.progressCounter = Utils.findRequiredViewAsType(source, R.id.progress_counter, "field 'progressCounter'", CounterView.class);
        target.progressSwitch = Utils.findRequiredViewAsType(source, R.id.noti_progress_alert_switch, "field 'progressSwitch'", Switch.class);
        target.scheduleSwitch = Utils.findRequiredViewAsType(source, R.id.noti_schedule_alert_switch, "field 'scheduleSwitch'", Switch.class);
        target.scheduleAlertValue = Utils.findRequiredViewAsType(source, R.id.noti_schedule_alert_value, "field 'scheduleAlertValue'", EditText.class);
        view = Utils.findRequiredView(source, R.id.share_btn, "method 'onShareClick'");
        shareBtn = view;
        // ButterKnife's debouncing listener drops further clicks that arrive before the current
        // one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onShareClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.widgets_btn, "method 'onWidgetsClick'");
        widgetsBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onWidgetsClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        YearlyActivity target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.progressCounter = null;
        target.progressSwitch = null;
        target.scheduleSwitch = null;
        target.scheduleAlertValue = null;

        // Removing the listeners drops the reference to the activity that the anonymous classes
        // hold.
        shareBtn.setOnClickListener(null);
        shareBtn = null;
        widgetsBtn.setOnClickListener(null);
        widgetsBtn = null;
    }
}
