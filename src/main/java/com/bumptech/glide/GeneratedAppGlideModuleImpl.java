package com.bumptech.glide;

import android.content.Context;

import com.taldalix.funkymeme.util.AppRequestManager;
import com.taldalix.funkymeme.util.SinditAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app module that Glide looks up by this name, written as its annotation processor would: it
 * hands Glide SinditAppGlideModule's options and components, and builds AppRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final SinditAppGlideModule appGlideModule = new SinditAppGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return AppRequestManager::new;
    }
}
