/*
 * Holds a source-only annotation for marking time-unit values; it is kept out of class files.
 */
package cn.ac.priretro.pcl_base.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     desc  : 时间单位常量
 * </pre>
 */
public final class TimeConstants {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
    }
}
