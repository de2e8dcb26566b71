/*
 * Holds a station and its schedule as Gson reads it. It answers which day is today and which slot
 * is on air, always judged on the London clock rather than the device's time zone. The day lists
 * are indexed 0 for Monday to 6 for Sunday, matching getTodayIdx.
 */
package ie.dalmetix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * One station's seven-day schedule: {"station":{StationItem},"schedule":[[ScheduleItem],...]},
 * seven day lists, Monday first, with times in Europe/London.
 */
public class ScheduleStationItem implements Serializable {

    /**
     * Looked up once and shared by every call.
     */
    private static final TimeZone LONDON = TimeZone.getTimeZone("Europe/London");

    public StationItem station;

    public ArrayList<ArrayList<ScheduleItem>> schedule;

    public boolean hasSchedule() {
        return schedule != null && !schedule.isEmpty();
    }

    /**
     * The slots of one day (0 Monday .. 6 Sunday); empty when the day has none.
     */
    public ArrayList<ScheduleItem> getSchedule(int dayIdx) {
        // Covers a missing schedule, an index outside the list and a null day, so callers can loop
        // over the result without checks.
        if (schedule == null || dayIdx < 0 || dayIdx >= schedule.size() || schedule.get(dayIdx) == null) {
            return new ArrayList<>();
        }
        return schedule.get(dayIdx);
    }

    public boolean isScheduleToday(int dayIdx) {
        return dayIdx == getTodayIdx(Calendar.getInstance(LONDON));
    }

    /**
     * The slot on air now in London, or null.
     */
    public ScheduleItem getOnNow() {
        Calendar now = Calendar.getInstance(LONDON);
        // Packs the time as an hhmm number, so 14:05 becomes 1405; this is the form isOnNow is
        // given.
        int hhmm = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
        // The first matching slot wins if slots overlap; a day with no slots yields null.
        for (ScheduleItem item : getSchedule(getTodayIdx(now))) {
            if (item.isOnNow(hhmm)) {
                return item;
            }
        }
        return null;
    }

    private static int getTodayIdx(Calendar now) {
        // Calendar.SUNDAY is 1 and MONDAY 2, so Monday gives 0 and Sunday 6
        return (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }
}
