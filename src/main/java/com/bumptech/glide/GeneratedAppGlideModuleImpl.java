/*
 * Adapts the app's BaseAppGlideModule to the form Glide expects. Configuration and component
 * registration pass straight to one module instance, and no library modules are excluded. Request
 * managers are built as GlideRequests, so the app's typed requests come from GlideApp.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import ie.dalmetix.utils.BaseAppGlideModule;
import ie.dalmetix.utils.GlideRequests;

/**
 * What Glide's annotation processor generates for the app's {@link BaseAppGlideModule} (written
 * here, as no processor runs): Glide finds it by name, applies the module and makes its request
 * managers {@link GlideRequests}, which GlideApp hands out.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * A single instance for this object's lifetime, so applyOptions and registerComponents act on
     * the same module.
     */
    private final BaseAppGlideModule appGlideModule = new BaseAppGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Follows the app module's choice about whether Glide also reads modules from the
        // manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module is left out.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The GlideRequests constructor reference serves as the factory, so every request manager
        // Glide builds is a GlideRequests.
        return GlideRequests::new;
    }
}
