package com.taldalix.funkymeme.util;

import android.app.Activity;

import com.bumptech.glide.c_2;

public final class GlideHelper {

    public static AppRequestManager getRequestManager(Activity activity) {
        // The cast throws ClassCastException if the returned manager is not an AppRequestManager.
        return (AppRequestManager) c_2.t(activity);
    }
}
