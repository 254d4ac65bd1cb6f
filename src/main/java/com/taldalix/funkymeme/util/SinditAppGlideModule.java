/*
 * Configures Glide as it is built: network loads go through a custom OkHttp client, and both
 * caches get a fixed byte limit.
 */
package com.taldalix.funkymeme.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.module.AppGlideModule;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class SinditAppGlideModule extends AppGlideModule {

    // Loads network images through OkHttp with 20 second timeouts.
    @Override
    public void registerComponents(Context context, Glide glide, com.bumptech.glide.Registry registry) {
        super.registerComponents(context, glide, registry);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(20, TimeUnit.SECONDS);

        OkHttpClient client = builder.build();
        com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory factory = new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(client);
        // replace drops the default GlideUrl-to-InputStream loaders and installs this factory, so
        // every URL fetch uses the client built above.
        glide.getRegistry().replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, factory);
    }

    // 20 MB memory and disk caches.
    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        // 20 * 1024 * 1024 = 20,971,520 bytes, used both as the LRU memory cache limit and as the
        // size of the disk cache in the app's internal cache directory.
        int cacheSize = 20 * 1024 * 1024;
        builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(cacheSize));
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, cacheSize));
    }
}
