/*
 * A RequestManager that stores its default options as GlideOptions and hands out
 * GlideRequestBuilder instances for each request.
 */
package cn.ac.priretro.tws;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestManager extends RequestManager {
    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    protected final synchronized void setRequestOptions(@NonNull RequestOptions options) {
        // Any other RequestOptions is applied onto a new GlideOptions, so the stored default is
        // GlideOptions whatever the caller passes.
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            // Wrap the options in GlideOptions
            super.setRequestOptions(new GlideOptions().apply(options));
        }
    }

    @Override
    @NonNull
    @CheckResult
    public final <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> transcodeClass) {
        // Uses the glide and context fields inherited from RequestManager. Every typed request,
        // whatever its transcode class, goes through this builder.
        return new GlideRequestBuilder<>(glide, this, transcodeClass, context);
    }
}
