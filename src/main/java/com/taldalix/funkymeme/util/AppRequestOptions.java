package com.taldalix.funkymeme.util;

import android.graphics.Bitmap;

import com.bumptech.glide.load.m;
import com.bumptech.glide.s.a_2;

/**
 * Request options whose chained calls keep returning AppRequestOptions.
 */
public final class AppRequestOptions extends com.bumptech.glide.s.f_2 implements Cloneable {

    /**
     * Every override below only narrows the return type, so chained calls keep this subclass;
     * behaviour stays in the superclass. An option method added to the superclass needs a matching
     * override here, or chains fall back to the base type. Each cast holds only while the
     * superclass returns this instance or a copy of the same class.
     */
    @Override
    public com.taldalix.funkymeme.util.AppRequestOptions a(a_2<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public com.taldalix.funkymeme.util.AppRequestOptions S() {
        return (AppRequestOptions) super.S();
    }

    @Override
    public com.taldalix.funkymeme.util.AppRequestOptions V(int width, int height) {
        return (AppRequestOptions) super.V(width, height);
    }

    @Override
    public com.taldalix.funkymeme.util.AppRequestOptions X(com.bumptech.glide.h_2 priority) {
        return (AppRequestOptions) super.X(priority);
    }

    @Override
    public <Y> com.taldalix.funkymeme.util.AppRequestOptions c0(com.bumptech.glide.load.h_2<Y> option, Y value) {
        return (AppRequestOptions) super.c0(option, value);
    }

    @Override
    public com.taldalix.funkymeme.util.AppRequestOptions d0(com.bumptech.glide.load.g_2 signature) {
        return (AppRequestOptions) super.d0(signature);
    }

    @Override
    public com.taldalix.funkymeme.util.AppRequestOptions e0(float sizeMultiplier) {
        return (AppRequestOptions) super.e0(sizeMultiplier);
    }

    @Override
    public com.taldalix.funkymeme.util.AppRequestOptions f0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.f0(skipMemoryCache);
    }

    @Override
    public com.taldalix.funkymeme.util.AppRequestOptions g0(m<Bitmap> transformation) {
        return (AppRequestOptions) super.g0(transformation);
    }

    @SuppressWarnings("unchecked")
    @Override
    public com.taldalix.funkymeme.util.AppRequestOptions k0(boolean isLazy) {
        return (AppRequestOptions) super.k0(isLazy);
    }

    @Override
    public AppRequestOptions clone() {
        // The cast succeeds only if the superclass copy keeps this runtime class.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public AppRequestOptions P() {
        // Returns this rather than the superclass result, so the caller always keeps the same
        // instance.
        super.P();
        return (AppRequestOptions) this;
    }

    @Override
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }

    @Override
    public AppRequestOptions R() {
        return (AppRequestOptions) super.R();
    }

    @Override
    public AppRequestOptions f(com.bumptech.glide.load.n.j strategy) {
        return (AppRequestOptions) super.f(strategy);
    }

    @Override
    public AppRequestOptions e(Class<?> resourceClass) {
        return (AppRequestOptions) super.e(resourceClass);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestOptions g(com.bumptech.glide.load.p.d.m strategy) {
        return (AppRequestOptions) super.g(strategy);
    }
}
