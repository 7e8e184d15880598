/*
 * Configures Glide for the app by turning off manifest module scanning and routing every GlideUrl
 * load through UrlStreamLoaderFactory.
 */
package com.quanozo.holidays.common.glide;

import android.content.Context;

import app.image.UrlStreamLoaderFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

@GlideModule
public final class OkHttpGlideModule extends AppGlideModule {


    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false skips Glide's scan of the manifest for older declared modules, leaving
        // this annotated module as the configuration.
        return false;
    }



    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // replace drops the loaders already registered for GlideUrl to InputStream and installs
        // only this factory.
        registry.replace(GlideUrl.class, InputStream.class, new UrlStreamLoaderFactory(null, 1, null));
    }
}
