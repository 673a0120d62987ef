package cn.ac.priretro.pcl_base.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     desc  : 内存单位常量
 * </pre>
 */
public final class MemoryConstants {
    /**
     * 内存单位
     */
    @Retention(RetentionPolicy.SOURCE)//在class文件中不会保留
    public @interface Unit {
    }
}
