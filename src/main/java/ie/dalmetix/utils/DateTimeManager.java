/*
 * Formats dates, durations and remaining time as display strings, reading localized labels and
 * colours through the shared application instance held in app. Day differences are counts of whole
 * days of epoch milliseconds, so "today" and "yesterday" follow UTC day boundaries. getDateText,
 * getDateDuration and getPodcastDateDuration build on getFuzzyDate, getDuration and getTimeLeft.
 * The podcast line is first built as font-tag markup and then turned into a Spanned.
 */
package ie.dalmetix.utils;

import android.support.v4.content.ContextCompat;
import android.text.Spanned;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.PodcastItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeManager {

    private static final String TAG = DateTimeManager.class.getSimpleName();
    private static final int MILLISECONDS_IN_A_DAY = 86400000;
    /**
     * Set lazily from BaseApplication.getInstance() by both getFuzzyDate overloads and by
     * getPodcastDateDuration. getDuration and getTimeLeft read it without setting it, so one of
     * those methods must have run first.
     */
    private static BaseApplication app;

    public static String getFuzzyDate(Date date) {
        if(app == null)
            app = BaseApplication.getInstance();

        // Integer division gives the day index since the epoch. For example, a date 36 hours
        // before now differs by 1 or 2 days, depending on where the UTC midnight falls between
        // them.
        long d1 = date.getTime() / MILLISECONDS_IN_A_DAY;
        long td = new Date().getTime() / MILLISECONDS_IN_A_DAY;
        int d = (int) (td - d1);

        String dtText;
        if(d == 0)  { // today
            dtText = app.getString(R.string.date_today);
        } else if(d == 1) { // yesterday
            dtText = app.getString(R.string.date_yesterday);
        } else {
            // Any other difference falls back to the day and month name in UK English, including
            // the negative differences that future dates give.
            dtText = new SimpleDateFormat("dd MMMM", Locale.UK).format(date);
        }
        return dtText;
    }

    public static String getFuzzyDate(String dt) {
        if(app == null)
            app = BaseApplication.getInstance();

        // Expects ISO-8601 text with a time-zone offset such as +01:00. The XXX pattern also
        // accepts Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        // Unparseable input is returned unchanged
        String dtText = dt;
        try {
            Date dateOfStart = format.parse(dt);
            long d1 = dateOfStart.getTime() / MILLISECONDS_IN_A_DAY;
            long td = System.currentTimeMillis() / MILLISECONDS_IN_A_DAY;
            int d = (int) (td - d1);

            // Unlike the Date overload, this has no yesterday case. Any difference from 1 to 364
            // days gives the day and month, and 365 or more adds the year.
            if(d == 0)  { // today
                dtText = app.getString(R.string.date_today);
            } else {
                if(d < 365) {
                    dtText = new SimpleDateFormat("dd MMMM", Locale.UK).format(dateOfStart);
                } else {
                    dtText = new SimpleDateFormat("dd MMMM yyyy", Locale.UK).format(dateOfStart);
                }
            }

        } catch (ParseException e) {}

        return dtText;
    }

    /**
     * Uses the same pattern as getFuzzyDate(String), but returns null when the text does not
     * parse.
     */
    public static Date getDate(String dt) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        Date dateOfStart = null;
        try {
            dateOfStart = format.parse(dt);

        } catch (ParseException e) {}

        return dateOfStart;
    }

    public static String getDuration(int seconds) {
        // Seconds below a full minute are dropped. For example, 3720 gives 1 hour and 2 minutes,
        // while 45 gives an empty string.
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;

        StringBuilder sb = new StringBuilder();

        if(hours > 0) {
            sb.append(hours).append(" ");
            // The singular label is used only for exactly one.
            if(hours == 1)
                sb.append(app.getString(R.string.date_hour));
            else
                sb.append(app.getString(R.string.date_hours));
        }
        if(minutes > 0) {
            if(hours > 0)
                sb.append(" ");

            sb.append(minutes).append(" ");
            if(minutes == 1)
                sb.append(app.getString(R.string.date_minute));
            else
                sb.append(app.getString(R.string.date_minutes));
        }

        return sb.toString();
    }

    public static String getDuration(int seconds, boolean explicit) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;

        StringBuilder sb = new StringBuilder();

        if(hours > 0) {
            sb.append(hours).append(" ");
            if(hours == 1)
                sb.append(app.getString(R.string.date_hour));
            else
                sb.append(app.getString(R.string.date_hours));
        }
        if(minutes > 0) {
            if(hours > 0)
                sb.append(" ");

            sb.append(minutes).append(" ");
            if(minutes == 1)
                sb.append(app.getString(R.string.date_minute));
            else
                sb.append(app.getString(R.string.date_minutes));
        }
        // When explicit is set, a pink E is appended inside a font tag, so the result is markup to
        // be parsed as HTML rather than plain text.
        if(explicit) {
            sb.append("<font color=#");
            // Masking with 0x00ffffff drops the alpha byte, so only the RGB part goes into the
            // colour attribute.
            sb.append(Integer.toHexString(ContextCompat.getColor(app, R.color.shuffle_pink) & 0x00ffffff ));
            sb.append(">");
            sb.append(" ");
            sb.append("E");
            sb.append("</font>");
        }

        return sb.toString();
    }

    public static String getTimeLeft(int milliseconds, String leftText) {
        int seconds = milliseconds / 1000;
        int hours = seconds / 3600;
        // Minutes come from the remainder of the milliseconds within the hour. For example,
        // 5,430,000 ms gives 1 hour and (5,430,000 mod 3,600,000) / 60,000 = 30 minutes.
        int minutes = (milliseconds % 3600000) / 60000;

        StringBuilder sb = new StringBuilder();

        if(hours > 0) {
            sb.append(hours).append(" ");
            if(hours == 1)
                sb.append(app.getString(R.string.date_hour));
            else
                sb.append(app.getString(R.string.date_hours));
        }
        if(minutes > 0) {
            if(hours > 0)
                sb.append(" ");

            sb.append(minutes).append(" ");
            if(minutes == 1)
                sb.append(app.getString(R.string.date_minute));
            else
                sb.append(app.getString(R.string.date_minutes));
        }

        // leftText is always appended after a space, so an input under one minute yields just the
        // space and leftText.
        sb.append(" ").append(leftText);
        return sb.toString();
    }

    public static String getDateText(String defaultDate) {
        return ""+getFuzzyDate(defaultDate);
    }

    public static String getDateDuration(String defaultDate, int duration) {
        return getFuzzyDate(defaultDate)+" - "+getDuration(duration);
    }

    /**
     * Uses the default time zone and locale, and Calendar numbers the days from SUNDAY = 1 to
     * SATURDAY = 7.
     */
    public static int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static Spanned getPodcastDateDuration(PodcastItem pi, int playedDuration) {
        // True whenever playedDuration is below 60,000 ms. It selects the darker grey date colour
        // and the finished label.
        boolean completed = playedDuration < 60000;
        if(app == null)
            app = BaseApplication.getInstance();
        StringBuilder sb = new StringBuilder();

        sb.append("<font color=#");
        if(completed) {
            sb.append(Integer.toHexString(ContextCompat.getColor(app, R.color.shuffle_dark_grey) & 0x00ffffff));
        } else {
            sb.append(Integer.toHexString(ContextCompat.getColor(app, R.color.shuffle_grey) & 0x00ffffff));
        }
        sb.append(">");
        sb.append(pi.getPublishedAt());
        sb.append("</font>");

        // durationSeconds is converted to milliseconds to compare with playedDuration. When
        // playedDuration reaches or exceeds it, only the date is shown.
        int duration = 1000*pi.durationSeconds;
        if(playedDuration < duration) {
            sb.append(" - ");
            if(completed) {
                sb.append("<font color=#");
                sb.append(Integer.toHexString(ContextCompat.getColor(app, R.color.shuffle_coral) & 0x00ffffff));
                sb.append(">");
                sb.append(app.getString(R.string.podcast_finished));
                sb.append("</font>");
            } else {
                // getTimeLeft formats playedDuration itself, not its difference from duration.
                sb.append(getTimeLeft(playedDuration, app.getString(R.string.podcast_time_left)));
            }
        }

        return HtmlCompat.fromHtml(sb.toString());
    }
}
