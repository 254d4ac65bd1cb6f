package com.taldalix.funkymeme.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerTreeNode;

// Request manager that hands out AppRequestBuilder and AppRequestOptions.
public class AppRequestManager extends com.bumptech.glide.RequestManager {

    public AppRequestManager(Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Builds requests as AppRequestBuilder.
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // The casts in asBitmap(), asDrawable() and load() below rely on the superclass building requests through
        // this method.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    //<editor-fold desc="Override asX methods to use this AppRequestBuilder">
    // Wraps plain request options into AppRequestOptions.
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // Options that are already AppRequestOptions pass through as they are and are not wrapped
        // again.
        if (!(requestOptions instanceof AppRequestOptions)) {
            requestOptions = new AppRequestOptions().apply(requestOptions);
        }
        super.setRequestOptions(requestOptions);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }
    //</editor-fold>
}
