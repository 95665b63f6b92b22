/*
 * Pins the yearly progress to the calendar. The percentage is the whole share of days passed, and
 * the text bar has twelve cells, one for each month.
 */
package com.db.yearly;

import com.db.yearly.data.Repository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    @Test
    public void progressIsTheShareOfDaysPassed() {
        LocalDate date = LocalDate.now();
        // Integer division floors the result, so day 100 of a 365-day year gives 10000 / 365 = 27,
        // and the last day gives 100.
        assertEquals(100 * date.getDayOfYear() / date.lengthOfYear(),
                new Repository(RuntimeEnvironment.getApplication()).getProgress(false));
    }

    @Test
    public void barFillsOneCellForEachMonthPassed() {
        // Only full months count: in March this is 2, giving two dark cells then ten light ones,
        // and in January the bar is all light.
        int passed = LocalDate.now().getMonthValue() - 1;
        assertEquals("\u2593".repeat(passed) + "\u2591".repeat(12 - passed), YearlyHelper.getTextProgress());
    }
}
