/*
 * Makes Glide load GlideUrl images through OkHttp. registerComponents swaps the default
 * GlideUrl-to-InputStream loader for OkHttpUrlLoader.
 */
package com.elranix.lib_base.extension;

import android.content.Context;

import com.bumptech.glide.Registry;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import app.lib.base.net.HttpClient;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 让 Glide 通过 OkHttp 加载网络数据
 */
public class OkHttpAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client = HttpClient.getOkHttpClient();
        // replace drops Glide's own loaders for this model/data pair, so image requests use the
        // shared client's settings.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
