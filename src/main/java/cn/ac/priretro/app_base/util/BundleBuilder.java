/*
 * Wraps a public Bundle so int values can be added with chained withInt calls; callers read the
 * bundle field directly when done.
 */
package cn.ac.priretro.app_base.util;

import android.os.Bundle;
import android.support.annotation.Nullable;

public final class BundleBuilder {
    public Bundle bundle = new Bundle();

    public final BundleBuilder withInt(@Nullable String key, int value) {
        bundle.putInt(key, value);
        return this;
    }
}
