package com.fennelio.mytrolley.util;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Conversions between the server's date strings and what the screens show. Server date-times are
 * ISO-8601 ("2020-05-01T10:30:00.000Z"); a value without a zone is read as UTC, except in
 * getOrderLocalTime2 whose input is already local. Output uses English AM/PM markers, which the
 * order adapters lower-case.
 */
public final class DateTimeUtil {

    private static final String UTC = "UTC";
    private static final String SERVER_FORMAT_OUT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String[] SERVER_FORMATS_IN = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss.SSS",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm"
    };
    private static final String[] TIME_FORMATS_IN = {"HH:mm:ss", "HH:mm"};

    /**
     * Time, a comma, then the date: callers split on the comma.
     */
    private static final String ORDER_FORMAT = "hh:mm a, dd MMM yyyy";
    private static final String DELIVERY_FORMAT = "dd MMM yyyy, hh:mm a";
    private static final String TIME_FORMAT = "hh:mm a";

    private DateTimeUtil() {
    }

    /**
     * UTC booking time to local "hh:mm a, dd MMM yyyy". An unreadable value comes back unchanged.
     */
    public static String getOrderLocalTime(String utcDateTime) {
        return format(parse(utcDateTime, TimeZone.getTimeZone(UTC)), ORDER_FORMAT, utcDateTime);
    }

    /**
     * Same output as getOrderLocalTime for a date-time that is already local (no zone shift).
     */
    public static String getOrderLocalTime2(String localDateTime) {
        return format(parse(localDateTime, TimeZone.getDefault()), ORDER_FORMAT, localDateTime);
    }

    /**
     * UTC completion time to local "dd MMM yyyy, hh:mm a".
     */
    public static String getDeliveryLocalTime(String utcDateTime) {
        return format(parse(utcDateTime, TimeZone.getTimeZone(UTC)), DELIVERY_FORMAT, utcDateTime);
    }

    /**
     * A UTC opening time ("HH:mm" or "HH:mm:ss", taken on today's date, or a full date-time) to
     * local "hh:mm a". Null or empty gives "".
     */
    public static String getLocalTimeFromUTC(String utcTime) {
        if (TextUtils.isEmpty(utcTime)) {
            return "";
        }
        Date date = parse(utcTime, TimeZone.getTimeZone(UTC));
        if (date == null) {
            Date time = parse(utcTime, TIME_FORMATS_IN, TimeZone.getTimeZone(UTC));
            if (time != null) {
                Calendar timeOfDay = Calendar.getInstance(TimeZone.getTimeZone(UTC));
                timeOfDay.setTime(time);
                Calendar today = Calendar.getInstance(TimeZone.getTimeZone(UTC));
                today.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
                today.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
                today.set(Calendar.SECOND, timeOfDay.get(Calendar.SECOND));
                today.set(Calendar.MILLISECOND, 0);
                date = today.getTime();
            }
        }
        return format(date, TIME_FORMAT, utcTime);
    }

    /**
     * Now, in UTC, in the server format.
     */
    public static String getCurrentUtcDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat(SERVER_FORMAT_OUT, Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone(UTC));
        return formatter.format(new Date());
    }

    /**
     * The device's current offset from UTC in minutes, for example "330" for UTC+05:30.
     */
    public static String getCurrentZoneOffset() {
        int offsetMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        return String.valueOf(offsetMillis / (60 * 1000));
    }

    /**
     * Epoch milliseconds of a UTC date-time; 0 when it cannot be read.
     */
    public static long getMilliseconds(String utcDateTime) {
        Date date = parse(utcDateTime, TimeZone.getTimeZone(UTC));
        return date == null ? 0L : date.getTime();
    }

    public static long getCurrentMilliseconds() {
        return System.currentTimeMillis();
    }

    private static Date parse(String value, TimeZone zone) {
        return parse(value, SERVER_FORMATS_IN, zone);
    }

    /**
     * The first pattern that reads the whole trimmed value wins; null when none does.
     */
    private static Date parse(String value, String[] patterns, TimeZone zone) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String text = value.trim();
        for (String pattern : patterns) {
            SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.ENGLISH);
            parser.setLenient(false);
            parser.setTimeZone(zone);
            ParsePosition position = new ParsePosition(0);
            Date date = parser.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }

    private static String format(Date date, String pattern, String original) {
        if (date == null) {
            return original == null ? "" : original;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(date);
    }
}
