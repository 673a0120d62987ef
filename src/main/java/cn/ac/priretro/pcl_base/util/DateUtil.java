/*
 * Formats and parses dates with a SimpleDateFormat supplied by the caller, or with a fresh one
 * using the default locale and the yyyy-MM-dd HH:mm:ss pattern.
 */
package cn.ac.priretro.pcl_base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    public static String format(Date date, SimpleDateFormat format) {
        // SimpleDateFormat isn't thread-safe, so a format passed in must not be used from several
        // threads at once.
        return format.format(date);
    }

    public static String formatDate(Date date) {
        // Creates a new format on every call, so no instance is shared between threads.
        return format(date, new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()));
    }

    public static String formatMillis(long millis, SimpleDateFormat format) {
        // millis are epoch milliseconds, and the result uses the format's own time zone.
        return format(new Date(millis), format);
    }

    public static String getNowString() {
        return formatDate(new Date());
    }

    public static String getNowString(SimpleDateFormat format) {
        return format(new Date(), format);
    }

    /**
     * @return 解析失败时为null
     */
    public static Date parse(String text, SimpleDateFormat format) {
        try {
            // parse may succeed on a leading part of the text and ignore whatever follows.
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
