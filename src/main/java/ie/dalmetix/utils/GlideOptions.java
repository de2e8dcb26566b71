package ie.dalmetix.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options GlideRequests keeps (hand-written counterpart of Glide's generated class).
 */
public final class GlideOptions extends RequestOptions {
}
