/*
 * A RequestBuilder subclass that GlideRequestManager.as returns for every transcode class. It adds
 * only a clone typed to this class.
 */
package cn.ac.priretro.tws;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in this package, such as GlideRequestManager.as, can create
     * one.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @Override
    public final GlideRequestBuilder<TranscodeType> clone() {
        // Clones through super.clone(). A result of another type throws ClassCastException.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
