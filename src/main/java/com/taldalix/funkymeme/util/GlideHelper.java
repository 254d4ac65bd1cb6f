/*
 * Fetches an activity's Glide request manager as AppRequestManager; the cast fails unless Glide
 * creates that type.
 */
package com.taldalix.funkymeme.util;

import android.app.Activity;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    public static AppRequestManager getRequestManager(Activity activity) {
        return (AppRequestManager) Glide.with(activity);
    }
}
