package com.db.counterview;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import java.util.Locale;

/**
 * Text view that shows an integer score and can animate from the shown value to a new one.
 */
public class CounterView extends AppCompatTextView {

    /**
     * Durations are in milliseconds; each animation waits 500 ms before it starts.
     */
    private static final int DEFAULT_DURATION = 1000;
    private static final int ANIMATION_DELAY = 500;

    private int mDuration = DEFAULT_DURATION;
    private int mCurr = 0;
    private ValueAnimator mAnimator;

    private TimeInterpolator mInterpolator = new DecelerateInterpolator();

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Update the score with an animation
     *
     * @param newScore
     */
    public void updateScore(int newScore) {

        // Starts from the last value set, so a new call continues from the number on screen
        // instead of restarting at zero.
        ValueAnimator va = ValueAnimator.ofInt(mCurr, newScore);
        va.setDuration(mDuration);
        va.setInterpolator(mInterpolator);
        va.setStartDelay(ANIMATION_DELAY);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through setScore, so mCurr always tracks the displayed number.
                setScore((Integer) animation.getAnimatedValue());
            }
        });

        // A running animation is stopped so only one animator sets the text
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = va;
        va.start();
    }

    /**
     * Set the current text without animation
     *
     * @param n
     */
    public void setScore(int n) {
        mCurr = n;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        setText(String.format(Locale.ENGLISH, "%d", n));
    }

    /**
     * Set duration of the animation
     *
     * @param duration
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * Set a different interpolator (default is DecelerateInterpolator)
     *
     * @param i
     */
    public void setInterpolator(TimeInterpolator i) {
        mInterpolator = i;
    }
}
