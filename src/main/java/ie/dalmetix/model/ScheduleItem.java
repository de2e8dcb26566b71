/*
 * Holds one programme slot with "HH:mm" start and end strings and a show id, and turns them into
 * display text and progress figures. Both formatters use Europe/London, so parsed times are London
 * wall-clock times on 1970-01-01, and the progress methods express the current time on that same
 * day so the two can be subtracted. A slot whose end is earlier than its start is treated as
 * running past midnight.
 */
package ie.dalmetix.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import ie.dalmetix.Constants;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleItem implements Serializable {

    private static final String TAG = ScheduleItem.class.getSimpleName();

    /**
     * Input is 24-hour such as "14:05"; output is 12-hour, "2:05" followed by the am/pm marker.
     */
    private static final String INPUT_TIME_FORMAT = "HH:mm";
    private static final String OUTPUT_TIME_FORMAT = "h:mma";

    @SerializedName("start_time")
    public String startTime;

    @SerializedName("end_time")
    public String endTime;

    @SerializedName("show_id")
    public int showId;

    /**
     * Transient, so both formatters are left out of the serialised form.
     */
    private transient SimpleDateFormat inputSdf = new SimpleDateFormat(INPUT_TIME_FORMAT, Locale.US);
    private transient SimpleDateFormat outputSdf = new SimpleDateFormat(OUTPUT_TIME_FORMAT, Locale.US);

    /**
     * Both formatters share the London zone so parsing and formatting agree.
     */
    public ScheduleItem() {
        inputSdf.setTimeZone(TimeZone.getTimeZone("Europe/London"));
        outputSdf.setTimeZone(TimeZone.getTimeZone("Europe/London"));
    }

    /**
     * now is an HHmm integer, 14:30 as 1430. For 22:00 to 02:00, st 2200 is above et 200, so the
     * wrapping test applies: 2330 and 130 are on, 1200 is not. Equal start and end are never on;
     * unparsable times give false.
     */
    public boolean isOnNow(int now) {
        boolean onNow = false;

        try {
            int st = Integer.parseInt(startTime.replace(":",""));
            int et = Integer.parseInt(endTime.replace(":",""));
            if (st <= et ? (now >= st && now < et) : (now >= st || now < et)) {
                onNow = true;
            }
        } catch (Exception e) {
        }

        return onNow;
    }

    public int getCurrentPlayedPercent() {
        Log.d(TAG, "getCurrentPlayedPercent()");

        int percent = 0;

        try {
            long dayMs = 24 * 60 * 60 * 1000;
            long startTimeMs = getStartTime(startTime);
            long endTimeMs = getEndTime(endTime, startTimeMs);
            // The London wall clock now, on 1970-01-01 as the "HH:mm" times are parsed.
            long now = (System.currentTimeMillis() + inputSdf.getTimeZone().getOffset(System.currentTimeMillis())) % dayMs - inputSdf.getTimeZone().getOffset(0);
            // Brings an after-midnight now onto the slot's day: for 22:00 to 02:00 the end is
            // stored a day later, so now at 01:00 moves up a day and falls inside.
            if (now < startTimeMs && now + dayMs < endTimeMs) {
                now += dayMs;
            }

            Log.d(TAG, "startTimeMs: " + startTimeMs + "[" + startTime + "]");
            Log.d(TAG, "endTimeMs: " + endTimeMs + "[" + endTime + "]");
            Log.d(TAG, "now: " + now);

            // Example: 14:00 to 15:00 at 14:45 gives 100 * 2700000 / 3600000 = 75, truncated by
            // integer division. Outside the slot, or exactly at its start, the result stays 0.
            if (now > startTimeMs && now < endTimeMs) {
                Log.d(TAG, "percent: " + ((now - startTimeMs)/(endTimeMs - startTimeMs)));
                percent = (int) (100 * (now - startTimeMs)/(endTimeMs - startTimeMs));
            }
        } catch (Exception e) {
        }

        return percent;
    }

    /**
     * Seconds from now to the slot's end, with no check that the slot has started or not yet
     * ended: a 15:00 end gives 900 at 14:45 and -600 at 15:10. Any exception gives 0.
     */
    public int getSecondsUntilEnd() {
        Log.d(TAG, "getSecondsUntilEnd()");

        int secondsUntilEnd = 0;

        try {
            long dayMs = 24L * 60L * 60L * 1000L;
            long startTimeMs = getStartTime(startTime);
            long endTimeMs = getEndTime(endTime, startTimeMs);
            // Offset at 0 is subtracted because parsing an "HH:mm" time yields the wall time minus
            // London's offset at the epoch, so both sides are measured the same way.
            long now = (System.currentTimeMillis() + inputSdf.getTimeZone().getOffset(System.currentTimeMillis())) % dayMs - inputSdf.getTimeZone().getOffset(0);
            if (now < startTimeMs && now + dayMs < endTimeMs) {
                now += dayMs;
            }

            Log.d(TAG, "endTimeMs: " + endTimeMs + "[" + endTime + "]");
            Log.d(TAG, "now: " + now);

            secondsUntilEnd = (int) ((endTimeMs - now) / 1000L);
        } catch (Exception e) {
        }

        return secondsUntilEnd;
    }

    /**
     * Start and end, each through convertToAmPm, joined by " - ".
     */
    public String getTime() {
        return convertToAmPm(startTime) + " - " + convertToAmPm(endTime);
    }

    public String getStartTime() {
        return convertToAmPm(startTime);
    }

    public String getEndTime() {
        return convertToAmPm(endTime);
    }

    /**
     * Puts the separator and one space before the range.
     */
    public String getTime(String separator) {
        return separator + " " + getTime();
    }

    @Override
    public String toString() {
        return "ScheduleItem{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", showId='" + showId + '\'' +
                '}';
    }

    /**
     * Formats with the am/pm strings from Constants.DATE_FORMAT_SYMBOLS in place of the locale's,
     * rebuilding the symbols on each call. A time that fails to parse comes back unchanged.
     */
    private String convertToAmPm(String hhmm) {
        try {
            Date date = inputSdf.parse(hhmm);

            DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
            symbols.setAmPmStrings(Constants.DATE_FORMAT_SYMBOLS);
            outputSdf.setDateFormatSymbols(symbols);

            return outputSdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();

            return hhmm;
        }
    }

    /**
     * Milliseconds since the epoch for that London time on 1970-01-01, or 0 when parsing fails.
     */
    private long getStartTime(String startTime) {
        long time = 0;

        try {
            time = inputSdf.parse(startTime).getTime();
        } catch (Exception e) {
        }

        return time;
    }

    /**
     * Adds one day when the end is before the start: 23:00 to 01:00 ends 25 hours into the day.
     * Equal times add nothing, so the slot has zero length and its played percent stays 0;
     * unparsable input gives 0.
     */
    private long getEndTime(String endTime, long startTime) {
        long time = 0;

        try {
            time = inputSdf.parse(endTime).getTime();

            // show runs past midnight
            if (startTime > time) {
                time += 24 * 60 * 60 * 1000;
            }
        } catch (Exception e) {
        }

        return time;
    }
}
