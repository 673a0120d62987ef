/*
 * Small string helpers: reading a string resource through the Application held by Utils, null and
 * empty checks, and joining messages one per line.
 */
package cn.ac.priretro.pcl_base.util;

import android.support.annotation.StringRes;

public final class StringUtils {

    private StringUtils() {
    }

    public static String getString(@StringRes int resId) {
        return Utils.getApp().getString(resId);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 追加一条信息，多条之间换行
     */
    public static void append(StringBuilder sb, String msg) {
        // The newline goes in only before the second and later messages, so appending "a" and then
        // "b" gives "a\nb".
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(msg);
    }
}
