package com.elranix.lib_base.extension;

import android.content.Context;

import com.bumptech.glide.Registry;

import f.f.a.c_2;
import f.f.a.l.l.g_2;
import f.f.a.n.a;
import f.g.a.g.i_2;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 让 Glide 通过 OkHttp 加载网络数据
 */
public class OkHttpAppGlideModule extends a {
    @Override
    public void b(Context context, c_2 glide, Registry registry) {
        OkHttpClient client = i_2.a();
        // Glide's network loads then go through this OkHttpClient, with its configuration, and
        // arrive as InputStream.
        registry.r(g_2.class, InputStream.class, new f.f.a.k.a.c_2.a(client));
    }
}
