package com.mellabex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date strings of the server (UTC, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") and their local form in the
 * same pattern.
 */
public class DateUtils {
    /**
     * 'Z' is a literal, not a zone: the zone comes from the formatter, so one pattern serves both
     * UTC and local strings.
     */
    public static final String STANDARD_DATE_FORMAT_TZ = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final DateUtils INSTANCE = new DateUtils();

    public static DateUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A new formatter each call, since SimpleDateFormat is not thread-safe; English keeps month
     * names and AM/PM the same on every device.
     */
    private static SimpleDateFormat format(String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(zone);
        return format;
    }

    /**
     * Unreadable or null input comes back unchanged, so a caller may show the raw string.
     */
    private static String convert(String date, String inPattern, TimeZone inZone, String outPattern, TimeZone outZone) {
        try {
            return format(outPattern, outZone).format(format(inPattern, inZone).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** A date as the local pattern. */
    public static String getFormattedDate(Date date) {
        // The trailing Z is only a literal here; the time is local.
        return format(STANDARD_DATE_FORMAT_TZ, TimeZone.getDefault()).format(date);
    }

    /** A server (UTC) date as local time. */
    public String convertToLocal(String utcDate) {
        return convertToLocal(utcDate, STANDARD_DATE_FORMAT_TZ, STANDARD_DATE_FORMAT_TZ);
    }

    public String convertToLocal(String utcDate, String inPattern, String outPattern) {
        return convert(utcDate, inPattern, TimeZone.getTimeZone("UTC"), outPattern, TimeZone.getDefault());
    }

    /** A local date as server (UTC) time. */
    public String convertToUTC(String localDate) {
        return convert(localDate, STANDARD_DATE_FORMAT_TZ, TimeZone.getDefault(), STANDARD_DATE_FORMAT_TZ, TimeZone.getTimeZone("UTC"));
    }

    /** When an estimate of the given seconds from now ends (epoch milliseconds). */
    public long getRemainingTime(long seconds) {
        // Long arithmetic; the int overload widens first, so large second counts don't overflow
        // int.
        return System.currentTimeMillis() + seconds * 1000;
    }

    public long getRemainingTime(int seconds) {
        return getRemainingTime((long) seconds);
    }

    /** A server date as the local day, for a list's date header. */
    public static String getDate(String utcDate) {
        return convert(utcDate, STANDARD_DATE_FORMAT_TZ, TimeZone.getTimeZone("UTC"), "dd MMM yyyy", TimeZone.getDefault());
    }

    /** A server date as the local day and time, for "last seen". */
    public static String getTimeToDisplay(String utcDate) {
        return convert(utcDate, STANDARD_DATE_FORMAT_TZ, TimeZone.getTimeZone("UTC"), "dd MMM yyyy, hh:mm a", TimeZone.getDefault());
    }

    /** A local date for a list row: the time (or "Today") when it is today, "Yesterday", else the day. */
    public String getRelativeDate(String localDate, boolean showTimeToday) {
        try {
            // Unreadable or null input gives "" instead of throwing.
            Date date = format(STANDARD_DATE_FORMAT_TZ, TimeZone.getDefault()).parse(localDate);
            SimpleDateFormat day = format("yyyyMMdd", TimeZone.getDefault());
            java.util.Calendar yesterday = java.util.Calendar.getInstance();
            // Calendar rolls month and year, so the first of a month gives the last day of the one
            // before.
            yesterday.add(java.util.Calendar.DATE, -1);
            // Days compare as local yyyyMMdd strings, so the time of day plays no part.
            if (day.format(date).equals(day.format(new Date()))) {
                return showTimeToday ? format("hh:mm a", TimeZone.getDefault()).format(date) : "Today";
            }
            return day.format(date).equals(day.format(yesterday.getTime())) ? "Yesterday" : format("dd MMM", TimeZone.getDefault()).format(date);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /** A server date for a list row: the time when it is today, else the day. */
    public String getDateTimeToShow(String utcDate) {
        try {
            java.util.Date date = format(STANDARD_DATE_FORMAT_TZ, TimeZone.getTimeZone("UTC")).parse(utcDate);
            String day = format("dd MMM yyyy", TimeZone.getDefault()).format(date);
            // Today is judged in the local zone, not in UTC.
            boolean today = day.equals(format("dd MMM yyyy", TimeZone.getDefault()).format(new Date()));
            return format(today ? "hh:mm a" : "dd MMM", TimeZone.getDefault()).format(date);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    public static String getFormattedDate(Date date, String pattern) {
        return format(pattern, TimeZone.getDefault()).format(date);
    }

    /** A local date as server (UTC) time; from the start of its day when startOfDay is set. */
    public String convertToUTC(Date date, boolean startOfDay) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        // Midnight here is local, so in UTC+05:30 it comes out as 18:30 of the day before.
        if (startOfDay) {
            calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
            calendar.set(java.util.Calendar.MINUTE, 0);
            calendar.set(java.util.Calendar.SECOND, 0);
            calendar.set(java.util.Calendar.MILLISECOND, 0);
        }
        return format(STANDARD_DATE_FORMAT_TZ, TimeZone.getTimeZone("UTC")).format(calendar.getTime());
    }

    /** A server (UTC) date as a Date, or now when it can't be read. */
    public static Date utcToLocalTZ(String utcDate) {
        try {
            return format(STANDARD_DATE_FORMAT_TZ, TimeZone.getTimeZone("UTC")).parse(utcDate);
        } catch (ParseException | NullPointerException e) {
            // Unreadable input gives the current time, never null.
            return new Date();
        }
    }
}
