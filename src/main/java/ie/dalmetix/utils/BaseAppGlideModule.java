/*
 * The GlideModule annotation makes Glide's annotation processor generate the app's Glide API.
 */
package ie.dalmetix.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule public class BaseAppGlideModule extends AppGlideModule {
}
