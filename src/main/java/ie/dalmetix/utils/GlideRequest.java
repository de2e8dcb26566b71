/*
 * Subclasses Glide's RequestBuilder without adding any behaviour. The constructor is
 * package-private and passes its arguments straight to RequestBuilder, so only classes in this
 * package can create one.
 */
package ie.dalmetix.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The request builder that GlideRequests hands out (hand-written counterpart of Glide's generated
 * class); the options the app applies are RequestBuilder's own.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
