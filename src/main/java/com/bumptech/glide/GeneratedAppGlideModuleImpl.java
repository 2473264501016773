/*
 * Glide's set-up hook for the app. Glide creates this class, then calls applyOptions and
 * registerComponents, and both are forwarded unchanged to one OkHttpAppGlideModule created in the
 * constructor. The constructor ignores its context.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.elranix.lib_base.extension.OkHttpAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would generate for the app's AppGlideModule: Glide finds this
 * class by name and hands its set-up to OkHttpAppGlideModule. Manifest modules are not parsed.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final OkHttpAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new OkHttpAppGlideModule();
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
        // false tells Glide not to look for GlideModule entries in the manifest, so only the
        // forwarded module applies.
        return false;
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No module classes are excluded.
        return Collections.emptySet();
    }
}
