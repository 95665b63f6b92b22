/*
 * Resolves the app's launch intent from the package manager and builds the activity that intent
 * names through Robolectric's full setup lifecycle. It then moves the main looper clock forward
 * and prints the title, the counter, the alert field's hint and both switches, looked up by their
 * IDs. It asserts nothing, so it only fails if a lookup or cast breaks.
 */
package com.db.yearly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in Robolectric, its host here (not a test; the README runs it): launches the
 * manifest's MAIN/LAUNCHER activity as Android does and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void main() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The activity class is read from the intent's component, so a change to the manifest's
        // launcher entry changes what runs here without any edit to this code.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity, and
        // setup() takes the activity through create, start and resume before any view is read.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Lets the counter's animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        System.out.println("title:    " + text(activity, R.id.toolbar_title));
        // The counter view holds only the number, as YearlyActivityTest asserts, so the percent
        // sign is added here.
        System.out.println("counter:  " + text(activity, R.id.progress_counter) + "%");
        // The hint is printed rather than the text, because the field starts empty and the
        // suggested value is only in its hint.
        System.out.println("hint:     " + ((TextView) activity.findViewById(R.id.noti_schedule_alert_value)).getHint());
        System.out.println(sw(activity, R.id.noti_progress_alert_switch));
        System.out.println(sw(activity, R.id.noti_schedule_alert_switch));
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    /**
     * The state is padded so that "on " and "off" have the same width and the labels line up, for
     * example "[on ]    " followed by the switch text.
     */
    private static String sw(Activity activity, int id) {
        Switch s = activity.findViewById(id);
        return "[" + (s.isChecked() ? "on " : "off") + "]    " + s.getText();
    }
}
