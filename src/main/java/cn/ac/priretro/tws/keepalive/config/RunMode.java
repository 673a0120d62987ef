/*
 * Holds a private static mode that nothing in this class assigns, so getMode() always returns 0.
 * Model is a source-retained marker annotation for parameters, methods and fields.
 */
package cn.ac.priretro.tws.keepalive.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class RunMode {
    private static int mode;

    public static int getMode() {
        return mode;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
    public @interface Model {
    }
}
