/*
 * A RequestOptions subclass whose apply and clone return GlideOptions, so chained option calls
 * keep this type. GlideRequestManager wraps plain RequestOptions into it.
 */
package cn.ac.priretro.tws;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
    @CheckResult
    @NonNull
    @Override
    public final GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Throws ClassCastException if super.apply returns anything other than a GlideOptions.
        return (GlideOptions) super.apply(options);
    }

    @CheckResult
    @Override
    public final GlideOptions clone() {
        // Relies on Object.clone keeping the runtime class, so the cast holds for any
        // GlideOptions.
        return (GlideOptions) super.clone();
    }
}
