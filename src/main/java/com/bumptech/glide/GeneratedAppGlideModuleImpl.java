/*
 * Each Glide setup hook is passed straight to one MyAppGlideModule created along with this object.
 * No module classes are excluded, and the request manager factory builds GlideRequestManager
 * instances.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.ac.priretro.tws.GlideRequestManager;
import cn.ac.priretro.tws.MyAppGlideModule;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor writes for the app's AppGlideModule (the processor does
 * not run in this build); Glide finds it by this name. It hands Glide's setup to MyAppGlideModule
 * and makes the app's GlideRequestManager the request manager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    public GeneratedAppGlideModuleImpl() {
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
        // Whether Glide also reads modules declared in the manifest is decided by
        // MyAppGlideModule.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no discovered module is skipped.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A constructor reference, so GlideRequestManager needs a constructor that takes the
        // factory's four arguments.
        return GlideRequestManager::new;
    }
}
