/*
 * Checks the text TimeConvert.Base gives for a count of minutes: 1500 gives 1 day, 1 hour, 0
 * minutes; 125 gives 2 h 5 min; a negative count gives 0 min.
 */
package io.meldatix.foodcourier.util.datetime;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeConvertTest {

    @Test
    public void minutesReadAsDaysHoursAndMinutes() {
        TimeConvert convert = new TimeConvert.Base();
        assertEquals("1 д 1 ч 0 мин", convert.getTimeText(1500));
        assertEquals("2 ч 5 мин", convert.getTimeText(125));
        assertEquals("45 мин", convert.getTimeText(45));
        assertEquals("0 мин", convert.getTimeText(-5));
    }
}
