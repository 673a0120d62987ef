package cn.ac.priretro.tws;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * Merging options returns GlideOptions, so the subclass type survives chaining.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    @Override
    @NonNull
    @CheckResult
    public final RequestOptions b(@NonNull RequestOptions o) {
        return apply(o);
    }

    @CheckResult
    @NonNull
    public final GlideOptions apply(@NonNull RequestOptions options) {
        // Throws ClassCastException if super.b returns anything other than a GlideOptions.
        return (GlideOptions) super.b(options);
    }

    @CheckResult
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (GlideOptions) super.g();
    }
}
