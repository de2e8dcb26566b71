/*
 * Checks ScheduleItem's time maths. Start and end are "HH:mm" strings, and isOnNow takes the clock
 * as an hhmm number, so 600 is 06:00 and 2330 is 23:30. A slot is on from its start up to, but not
 * including, its end. An unreadable time makes it never on, and shown times use the twelve-hour
 * clock. A slot whose end is earlier on the clock than its start is read as running through
 * midnight.
 */
package ie.dalmetix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScheduleItemTest {

    /**
     * Only the two times are set, so only they drive the results.
     */
    private static ScheduleItem slot(String start, String end) {
        ScheduleItem item = new ScheduleItem();
        item.startTime = start;
        item.endTime = end;
        return item;
    }

    @Test
    public void onNowIsHalfOpenAndTimesReadAsTwelveHourClock() {
        ScheduleItem item = slot("06:00", "10:00");
        assertTrue(item.isOnNow(600));
        assertTrue(item.isOnNow(959));
        assertFalse(item.isOnNow(1000));
        // An unreadable start never counts as on, even at a time before the end.
        assertFalse(slot("junk", "10:00").isOnNow(700));
        assertEquals("6:00am - 10:00am", item.getTime().toLowerCase());
        assertEquals("2:30pm", slot("14:30", "15:00").getStartTime().toLowerCase());
    }

    @Test
    public void aSlotRunningPastMidnightIsOnNowOnBothSides() {
        // For 22:00 to 01:00, 23:30 and 00:30 fall inside and 01:30 is past the end.
        ScheduleItem late = slot("22:00", "01:00");
        assertTrue(late.isOnNow(2330));
        assertTrue(late.isOnNow(30));
        assertFalse(late.isOnNow(130));
        // a slot that ends an hour from now and began 23 hours before that, yesterday
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Europe/London"));
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        // A start 90 minutes ahead and an end 60 minutes ahead put the start after the end on the
        // clock, so the slot reads as begun yesterday. It is 23 hours long with 60 minutes (3600
        // seconds) left, and 22/23, about 96%, has played. The lower bound allows for time passing
        // while the test runs.
        ScheduleItem running = slot(now.plusMinutes(90).format(hhmm), now.plusMinutes(60).format(hhmm));
        assertTrue(running.getSecondsUntilEnd() > 3500 && running.getSecondsUntilEnd() <= 3600);
        assertTrue(running.getCurrentPlayedPercent() >= 90);
    }
}
