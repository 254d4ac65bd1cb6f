package com.taldalix.funkymeme.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.p.d.m;
import com.bumptech.glide.s.a_2;

/**
 * Request builder whose chained calls keep returning AppRequestBuilder.
 */
public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.k<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in this package creates builders, as AppRequestManager does.
     */
    AppRequestBuilder(c_2 glide,
                      com.bumptech.glide.l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * As in AppRequestOptions, each override only narrows the return type so chained calls stay on
     * this subclass. Because of erasure the casts check only the raw class, not TranscodeType, so
     * a wrong type argument would not fail here. A builder method added to the superclass needs a
     * matching override, or chains fall back to the base type.
     */
    @Override
    public AppRequestBuilder<TranscodeType> l0(com.bumptech.glide.s.e_2<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.l0(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(a_2<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> e(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.e(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> f(com.bumptech.glide.load.n.j strategy) {
        return (AppRequestBuilder<TranscodeType>) super.f(strategy);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> g(m strategy) {
        return (AppRequestBuilder<TranscodeType>) super.g(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> B0(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.B0(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> C0(String model) {
        return (AppRequestBuilder<TranscodeType>) super.C0(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> P() {
        // Returns this rather than the superclass result, so the chain keeps the same instance.
        super.P();
        return (AppRequestBuilder<TranscodeType>) this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> Q() {
        return (AppRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    public AppRequestBuilder<TranscodeType> R() {
        return (AppRequestBuilder<TranscodeType>) super.R();
    }

    @Override
    public AppRequestBuilder<TranscodeType> S() {
        return (AppRequestBuilder<TranscodeType>) super.S();
    }

    @Override
    public AppRequestBuilder<TranscodeType> V(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.V(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> X(com.bumptech.glide.h_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.X(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> c0(com.bumptech.glide.load.h_2<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.c0(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> d0(com.bumptech.glide.load.g_2 signature) {
        return (AppRequestBuilder<TranscodeType>) super.d0(signature);
    }

    @Override
    public AppRequestBuilder<TranscodeType> e0(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.e0(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> f0(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.f0(skipMemoryCache);
    }

    @Override
    public AppRequestBuilder<TranscodeType> g0(com.bumptech.glide.load.m<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.g0(transformation);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> F0(com.bumptech.glide.m<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.F0(transitionOptions);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> k0(boolean isLazy) {
        return (AppRequestBuilder<TranscodeType>) super.k0(isLazy);
    }
}
