/*
 * Holds a source-only annotation for marking Snackbar duration values; the compiler drops it.
 */
package cn.ac.priretro.pcl_base.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     desc  : Snackbar相关工具类
 * </pre>
 */
public final class SnackbarUtils {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }
}
