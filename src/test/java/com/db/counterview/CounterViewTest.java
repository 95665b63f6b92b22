/*
 * Checks that a counter's score change animates from the number on screen to the new score. It
 * pauses the choreographer so frames arrive only as the main looper's clock is advanced in 100 ms
 * steps, which lets the test read the text mid-animation.
 */
package com.db.counterview;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CounterViewTest {

    @Test
    public void updateScoreAnimatesFromShownNumberWithGivenDurationAndInterpolator() {
        // Frames then come as the clock advances instead of running the animation to its end at once.
        ShadowChoreographer.setPaused(true);
        CounterView counter = new CounterView(RuntimeEnvironment.getApplication(), null);
        counter.setScore(5);
        assertEquals("5", counter.getText().toString());

        counter.setDuration(10_000);
        // Holds the animation half-way until its end.
        counter.setInterpolator(input -> input < 1 ? 0.5f : 1);
        counter.updateScore(10);

        advance(2);
        assertEquals("7", counter.getText().toString());

        // This brings the total to 12 s, past the 10 s duration, so the interpolator gets 1 and
        // the counter lands on the target score.
        advance(10);
        assertEquals("10", counter.getText().toString());
    }

    /** One frame each tenth of a second. */
    private static void advance(int seconds) {
        // There are seconds × 10 idles of 100 ms each, so advance(2) runs 20 frames and moves the
        // clock by 2000 ms.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
