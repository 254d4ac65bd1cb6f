package com.taldalix.funkymeme.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c_2;
import com.bumptech.glide.p.q;

// Request manager that hands out AppRequestBuilder and AppRequestOptions.
public class AppRequestManager extends com.bumptech.glide.l {

    public AppRequestManager(c_2 glide, com.bumptech.glide.p.l lifecycle, q treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Builds requests as AppRequestBuilder.
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> a(
            Class<ResourceType> resourceClass) {
        // The casts in d(), h() and r() below rely on the superclass building requests through
        // this method.
        return new AppRequestBuilder<>(k_2, this, resourceClass, l);
    }

    //<editor-fold desc="Override asX methods to use this AppRequestBuilder">
    // Wraps plain request options into AppRequestOptions.
    @Override
    protected void w(com.bumptech.glide.s.f_2 requestOptions) {
        // Options that are already AppRequestOptions pass through as they are and are not wrapped
        // again.
        if (!(requestOptions instanceof AppRequestOptions)) {
            requestOptions = new AppRequestOptions().a(requestOptions);
        }
        super.w(requestOptions);
    }

    @Override
    public AppRequestBuilder<Bitmap> d() {
        return (AppRequestBuilder<Bitmap>) super.d();
    }

    @Override
    public AppRequestBuilder<Drawable> h() {
        return (AppRequestBuilder<Drawable>) super.h();
    }

    @Override
    public AppRequestBuilder<Drawable> r(String string) {
        return (AppRequestBuilder<Drawable>) super.r(string);
    }
    //</editor-fold>
}
