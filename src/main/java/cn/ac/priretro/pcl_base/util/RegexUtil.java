/*
 * Tests whether a whole string matches a regex, treating null input as no match.
 */
package cn.ac.priretro.pcl_base.util;

import java.util.regex.Pattern;

public final class RegexUtil {

    private RegexUtil() {
    }

    /**
     * input整体匹配regex时为true
     */
    public static boolean isMatch(String regex, CharSequence input) {
        // Pattern.matches compiles the regex on every call; a partial match returns false, so \d+
        // against a1 is false.
        return input != null && Pattern.matches(regex, input);
    }
}
