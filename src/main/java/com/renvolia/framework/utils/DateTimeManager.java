/*
 * Tries each pattern in turn with a strict SimpleDateFormat set to UTC and the US locale, and
 * returns the first result that consumes the whole trimmed text.
 */
package com.renvolia.framework.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses the date-times the API sends: ISO 8601 with a zone offset or "Z", with or without
 * milliseconds (e.g. "2018-11-16T00:00:00+00:00"), or a plain "yyyy-MM-dd HH:mm:ss" read as UTC.
 */
public class DateTimeManager {

    /**
     * For example, 2018-11-16T00:00:00.500Z fails the first pattern at the dot and matches the
     * second. 2018-11-16 10:00:00 falls through to the third pattern and is read as UTC.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd HH:mm:ss"
    };

    /** The parsed date, or null when the text matches none of the patterns in full. */
    public Date parseDateTime(String text) {
        if (text == null) return null;
        String value = text.trim();
        for (String pattern : PATTERNS) {
            // A new format is made for each attempt, because SimpleDateFormat keeps parse state
            // and is not safe to share between threads.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(value, position);
            // The index check rejects trailing text: 2018-11-16 10:00:00abc yields a date but is
            // refused.
            if (date != null && position.getIndex() == value.length()) return date;
        }
        return null;
    }
}
