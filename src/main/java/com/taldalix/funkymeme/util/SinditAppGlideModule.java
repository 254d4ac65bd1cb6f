package com.taldalix.funkymeme.util;

import android.content.Context;

import com.bumptech.glide.c_2;
import com.bumptech.glide.q.a_2;

import g.v;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class SinditAppGlideModule extends a_2 {

    // Loads network images through OkHttp with 20 second timeouts.
    @Override
    public void a(Context context, c_2 glide, com.bumptech.glide.j registry) {
        super.a(context, glide, registry);
        // Both timeouts are 20 seconds, on a client built only for these image loads.
        v.b_2 builder = new v.b_2();
        builder.c(20, TimeUnit.SECONDS);
        builder.b(20, TimeUnit.SECONDS);

        v client = builder.a();
        com.bumptech.glide.integration.okhttp3.c_2.a_2 factory = new com.bumptech.glide.integration.okhttp3.c_2.a_2(client);
        glide.j().r(com.bumptech.glide.load.o.g_2.class, InputStream.class, factory);
    }

    // 20 MB memory and disk caches.
    @Override
    public void b(Context context, com.bumptech.glide.d_2 builder) {
        // 20 * 1024 * 1024 = 20,971,520 bytes. Each cache gets its own budget of that size rather
        // than sharing one.
        int cacheSize = 20 * 1024 * 1024;
        builder.c(new com.bumptech.glide.load.n.b0.g_2(cacheSize));
        builder.b(new com.bumptech.glide.load.n.b0.f_2(context, cacheSize));
    }
}
